/*
 * Gson-mapped cart response with checked and total counts, checked price, and deleted ids. Cart
 * items are grouped into not-sale, activity-sale and on-sale lists. Five booleans without
 * annotations are matched by field name only.
 */
package com.garmevan.fresh.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BuyAllFoodBean {

    @SerializedName("total_checked")
    public int checkAll;
    @SerializedName("checked_num")
    public int checkNum;

    @SerializedName("total_num")
    public int totalNum;

    @SerializedName("this_item_num")
    public int itemNum;

    @SerializedName("checked_price")
    public float totalMoney;

    @SerializedName("cart_list")
    public CarList carList;

    @SerializedName("commodity_id")
    public String commodityId;

    @SerializedName("item_is_checked")
    public int itemCheck;

    @SerializedName("delete_list")
    public int[] deleteList;



    //自己附加的字段
    public boolean isDestory;
    public boolean isCheck;
    public boolean isCheckAll;
    public boolean isClear;
    public boolean isAdd;

    /**
     * checked_price arrives in hundredths and is divided by 100 here, so 392 gives 3.92. Reading
     * the public totalMoney field directly skips this scaling.
     */
    public float getTotalMoney() {

        return totalMoney / 100.0F;
    }

    public class CarList {

        @SerializedName("not_sale")
        public List<BuyFoodBean> listOverFood;

        @SerializedName("activity_sale")
        public List<BuyFoodBean> listActivityFood;

        @SerializedName("on_sale")
        public List<BuyFoodBean> listBuyFood;
    }
}
