// Not an SDK class: the small place list the Baidu location, geocoder and suggestion stand-ins answer
// from. Cities carry their Baidu city codes; the default position is in Hangzhou.
package com.baidu.mapapi.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Answers location lookups from fixed lists of three cities and sixteen places: cityOf picks the
 * nearest city centre, near filters places by radius, sorts them nearest first and truncates to
 * limit, and metres gives haversine distance on a 6371 km sphere. Each Place finds its city when
 * built, so CITIES is declared before PLACES.
 */
public final class Places {

    public static final class City {
        public final String name;
        public final int code;
        public final LatLng centre;

        City(String name, int code, double lat, double lng) {
            this.name = name;
            this.code = code;
            this.centre = new LatLng(lat, lng);
        }
    }

    public static final class Place {
        public final String name;
        public final String address;
        public final LatLng location;
        public final City city;

        Place(String name, String address, double lat, double lng) {
            this.name = name;
            this.address = address;
            this.location = new LatLng(lat, lng);
            this.city = cityOf(location);
        }
    }

    public static final List<City> CITIES = List.of(
            new City("杭州市", 179, 30.2741, 120.1551),
            new City("上海市", 289, 31.2304, 121.4737),
            new City("北京市", 131, 39.9042, 116.4074));

    public static final List<Place> PLACES = List.of(
            new Place("文三数码大厦", "浙江省杭州市西湖区文三路90号", 30.2780, 120.1300),
            new Place("学院路小区", "浙江省杭州市西湖区学院路77号", 30.2805, 120.1335),
            new Place("文三路电子市场", "浙江省杭州市西湖区文三路259号", 30.2775, 120.1360),
            new Place("古荡新村", "浙江省杭州市西湖区古墩路12号", 30.2760, 120.1250),
            new Place("文二路菜场", "浙江省杭州市西湖区文二路391号", 30.2850, 120.1400),
            new Place("黄龙体育中心", "浙江省杭州市西湖区黄龙路1号", 30.2690, 120.1410),
            new Place("武林广场", "浙江省杭州市拱墅区武林广场1号", 30.2730, 120.1630),
            new Place("西溪湿地", "浙江省杭州市西湖区天目山路518号", 30.2720, 120.0770),
            new Place("江南大道商场", "浙江省杭州市滨江区江南大道228号", 30.2080, 120.2090),
            new Place("萧山机场", "浙江省杭州市萧山区空港大道1号", 30.2295, 120.4340),
            new Place("人民广场", "上海市黄浦区人民大道200号", 31.2304, 121.4737),
            new Place("陆家嘴中心", "上海市浦东新区陆家嘴环路1000号", 31.2397, 121.4998),
            new Place("徐家汇商城", "上海市徐汇区虹桥路1号", 31.1950, 121.4370),
            new Place("天安门广场", "北京市东城区东长安街1号", 39.9055, 116.3976),
            new Place("中关村大厦", "北京市海淀区中关村大街27号", 39.9830, 116.3160),
            new Place("国贸中心", "北京市朝阳区建国门外大街1号", 39.9090, 116.4590));

    private Places() {
    }

    /** The city of a point is the nearest city centre. */
    public static City cityOf(LatLng point) {
        City best = null;
        for (City city : CITIES) {
            if (best == null || metres(point, city.centre) < metres(point, best.centre)) {
                best = city;
            }
        }
        return best;
    }

    /** The places within radius metres of the point, nearest first, at most limit of them. */
    public static List<Place> near(LatLng point, double radius, int limit) {
        List<Place> found = new ArrayList<>();
        for (Place place : PLACES) {
            if (metres(point, place.location) <= radius) {
                found.add(place);
            }
        }
        Collections.sort(found, (a, b) -> Double.compare(metres(point, a.location), metres(point, b.location)));
        return found.subList(0, Math.min(limit, found.size()));
    }

    /** Great-circle distance in metres. */
    public static double metres(LatLng a, LatLng b) {
        double lat1 = Math.toRadians(a.latitude), lat2 = Math.toRadians(b.latitude);
        double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(Math.toRadians(b.longitude - a.longitude) / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
