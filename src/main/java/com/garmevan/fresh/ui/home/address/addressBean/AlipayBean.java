package com.garmevan.fresh.ui.home.address.addressBean;

import com.google.gson.annotations.SerializedName;

/**
 * An order created for Alipay and the signed order string PayTask.payV2 is called with.
 */
public class AlipayBean {

    @SerializedName("order_no")
    public String orderNo;
    @SerializedName("pay_inter_info")
    public String payInterInfo;
}
