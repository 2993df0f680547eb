/*
 * Part of the shop server stand-in (see ShopServer): the backend's shopper addresses (list, add, edit, delete) and
 * feedback (kept with the shopper as "feedback": [{content, contact, img_num, time}]).
 */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static shopserver.ShopApi.num;
import static shopserver.ShopApi.str;
import static shopserver.ShopServer.obj;

final class UserApi {
    static void register(ShopServer s) {
        s.on("api/user/selectaddress", UserApi::list);
        s.on("api/user/addaddress", r -> save(r, null));
        s.on("api/user/editaddress", r -> save(r, own(r)));
        s.on("api/user/deleteaddress", UserApi::delete);
        s.on("api/user/feedback", UserApi::feedback);
    }

    static List<JsonObject> addresses(ShopServer s, JsonObject user) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : s.addresses.values()) {
            if (a.get("owner").getAsString().equals("user:" + user.get("mobile").getAsString())) {
                list.add(a);
            }
        }
        return list;
    }

    /**
     * An address as ShippingAddressBean reads it: id, address, detail, longitude, latitude, receiver, mobile, tag,
     * is_default, out_of_range (1: outside every delivery area), gender, status, status_desc, address_city_id.
     */
    static JsonObject address(ShopServer s, JsonObject a) {
        boolean out = ShopApi.cityServing(s, Double.parseDouble(str(a, "latitude")), Double.parseDouble(str(a, "longitude"))) == null;
        return obj("id", a.get("id"), "address", a.get("address"), "detail", a.get("detail"), "longitude", a.get("longitude"),
                "latitude", a.get("latitude"), "receiver", a.get("name"), "mobile", a.get("mobile"), "tag", str(a, "tag"),
                "is_default", num(a, "is_default"), "out_of_range", out ? 1 : 0, "gender", num(a, "gender"),
                "status", out ? 0 : 1, "status_desc", out ? "超出配送范围" : "", "address_city_id", num(a, "address_city_id"));
    }

    /** ShippingAddressBean: default_address (id, 0 when none), address_list; req_from front_page lists only those delivered to. */
    static Object list(Req r) {
        JsonObject user = r.user();
        boolean frontPage = r.get("req_from", "").equals("front_page");
        int defaultId = 0;
        JsonArray list = new JsonArray();
        for (JsonObject a : addresses(r.server, user)) {
            JsonObject shown = address(r.server, a);
            defaultId = num(a, "is_default") == 1 ? num(a, "id") : defaultId;
            if (!frontPage || num(shown, "out_of_range") == 0) {
                list.add(shown);
            }
        }
        return obj("default_address", defaultId, "address_list", list);
    }

    /** The shopper's address of address_id. */
    static JsonObject own(Req r) {
        JsonObject a = r.server.addresses.get(r.get("address_id", ""));
        if (a == null || !a.get("owner").getAsString().equals("user:" + r.user().get("mobile").getAsString())) {
            throw new ApiError(30004, "收货地址不存在");
        }
        return a;
    }

    /**
     * Adds (a == null) or edits an address from receiver, receiver_mobile, receiver_gender (0 女, 1 男), address_name,
     * address_detail, address_latitude, address_longitude, address_city_id, address_tag, is_default (a shopper's first
     * address is the default); editing keeps what is not sent. IsSuccessBean {is_success, address_id}.
     */
    static Object save(Req r, JsonObject a) {
        JsonObject user = r.user();
        boolean adding = a == null;
        if (adding) {
            a = obj("id", Integer.parseInt(r.server.newId()), "owner", "user:" + user.get("mobile").getAsString(), "is_default", 0, "status", 1);
        }
        String[][] fields = {{"receiver", "name"}, {"receiver_mobile", "mobile"}, {"receiver_gender", "gender"},
                {"address_name", "address"}, {"address_detail", "detail"}, {"address_latitude", "latitude"},
                {"address_longitude", "longitude"}, {"address_city_id", "address_city_id"}, {"address_tag", "tag"}};
        JsonObject changed = a.deepCopy();
        for (String[] f : fields) {
            String value = r.get(f[0]);
            if (value != null) {
                changed.addProperty(f[1], value.trim());
            } else if (adding && !f[1].equals("tag")) {
                throw new ApiError(30015, "请完善收货地址信息");
            }
        }
        if (str(changed, "name").isEmpty() || str(changed, "address").isEmpty()) {
            throw new ApiError(30015, "请填写收货人和收货地址");
        }
        if (!str(changed, "mobile").matches("1\\d{10}")) {
            throw new ApiError(10001, "手机号格式不正确");
        }
        try {
            Double.parseDouble(str(changed, "latitude"));
            Double.parseDouble(str(changed, "longitude"));
            for (String key : new String[]{"gender", "address_city_id"}) {
                changed.addProperty(key, Integer.parseInt(str(changed, key)));
            }
        } catch (NumberFormatException e) {
            throw new ApiError(30015, "收货地址的位置、城市或性别不正确");
        }
        List<JsonObject> mine = addresses(r.server, user);
        boolean makeDefault = r.get("is_default", "0").equals("1") || adding && mine.isEmpty();
        if (makeDefault) {
            for (JsonObject other : mine) {
                other.addProperty("is_default", 0);
            }
            changed.addProperty("is_default", 1);
        } else if (r.get("is_default") != null) {
            changed.addProperty("is_default", 0);
        }
        r.server.addresses.put(changed.get("id").getAsString(), changed);
        return obj("is_success", 1, "address_id", changed.get("id"));
    }

    /** Field address_id: deletes the shopper's address. {is_success}. */
    static Object delete(Req r) {
        JsonObject a = own(r);
        r.server.addresses.remove(a.get("id").getAsString());
        return obj("is_success", 1);
    }

    /** Form or multipart: content (1-500 characters), contact, pictures "imgs[]" (images, at most 4). {is_success}. */
    static Object feedback(Req r) {
        JsonObject user = r.user();
        String content = r.get("content", "").trim();
        if (content.isEmpty() || content.length() > 500) {
            throw new ApiError(30016, "请填写1-500字的反馈内容");
        }
        List<Req.Upload> images = r.files("imgs[]");
        if (images.size() > 4) {
            throw new ApiError(30017, "最多上传4张图片");
        }
        for (Req.Upload image : images) {
            if (image.type == null || !image.type.startsWith("image/")) {
                throw new ApiError(30017, "只能上传图片");
            }
        }
        if (!user.has("feedback")) {
            user.add("feedback", new JsonArray());
        }
        user.getAsJsonArray("feedback").add(obj("content", content, "contact", r.get("contact", ""), "img_num", images.size(),
                "time", ShopApi.now()));
        return obj("is_success", 1);
    }
}
