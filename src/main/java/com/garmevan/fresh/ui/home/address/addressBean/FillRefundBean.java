package com.garmevan.fresh.ui.home.address.addressBean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The item a refund is applied for: unit price and the refund for all that remains, in fen.
 */
public class FillRefundBean {
    public String name;
    @SerializedName("list_img")
    public String listImg;
    public int price;
    @SerializedName("remain_amount")
    public int remainAmount;
    @SerializedName("refund_price")
    public int refundPrice;
    @SerializedName("reason_list")
    public List<String> reasonList;
}
