// Stand-in for the Baidu search SDK's ReverseGeoCodeResult: the address and city of a point and the
// places around it.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {
    private String address;
    private int cityCode;
    private List<PoiInfo> poiList;

    public String getAddress() {
        return address;
    }

    public int getCityCode() {
        return cityCode;
    }

    public List<PoiInfo> getPoiList() {
        return poiList;
    }

    void set(String address, int cityCode, List<PoiInfo> poiList) {
        this.address = address;
        this.cityCode = cityCode;
        this.poiList = poiList;
    }
}
