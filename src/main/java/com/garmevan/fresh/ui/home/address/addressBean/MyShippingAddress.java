package com.garmevan.fresh.ui.home.address.addressBean;

import com.google.gson.Gson;

public class MyShippingAddress {

    public int id;
    public String address;
    public String detail;
    public int gender;
    public String addressLongitude;
    public String addressLatitude;
    public int cityCode;
    public String name;
    public String mobile;
    public String tag;
    public int isDefault;
    public int outOfRange;

    @Override
    public String toString() {
        // Strings are quoted (the typed or picked texts escaped as JSON strings) and numbers are
        // left bare. A null string field is written as "null". Keys are camelCase, unlike
        // ShippingAddressBean, which uses is_default and out_of_range.
        Gson gson = new Gson();
        return "{" +
                "\"id\":" + id +
                ",\"address\":" + gson.toJson(String.valueOf(address)) +
                ",\"detail\":" + gson.toJson(String.valueOf(detail)) +
                ",\"addressLongitude\":" + "\"" + addressLongitude + "\"" +
                ",\"addressLatitude\":" + "\"" + addressLatitude + "\"" +
                ",\"name\":" + gson.toJson(String.valueOf(name)) +
                ",\"mobile\":" + "\"" + mobile + "\"" +
                ",\"tag\":" + gson.toJson(String.valueOf(tag)) +
                ",\"cityCode\":" + cityCode +
                ",\"isDefault\":" + isDefault +
                ",\"outOfRange\":" + outOfRange +
                ",\"gender\":" + gender +
                '}';
    }
}
