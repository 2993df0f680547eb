/*
 * Carries is_success and address_id, which ProductDetailsBean and UserCenterBean inherit.
 */
package com.garmevan.fresh.ui.home.address.addressBean;

import com.google.gson.annotations.SerializedName;

public class IsSuccessBean {

    /**
     * 是否成功的标志
     */
    @SerializedName("is_success")
    public int isSuccess;

    @SerializedName("address_id")
    public int addressId;
}
