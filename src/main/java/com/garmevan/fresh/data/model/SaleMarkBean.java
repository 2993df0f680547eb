/*
 * Gson fills one promotion entry from JSON, mapping snake_case keys through @SerializedName while
 * amount maps by its own name.
 */
package com.garmevan.fresh.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * description：SaleMarkBean $
 * 促销标识 $
 */
public class SaleMarkBean {

    @SerializedName("comm_id")
    public String foodId;
    public int amount;
    @SerializedName("origin_price")
    public int originPrice;
    @SerializedName("origin_total_price")
    public int originTotalPrice;
    @SerializedName("pay_price")
    public int payPrice;
    @SerializedName("favourable_price")
    public int favourablePrice;
    @SerializedName("delivery_price")
    public int deliveryPrice;
    /**
     * Filled from the JSON key add_delivery_price.
     */
    @SerializedName("add_delivery_price")
    public int totalPrice;

}
