/*
 * Part of the shop server stand-in (see ShopServer): what the apps ask at their start: open cities, the seller
 * landing page, the delivery area of a city, the version check of both sides.
 */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static shopserver.ShopServer.obj;

final class StartApi {
    static void register(ShopServer s) {
        s.on("api/common/opencity", StartApi::openCities);
        s.on("api/business/frontpage", StartApi::frontPage);
        s.on("api/common/coordinate", StartApi::coordinate);
        s.on("api/business/checkversion", r -> version(r, "business"));
        s.on("api/user/checkversion", r -> version(r, "user"));
    }

    /** OpenCityIdBean: {open_city_list:[{city_id, city_name}]}. */
    static Object openCities(Req r) {
        JsonArray list = new JsonArray();
        for (JsonObject c : r.server.cities.values()) {
            if (c.get("open").getAsBoolean()) {
                list.add(obj("city_id", c.get("city_id"), "city_name", c.get("city_name")));
            }
        }
        return obj("open_city_list", list);
    }

    /** FrontPageBean: {is_success, front_info:{head_imgs, question_url_list (4 help pages), sign}}. */
    static Object frontPage(Req r) {
        return obj("is_success", 1, "front_info", r.server.seed.getAsJsonObject("front_page"));
    }

    /**
     * SelectCoordinateBean of the field city_id: {type ("all": the whole city), coordinate:[[{lat, lng}]] (one
     * list of corners per polygon)}. A city not open has no area; without city_id, the areas of all open cities.
     */
    static Object coordinate(Req r) {
        String cityId = r.get("city_id", null);
        String type = "";
        JsonArray polygons = new JsonArray();
        for (JsonObject c : r.server.cities.values()) {
            if (!c.get("open").getAsBoolean() || cityId != null && !cityId.equals(c.get("city_id").getAsString())) {
                continue;
            }
            type = cityId == null ? "" : c.get("area_type").getAsString();
            for (JsonElement polygon : c.getAsJsonArray("area")) {
                JsonArray corners = new JsonArray();
                for (JsonElement p : polygon.getAsJsonArray()) {
                    corners.add(obj("lat", p.getAsJsonArray().get(0).getAsString(), "lng", p.getAsJsonArray().get(1).getAsString()));
                }
                polygons.add(corners);
            }
        }
        return obj("type", type, "coordinate", polygons);
    }

    /** UpdateInfo; is_default 1 when the seeded version of the side is newer than the app's common field sv. */
    static Object version(Req r, String side) {
        JsonObject v = r.server.seed.getAsJsonObject("versions").getAsJsonObject(side);
        String latest = v.get("version_name").getAsString(), sv = r.get("sv");
        return obj("is_default", sv != null && newer(latest, sv) ? 1 : 0, "is_force", v.get("is_force"),
                "update_client_version", latest, "version_name", latest,
                "update_url", v.get("update_url"), "update_content", v.get("update_content"));
    }

    /** Whether dotted version a is above b, part by part as numbers. */
    static boolean newer(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = (i < x.length ? Integer.parseInt(x[i]) : 0) - (i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) return d > 0;
        }
        return false;
    }
}
