package com.garmevan.fresh.ui.home.address.addressBean;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of cancelling (or deleting) an order.
 */
public class OrderCancelBean {
    @SerializedName("is_success")
    public int isSuccess;
}
