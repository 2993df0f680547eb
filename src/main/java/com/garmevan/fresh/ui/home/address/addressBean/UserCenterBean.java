/*
 * Gson target for the user center reply: order counts by status, a cy_token string and basic
 * profile fields, plus the inherited is_success and address_id.
 */
package com.garmevan.fresh.ui.home.address.addressBean;

import com.google.gson.annotations.SerializedName;

public class UserCenterBean extends IsSuccessBean {
    @SerializedName("type_order_num")
    public TypeOrderNum typeOrderNum;
    @SerializedName("cy_token")
    public String cyToken;
    @SerializedName("user_info")
    public UserInfo userInfo;

    /**
     * The Java field names differ from their JSON keys. Matching uses only the annotation strings,
     * so changing one of those strings stops that field from filling.
     */
    public class TypeOrderNum {
        @SerializedName("commodity_ready")
        public int goodsReceived;
        @SerializedName("wait_pay")
        public int toBePaid;
        @SerializedName("customer_received")
        public int toBeEvaluated;
        @SerializedName("apply_refund")
        public int refundAfterSale;
        @SerializedName("paid")
        public int inOrder;

    }

    public class UserInfo {

        /**
         * The birth parts arrive as strings, not numbers.
         */
        @SerializedName("birth_day")
        public String birthDay;
        @SerializedName("birth_month")
        public String birthMonth;
        @SerializedName("birth_year")
        public String birthYear;
        @SerializedName("head_img")
        public String headImg;
        @SerializedName("nick_name")
        public String nickName;
    }
}
