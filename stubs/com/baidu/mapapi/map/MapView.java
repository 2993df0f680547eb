// Stand-in for the Baidu map SDK's MapView: a plain View that draws its BaiduMap's polygon overlays
// around the map centre (a flat projection at the map's zoom) and marks the centre. No tiles, no zoom
// controls, nothing running in the background to pause or resume.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class MapView extends View {
    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFE8E4D8);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void showZoomControls(boolean show) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    /** A destroyed map reports no more moves. */
    public void onDestroy() {
        map.listener = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        LatLng centre = map.status.target;
        double pixelsPerDegree = 256 * Math.pow(2, map.status.zoom) / 360;
        for (OverlayOptions overlay : map.overlays) {
            PolygonOptions polygon = (PolygonOptions) overlay;
            Path path = new Path();
            for (int i = 0; i < polygon.points.size(); i++) {
                LatLng point = polygon.points.get(i);
                float x = (float) (getWidth() / 2.0 + (point.longitude - centre.longitude) * pixelsPerDegree);
                float y = (float) (getHeight() / 2.0 - (point.latitude - centre.latitude) * pixelsPerDegree);
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            path.close();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(polygon.fillColor);
            canvas.drawPath(path, paint);
            if (polygon.stroke != null) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(polygon.stroke.width);
                paint.setColor(polygon.stroke.color);
                canvas.drawPath(path, paint);
            }
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFF1E64E6);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, 8 * getResources().getDisplayMetrics().density, paint);
    }
}
