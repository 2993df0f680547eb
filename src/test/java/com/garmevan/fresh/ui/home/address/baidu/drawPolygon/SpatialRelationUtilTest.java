/*
 * Plain unit tests for SpatialRelationUtil.isPolygonContainsPoint, with polygons built from flat
 * latitude and longitude pairs. A rectangle checks inside, on-edge and outside points, and a U
 * shape checks that the concave notch counts as outside.
 */
package com.garmevan.fresh.ui.home.address.baidu.drawPolygon;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.baidu.mapapi.model.LatLng;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class SpatialRelationUtilTest {

    /**
     * Reads values as latitude, longitude pairs; an odd count would throw on the missing
     * longitude.
     */
    private static List<LatLng> polygon(double... latLngs) {
        List<LatLng> points = new ArrayList<>();
        for (int i = 0; i < latLngs.length; i += 2) {
            points.add(new LatLng(latLngs[i], latLngs[i + 1]));
        }
        return points;
    }

    private static boolean contains(List<LatLng> polygon, double lat, double lng) {
        return SpatialRelationUtil.isPolygonContainsPoint(polygon, new LatLng(lat, lng));
    }

    @Test
    public void deliveryRectangleHoldsPointsInsideAndOnItsEdge() {
        List<LatLng> hangzhou = polygon(30.20, 120.05, 30.20, 120.25, 30.36, 120.25, 30.36, 120.05);
        assertTrue(contains(hangzhou, 30.2780, 120.1300));
        // A point on the southern edge counts as inside.
        assertTrue(contains(hangzhou, 30.20, 120.10));
        assertFalse(contains(hangzhou, 31.2304, 121.4737));
        // The longitude 120.26 lies just east of the 120.25 edge.
        assertFalse(contains(hangzhou, 30.2780, 120.26));
    }

    @Test
    public void concaveShapeLeavesItsNotchOutside() {
        // A U: base along lat 0..1, arms up to lat 3 at lng 0..1 and 2..3, the notch between them.
        List<LatLng> u = polygon(0, 0, 0, 3, 3, 3, 3, 2, 1, 2, 1, 1, 3, 1, 3, 0);
        // The notch sits above latitude 1 between longitudes 1 and 2, so this point is outside.
        assertFalse(contains(u, 2, 1.5));
        assertTrue(contains(u, 2, 0.5));
        assertTrue(contains(u, 2, 2.5));
        // The same longitude below latitude 1 lies in the base and is inside.
        assertTrue(contains(u, 0.5, 1.5));
    }
}
