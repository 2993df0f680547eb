/*
 * Gson-mapped shipping-address response: a list of address entries whose snake_case JSON keys map
 * onto camelCase fields. Both the container and each entry are Serializable.
 */
package com.garmevan.fresh.business.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BusinessShippingAddress implements Serializable {

    @SerializedName("address_list")
    public List<AddressListBean> addressList;

    public static class AddressListBean implements Serializable{

        public int id;
        public String name;
        public String mobile;
        public String tag;
        @SerializedName("address_city_id")
        public int addressCityId;
        public String address;
        public String detail;
        public String latitude;
        public String longitude;
        /**
         * The JSON key gender lands in businessGender, so code looking for a field named gender
         * will not find it.
         */
        @SerializedName("gender")
        public int businessGender;
        @SerializedName("default_address")
        public int defaultAddress;
        @SerializedName("out_of_range")
        public int outOfRange;
    }
}
