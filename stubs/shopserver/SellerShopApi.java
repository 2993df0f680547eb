/*
 * Part of the shop server stand-in (see ShopServer): the backend's seller verification (ID card and licence
 * uploads), the seller's shop addresses and their review, and the checks the seller's lists make before answering
 * (verification steps 14016/14017/14018, shop address 12009/16003/1001/16002/12010).
 */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static shopserver.ShopServer.obj;

final class SellerShopApi {
    static void register(ShopServer s) {
        s.on("api/business/auth", SellerShopApi::auth);
        s.on("api/business/selectaddress", SellerShopApi::addresses);
        s.on("api/business/addaddress", r -> saveAddress(r, null));
        s.on("api/business/editaddress", r -> saveAddress(r, r.get("address_id", "")));
        s.on("api/business/deleteaddress", SellerShopApi::deleteAddress);
    }

    /**
     * Multipart: req_type identity with the files identity_front and identity_back, or license with the file
     * license. The step counts as sent (status 1); {is_success}.
     */
    static Object auth(Req r) {
        JsonObject b = r.seller();
        String type = r.get("req_type", "");
        List<String> parts = type.equals("identity") ? List.of("identity_front", "identity_back")
                : type.equals("license") ? List.of("license") : List.of();
        if (parts.isEmpty()) {
            throw new ApiError(10003, "认证类型错误");
        }
        for (String part : parts) {
            if (r.files(part).isEmpty() || r.files(part).get(0).bytes.length == 0) {
                throw new ApiError(10003, "请上传图片");
            }
        }
        b.addProperty(type + "_status", 1);
        return obj("is_success", 1);
    }

    /**
     * The seller of cy_token once the verification steps are done, in order: ID card (14016), licence (14017),
     * a shop address (14018). Then the sent documents pass (status 2) and auth_status becomes 1.
     */
    static JsonObject verified(Req r) {
        JsonObject b = r.seller();
        if (num(b, "identity_status") == 0) {
            throw new ApiError(14016, "请先验证身份证", prompt("您还未验证身份证，验证后即可接单", "去验证身份证"));
        }
        if (num(b, "license_status") == 0) {
            throw new ApiError(14017, "请先上传营业执照", prompt("您还未上传营业执照，上传后即可接单", "去上传营业执照"));
        }
        if (num(b, "auth_status") == 0 && own(r.server, b).isEmpty()) {
            throw new ApiError(14018, "请先添加店铺地址", prompt("您还未添加店铺地址，添加后即可接单", "去添加店铺地址"));
        }
        b.addProperty("identity_status", 2);
        b.addProperty("license_status", 2);
        b.addProperty("auth_status", 1);
        return b;
    }

    /**
     * The shop address the seller works from: the field address_id, else the current one. A verified seller
     * without addresses must add one (12009), with addresses but none chosen pick one (16003); another's or an
     * unknown id is wrong (1001), one under review can't take orders yet (16002), one outside the delivery areas
     * must be changed (12010). The address becomes the current one.
     */
    static JsonObject shopAddress(Req r, JsonObject b) {
        String id = r.get("address_id", b.get("address_id").getAsString());
        if (id.equals("0")) {
            throw own(r.server, b).isEmpty()
                    ? new ApiError(12009, "请添加店铺地址", prompt("您还没有店铺地址，请先添加", "添加店铺地址"))
                    : new ApiError(16003, "请选择店铺地址", prompt("请选择接单用的店铺地址", "选择店铺地址"));
        }
        JsonObject a = r.server.addresses.get(id);
        if (a == null || !a.get("owner").getAsString().equals("business:" + b.get("mobile").getAsString())) {
            throw new ApiError(1001, "您当前地址不正确，请选择有效地址");
        }
        if (num(a, "status") == 2) {
            throw new ApiError(16002, "店铺地址审核中", prompt("店铺地址审核中，审核通过后即可接单", ""));
        }
        if (!inArea(r.server, a.get("latitude").getAsDouble(), a.get("longitude").getAsDouble())) {
            throw new ApiError(12010, "店铺地址不在配送范围内，请修改地址");
        }
        b.addProperty("address_id", a.get("id").getAsInt());
        return a;
    }

    static JsonObject prompt(String authDesc, String buttonDesc) {
        return obj("auth_desc", authDesc, "button_desc", buttonDesc);
    }

    /** The seller's addresses, the current one first. */
    static List<JsonObject> own(ShopServer s, JsonObject b) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : s.addresses.values()) {
            if (a.get("owner").getAsString().equals("business:" + b.get("mobile").getAsString())) {
                list.add(a.get("id").getAsInt() == num(b, "address_id") ? 0 : list.size(), a);
            }
        }
        return list;
    }

    /**
     * {default_address (current id), address_list:[{id, address, detail, longitude, latitude, receiver, name,
     * mobile, tag, address_city_id, gender, is_default, default_address, out_of_range, status (1 passed, 2 under
     * review), status_desc}]}. An address shown under review is accepted after this read.
     */
    static Object addresses(Req r) {
        JsonObject b = r.seller();
        JsonArray list = new JsonArray();
        for (JsonObject a : own(r.server, b)) {
            int current = a.get("id").getAsInt() == num(b, "address_id") ? 1 : 0, status = num(a, "status");
            list.add(obj("id", a.get("id"), "address", a.get("address"), "detail", a.get("detail"),
                    "longitude", a.get("longitude"), "latitude", a.get("latitude"), "receiver", a.get("name"),
                    "name", a.get("name"), "mobile", a.get("mobile"), "tag", a.get("tag"),
                    "address_city_id", a.get("address_city_id"), "gender", a.get("gender"), "is_default", current,
                    "default_address", current, "status", status, "status_desc", status == 2 ? "审核中" : "审核通过",
                    "out_of_range", inArea(r.server, a.get("latitude").getAsDouble(), a.get("longitude").getAsDouble()) ? 0 : 1));
            a.addProperty("status", 1);
        }
        return obj("default_address", num(b, "address_id"), "address_list", list);
    }

    /**
     * Fields address_longitude, address_latitude, address_name, address_detail, address_city_id, name,
     * address_mobile, address_gender (and address_id to edit). A new address becomes the current one; an
     * edited one goes under review (status 2). {is_success, address_id}.
     */
    static Object saveAddress(Req r, String id) {
        JsonObject b = r.seller();
        JsonObject a;
        if (id == null) {
            id = r.server.newId();
            a = obj("id", Integer.parseInt(id), "owner", "business:" + b.get("mobile").getAsString(), "tag", 0,
                    "is_default", 0, "status", 1);
        } else {
            a = r.server.addresses.get(id);
            if (a == null || !a.get("owner").getAsString().equals("business:" + b.get("mobile").getAsString())) {
                throw new ApiError(1001, "地址不存在");
            }
            a = a.deepCopy();
            a.addProperty("status", 2);
        }
        String name = r.get("name", ""), mobile = r.get("address_mobile", ""), place = r.get("address_name", "");
        if (name.isEmpty() || place.isEmpty() || r.get("address_detail", "").isEmpty()) {
            throw new ApiError(10003, "联系人和地址不能为空");
        }
        if (!mobile.matches("1\\d{10}")) {
            throw new ApiError(10001, "手机号格式不正确");
        }
        try {
            Double.parseDouble(r.get("address_latitude", ""));
            Double.parseDouble(r.get("address_longitude", ""));
            a.addProperty("address_city_id", Integer.parseInt(r.get("address_city_id", "")));
            a.addProperty("gender", Integer.parseInt(r.get("address_gender", "0")));
        } catch (NumberFormatException e) {
            throw new ApiError(10003, "地址的坐标或城市不正确");
        }
        a.addProperty("latitude", r.get("address_latitude").trim());
        a.addProperty("longitude", r.get("address_longitude").trim());
        a.addProperty("name", name);
        a.addProperty("mobile", mobile);
        a.addProperty("address", place);
        a.addProperty("detail", r.get("address_detail"));
        r.server.addresses.put(id, a);
        if (a.get("status").getAsInt() == 1) {
            b.addProperty("address_id", a.get("id").getAsInt());
        }
        return obj("is_success", 1, "address_id", a.get("id"));
    }

    /** Field address_id; the current address removed leaves none chosen. {is_success}. */
    static Object deleteAddress(Req r) {
        JsonObject b = r.seller();
        String id = r.get("address_id", "");
        JsonObject a = r.server.addresses.get(id);
        if (a == null || !a.get("owner").getAsString().equals("business:" + b.get("mobile").getAsString())) {
            throw new ApiError(1001, "地址不存在");
        }
        r.server.addresses.remove(id);
        if (a.get("id").getAsInt() == num(b, "address_id")) {
            b.addProperty("address_id", 0);
        }
        return obj("is_success", 1);
    }

    /** Whether the point is in the delivery area of its city (the nearest city centre), which must be open. */
    static boolean inArea(ShopServer s, double lat, double lng) {
        JsonObject city = null;
        for (JsonObject c : s.cities.values()) {
            JsonArray centre = c.getAsJsonArray("center");
            if (city == null || km(lat, lng, centre) < km(lat, lng, city.getAsJsonArray("center"))) {
                city = c;
            }
        }
        if (!city.get("open").getAsBoolean() || city.get("area_type").getAsString().equals("all")) {
            return city.get("open").getAsBoolean();
        }
        for (JsonElement polygon : city.getAsJsonArray("area")) {
            JsonArray p = polygon.getAsJsonArray();
            boolean inside = false;
            for (int i = 0, j = p.size() - 1; i < p.size(); j = i++) { // crossings of a ray towards growing lng
                double lati = p.get(i).getAsJsonArray().get(0).getAsDouble(), lngi = p.get(i).getAsJsonArray().get(1).getAsDouble();
                double latj = p.get(j).getAsJsonArray().get(0).getAsDouble(), lngj = p.get(j).getAsJsonArray().get(1).getAsDouble();
                if ((lati > lat) != (latj > lat) && lng < lngi + (lat - lati) / (latj - lati) * (lngj - lngi)) {
                    inside = !inside;
                }
            }
            if (inside) {
                return true;
            }
        }
        return false;
    }

    static double km(double lat, double lng, JsonArray latLng) {
        return km(lat, lng, latLng.get(0).getAsDouble(), latLng.get(1).getAsDouble());
    }

    /** Great-circle distance in km. */
    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(h));
    }

    static int num(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : 0;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
