package com.garmevan.fresh.ui.home.address.addressBean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The cities the shop serves; city_id is the Baidu city code.
 */
public class OpenCityIdBean {

    @SerializedName("open_city_list")
    public List<OpenCityListBean> openCityList;

    public static class OpenCityListBean {
        @SerializedName("city_id")
        public int cityId;
        @SerializedName("city_name")
        public String cityName;
    }
}
