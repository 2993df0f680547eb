package com.garmevan.fresh.ui.home.address.baidu;

import com.baidu.location.BDLocation;

/**
 * Receives each location fix, after MapLocationListener has moved the map to it.
 */
public interface MyLocationListener {
    void onMyLocationListener(BDLocation location);
}
