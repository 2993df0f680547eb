/*
 * Gson-mapped sign-in response. It holds a success flag, a token string, a count keyed
 * wait_delivery_order, and a nested object with nickname, head image and auth status.
 */
package com.garmevan.fresh.business.bean;

import com.google.gson.annotations.SerializedName;

public class BussinessSignInBean {

    /**
     * An int flag, not a boolean; Gson leaves it 0 when the key is absent.
     */
    @SerializedName("is_success")
    public int isSuccess;
    @SerializedName("cy_token")
    public String cyToken;
    @SerializedName("bussiness_info")
    public BussinessInfoBean bussinessInfo;
    @SerializedName("wait_delivery_order")
    public int waitDeliveryOrder;

    public static class BussinessInfoBean {

        @SerializedName("nick_name")
        public String nickName;
        @SerializedName("head_img")
        public String headImg;
        @SerializedName("auth_status")
        public int authStatus;
    }
}
