package shopserver;

import static shopserver.ShopServer.obj;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/** Test fixture: a logged-in shopper and orders of theirs, made in the server's state as LoginApi and the seed make them. */
public final class Fixture {
    /** The shopper of the mobile (made as at a first login) and a new login token of theirs. */
    public static String login(ShopServer s, String mobile) {
        synchronized (s) {
            s.users.computeIfAbsent(mobile, m -> obj("mobile", m, "nick_name", "用户" + m.substring(7),
                    "head_img", "{base}img/user-" + m.substring(7) + ".png", "birth_year", "", "birth_month", "", "birth_day", ""));
            return s.newToken("user", mobile);
        }
    }

    /** One order of the shopper per status, made now (2 of commodity 1, 1 of commodity 5, to the seed address 2): their numbers. */
    public static List<String> orders(ShopServer s, String mobile, String... statuses) {
        List<String> nos = new ArrayList<>();
        synchronized (s) {
            for (String status : statuses) {
                String no = "20990101" + s.newId();
                s.orders.put(no, obj("order_no", no, "user", mobile, "address_id", 2, "username", "测试", "mobile", mobile,
                        "gender", 0, "address", "浙江省杭州市西湖区文一路115号3幢502", "address_prefix", "浙江省杭州市西湖区文一路115号",
                        "address_detail", "3幢502", "latitude", "30.2920", "longitude", "120.1380", "send_time", "18:00-19:00",
                        "remark", "", "status", status, "delivery_fee", 0, "pay_method", "2", "create_time", ShopApi.now(),
                        "items", List.of(obj("commodity_id", 1, "amount", 2, "unit_price", 990), obj("commodity_id", 5, "amount", 1, "unit_price", 480))));
                nos.add(no);
            }
        }
        return nos;
    }

    /** The seller of the mobile, made verified, takes a package (grabbed now) of the orders, each picked up at the shop. */
    public static void selfPickupPackage(ShopServer s, String seller, List<String> orderNos) {
        synchronized (s) {
            JsonObject b = s.sellers.get(seller);
            b.addProperty("identity_status", 2);
            b.addProperty("license_status", 2);
            b.addProperty("auth_status", 1);
            orderNos.forEach(no -> s.orders.get(no).addProperty("self_raising", 1));
            String no = "P" + s.newId();
            s.packages.put(no, obj("order_package_no", no, "title", "自提包裹", "send_time", "到店自提", "orders", orderNos,
                    "seller", seller, "address_id", 1, "grab_time", ShopApi.now(), "finish", 0));
        }
    }

    /** A copy of the server's record of the key in "orders", "carts" (by mobile), "users" or "addresses"; null if none. */
    public static JsonObject record(ShopServer s, String what, String key) {
        synchronized (s) {
            Map<String, JsonObject> map = what.equals("orders") ? s.orders : what.equals("carts") ? s.carts
                    : what.equals("users") ? s.users : s.addresses;
            return map.containsKey(key) ? map.get(key).deepCopy() : null;
        }
    }

    /** Holds the next cart list answer until the latch is counted down; other calls are answered meanwhile. */
    public static CountDownLatch holdCartList(ShopServer s) {
        CountDownLatch latch = new CountDownLatch(1);
        synchronized (s) {
            s.on("api/commodity/cart/showCommList", r -> {
                s.on("api/commodity/cart/showCommList", ShopApi::cartList);
                while (latch.getCount() > 0) {
                    s.wait(25); // lets go of the server's lock
                }
                return ShopApi.cartList(r);
            });
        }
        return latch;
    }
}
