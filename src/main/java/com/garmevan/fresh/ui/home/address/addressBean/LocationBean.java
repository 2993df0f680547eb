package com.garmevan.fresh.ui.home.address.addressBean;

import com.google.gson.Gson;

/**
 * A place: a location fix or a search result. toString() is its JSON, which MyUtil stores and
 * reads back with Gson; a bean with nothing set gives "{}".
 */
public class LocationBean {
    private String name;
    private String address;
    //搜索结果的距离，附近列表为""
    private String distance;
    private String address_longitude;
    private String address_latitude;
    private String cityCode;
    private String cityName;

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getAddress() { return address; }

    public void setAddress(String address) { this.address = address; }

    public String getDistance() { return distance; }

    public void setDistance(String distance) { this.distance = distance; }

    public String getAddress_longitude() { return address_longitude; }

    public void setAddress_longitude(String address_longitude) { this.address_longitude = address_longitude; }

    public String getAddress_latitude() { return address_latitude; }

    public void setAddress_latitude(String address_latitude) { this.address_latitude = address_latitude; }

    public void setCityCode(String cityCode) { this.cityCode = cityCode; }

    public String getCityName() { return cityName; }

    public void setCityName(String cityName) { this.cityName = cityName; }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
