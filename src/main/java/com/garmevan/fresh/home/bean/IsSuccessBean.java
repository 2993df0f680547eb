/*
 * Holds a result that Gson fills from JSON: an isSuccess flag plus bank name, prefix, balance,
 * order number, order status and address id.
 */
package com.garmevan.fresh.home.bean;

import com.google.gson.annotations.SerializedName;

public class IsSuccessBean {


    /**
     * is_success : 1
     * bank_name : 中国银行
     * prefix : 5
     * balance : 1000
     * order_no : 2018050219261420462
     * order_status : 未入账
     */

    @SerializedName("is_success")
    public int isSuccess;
    @SerializedName("bank_name")
    public String bankName;
    @SerializedName("prefix")
    public int prefix;
    @SerializedName("balance")
    public int balance;
    @SerializedName("order_no")
    public String orderNo;
    @SerializedName("order_status")
    public String orderStatus;
    /**
     * address_id is not in the sample above; when the JSON omits it, Gson leaves the field at 0.
     */
    @SerializedName("address_id")
    public int addressId;
}
