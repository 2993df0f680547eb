package com.garmevan.fresh.ui.home.address.addressBean;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of putting an order's goods into the cart again.
 */
public class AddCommodityBean {
    @SerializedName("is_success")
    public int isSuccess;
}
