package com.garmevan.fresh.ui.home.address.addressBean;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of submitting a refund application.
 */
public class SubmitApplicationBean {
    @SerializedName("is_success")
    public int isSuccess;
}
