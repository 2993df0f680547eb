/*
 * Holds the address list Gson fills from JSON. Both classes implement Serializable, so instances
 * can be put into a Bundle or an Intent extra.
 */
package com.garmevan.fresh.home.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ShippingAddressBean implements Serializable {

    @SerializedName("address_list")
    public List<AddressListBean> addressList;

    /**
     * The nested class must also be Serializable, or serializing the outer object with its list
     * fails at run time.
     */
    public static class AddressListBean implements Serializable{
        /**
         * id : 1
         * gender : 1
         * detail : 111室
         */

        public int id;
        /**
         * The JSON key gender fills businessGender.
         */
        @SerializedName("gender")
        public int businessGender;
        public String address;
        public String detail;
        public String name;
        public String mobile;
        public String tag;
        public String latitude;
        public String longitude;
        @SerializedName("address_city_id")
        public int addressCityId;
        @SerializedName("default_address")
        public int defaultAddress;
        @SerializedName("out_of_range")
        public int outOfRange;

    }
}
