/*
 * Passes cart requests to DataService and reports each result through OrderCallBack.orderSucess or
 * orderFail. Every change operation first sets a flag on the returned BuyAllFoodBean, so the
 * receiver can tell which request produced it. Failures are forwarded unchanged.
 */
package com.garmevan.fresh.ui.order;

import android.text.TextUtils;

import com.garmevan.fresh.data.model.BuyAllFoodBean;
import com.garmevan.fresh.data.model.BuyFoodBean;
import com.garmevan.fresh.data.model.FoodBean;
import com.garmevan.fresh.data.service.DataService;

import java.util.Map;

public class OrderModel implements OrderContact.IOrderModel {

    public static BuyAllFoodBean foodBean = new BuyAllFoodBean();

    /**
     * Receives the model's results; the methods here only ever call orderSucess and orderFail.
     */
    public interface OrderCallBack {

        void orderSucess(BuyAllFoodBean foodBean);

        void orderFail(String msg);

        void likeDataSucess(FoodBean foodBean);

        void likeDataFail(String msg);

    }

    @Override
    public void getOrderData(Map<String, String> map, final OrderCallBack orderCallBack) {
        DataService.getCarData(new DataService.DataCallBack<BuyAllFoodBean>() {
            @Override
            public void onSucess(BuyAllFoodBean foodBean) {
                // Each listActivityFood entry gets activiySale = 1 and all of them are inserted at
                // index 0 of listBuyFood, so 2 of them plus 3 normal items give 5 entries with the
                // 2 tagged ones first; a null or empty list skips this.
                if (foodBean.carList.listActivityFood != null && foodBean.carList.listActivityFood.size() > 0) {
                    for (BuyFoodBean bean : foodBean.carList.listActivityFood) bean.activiySale = 1;
                    foodBean.carList.listBuyFood.addAll(0, foodBean.carList.listActivityFood);
                }
                orderCallBack.orderSucess(foodBean);
            }

            @Override
            public void onFail(String msg) { orderCallBack.orderFail(msg); }
    });
}

    @Override
    public void destoryOrderData(final String desNotOnSale, String carId, String foodId, final OrderCallBack callBack) {
        DataService.destoryCarData(desNotOnSale, carId, foodId, new DataService.DataCallBack<BuyAllFoodBean>() {
            @Override
            public void onSucess(BuyAllFoodBean foodBean) {
                //1是下架清空
                if ("1".equals(desNotOnSale)) foodBean.isClear = true;
                else foodBean.isDestory = true;
                // A clear and a single delete both arrive through orderSucess, so the flag set
                // above is what tells them apart.
                callBack.orderSucess(foodBean);
            }

            @Override
            public void onFail(String msg) { callBack.orderFail(msg); }
        });
    }

    @Override
    public void checkOrderData(String selected, final String carID, final OrderCallBack callBack) {
        DataService.selectCarData(selected, carID, new DataService.DataCallBack<BuyAllFoodBean>() {
            @Override
            public void onSucess(BuyAllFoodBean foodBean) {
                // A null or empty carID means the request covered the whole cart, giving
                // isCheckAll; any id gives isCheck.
                if (TextUtils.isEmpty(carID)) foodBean.isCheckAll = true;
                else foodBean.isCheck = true;
                callBack.orderSucess(foodBean);
            }

            @Override
            public void onFail(String msg) { callBack.orderFail(msg); }
        });
    }

    @Override
    public void addOrDelOrderData(String count, String foodId, final OrderCallBack callBack) {
        DataService.addOrDelCarData(count, foodId, new DataService.DataCallBack<BuyAllFoodBean>() {
            @Override
            public void onSucess(BuyAllFoodBean foodBean) {
                // isAdd is set for any count change, up or down.
                foodBean.isAdd = true;
                callBack.orderSucess(foodBean);
            }

            @Override
            public void onFail(String msg) { callBack.orderFail(msg); }
        });
    }

}
