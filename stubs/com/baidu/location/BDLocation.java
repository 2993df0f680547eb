// Stand-in for the Baidu location SDK's BDLocation: one location fix with its city and nearby places.
package com.baidu.location;

import java.util.List;

public class BDLocation {
    private final double latitude;
    private final double longitude;
    private final String city;
    private final String cityCode;
    private final String addr;
    private final String locationDescribe;
    private final List<Poi> poiList;

    /**
     * Package-private here with no setters; the SDK's BDLocation has a public constructor and
     * setters such as setLatitude.
     */
    BDLocation(double latitude, double longitude, String city, String cityCode, String addr,
               String locationDescribe, List<Poi> poiList) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
        this.cityCode = cityCode;
        this.addr = addr;
        this.locationDescribe = locationDescribe;
        this.poiList = poiList;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public boolean hasAddr() {
        return addr != null;
    }

    public String getLocationDescribe() {
        return locationDescribe;
    }

    public List<Poi> getPoiList() {
        return poiList;
    }
}
