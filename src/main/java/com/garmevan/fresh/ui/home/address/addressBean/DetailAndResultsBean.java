/*
 * Gson target for one order's detail: status texts, payment fields, a receiver address, business
 * contact, the ordered commodities and a list of price lines. Nested beans are plain public fields
 * with no logic, filled only by the JSON names in their annotations or, when unannotated, by their
 * field names under the Gson naming policy.
 */
package com.garmevan.fresh.ui.home.address.addressBean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DetailAndResultsBean {
    @SerializedName("order_no")
    public String orderNo;
    @SerializedName("order_status")
    public String orderStatus;
    @SerializedName("order_status_desc")
    public String orderStatusDesc;
    @SerializedName("pay_status")
    public String payStatus;
    @SerializedName("pay_method")
    public String payMethod;
    /**
     * Read as a whole number; when the key is missing it stays 0.
     */
    @SerializedName("wait_last_time")
    public int waitLastTime;
    public String desc;
    @SerializedName("sub_desc")
    public String subDesc;
    /**
     * Unannotated, so it is matched under the Gson naming policy, by default the key "address".
     */
    public AddressBean address;
    @SerializedName("business_info")
    public BusinessInfoBean businessInfo;
    @SerializedName("commodity_list")
    public List<CommodityListBean> commodityList;
    /**
     * Each entry is a name and an integer value, kept in the order the JSON array gives.
     */
    @SerializedName("price_info")
    public List<PriceInfoBean> priceInfo;
    @SerializedName("detail_text")
    public String detailText;
    @SerializedName("create_time")
    public String createTime;
    @SerializedName("send_time")
    public String sendTime;

    public static class AddressBean {

        @SerializedName("user_name")
        public String userName;
        @SerializedName("gender_desc")
        public String genderDesc;
        public String mobile;
        @SerializedName("prefix_address")
        public String prefixAddress;
        @SerializedName("detail_address")
        public String detailAddress;

    }

    public static class BusinessInfoBean {
        public String name;
        @SerializedName("head_imgs")
        public String headImgs;
        public String mobile;
    }

    /**
     * The Java field id is filled from the key commodity_id, not from a key named id.
     */
    public static class CommodityListBean {
        @SerializedName("commodity_id")
        public String id;
        public String name;
        public String img;
        @SerializedName("unit_price")
        public int unitPrice;
        public int amount;
        /**
         * Taken as sent; nothing here checks it against unitPrice times amount.
         */
        @SerializedName("total_price")
        public int totalPrice;
    }

    public static class PriceInfoBean {

        public String name;
        public int value;
    }
}
