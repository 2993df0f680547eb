/*
 * Gson model of the order-filling data: delivery charges, item count, total, default address,
 * selectable delivery dates and time slots, the line items and the payment methods. Each
 * @SerializedName maps a snake_case JSON key onto a camelCase field, and fields without it must
 * match the JSON key exactly (for example "name", "value", "start"). Only the nested line-item
 * type implements Serializable.
 */
package com.garmevan.fresh.ui.home.adapter;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class FillOrderBean {

    @SerializedName("add_delivery_price")
    public int addDeliveryPrice;
    @SerializedName("appoint_time")
    public AppointTimeBean appointTime;
    @SerializedName("comm_num")
    public int commNum;
    @SerializedName("default_address")
    public DefaultAddressBean defaultAddress;
    @SerializedName("delivery_fee")
    public int deliveryFee;
    @SerializedName("total_price")
    public int totalPrice;
    @SerializedName("comm_list")
    public List<CommListBean> commList;
    @SerializedName("pay_method")
    public List<PayMethodBean> payMethod;

    public static class AppointTimeBean {
        public List<DateBean> date;
        public List<TimeBean> time;

        /**
         * One selectable delivery day; isDefault and value are read from JSON as plain ints.
         */
        public static class DateBean {
            public String name;
            @SerializedName("is_default")
            public int isDefault;
            public int value;
        }

        /**
         * One selectable time slot, bounded by the int fields start and end.
         */
        public static class TimeBean {
            public String name;
            @SerializedName("is_default")
            public int isDefault;
            public int start;
            public int end;
        }
    }

    public static class DefaultAddressBean {
        public int id;
        public String receiver;
        public String gender;
        public String mobile;
        public String address;
        @SerializedName("address_detail")
        public String addressDetail;
        @SerializedName("default_desc")
        public String defaultDesc;
    }

    /**
     * The only type here implementing Serializable; its fields are primitives or Strings, so Java
     * serialization needs no other class to do so.
     */
    public static class CommListBean implements Serializable {
        @SerializedName("cart_item_id")
        public long cartItemId;
        @SerializedName("comm_id")
        public int commId;
        public String title;
        @SerializedName("list_img")
        public String listImg;
        public String specs;
        public int price;
        public int amount;
        @SerializedName("total_price")
        public int totalPrice;
    }

    public static class PayMethodBean {
        public String name;
        public int value;
    }
}
