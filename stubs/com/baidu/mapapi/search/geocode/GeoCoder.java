// Stand-in for the Baidu search SDK's GeoCoder, reverse geocoding from the place list in
// com.baidu.mapapi.model.Places: the city is the nearest city centre, the address that of the nearest
// place, and the places are those within the radius, nearest first. Results reach the listener
// asynchronously on the main thread, as the SDK's do.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.Places;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class GeoCoder {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        if (option.location == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            List<PoiInfo> pois = new ArrayList<>();
            for (Places.Place place : Places.near(option.location, option.radius, option.pageSize)) {
                pois.add(new PoiInfo(place.name, place.address, place.location, place.city.name));
            }
            result.set(Places.near(option.location, Double.MAX_VALUE, 1).get(0).address,
                    Places.cityOf(option.location).code, pois);
        }
        handler.post(() -> {
            if (listener != null) {
                listener.onGetReverseGeoCodeResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
