package com.garmevan.fresh.ui.home.address.addressBean;

import com.google.gson.annotations.SerializedName;

/**
 * Refund money for the chosen amount of an item, in fen.
 */
public class AmountBean {
    @SerializedName("refund_price")
    public int refundPrice;
}
