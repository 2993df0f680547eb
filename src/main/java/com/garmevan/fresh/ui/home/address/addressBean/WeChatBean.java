package com.garmevan.fresh.ui.home.address.addressBean;

import com.google.gson.annotations.SerializedName;

/**
 * An order created for WeChat pay and the parameters the WeChat app is called with.
 */
public class WeChatBean {

    @SerializedName("order_no")
    public String orderNo;
    @SerializedName("pay_inter_info")
    public PayInterInfoBean payInterInfo;

    public static class PayInterInfoBean {
        @SerializedName("appid")
        public String appId;
        @SerializedName("partnerid")
        public String partnerId;
        @SerializedName("prepayid")
        public String prepayId;
        @SerializedName("package")
        public String packageValue;
        public String noncestr;
        public String timestamp;
        public String sign;
    }
}
