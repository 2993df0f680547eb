/*
 * Part of the shop server stand-in (see ShopServer): the backend's order packages on the seller side: packages to
 * grab near the shop, grabbing one, the seller's pending and completed packages, a package's orders, the order
 * steps (ready, delivered) that complete a package and pay its income into the wallet, the self-pickup orders.
 *
 * A package (seed "packages") gets when grabbed: seller (mobile), address_id (the shop), grab_time; when all its
 * orders are done: finish 1, finish_time, income (fen, paid into the wallet). An order's money is the sum of
 * amount * unit_price of its items plus delivery_fee; self_raising 1 marks an order picked up at the shop.
 */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static shopserver.SellerShopApi.num;
import static shopserver.ShopServer.obj;

final class SellerOrderApi {
    static final double GRAB_KM = 3; // how far from the shop a package to grab may lie
    static final int PAGE_SIZE = 10;
    static final Set<String> DONE = Set.of("customer_received", "customer_comment", "cancel_after_ar");
    static final Map<String, String> BUTTONS = Map.of("business_received", "备货", "commodity_ready", "配送中",
            "customer_received", "已完成", "customer_comment", "已完成", "cancel_after_ar", "已取消");

    static void register(ShopServer s) {
        s.on("api/order/business/packagelist", SellerOrderApi::packageList);
        s.on("api/order/business/receive", SellerOrderApi::receive);
        s.on("api/order/business/packagedetail", SellerOrderApi::packageDetail);
        s.on("api/order/business/businessOperation", SellerOrderApi::operation);
    }

    /**
     * req_from main_page (field address_id, else the current shop address): the packages not yet grabbed whose
     * orders all lie within GRAB_KM of the shop. req_from center: the seller's packages, is_finish 0 pending or
     * 1 completed, the latest grabbed or completed first, by page_no.
     * {auth_desc, button_desc, order_package_list:[...], is_last_page}.
     */
    static Object packageList(Req r) {
        ShopServer s = r.server;
        JsonObject b = SellerShopApi.verified(r);
        List<JsonObject> found = new ArrayList<>();
        JsonObject shop = null;
        if (r.get("req_from", "").equals("main_page")) {
            shop = SellerShopApi.shopAddress(r, b);
            for (JsonObject p : s.packages.values()) {
                if (!p.has("seller") && farthest(s, p, shop) <= GRAB_KM) {
                    found.add(p);
                }
            }
        } else {
            boolean finished = r.get("is_finish", "0").equals("1");
            for (JsonObject p : s.packages.values()) {
                if (b.get("mobile").equals(p.get("seller")) && (num(p, "finish") == 1) == finished) {
                    found.add(p);
                }
            }
            String time = finished ? "finish_time" : "grab_time";
            found.sort(Comparator.comparing((JsonObject p) -> p.get(time).getAsString()).reversed());
        }
        int page = Math.max(1, r.num("page_no", 1));
        JsonArray list = new JsonArray();
        for (JsonObject p : page(found, page)) {
            list.add(summary(s, p, shop != null ? shop : s.addresses.get(p.has("address_id") ? p.get("address_id").getAsString() : "")));
        }
        return obj("auth_desc", "", "button_desc", "", "order_package_list", list,
                "is_last_page", page * PAGE_SIZE >= found.size() ? 1 : 0);
    }

    /** A package in a list: order_num, income (paid, or expected), cost, profit, evaluate, summary, distribute... */
    static JsonObject summary(ShopServer s, JsonObject p, JsonObject shop) {
        JsonObject rule = s.seed.getAsJsonObject("package_rule");
        int goods = 0, expected = 0, stars = 0, rated = 0;
        JsonArray spots = new JsonArray();
        List<JsonObject> orders = orders(s, p);
        for (JsonObject o : orders) {
            goods += total(o) - num(o, "delivery_fee");
            expected += total(o);
            stars += num(o, "delivery_evaluate");
            rated += num(o, "delivery_evaluate") > 0 ? 1 : 0;
            spots.add(obj("order_no", o.get("order_no"), "latitude", o.get("latitude"), "longitude", o.get("longitude")));
        }
        int income = num(p, "finish") == 1 ? num(p, "income") : expected;
        int cost = goods * rule.get("cost_percent").getAsInt() / 100;
        String where = orders.get(0).get("address").getAsString() + (orders.size() > 1 ? "等" + orders.size() + "处" : "");
        if (shop != null) {
            where += String.format("，距店铺最远%.1f公里", farthest(s, p, shop));
        }
        return obj("order_package_no", p.get("order_package_no"), "title", p.get("title"), "order_num", orders.size(),
                "evaluate", rated == 0 ? 0 : Math.round((float) stars / rated), "income", income,
                "expect_income", expected, "detail_desc", items(s, orders), "send_time", p.get("send_time"),
                "summary", items(s, orders), "cost", cost, "profit", income - cost, "cal_rule", rule.get("cal_rule"),
                "distribute", obj("title", "配送地址", "desc", where, "order_distribute", spots));
    }

    /** Page page (from 1) of PAGE_SIZE entries. */
    static <T> List<T> page(List<T> all, int page) {
        return all.subList(Math.min(all.size(), (page - 1) * PAGE_SIZE), Math.min(all.size(), page * PAGE_SIZE));
    }

    static List<JsonObject> orders(ShopServer s, JsonObject p) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement no : p.getAsJsonArray("orders")) {
            list.add(s.orders.get(no.getAsString()));
        }
        return list;
    }

    static double farthest(ShopServer s, JsonObject p, JsonObject shop) {
        double most = 0;
        for (JsonObject o : orders(s, p)) {
            most = Math.max(most, SellerShopApi.km(shop.get("latitude").getAsDouble(), shop.get("longitude").getAsDouble(),
                    o.get("latitude").getAsDouble(), o.get("longitude").getAsDouble()));
        }
        return most;
    }

    /** The order's money in fen: its items plus the delivery fee. */
    static int total(JsonObject o) {
        int sum = num(o, "delivery_fee");
        for (JsonElement item : o.getAsJsonArray("items")) {
            sum += num(item.getAsJsonObject(), "amount") * num(item.getAsJsonObject(), "unit_price");
        }
        return sum;
    }

    /** "name×amount、..." of the orders' items. */
    static String items(ShopServer s, List<JsonObject> orders) {
        StringBuilder text = new StringBuilder();
        for (JsonObject o : orders) {
            for (JsonElement e : o.getAsJsonArray("items")) {
                JsonObject item = e.getAsJsonObject();
                text.append(text.length() == 0 ? "" : "、")
                        .append(s.commodities.get(item.get("commodity_id").getAsString()).get("name").getAsString())
                        .append("×").append(num(item, "amount"));
            }
        }
        return text.toString();
    }

    /**
     * Grabs the package order_package_no for the shop address address_id: it becomes the seller's and its orders
     * business_received. A package grabbed already or beyond GRAB_KM of the shop is refused. {is_success}.
     */
    static Object receive(Req r) {
        JsonObject b = SellerShopApi.verified(r);
        JsonObject shop = SellerShopApi.shopAddress(r, b);
        JsonObject p = r.server.packages.get(r.get("order_package_no", ""));
        if (p == null) {
            throw new ApiError(16010, "订单包裹不存在");
        }
        if (p.has("seller")) {
            throw new ApiError(16011, "手慢了，订单已被抢走");
        }
        if (farthest(r.server, p, shop) > GRAB_KM) {
            throw new ApiError(16014, "订单不在店铺配送范围内");
        }
        p.add("seller", b.get("mobile"));
        p.add("address_id", shop.get("id"));
        p.addProperty("grab_time", SellerShopApi.now());
        p.addProperty("finish", 0);
        for (JsonObject o : orders(r.server, p)) {
            o.addProperty("status", "business_received");
        }
        return obj("is_success", 1);
    }

    /**
     * Fields req_from (main_page: any package not grabbed or the seller's; center: the seller's), order_package_no.
     * {title, title_desc, order_list:[order]}.
     */
    static Object packageDetail(Req r) {
        if (r.get("req_type", "").equals("self_raising")) {
            return selfRaising(r); // BusinessUrlPath.SelfRaisingList posts here
        }
        JsonObject b = r.seller();
        JsonObject p = r.server.packages.get(r.get("order_package_no", ""));
        boolean mine = p != null && b.get("mobile").equals(p.get("seller"));
        if (p == null || !mine && (p.has("seller") || !r.get("req_from", "").equals("main_page"))) {
            throw new ApiError(16010, "订单包裹不存在");
        }
        List<JsonObject> orders = orders(r.server, p);
        JsonArray list = new JsonArray();
        for (JsonObject o : orders) {
            list.add(order(r.server, o));
        }
        return obj("title", p.get("title").getAsString() + "（" + orders.size() + "单）",
                "title_desc", mine ? "你的配送费用，可以在“钱包”内查看并提现" : "接单后即可备货、打印和配送", "order_list", list);
    }

    /**
     * An order as the package screens read it: order_no, username, head_img, order_status, button_desc (the
     * status button's text), address, send_time, remark, summary, longitude, latitude, comment ("null" when none),
     * commodity_evaluate, delivery_evaluate, total_price, print_info {receive_name, mobile,
     * commodity_list:[[{name, specs, amount, unit_price, total_price}]]}.
     */
    static JsonObject order(ShopServer s, JsonObject o) {
        JsonArray goods = new JsonArray();
        for (JsonElement e : o.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject(), c = s.commodities.get(item.get("commodity_id").getAsString());
            goods.add(obj("name", c.get("name"), "specs", c.get("specs"), "amount", item.get("amount"),
                    "unit_price", item.get("unit_price"), "total_price", num(item, "amount") * num(item, "unit_price")));
        }
        JsonArray groups = new JsonArray();
        groups.add(goods);
        JsonObject user = s.users.get(o.get("user").getAsString());
        String status = o.get("status").getAsString();
        return obj("order_no", o.get("order_no"), "username", o.get("username"),
                "head_img", user == null ? "" : user.get("head_img"), "order_status", status,
                "button_desc", BUTTONS.getOrDefault(status, "待接单"), "address", o.get("address"),
                "send_time", o.get("send_time"), "remark", o.get("remark"),
                "summary", items(s, List.of(o)), "longitude", o.get("longitude"), "latitude", o.get("latitude"),
                "comment", o.has("comment") ? o.get("comment").getAsString() : "null",
                "commodity_evaluate", num(o, "commodity_evaluate"), "delivery_evaluate", num(o, "delivery_evaluate"),
                "total_price", total(o),
                "print_info", obj("receive_name", o.get("username"), "mobile", o.get("mobile"), "commodity_list", groups));
    }

    /**
     * Fields req_type (business_ready: business_received -> commodity_ready; business_arrive: commodity_ready ->
     * customer_received), order_no of one of the seller's packages; other steps are refused. When all orders of
     * the package are done the package completes and its income goes into the wallet. {is_success, order_status}.
     */
    static Object operation(Req r) {
        ShopServer s = r.server;
        JsonObject b = r.seller();
        String no = r.get("order_no", ""), type = r.get("req_type", "");
        JsonObject p = null;
        for (JsonObject each : s.packages.values()) {
            if (b.get("mobile").equals(each.get("seller")) && each.getAsJsonArray("orders").contains(new JsonPrimitive(no))) {
                p = each;
            }
        }
        if (p == null) {
            throw new ApiError(16012, "订单不存在");
        }
        JsonObject o = s.orders.get(no);
        String from = type.equals("business_ready") ? "business_received" : type.equals("business_arrive") ? "commodity_ready" : null;
        if (from == null || !from.equals(OrderApi.state(s, o))) {
            throw new ApiError(16013, "订单当前状态不能进行此操作");
        }
        o.addProperty("status", from.equals("business_received") ? "commodity_ready" : "customer_received");
        if (num(p, "finish") == 0 && orders(s, p).stream().allMatch(each -> DONE.contains(each.get("status").getAsString()))) {
            int income = 0;
            for (JsonObject each : orders(s, p)) {
                income += each.get("status").getAsString().equals("cancel_after_ar") ? 0 : total(each);
            }
            p.addProperty("finish", 1);
            p.addProperty("finish_time", SellerShopApi.now());
            p.addProperty("income", income);
            SellerWalletApi.add(s, b, "订单收入", income, p.get("order_package_no").getAsString());
        }
        return obj("is_success", 1, "order_status", o.get("status"));
    }

    /**
     * Fields page_no (or page): the self-pickup orders (self_raising 1) of the seller's pending packages, the
     * latest grabbed first. {title, title_desc, order_list:[order], now_page_num, next_page_num, is_last_page}.
     */
    static Object selfRaising(Req r) {
        ShopServer s = r.server;
        JsonObject b = SellerShopApi.verified(r);
        List<JsonObject> packages = new ArrayList<>(), found = new ArrayList<>();
        for (JsonObject p : s.packages.values()) {
            if (b.get("mobile").equals(p.get("seller")) && num(p, "finish") == 0) {
                packages.add(p);
            }
        }
        packages.sort(Comparator.comparing((JsonObject p) -> p.get("grab_time").getAsString()).reversed());
        for (JsonObject p : packages) {
            for (JsonObject o : orders(s, p)) {
                if (num(o, "self_raising") == 1) {
                    found.add(o);
                }
            }
        }
        int page = Math.max(1, Integer.parseInt(r.get("page_no", r.get("page", "1"))));
        JsonArray list = new JsonArray();
        for (JsonObject o : page(found, page)) {
            list.add(order(s, o));
        }
        boolean last = page * PAGE_SIZE >= found.size();
        return obj("title", "到店自提（" + found.size() + "单）", "title_desc", "顾客到店出示订单编号取货", "order_list", list,
                "now_page_num", page, "next_page_num", last ? page : page + 1, "is_last_page", last ? 1 : 0);
    }
}
