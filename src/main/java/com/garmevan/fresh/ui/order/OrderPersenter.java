/*
 * Connects the cart screen to OrderModel. Each cart-changing action logs a MobclickAgent event,
 * shows the loading indicator and calls the model with this presenter as the callback. Results
 * come back asynchronously: orderSucess hands the flagged BuyAllFoodBean to the view, and
 * orderFail only hides the loading indicator. getLikeFood bypasses the model and reports to the
 * view directly.
 */
package com.garmevan.fresh.ui.order;

import android.content.Context;

import com.garmevan.fresh.data.model.BuyAllFoodBean;
import com.garmevan.fresh.data.model.FoodBean;
import com.garmevan.fresh.data.model.LikeDataBean;
import com.garmevan.fresh.data.service.DataService;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class OrderPersenter extends OrderContact.IOrderPresenters implements OrderModel.OrderCallBack{

    private OrderContact.IOrderView orderView;
    private OrderModel orderModel;
    private Context mContext;

    /**
     * Creates its own OrderModel; the context is kept for the analytics calls.
     */
    public OrderPersenter(OrderContact.IOrderView orderView, Context mContext) {
        this.orderView = orderView;
        orderModel = new OrderModel();
        this.mContext = mContext;

    }

    @Override
    public void getAllOrderData() {

        Map<String, String> map = new HashMap<String, String>();
        orderModel.getOrderData(map, this);
    }

    @Override
    public void addOrDelFood(String foodId, int type) {

        // A type of 1 logs a plus event and any other value logs a minus event, so 2 counts as
        // minus.
        if ("1".equals(String.valueOf(type))) MobclickAgent.onEvent(mContext, "ShoppingCartPagePlus");
        else MobclickAgent.onEvent(mContext, "ShoppingCartPageMinus");

        orderView.loadingShow();
        // type is sent to the model as the count string, so 1 becomes "1".
        orderModel.addOrDelOrderData(type + "", foodId, this);
    }

    @Override
    public void deleteFood(String type, String carId, String foodId) {

        Map map = new HashMap<>();
        // A type of "1" is logged as minus and any other value as delete. The same string goes to
        // the model, where "1" makes the result flag isClear.
        if ("1".equals(type)) map.put("minus", 1);
        else map.put("delete", 1);
        MobclickAgent.onEvent(mContext, "ShoppingCartPageClickDelete", map);

        orderView.loadingShow();
        orderModel.destoryOrderData(type, carId, foodId, this);
    }

    @Override
    public void checkFood(String carId, int selected) {
        orderView.loadingShow();
        MobclickAgent.onEvent(mContext, "ShoppingCartPageSelect");
        orderModel.checkOrderData(selected +"", carId, this);
    }

    @Override
    public void checkAllFood(int selected) {
        Map<String, String> map = new HashMap<>();
        if (selected == 1) map.put("selectAll", "Y");
        else map.put("selectAll", "N");
        MobclickAgent.onEvent(mContext, "ShoppingCartSelectAll", map);

        orderView.loadingShow();
        // The empty carId makes the model flag the result isCheckAll rather than isCheck.
        orderModel.checkOrderData(selected + "", "", this);
    }

    @Override
    public void getLikeFood(int page) {
        // No loading indicator is shown, and results go straight to foodListSucess or
        // foodListFail.
        DataService.getLikeData(page, new DataService.DataCallBack<LikeDataBean>() {
            @Override
            public void onSucess(LikeDataBean likeDataBean) { orderView.foodListSucess(likeDataBean); }

            @Override
            public void onFail(String msg) { orderView.foodListFail(msg); }
        });
    }

    @Override
    public void orderSucess(BuyAllFoodBean foodBean) { orderView.orderSucess(foodBean); }

    /**
     * The message is not passed on; the view only has its loading indicator hidden.
     */
    @Override
    public void orderFail(String msg) { orderView.loadingDiss(); }

    @Override
    public void likeDataSucess(FoodBean foodBean) { }

    @Override
    public void likeDataFail(String msg) { }

}
