// Stand-in for the Baidu location SDK's LocationClient. The device position comes from the system
// property fresh.location ("lat,lng"; default 30.2780,120.1300 in Hangzhou). Each start() delivers one
// fix to the registered listeners on the main thread: the nearest city (name and Baidu city code),
// the address of the nearest place in the place list, a "在…附近" description and up to 3 nearby places.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.Places;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        started = true;
        handler.post(() -> {
            if (!started) {
                return;
            }
            BDLocation location = locate();
            for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
        });
    }

    public void stop() {
        started = false;
    }

    private static BDLocation locate() {
        String[] setting = System.getProperty("fresh.location", "30.2780,120.1300").split(",");
        LatLng point = new LatLng(Double.parseDouble(setting[0].trim()), Double.parseDouble(setting[1].trim()));
        Places.City city = Places.cityOf(point);
        List<Places.Place> near = Places.near(point, Double.MAX_VALUE, 3);
        List<Poi> pois = new ArrayList<>();
        for (Places.Place place : near) {
            pois.add(new Poi(place.address));
        }
        return new BDLocation(point.latitude, point.longitude, city.name, String.valueOf(city.code),
                near.get(0).address, "在" + near.get(0).name + "附近", pois);
    }
}
