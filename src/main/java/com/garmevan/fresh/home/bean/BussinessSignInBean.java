/*
 * Holds the merchant sign-in response that Gson fills from snake_case JSON keys: a success flag,
 * head image, nick name, a cy_token string and the waiting-order count.
 */
package com.garmevan.fresh.home.bean;

import com.google.gson.annotations.SerializedName;

public class BussinessSignInBean {

    /**
     * is_success : 1
     * wait_delivery_order : 3
     */

    @SerializedName("is_success")
    public int isSuccess;
    @SerializedName("bussiness_info")
    public BussinessInfoBean bussinessInfo;
    @SerializedName("cy_token")
    public String cyToken;
    @SerializedName("wait_delivery_order")
    public int waitDeliveryOrder;

    public static class BussinessInfoBean {
        @SerializedName("head_img")
        public String headImg;
        @SerializedName("nick_name")
        public String nickName;
    }
}
