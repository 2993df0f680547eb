/*
 * Declares the three roles of the cart screen as nested types. The model's network calls report
 * back through OrderModel.OrderCallBack, the presenter is an abstract class that the screen drives
 * from its clicks and paging, and the view receives the results.
 */
package com.garmevan.fresh.ui.order;

import com.garmevan.fresh.data.model.BuyAllFoodBean;
import com.garmevan.fresh.data.model.LikeDataBean;

import java.util.Map;

/**
 * Contract between the cart screen (OrderFragmentTab), its presenter (OrderPersenter) and model
 * (OrderModel).
 */
public interface OrderContact {

    interface IOrderModel {
        void getOrderData(Map<String, String> map, OrderModel.OrderCallBack orderCallBack);

        void destoryOrderData(String desNotOnSale, String carId, String foodId, OrderModel.OrderCallBack callBack);

        void checkOrderData(String selected, String carID, OrderModel.OrderCallBack callBack);

        void addOrDelOrderData(String count, String foodId, OrderModel.OrderCallBack callBack);
    }

    /**
     * OrderFragmentTab calls checkAllFood with 1 or 0, deleteFood with type "0", an empty carId
     * and the checked ids, and getLikeFood with its page counter.
     */
    abstract class IOrderPresenters {
        public abstract void getAllOrderData();

        public abstract void addOrDelFood(String foodId, int type);

        public abstract void deleteFood(String type, String carId, String foodId);

        public abstract void checkFood(String carId, int selected);

        public abstract void checkAllFood(int selected);

        public abstract void getLikeFood(int page);
    }

    interface IOrderView {
        void loadingShow();

        void loadingDiss();

        void orderSucess(BuyAllFoodBean foodBean);

        void foodListSucess(LikeDataBean likeDataBean);

        void foodListFail(String msg);
    }
}
