package com.garmevan.fresh.ui.home.address.baidu;

import com.baidu.location.BDLocation;

/**
 * Receives each location fix, after MyLocationListener1 has moved the map to it.
 */
public interface MyLocationListener {
    void onMyLocationListener(BDLocation location);
}
