/*
 * Gson target for the list of saved shipping addresses and the default address value. Each entry
 * can be turned back into a JSON object text by its toString.
 */
package com.garmevan.fresh.ui.home.address.addressBean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ShippingAddressBean implements Serializable {

    @SerializedName("default_address")
    public int defaultAddress;
    @SerializedName("address_list")
    public List<AddressList> addressList;

    /**
     * The entries are non-static inner classes and also implement Serializable.
     */
    public class AddressList implements Serializable{

        @SerializedName("id")
        public int id;
        @SerializedName("address")
        public String address;
        @SerializedName("detail")
        public String detail;
        @SerializedName("longitude")
        public String longitude;
        @SerializedName("latitude")
        public String latitude;
        /**
         * Gson reads this field from either "receiver" or "name", and writes it under "receiver".
         */
        @SerializedName(value = "receiver", alternate = {"name"})
        public String receiver;
        @SerializedName("mobile")
        public String mobile;
        @SerializedName("tag")
        public String tag;
        @SerializedName("is_default")
        public int isDefault;
        @SerializedName("out_of_range")
        public int outOfRange;
        public int gender;
        public int status;
        @SerializedName("status_desc")
        public String statusDesc;
        @SerializedName("address_city_id")
        public int addressCityId;

        @Override
        public String toString() {
            // String fields are placed between double quotes directly, so a null one comes out as
            // "null". Status, statusDesc and addressCityId are left out of the text.
            return "{" +
                    "\"id\":" + id +
                    ",\"address\":"+ "\"" +address+ "\"" +
                    ",\"detail\":"+ "\"" +detail+ "\"" +
                    ",\"longitude\":"+ "\"" +longitude+ "\"" +
                    ",\"latitude\":"+ "\"" +latitude+ "\"" +
                    ",\"receiver\":"+ "\"" + receiver+ "\"" +
                    ",\"mobile\":"+ "\"" +mobile+ "\"" +
                    ",\"tag\":"+ "\"" +tag+ "\"" +
                    ",\"is_default\":" + isDefault+
                    ",\"out_of_range\":" +outOfRange+
                    ",\"gender\":" +gender+
                    '}';
        }
    }
}
