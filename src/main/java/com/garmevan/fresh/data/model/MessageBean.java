/*
 * Gson-mapped message data: a list of past orders and one current order package, each with a list
 * of commodity lines. Order-level status, time and price fields are display strings, while prices
 * inside commodity lines are ints. Only the commodity line class is Serializable.
 */
package com.garmevan.fresh.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MessageBean {


    /**
     * order_history : [{"order_status_desc":"订单状态","time":"下单时间","title":"标题","img":"图片","order_desc":"订单描述","commodity_price":"￥100.00 实付:￥100.00","commodity_desc":"共5件","commodity_list":[{"name":"名称","img":"图片","specs":"规格","total_price":100,"original_price":100,"unit_price":2,"amount":2}]}]
     * order_package : {"title":"标题","head_img":"头像","order_status_desc":"状态","time":"下单时间","order_desc":"订单描述说明","commodity_price":"￥100.00 实付:￥100.00","commodity_desc":"共5件","commodity_list":[{"name":"名称","specs":"规格一份","unit_price":2,"total_price":100,"original_price":100,"amount":2}],"guide_desc":"着急支持引导","button_desc":"按钮显示"}
     */

    @SerializedName("order_history")
    public List<OrderHistoryBean> orderHistory;
    @SerializedName("order_package")
    public OrderPackageBean orderPackage;

    /**
     * One past order. Its fields match OrderPackageBean, minus the guide and button text.
     */
    public static class OrderHistoryBean {
        /**
         * order_status_desc : 订单状态
         * time : 下单时间
         * title : 标题
         * img : 图片
         * order_desc : 订单描述
         * commodity_price : ￥100.00 实付:￥100.00
         * commodity_desc : 共5件
         * commodity_list : [{"name":"名称","img":"图片","specs":"规格","total_price":100,"original_price":100,"unit_price":2,"amount":2}]
         */

        @SerializedName("order_status_desc")
        public String orderStatusDesc;
        /**
         * No annotation is needed because the JSON keys match the field names.
         */
        public String time;
        public String title;
        /**
         * History entries carry their picture under img, as in the sample.
         */
        @SerializedName("img")
        public String headImg;
        @SerializedName("order_desc")
        public String orderDesc;
        /**
         * Kept as the server's text; the sample packs the original and paid amounts into one
         * string.
         */
        @SerializedName("commodity_price")
        public String commodityPrice;
        @SerializedName("commodity_desc")
        public String commodityDesc;
        @SerializedName("commodity_list")
        public List<CommodityListBean> commodityList;
    }

    /**
     * The single current order; it adds guide text and button text on top of the history fields.
     */
    public static class OrderPackageBean {
        /**
         * title : 标题
         * head_img : 头像
         * order_status_desc : 状态
         * time : 下单时间
         * order_desc : 订单描述说明
         * commodity_price : ￥100.00 实付:￥100.00
         * commodity_desc : 共5件
         * commodity_list : [{"name":"名称","specs":"规格一份","unit_price":2,"total_price":100,"original_price":100,"amount":2}]
         * guide_desc : 着急支持引导
         * button_desc : 按钮显示
         */

        @SerializedName("order_status_desc")
        public String orderStatusDesc;
        public String time;
        public String title;
        /**
         * In this block the picture key is head_img, as in the sample.
         */
        @SerializedName("head_img")
        public String headImg;
        @SerializedName("order_desc")
        public String orderDesc;
        @SerializedName("commodity_price")
        public String commodityPrice;
        @SerializedName("commodity_desc")
        public String commodityDesc;
        @SerializedName("guide_desc")
        public String guideDesc;
        @SerializedName("button_desc")
        public String buttonDesc;
        @SerializedName("commodity_list")
        public List<CommodityListBean> commodityList;
    }

    /**
     * One commodity line, shared by both order types. Unlike its containers it is Serializable, so
     * a single line can travel in an Intent or Bundle.
     */
    public static class CommodityListBean implements Serializable {
        /**
         * name : 名称
         * img : 图片
         * specs : 规格
         * total_price : 100
         * original_price : 100
         * unit_price : 2
         * amount : 2
         */

        public String name;
        /**
         * Only the history sample carries img; lines shaped like the package sample leave it null.
         */
        public String img;
        public String specs;
        /**
         * The three prices are ints stored as sent, with no scaling or arithmetic in this class.
         */
        @SerializedName("total_price")
        public int totalPrice;
        @SerializedName("original_price")
        public int originalPrice;
        @SerializedName("unit_price")
        public int unitPrice;
        public int amount;
    }
}
