// Stand-in for the Baidu map SDK's BaiduMap: the state of one MapView (centre, zoom, overlays). Moving
// the centre (setMapStatus / animateMapStatus) redraws the view and reports the move to the status
// change listener on the main thread, as the SDK does. There is no my-location layer to draw.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    private final MapView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    final List<OverlayOptions> overlays = new ArrayList<>();
    // Until moved, the map shows 北京's centre (the screens' default city) at a city-wide zoom.
    MapStatus status = new MapStatus(new LatLng(39.9042, 116.4074), 12);
    OnMapStatusChangeListener listener;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        this.listener = listener;
    }

    public void addOverlay(OverlayOptions options) {
        overlays.add(options);
        view.invalidate();
    }

    public void setMapStatus(MapStatusUpdate update) {
        status = update.applyTo(status);
        view.invalidate();
        final MapStatus moved = status;
        handler.post(() -> {
            if (listener != null) {
                listener.onMapStatusChangeStart(moved);
                listener.onMapStatusChange(moved);
                listener.onMapStatusChangeFinish(moved);
            }
        });
    }

    /** Moves at once: there is no animation to show. */
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }
}
