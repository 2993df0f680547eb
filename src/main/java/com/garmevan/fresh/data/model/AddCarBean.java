/*
 * Gson-mapped add-to-cart response: a success flag plus a nested snapshot of cart counts, the
 * checked total price, and the affected commodity's id and quantity.
 */
package com.garmevan.fresh.data.model;

import com.google.gson.annotations.SerializedName;

public class AddCarBean  {

    /**
     * is_success : 1
     * checked_cart_info : {"total_num":8,"checked_num":4,"checked_price":392,"commodity_id":22,"this_item_num":2}
     */

    @SerializedName("is_success")
    public int isSuccess;
    @SerializedName("checked_cart_info")
    public NumCar numCar;

    public class NumCar {
        /**
         * total_num : 8
         * checked_num : 4
         * checked_price : 392
         * commodity_id : 22
         * this_item_num : 2
         */

        @SerializedName("total_num")
        public int totalNum;
        @SerializedName("checked_num")
        public int checkNum;
        /**
         * Read from checked_price as sent, with no division by 100 in this class, unlike the
         * prices in FoodBean.
         */
        @SerializedName("checked_price")
        public float checkPrice;
        @SerializedName("commodity_id")
        public int foodId;
        @SerializedName("this_item_num")
        public int foodNum;
    }
}
