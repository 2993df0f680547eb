package com.garmevan.fresh.ui.home.address.addressBean;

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
        // Strings are quoted and numbers are left bare. A null string field is written as "null".
        // Keys are camelCase, unlike ShippingAddressBean, which uses is_default and out_of_range.
        return "{" +
                "\"id\":" + id +
                ",\"address\":" + "\"" + address + "\"" +
                ",\"detail\":" + "\"" + detail+ "\"" +
                ",\"addressLongitude\":" + "\"" + addressLongitude + "\"" +
                ",\"addressLatitude\":" + "\"" + addressLatitude + "\"" +
                ",\"name\":" + "\"" + name + "\"" +
                ",\"mobile\":" + "\"" + mobile + "\"" +
                ",\"tag\":" + "\"" + tag + "\"" +
                ",\"cityCode\":" + cityCode +
                ",\"isDefault\":" + isDefault +
                ",\"outOfRange\":" + outOfRange +
                ",\"gender\":" + gender +
                '}';
    }
}
