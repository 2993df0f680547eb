package com.garmevan.fresh.ui.home.address.baidu;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;

/**
 * Location listener registered with the LocationClient: moves the map to each fix (so the map's
 * status listener sees the new centre), then hands the fix to the listener set last.
 */
public class MapLocationListener extends BDAbstractLocationListener {
    private static MyLocationListener myLocationListener;
    private final BaiduMap baiduMap;

    /**
     * baiduMap is the map of mapView.
     */
    public MapLocationListener(MapView mapView, BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
    }

    /**
     * One listener for all clients; the screen that set it last gets the fixes.
     */
    public static void setMyLocationListener(MyLocationListener listener) {
        myLocationListener = listener;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(
                new LatLng(location.getLatitude(), location.getLongitude())));
        if (myLocationListener != null) {
            myLocationListener.onMyLocationListener(location);
        }
    }
}
