package com.garmevan.fresh.ui.home.address.addressBean;

import java.util.List;

/**
 * The delivery area of a city: one list of corners per polygon. type "all" means the whole city.
 */
public class SelectCoordinateBean {

    public String type;
    public List<List<CoordinateBean>> coordinate;

    public static class CoordinateBean {
        //纬度、经度（字符串）
        public String lat;
        public String lng;
    }
}
