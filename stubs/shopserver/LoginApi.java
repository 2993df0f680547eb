/*
 * Part of the shop server stand-in (see ShopServer): the backend's logins of both sides (SMS code, login by code,
 * logout). Standing in for the SMS gateway, a code is printed on the console.
 */
package shopserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static shopserver.ShopServer.obj;

/**
 * Registers login and logout for the user and business sides on ShopServer. A login without a code
 * stores a random four-digit code for the mobile and prints it. A matching code can be used once:
 * it issues a token, creates the account on first use, then reports pending counts from the
 * server's orders and packages. Logout removes the request's cy_token.
 */
final class LoginApi {
    static void register(ShopServer s) {
        s.on("api/user/login", r -> login(r, "user"));
        s.on("api/business/login", r -> login(r, "business"));
        s.on("api/user/logout", r -> logout(r, r.user()));
        s.on("api/business/logout", r -> logout(r, r.seller()));
    }

    /**
     * Fields mobile, code. Without code it sends an SMS code (loginCode, verificationCode: {is_success}); with it
     * it logs in (loginByPhone: UserCenterBean, signInHttp: BussinessSignInBean), making the account of a new
     * mobile.
     */
    static Object login(Req r, String side) {
        ShopServer s = r.server;
        String mobile = r.get("mobile", ""), code = r.get("code", "");
        if (!mobile.matches("1\\d{10}")) {
            throw new ApiError(10001, "手机号格式不正确");
        }
        if (code.isEmpty()) {
            code = String.format("%04d", s.random.nextInt(10000));
            s.smsCodes.put(mobile, code);
            System.out.println("SMS code for " + mobile + ": " + code);
            return obj("is_success", 1);
        }
        if (!code.equals(s.smsCodes.get(mobile))) {
            throw new ApiError(10002, "验证码错误");
        }
        s.smsCodes.remove(mobile);
        String token = s.newToken(side, mobile);
        String name = mobile.substring(7);
        if (side.equals("business")) {
            JsonObject b = s.sellers.computeIfAbsent(mobile, m -> obj("mobile", m, "nick_name", "商家" + name,
                    "head_img", "{base}img/seller-" + name + ".png", "auth_status", 0, "identity_status", 0,
                    "license_status", 0, "address_id", 0));
            int waiting = 0;
            for (JsonObject p : s.packages.values()) {
                if (p.has("seller") && mobile.equals(p.get("seller").getAsString())) {
                    for (JsonElement no : p.getAsJsonArray("orders")) {
                        String status = s.orders.get(no.getAsString()).get("status").getAsString();
                        waiting += status.equals("business_received") || status.equals("commodity_ready") ? 1 : 0;
                    }
                }
            }
            return obj("is_success", 1, "cy_token", token, "wait_delivery_order", waiting, "bussiness_info",
                    obj("nick_name", b.get("nick_name"), "head_img", b.get("head_img"), "auth_status", b.get("auth_status")));
        }
        JsonObject u = s.users.computeIfAbsent(mobile, m -> obj("mobile", m, "nick_name", "用户" + name,
                "head_img", "{base}img/user-" + name + ".png", "birth_year", "", "birth_month", "", "birth_day", ""));
        JsonObject counts = obj("wait_pay", 0, "paid", 0, "commodity_ready", 0, "customer_received", 0, "apply_refund", 0);
        for (JsonObject o : s.orders.values()) {
            String status = o.get("status").getAsString().replace("business_received", "paid");
            if (mobile.equals(o.get("user").getAsString()) && counts.has(status) && !o.has("deleted")) {
                counts.addProperty(status, counts.get(status).getAsInt() + 1);
            }
        }
        counts.addProperty("apply_refund", OrderApi.refunding(s, OrderApi.mine(s, u)));
        int addressId = 0;
        for (JsonObject a : s.addresses.values()) {
            if (a.get("owner").getAsString().equals("user:" + mobile) && a.get("is_default").getAsInt() == 1) {
                addressId = a.get("id").getAsInt();
            }
        }
        return obj("is_success", 1, "cy_token", token, "address_id", addressId, "type_order_num", counts,
                "user_info", obj("nick_name", u.get("nick_name"), "head_img", u.get("head_img"),
                        "birth_year", u.get("birth_year"), "birth_month", u.get("birth_month"), "birth_day", u.get("birth_day")));
    }

    /** Ends the session of cy_token. */
    static Object logout(Req r, JsonObject account) {
        r.server.tokens.remove(r.get("cy_token"));
        return obj("is_success", 1);
    }
}
