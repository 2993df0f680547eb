/*
 * Part of the shop server stand-in (see ShopServer): the backend's profile of the account of cy_token, shopper or
 * seller: user centre, the head images to choose from (seed "head_imgs") and changing nickname, head image and
 * birthday.
 */
package shopserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static shopserver.SellerShopApi.num;
import static shopserver.ShopServer.obj;

final class ProfileApi {
    static final String[] FIELDS = {"nick_name", "head_img", "birth_year", "birth_month", "birth_day"};

    static void register(ShopServer s) {
        s.on("api/user/selectuserinfo", ProfileApi::userCenter);
        s.on("api/user/changeuserinfo", ProfileApi::change);
    }

    /** The shopper or seller of cy_token; 14001 when there is none. */
    static JsonObject account(Req r) {
        String who = r.server.tokens.getOrDefault(r.get("cy_token", ""), "");
        JsonObject account = who.startsWith("user:") ? r.server.users.get(who.substring(5))
                : who.startsWith("business:") ? r.server.sellers.get(who.substring(9)) : null;
        if (account == null) {
            throw new ApiError(14001, "请先登录");
        }
        return account;
    }

    /**
     * UserCenterBean: {is_success, address_id, user_info {nick_name, head_img, birth_year, birth_month, birth_day},
     * type_order_num {wait_pay, paid, commodity_ready, customer_received, apply_refund}}: a shopper's orders, or
     * the orders of a seller's packages, by status (business_received counts as paid); apply_refund counts their refunds
     * in progress.
     */
    static Object userCenter(Req r) {
        ShopServer s = r.server;
        JsonObject account = account(r);
        String mobile = account.get("mobile").getAsString();
        List<JsonObject> orders = new ArrayList<>();
        int addressId = num(account, "address_id"); // a seller's shop address in use
        if (s.tokens.get(r.get("cy_token")).startsWith("business:")) {
            for (JsonObject p : s.packages.values()) {
                if (account.get("mobile").equals(p.get("seller"))) {
                    orders.addAll(SellerOrderApi.orders(s, p));
                }
            }
        } else {
            for (JsonObject o : s.orders.values()) {
                if (mobile.equals(o.get("user").getAsString()) && !o.has("deleted")) {
                    orders.add(o);
                }
            }
            for (JsonObject a : s.addresses.values()) {
                if (a.get("owner").getAsString().equals("user:" + mobile) && num(a, "is_default") == 1) {
                    addressId = num(a, "id");
                }
            }
        }
        JsonObject counts = obj("wait_pay", 0, "paid", 0, "commodity_ready", 0, "customer_received", 0, "apply_refund", 0);
        for (JsonObject o : orders) {
            String status = o.get("status").getAsString().replace("business_received", "paid");
            if (counts.has(status)) {
                counts.addProperty(status, counts.get(status).getAsInt() + 1);
            }
        }
        counts.addProperty("apply_refund", OrderApi.refunding(s, orders));
        JsonObject info = new JsonObject();
        for (String field : FIELDS) {
            info.addProperty(field, account.has(field) ? account.get(field).getAsString() : "");
        }
        return obj("is_success", 1, "address_id", addressId, "user_info", info, "type_order_num", counts);
    }

    /**
     * Changes the fields given of nick_name (1-16 characters), head_img (one of the head image list),
     * birth_year, birth_month, birth_day (numbers). Without any it changes nothing, so it also serves the head
     * image list. {is_success, nick_name, head_img, head_img_list:[url]}.
     */
    static Object change(Req r) {
        JsonObject account = account(r);
        String base = "http://" + r.exchange.getRequestHeaders().getFirst("Host") + "/";
        List<String> images = new ArrayList<>();
        for (JsonElement e : r.server.seed.getAsJsonArray("head_imgs")) {
            images.add(e.getAsString());
        }
        String nick = r.get("nick_name"), head = r.get("head_img");
        if (nick != null && (nick.trim().isEmpty() || nick.length() > 16)) {
            throw new ApiError(10003, "昵称须为1-16个字符");
        }
        if (head != null && !images.contains(head.replace(base, "{base}"))) {
            throw new ApiError(10003, "请从头像列表中选择头像");
        }
        for (String field : new String[]{"birth_year", "birth_month", "birth_day"}) {
            if (r.get(field) != null && !r.get(field).matches("\\d{1,4}")) {
                throw new ApiError(10003, "生日格式不正确");
            }
        }
        for (String field : FIELDS) {
            if (r.get(field) != null) {
                account.addProperty(field, field.equals("head_img") ? head.replace(base, "{base}") : r.get(field).trim());
            }
        }
        return obj("is_success", 1, "nick_name", account.get("nick_name"), "head_img", account.get("head_img"),
                "head_img_list", images);
    }
}
