package com.garmevan.fresh.ui.home.address.baidu.drawPolygon;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class SpatialRelationUtil {

    /**
     * True when point lies inside the polygon (its corners in order; convex or not) or on its
     * edge. Counts the edges that a ray from the point, eastwards, crosses: an odd count is inside.
     */
    public static boolean isPolygonContainsPoint(List<LatLng> polygon, LatLng point) {
        double x = point.longitude;
        double y = point.latitude;
        boolean inside = false;
        for (int i = 0, j = polygon.size() - 1; i < polygon.size(); j = i++) {
            double xi = polygon.get(i).longitude, yi = polygon.get(i).latitude;
            double xj = polygon.get(j).longitude, yj = polygon.get(j).latitude;
            // On the edge from j to i: collinear and within its box.
            if ((x - xi) * (yj - yi) == (xj - xi) * (y - yi)
                    && Math.min(xi, xj) <= x && x <= Math.max(xi, xj)
                    && Math.min(yi, yj) <= y && y <= Math.max(yi, yj)) {
                return true;
            }
            if ((yi > y) != (yj > y) && x < xi + (y - yi) * (xj - xi) / (yj - yi)) {
                inside = !inside;
            }
        }
        return inside;
    }
}
