// Stand-in for the Baidu location SDK's LocationClientOption. The stand-in client always reports the
// address, the description and the nearby places (what its callers ask for) and takes one fix per
// start(); GPS, coordinate type (always bd09ll), scan span, mode and altitude change nothing in it.
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode { Hight_Accuracy }

    public void setOpenGps(boolean openGps) {
    }

    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int scanSpan) {
    }

    public void setLocationMode(LocationMode mode) {
    }

    public void setIsNeedLocationDescribe(boolean need) {
    }

    public void setIsNeedLocationPoiList(boolean need) {
    }

    public void setIsNeedAddress(boolean need) {
    }

    public void setIsNeedAltitude(boolean need) {
    }
}
