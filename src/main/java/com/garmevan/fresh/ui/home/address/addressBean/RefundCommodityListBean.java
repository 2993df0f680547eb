/*
 * Groups the refundable goods by order: each order number carries its goods, and each good has an
 * id, a name, a unit price in fen, its remaining amount and a list image. Gson maps snake_case
 * keys through the annotations.
 */
package com.garmevan.fresh.ui.home.address.addressBean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The refundable goods of an order. Prices are in fen.
 */
public class RefundCommodityListBean {

    @SerializedName("refund_order_list")
    public List<RefundOrderListBean> refundOrderList;

    public static class RefundOrderListBean {
        @SerializedName("order_no")
        public String orderNo;

        @SerializedName("commodity_list")
        public List<CommodityListBean> commodityList;

        public static class CommodityListBean {
            @SerializedName("comm_id")
            public int commId;
            public String name;
            public int price;
            @SerializedName("remain_amount")
            public int remainAmount;
            @SerializedName("list_img")
            public String listImg;
        }
    }
}
