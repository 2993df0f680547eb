/*
 * One row of the record tab. Gson fills the annotated fields from snake_case keys, and name and
 * amount map by field name.
 */
package com.garmevan.fresh.ui.home.address.addressBean;

import com.google.gson.annotations.SerializedName;

/**
 * One refund application of the shopper. Money in fen.
 */
public class RefundRecordListBean {
    @SerializedName("order_no")
    public String orderNo;
    public String name;
    public int amount;
    @SerializedName("refund_price")
    public int refundPrice;
    @SerializedName("status_desc")
    public String statusDesc;
    @SerializedName("create_time")
    public String createTime;
}
