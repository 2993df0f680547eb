/*
 * Gson target for one page of an order list. It holds totals and page numbers, a flag for a more
 * button, the orders on this page and a limit text. Each order has its number, status code and
 * text, wait time, a nested price description, create time and image URLs.
 */
package com.garmevan.fresh.ui.home.address.addressBean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderListBean {

    @SerializedName("total_order_amount")
    public int totalOrderAmount;
    @SerializedName("total_order_page")
    public int totalOrderPage;
    @SerializedName("now_page_num")
    public int nowPageNum;
    @SerializedName("now_page_order_amount")
    public int nowPageOrderAmount;
    @SerializedName("next_page_num")
    public int nextPageNum;
    /**
     * Unlike the int flags in the other beans, this one is a boolean, so the JSON must send true
     * or false here.
     */
    @SerializedName("is_show_more_button")
    public boolean isShowMoreButton;
    /**
     * Null when the key is absent, so callers reading it need to allow for that as well as for an
     * empty list.
     */
    @SerializedName("order_list")
    public List<OrderList> orderList;
    @SerializedName("order_show_limit")
    public String orderShowLimit;

    /**
     * A non-static inner class, so each instance is tied to an enclosing OrderListBean.
     */
    public class OrderList{
        /**
         订单编号
         */
        @SerializedName("order_no")
        public String orderNo;

        /**
         订单状态码
         */
        @SerializedName("order_status")
        public String orderStatus;

        /**
         订单状态码对应描述
         */
        @SerializedName("order_status_desc")
        public String orderStatusDesc;

        /**
         距离支付的剩余时间
         */
        @SerializedName("wait_last_time")
        public int waitLastTime;

        /**
         描述
         */
        @SerializedName("desc")
        public Desc desc;

        public class Desc{
            /**
             * Whole number, as all price fields in these beans are.
             */
            @SerializedName("pay_price")
            public int payPrice;

            /**
             金额描述
             */
            @SerializedName("amount_desc")
            public String amountDesc;
        }

        /**
         下单时间
         */
        @SerializedName("create_time")
        public String createTime;

        /***
         * 下单商品图片数组
         * */
        @SerializedName("commodity_img_list")
        public String[] commodityImgList;

    }
}
