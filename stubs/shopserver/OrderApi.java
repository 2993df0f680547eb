/*
 * Part of the shop server stand-in (see ShopServer): the backend's orders for shoppers: filling in and creating an
 * order from the checked cart items, the pay parameters (WeChat, Alipay; paying again), details and the payment
 * result, the lists by status, cancelling, changing the delivery time, evaluating, refunds and the order messages.
 *
 * An order made here has besides the keys ShopServer lists: gender, address_prefix, address_detail,
 * appoint_time_start/_end (epoch seconds), pay_method ("1" Alipay, "2" WeChat), create_time; once evaluated comment,
 * commodity_evaluate, delivery_evaluate and per item rating/content. It stays wait_pay until Alipay's payment
 * notice (alipayNotify) makes it paid; unpaid for the seed's
 * "pay_minutes" it becomes cancel_pay_timeout. A refund (refunds, keyed by refund_no): order_no, user, comm_id,
 * amount, refund_price, reason, desc, img_num, status (apply_refund), create_time; the order keeps its own status
 * and its checks read state(). Seed: "shopper_orders", "shopper_refunds". A deleted order (deleted 1) is left out
 * of the shopper's lists and counts.
 */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigInteger;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static shopserver.ShopApi.ZONE;
import static shopserver.ShopApi.num;
import static shopserver.ShopApi.rules;
import static shopserver.ShopApi.str;
import static shopserver.ShopApi.yuan;
import static shopserver.ShopServer.obj;

final class OrderApi {
    static final Map<String, String> STATUS = Map.ofEntries(Map.entry("wait_pay", "待付款"), Map.entry("paid", "待接单"),
            Map.entry("business_received", "待配送"), Map.entry("commodity_ready", "待收货"),
            Map.entry("customer_received", "待评价"), Map.entry("customer_comment", "已完成"),
            Map.entry("apply_refund", "退款中"), Map.entry("cancel_before_pay", "已取消"),
            Map.entry("cancel_pay_timeout", "超时未支付，已取消"), Map.entry("cancel_before_br", "已取消"),
            Map.entry("cancel_receive_timeout", "已取消"), Map.entry("cancel_after_ar", "已取消"));
    /** The lists of the order screens: order_status "1" to "5" or the status key; empty: all. */
    static final Map<String, Set<String>> LISTS = Map.of("wait_pay", Set.of("wait_pay"),
            "paid", Set.of("paid", "business_received"), "commodity_ready", Set.of("commodity_ready"),
            "customer_received", Set.of("customer_received"));
    static final String[] TABS = {"", "", "wait_pay", "paid", "commodity_ready", "customer_received"};
    static final Set<String> REFUNDABLE = Set.of("paid", "business_received", "commodity_ready", "customer_received",
            "customer_comment");

    static void register(ShopServer s) {
        for (JsonElement e : s.seed.getAsJsonArray("shopper_orders")) {
            s.orders.put(e.getAsJsonObject().get("order_no").getAsString(), e.getAsJsonObject());
        }
        for (JsonElement e : s.seed.getAsJsonArray("shopper_refunds")) {
            s.refunds.put(e.getAsJsonObject().get("refund_no").getAsString(), e.getAsJsonObject());
        }
        for (JsonObject o : s.orders.values()) { // seed orders without a time: unpaid ones were made now
            if (!o.has("create_time")) {
                String no = o.get("order_no").getAsString();
                o.addProperty("create_time", o.get("status").getAsString().equals("wait_pay") ? ShopApi.now()
                        : no.substring(0, 4) + "-" + no.substring(4, 6) + "-" + no.substring(6, 8) + " 09:00:00");
            }
        }
        s.on("api/order/customer/fillorder", OrderApi::fillOrder);
        s.on("api/order/customer/create", r -> create(r, "2"));
        s.on("api/order/customer/createalipay", r -> create(r, "1"));
        s.on("api/order/customer/repaywechat", r -> payParams(r.server, unpaid(r), "2"));
        s.on("api/order/customer/repayalipay", r -> payParams(r.server, unpaid(r), "1"));
        s.on("api/pay/notify/alipay", OrderApi::alipayNotify);
        s.on("api/order/user/detail", OrderApi::detail);
        s.on("api/order/user/list", OrderApi::list);
        s.on("api/order/customer/cancel", OrderApi::cancel);
        s.on("api/order/customer/changeappointtime", OrderApi::changeTime);
        s.on("api/order/user/comment", OrderApi::comment);
        s.on("api/order/user/fillRefund", OrderApi::fillRefund);
        s.on("api/pay/order/refund", OrderApi::applyRefund);
        s.on("api/order/user/refund", OrderApi::refunds);
        s.on("api/order/customer/message", OrderApi::messages);
        s.on("api/commodity/cart/add", r -> r.get("order_no") == null ? ShopApi.add(r) : buyAgain(r)); // ShopApi registers first
    }

    static long nowSeconds() {
        return Instant.now().getEpochSecond();
    }

    /** Seconds left to pay a wait_pay order. */
    static long payLeft(ShopServer s, JsonObject o) {
        return Math.max(0, ShopApi.epoch(o.get("create_time").getAsString()) + num(rules(s), "pay_minutes") * 60L - nowSeconds());
    }

    static JsonObject refresh(ShopServer s, JsonObject o) {
        if (o.get("status").getAsString().equals("wait_pay") && payLeft(s, o) == 0) {
            o.addProperty("status", "cancel_pay_timeout");
        }
        return o;
    }

    /** The order of the field order_no of the shopper of cy_token. */
    static JsonObject own(Req r) {
        JsonObject user = r.user(), o = r.server.orders.get(r.get("order_no", ""));
        if (o == null || !o.get("user").equals(user.get("mobile"))) {
            throw new ApiError(30001, "订单不存在");
        }
        return refresh(r.server, o);
    }

    static List<JsonObject> mine(ShopServer s, JsonObject user) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : s.orders.values()) {
            if (o.get("user").equals(user.get("mobile")) && !o.has("deleted")) {
                list.add(refresh(s, o));
            }
        }
        list.sort(Comparator.comparing((JsonObject o) -> o.get("create_time").getAsString()).reversed());
        return list;
    }

    static String status(JsonObject o) {
        return o.get("status").getAsString();
    }

    /** The refunds of these orders still in apply_refund (the 售后 count). */
    static int refunding(ShopServer s, List<JsonObject> orders) {
        int n = 0;
        for (JsonObject f : s.refunds.values()) {
            n += str(f, "status").equals("apply_refund") && orders.contains(s.orders.get(str(f, "order_no"))) ? 1 : 0;
        }
        return n;
    }

    /** The order's status for its checks: apply_refund while a refund of it is in progress. */
    static String state(ShopServer s, JsonObject o) {
        return refunding(s, List.of(o)) > 0 ? "apply_refund" : status(o);
    }

    static int goods(JsonObject o) {
        int sum = 0;
        for (JsonElement e : o.getAsJsonArray("items")) {
            sum += num(e.getAsJsonObject(), "amount") * num(e.getAsJsonObject(), "unit_price");
        }
        return sum;
    }

    static int pieces(JsonObject o) {
        int sum = 0;
        for (JsonElement e : o.getAsJsonArray("items")) {
            sum += num(e.getAsJsonObject(), "amount");
        }
        return sum;
    }

    static int fee(ShopServer s, int goods) {
        return goods >= num(rules(s), "free_delivery_from") ? 0 : num(rules(s), "delivery_fee");
    }

    static JsonObject item(JsonObject o, String commodityId) {
        for (JsonElement e : o.getAsJsonArray("items")) {
            if (e.getAsJsonObject().get("commodity_id").getAsString().equals(commodityId)) {
                return e.getAsJsonObject();
            }
        }
        throw new ApiError(30010, "订单中没有该商品");
    }

    /**
     * The delivery days (today, tomorrow: name, value = the day's midnight in epoch seconds) and time slots (seed
     * "time_slots": name, start, end = seconds into the day); is_default marks the slot starting at chosen, or else
     * the first one starting more than 30 minutes from now.
     */
    static JsonObject appointTime(ShopServer s, long chosen) {
        LocalDate today = LocalDate.now(ZONE);
        JsonArray dates = new JsonArray(), times = new JsonArray(), slots = rules(s).getAsJsonArray("time_slots");
        int[] pick = null;
        for (int pass = chosen > 0 ? 0 : 1; pass < 2 && pick == null; pass++) {
            for (int d = 0; d < 2 && pick == null; d++) {
                for (int t = 0; t < slots.size() && pick == null; t++) {
                    long start = day(today, d) + seconds(slots.get(t).getAsString(), 0);
                    pick = pass == 0 ? (start == chosen ? new int[]{d, t} : null) : start > nowSeconds() + 1800 ? new int[]{d, t} : null;
                }
            }
        }
        for (int d = 0; d < 2; d++) {
            dates.add(obj("name", (d == 0 ? "今天" : "明天") + " " + today.plusDays(d).format(DateTimeFormatter.ofPattern("MM-dd")),
                    "value", day(today, d), "is_default", pick != null && pick[0] == d ? 1 : 0));
        }
        for (int t = 0; t < slots.size(); t++) {
            String slot = slots.get(t).getAsString();
            times.add(obj("name", slot, "start", seconds(slot, 0), "end", seconds(slot, 1), "is_default", pick != null && pick[1] == t ? 1 : 0));
        }
        return obj("date", dates, "time", times);
    }

    static long day(LocalDate today, int plus) {
        return today.plusDays(plus).atStartOfDay(ZONE).toEpochSecond();
    }

    /** Seconds into the day of the start (part 0) or end (part 1) of a slot "HH:mm-HH:mm". */
    static int seconds(String slot, int part) {
        return LocalTime.parse(slot.split("-")[part]).toSecondOfDay();
    }

    /** The slot name of appoint_time_start/_end when they are one of the slots offered and still ahead. */
    static String slot(Req r) {
        long start = Long.parseLong(r.get("appoint_time_start", "0")), end = Long.parseLong(r.get("appoint_time_end", "0"));
        LocalDate today = LocalDate.now(ZONE);
        for (int d = 0; d < 2; d++) {
            for (JsonElement slot : rules(r.server).getAsJsonArray("time_slots")) {
                if (day(today, d) + seconds(slot.getAsString(), 0) == start && day(today, d) + seconds(slot.getAsString(), 1) == end
                        && start > nowSeconds()) {
                    return slot.getAsString();
                }
            }
        }
        throw new ApiError(30002, "该配送时间不可选，请重新选择");
    }

    /** The items of comm_info ("[12,40]": commodity ids in the cart) as order items {commodity_id, amount, unit_price}. */
    static JsonArray checkout(Req r, JsonObject user) {
        JsonObject cart = ShopApi.cart(r.server, user);
        JsonArray items = new JsonArray();
        for (String id : r.get("comm_info", "").replaceAll("[\\[\\]\"\\s]", "").split(",")) {
            if (id.isEmpty()) {
                continue;
            }
            JsonObject c = r.server.commodities.get(id);
            if (c == null || !cart.has(id)) {
                throw new ApiError(20007, "购物车中没有该商品");
            }
            if (num(c, "on_sale") != 1) {
                throw new ApiError(20005, c.get("name").getAsString() + "已下架");
            }
            items.add(obj("commodity_id", c.get("id"), "amount", num(cart.getAsJsonObject(id), "amount"), "unit_price", c.get("discount_price")));
        }
        if (items.size() == 0) {
            throw new ApiError(30003, "请选择要结算的商品");
        }
        return items;
    }

    /**
     * FillOrderBean of comm_info: total_price (goods, fen), delivery_fee, add_delivery_price (missing to free delivery),
     * comm_num, comm_list [{cart_item_id, comm_id, title, list_img, specs, price, amount, total_price}], appoint_time,
     * default_address {id, receiver, gender, mobile, address, address_detail, default_desc}, pay_method [{name, value}].
     */
    static Object fillOrder(Req r) {
        ShopServer s = r.server;
        JsonObject user = r.user(), order = obj("items", checkout(r, user));
        JsonArray list = new JsonArray();
        for (JsonElement e : order.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject(), c = s.commodities.get(item.get("commodity_id").getAsString());
            list.add(obj("cart_item_id", c.get("id"), "comm_id", c.get("id"), "title", c.get("name"), "list_img", ShopApi.picture(c),
                    "specs", c.get("specs"), "price", item.get("unit_price"), "amount", item.get("amount"),
                    "total_price", num(item, "amount") * num(item, "unit_price")));
        }
        JsonObject address = null;
        for (JsonObject a : UserApi.addresses(s, user)) {
            if (num(UserApi.address(s, a), "out_of_range") == 0 && (address == null || num(a, "is_default") == 1)) {
                address = a;
            }
        }
        int goods = goods(order);
        return obj("total_price", goods, "delivery_fee", fee(s, goods),
                "add_delivery_price", Math.max(0, num(rules(s), "free_delivery_from") - goods), "comm_num", pieces(order),
                "comm_list", list, "appoint_time", appointTime(s, 0),
                "default_address", address == null
                        ? obj("id", 0, "receiver", "", "gender", "", "mobile", "", "address", "", "address_detail", "", "default_desc", "请添加收货地址")
                        : obj("id", address.get("id"), "receiver", address.get("name"), "gender", str(address, "gender"),
                        "mobile", address.get("mobile"), "address", address.get("address"), "address_detail", address.get("detail"),
                        "default_desc", num(address, "is_default") == 1 ? "默认" : ""),
                "pay_method", List.of(obj("name", "微信支付", "value", 2), obj("name", "支付宝", "value", 1)));
    }

    /**
     * Fields comm_info, address_id, remark, appoint_time_start, appoint_time_end: makes a wait_pay order of those cart
     * items (they leave the cart) and answers its pay parameters (see payParams).
     */
    static Object create(Req r, String method) {
        ShopServer s = r.server;
        JsonObject user = r.user();
        JsonArray items = checkout(r, user);
        JsonObject a = s.addresses.get(r.get("address_id", ""));
        if (a == null || !a.get("owner").getAsString().equals("user:" + user.get("mobile").getAsString())) {
            throw new ApiError(30004, "收货地址不存在");
        }
        if (num(UserApi.address(s, a), "out_of_range") == 1) {
            throw new ApiError(30005, "收货地址不在配送范围内");
        }
        String sendTime = slot(r);
        String no = LocalDate.now(ZONE).format(DateTimeFormatter.BASIC_ISO_DATE) + String.format("%05d", Integer.parseInt(s.newId()));
        JsonObject o = obj("order_no", no, "user", user.get("mobile"), "address_id", a.get("id"), "username", a.get("name"),
                "mobile", a.get("mobile"), "gender", a.get("gender"), "address", str(a, "address") + str(a, "detail"),
                "address_prefix", a.get("address"), "address_detail", a.get("detail"), "latitude", a.get("latitude"),
                "longitude", a.get("longitude"), "send_time", sendTime,
                "appoint_time_start", Long.parseLong(r.get("appoint_time_start")), "appoint_time_end", Long.parseLong(r.get("appoint_time_end")),
                "remark", r.get("remark", ""), "status", "wait_pay", "delivery_fee", 0, "items", items, "pay_method", method,
                "create_time", ShopApi.now());
        o.addProperty("delivery_fee", fee(s, goods(o)));
        s.orders.put(no, o);
        for (JsonElement e : items) {
            ShopApi.cart(s, user).remove(e.getAsJsonObject().get("commodity_id").getAsString());
        }
        return payParams(s, o, method);
    }

    /** The order of order_no while it can still be paid. */
    static JsonObject unpaid(Req r) {
        JsonObject o = own(r);
        if (!status(o).equals("wait_pay")) {
            throw new ApiError(30006, "订单" + STATUS.getOrDefault(status(o), status(o)) + "，无需支付");
        }
        return o;
    }

    /**
     * Pay parameters of the order for method "2" WeChatBean {order_no, pay_inter_info {appid, partnerid, prepayid,
     * package, noncestr, timestamp, sign}}, "1" AlipayBean {order_no, pay_inter_info: the order string}; signed with
     * the seed's pay key.
     */
    static Object payParams(ShopServer s, JsonObject o, String method) {
        JsonObject pay = rules(s).getAsJsonObject("pay");
        String no = o.get("order_no").getAsString(), time = String.valueOf(nowSeconds());
        o.addProperty("pay_method", method);
        if (method.equals("2")) {
            String text = "appid=" + pay.get("wechat_app_id").getAsString() + "&noncestr=" + Long.toHexString(s.random.nextLong())
                    + "&package=Sign=WXPay&partnerid=" + pay.get("wechat_partner_id").getAsString() + "&prepayid=wx" + time + no
                    + "&timestamp=" + time;
            JsonObject info = new JsonObject();
            for (String pair : text.split("&")) {
                info.addProperty(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
            }
            info.addProperty("sign", sign(s, text));
            return obj("order_no", no, "pay_inter_info", info);
        }
        String biz = ShopServer.GSON.toJson(obj("out_trade_no", no, "total_amount", yuan(goods(o) + num(o, "delivery_fee")),
                "subject", "生鲜订单" + no, "product_code", "QUICK_MSECURITY_PAY"));
        String text = "app_id=" + pay.get("alipay_app_id").getAsString() + "&biz_content=" + biz
                + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=MD5&timestamp=" + ShopApi.now() + "&version=1.0";
        StringBuilder encoded = new StringBuilder();
        for (String pair : text.split("&")) {
            encoded.append(encoded.length() == 0 ? "" : "&").append(pair, 0, pair.indexOf('=') + 1)
                    .append(URLEncoder.encode(pair.substring(pair.indexOf('=') + 1), StandardCharsets.UTF_8));
        }
        return obj("order_no", no, "pay_inter_info", encoded + "&sign=" + sign(s, text) + "&notify_url={base}api/pay/notify/alipay");
    }

    /** Alipay's notice that an order string was paid (sent by the PayTask stand-in): the signed order moves to paid. */
    static Object alipayNotify(Req r) {
        String text = "app_id=" + r.get("app_id") + "&biz_content=" + r.get("biz_content") + "&charset=" + r.get("charset")
                + "&method=" + r.get("method") + "&sign_type=" + r.get("sign_type") + "&timestamp=" + r.get("timestamp")
                + "&version=" + r.get("version");
        String no = JsonParser.parseString(r.get("biz_content", "{}")).getAsJsonObject().get("out_trade_no").getAsString();
        JsonObject o = r.server.orders.get(no);
        if (!sign(r.server, text).equals(r.get("sign")) || o == null || !status(o).equals("wait_pay")) {
            throw new ApiError(30007, "支付通知无效");
        }
        o.addProperty("status", "paid");
        return obj("is_success", 1);
    }

    static String sign(ShopServer s, String text) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest((text + "&key=" + rules(s).getAsJsonObject("pay").get("key").getAsString())
                    .getBytes(StandardCharsets.UTF_8));
            return String.format("%032X", new BigInteger(1, md5));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static JsonObject seller(ShopServer s, JsonObject o) {
        for (JsonObject p : s.packages.values()) {
            if (p.has("seller") && p.getAsJsonArray("orders").contains(o.get("order_no"))) {
                return s.sellers.get(p.get("seller").getAsString());
            }
        }
        return null;
    }

    /**
     * Field order_no and req_type: "pay_ret" the payment result, "refund" the refund detail (see refundDetail), else the
     * DetailAndResultsBean: order_no, order_status, order_status_desc, pay_status, pay_method, wait_last_time, desc,
     * sub_desc, address {user_name, gender_desc, mobile, prefix_address, detail_address}, business_info {name,
     * head_imgs, mobile}, commodity_list [{commodity_id, name, img, unit_price, amount, total_price}], price_info
     * [{name, value}], detail_text, create_time, send_time. The payment result has the first eight of these.
     */
    static Object detail(Req r) {
        if (r.get("req_type", "").equals("refund")) {
            return refundDetail(r);
        }
        ShopServer s = r.server;
        JsonObject o = own(r);
        String st = status(o);
        long left = st.equals("wait_pay") ? payLeft(s, o) : 0;
        int pay = goods(o) + num(o, "delivery_fee");
        String desc = st.equals("wait_pay") ? "待支付 ¥" + yuan(pay) : STATUS.getOrDefault(st, st);
        String subDesc = st.equals("wait_pay") ? String.format("请在%02d:%02d内完成支付，超时订单将自动取消", left / 60, left % 60)
                : st.startsWith("cancel") ? "订单已取消" : "配送时间：" + str(o, "send_time");
        JsonObject reply = obj("order_no", o.get("order_no"), "order_status", st, "order_status_desc", STATUS.getOrDefault(st, st),
                "pay_status", st.equals("wait_pay") || st.equals("cancel_before_pay") || st.equals("cancel_pay_timeout") ? "未支付" : "已支付",
                "pay_method", str(o, "pay_method").equals("1") ? "支付宝" : "微信支付", "wait_last_time", left,
                "desc", desc, "sub_desc", subDesc);
        if (r.get("req_type", "").equals("pay_ret")) {
            return reply;
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : o.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject(), c = s.commodities.get(item.get("commodity_id").getAsString());
            list.add(obj("commodity_id", c.get("id").getAsString(), "name", c.get("name"), "img", ShopApi.picture(c),
                    "unit_price", item.get("unit_price"), "amount", item.get("amount"), "total_price", num(item, "amount") * num(item, "unit_price")));
        }
        JsonObject b = seller(s, o), a = s.addresses.get(str(o, "address_id"));
        int gender = o.has("gender") || a == null ? num(o, "gender") : num(a, "gender");
        reply.add("address", obj("user_name", o.get("username"), "gender_desc", gender == 1 ? "先生" : "女士",
                "mobile", o.get("mobile"), "prefix_address", o.has("address_prefix") ? o.get("address_prefix") : o.get("address"),
                "detail_address", str(o, "address_detail")));
        reply.add("business_info", obj("name", b == null ? "" : b.get("nick_name"), "head_imgs", b == null ? "" : b.get("head_img"),
                "mobile", b == null ? "" : b.get("mobile")));
        reply.add("commodity_list", list);
        reply.add("price_info", ShopServer.GSON.toJsonTree(List.of(obj("name", "商品金额", "value", goods(o)),
                obj("name", "配送费", "value", num(o, "delivery_fee")), obj("name", "实付金额", "value", pay))));
        reply.addProperty("detail_text", "备注：" + (str(o, "remark").isEmpty() ? "无" : str(o, "remark")));
        reply.add("create_time", o.get("create_time"));
        reply.addProperty("send_time", (o.has("appoint_time_start") ? Instant.ofEpochSecond(o.get("appoint_time_start").getAsLong()).atZone(ZONE)
                .format(DateTimeFormatter.ofPattern("MM-dd ")) : "") + str(o, "send_time"));
        return reply;
    }

    /**
     * OrderListBean of order_status ("1" all, "2" wait_pay, "3" paid (with business_received), "4" commodity_ready, "5"
     * customer_received, or those keys; empty: all) and page_no (1-based): total_order_amount,
     * total_order_page, now_page_num, now_page_order_amount, next_page_num, is_show_more_button, order_show_limit,
     * order_list [{order_no, order_status, order_status_desc, wait_last_time, desc {pay_price, amount_desc},
     * create_time, commodity_img_list}].
     */
    static Object list(Req r) {
        ShopServer s = r.server;
        String which = r.get("order_status", "");
        which = which.matches("[1-5]") ? TABS[Integer.parseInt(which)] : which;
        Set<String> statuses = LISTS.get(which);
        if (!which.isEmpty() && !which.equals("all") && statuses == null) {
            throw new ApiError(10003, "订单状态不正确");
        }
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject o : mine(s, r.user())) {
            if (statuses == null || statuses.contains(status(o))) {
                all.add(o);
            }
        }
        int size = num(rules(s), "order_page_size"), page = Math.max(1, r.num("page_no", 1));
        int pages = Math.max(1, (all.size() + size - 1) / size);
        JsonArray list = new JsonArray();
        for (JsonObject o : ShopApi.slice(all, page, size)) {
            JsonArray images = new JsonArray();
            for (JsonElement e : o.getAsJsonArray("items")) {
                images.add(ShopApi.picture(s.commodities.get(e.getAsJsonObject().get("commodity_id").getAsString())));
            }
            list.add(obj("order_no", o.get("order_no"), "order_status", status(o), "order_status_desc", STATUS.getOrDefault(status(o), status(o)),
                    "wait_last_time", status(o).equals("wait_pay") ? payLeft(s, o) : 0,
                    "desc", obj("pay_price", goods(o) + num(o, "delivery_fee"), "amount_desc", "共" + pieces(o) + "件商品"),
                    "create_time", o.get("create_time"), "commodity_img_list", images));
        }
        return obj("total_order_amount", all.size(), "total_order_page", pages, "now_page_num", page,
                "now_page_order_amount", list.size(), "next_page_num", Math.min(page + 1, pages), "is_show_more_button", page < pages,
                "order_show_limit", String.valueOf(size), "order_list", list);
    }

    /**
     * Field order_no: wait_pay becomes cancel_before_pay, paid or business_received cancel_before_br; with req_type
     * "delete" a cancelled, received or finished order is deleted. {is_success, order_status, order_status_desc}.
     */
    static Object cancel(Req r) {
        JsonObject o = own(r);
        String st = state(r.server, o);
        if (r.get("req_type", "").equals("delete")) {
            if (!st.startsWith("cancel") && !st.equals("customer_received") && !st.equals("customer_comment")) {
                throw new ApiError(30007, "订单" + STATUS.getOrDefault(st, st) + "，不能删除");
            }
            o.addProperty("deleted", 1);
        } else if (!st.equals("wait_pay") && !st.equals("paid") && !st.equals("business_received")) {
            throw new ApiError(30007, "订单" + STATUS.getOrDefault(st, st) + "，不能取消");
        } else {
            o.addProperty("status", st.equals("wait_pay") ? "cancel_before_pay" : "cancel_before_br");
        }
        return obj("is_success", 1, "order_status", status(o), "order_status_desc", STATUS.get(status(o)));
    }

    /** Field order_no (buy again): the order's goods still on sale go into the cart, checked. {is_success, checked_cart_info}. */
    static Object buyAgain(Req r) {
        JsonObject o = own(r), cart = ShopApi.cart(r.server, r.user());
        for (JsonElement e : o.getAsJsonArray("items")) {
            String id = e.getAsJsonObject().get("commodity_id").getAsString();
            if (num(r.server.commodities.get(id), "on_sale") == 1) {
                JsonObject item = cart.has(id) ? cart.getAsJsonObject(id) : obj("amount", 0, "activity", 0);
                item.addProperty("amount", num(item, "amount") + num(e.getAsJsonObject(), "amount"));
                item.addProperty("checked", 1);
                cart.add(id, item);
            }
        }
        if (cart.size() == 0) {
            throw new ApiError(20005, "商品已下架");
        }
        return obj("is_success", 1, "checked_cart_info", ShopApi.totals(r.server, cart));
    }

    /**
     * Fields order_no and req_type: "time_list" DateAndTimeBean {appoint_time} with the order's slot as default;
     * "change" with appoint_time_start/_end moves an order not yet on its way (wait_pay, paid, business_received) to
     * that slot: {is_success}.
     */
    static Object changeTime(Req r) {
        JsonObject o = own(r);
        String st = state(r.server, o);
        if (!Set.of("wait_pay", "paid", "business_received").contains(st)) {
            throw new ApiError(30008, "订单" + STATUS.getOrDefault(st, st) + "，不能修改配送时间");
        }
        if (r.get("req_type", "").equals("time_list")) {
            return obj("appoint_time", appointTime(r.server, o.has("appoint_time_start") ? o.get("appoint_time_start").getAsLong() : 0));
        }
        if (!r.get("req_type", "").equals("change")) {
            throw new ApiError(10003, "req_type 不正确");
        }
        o.addProperty("send_time", slot(r));
        o.addProperty("appoint_time_start", Long.parseLong(r.get("appoint_time_start")));
        o.addProperty("appoint_time_end", Long.parseLong(r.get("appoint_time_end")));
        return obj("is_success", 1);
    }

    /**
     * Field order_no. Without comm_info: EvaluateBean {bussiness_info {name, head_img, delivery_time, default_rating,
     * rating_desc}, order_score {default_rating, rating_desc}, order_commodity_list [{specs, name, list_img,
     * commodity_id, default_rating, rating, content}]}. With it (multipart): comm_info [{commodity_id, rating (1-5),
     * content}], business_rating, order_rating (1-5), pictures "<order_no>_<commodity_id>[]": a customer_received order
     * becomes customer_comment. {is_success}.
     */
    static Object comment(Req r) {
        ShopServer s = r.server;
        JsonObject o = own(r);
        String st = state(s, o);
        if (r.get("comm_info") == null) {
            if (!st.equals("customer_received") && !st.equals("customer_comment")) {
                throw new ApiError(30009, "订单暂不能评价");
            }
            JsonObject b = seller(s, o);
            JsonArray list = new JsonArray();
            for (JsonElement e : o.getAsJsonArray("items")) {
                JsonObject item = e.getAsJsonObject(), c = s.commodities.get(item.get("commodity_id").getAsString());
                list.add(obj("specs", c.get("specs"), "name", c.get("name"), "list_img", ShopApi.picture(c), "commodity_id", c.get("id"),
                        "default_rating", 5, "rating", num(item, "rating"), "content", str(item, "content")));
            }
            return obj("bussiness_info", obj("name", b == null ? "" : b.get("nick_name"), "head_img", b == null ? "" : b.get("head_img"),
                            "delivery_time", o.get("send_time"), "default_rating", num(o, "delivery_evaluate") > 0 ? num(o, "delivery_evaluate") : 5, "rating_desc", "配送服务"),
                    "order_score", obj("default_rating", num(o, "commodity_evaluate") > 0 ? num(o, "commodity_evaluate") : 5, "rating_desc", "商品质量"),
                    "order_commodity_list", list);
        }
        if (!st.equals("customer_received")) {
            throw new ApiError(30009, "订单暂不能评价");
        }
        int businessRating = r.num("business_rating", 5), orderRating = r.num("order_rating", 5);
        JsonArray given;
        try {
            given = JsonParser.parseString(r.get("comm_info")).getAsJsonArray();
        } catch (RuntimeException e) {
            throw new ApiError(10003, "评价内容格式不正确");
        }
        List<String> texts = new ArrayList<>();
        for (JsonElement e : given) {
            JsonObject g = e.getAsJsonObject();
            int rating = num(g, "rating");
            if (rating < 1 || rating > 5 || businessRating < 1 || businessRating > 5 || orderRating < 1 || orderRating > 5) {
                throw new ApiError(10003, "评分须为1-5星");
            }
            JsonObject item = item(o, g.get("commodity_id").getAsString());
            String content = str(g, "content").equals("null") ? "" : str(g, "content");
            item.addProperty("rating", rating);
            item.addProperty("content", content);
            item.addProperty("img_num", r.files(o.get("order_no").getAsString() + "_" + g.get("commodity_id").getAsString() + "[]").size());
            if (!content.isEmpty()) {
                texts.add(content);
            }
        }
        o.addProperty("comment", String.join("；", texts));
        o.addProperty("commodity_evaluate", orderRating);
        o.addProperty("delivery_evaluate", businessRating);
        o.addProperty("status", "customer_comment");
        return obj("is_success", 1);
    }

    /** Pieces of the item not yet in a refund. */
    static int remain(ShopServer s, JsonObject o, JsonObject item) {
        int left = num(item, "amount");
        for (JsonObject f : s.refunds.values()) {
            if (f.get("order_no").equals(o.get("order_no")) && f.get("comm_id").getAsString().equals(item.get("commodity_id").getAsString())) {
                left -= num(f, "amount");
            }
        }
        return left;
    }

    /** The order of order_no and its item of comm_id that can still be refunded. */
    static JsonObject[] refundable(Req r) {
        JsonObject o = own(r), item = item(o, r.get("comm_id", ""));
        if (!REFUNDABLE.contains(status(o)) || remain(r.server, o, item) <= 0) {
            throw new ApiError(30011, "该商品不能申请退款");
        }
        return new JsonObject[]{o, item};
    }

    /**
     * Fields order_no, comm_id and req_type: "check" {is_success} when the item can be refunded; "amount" with amount
     * {comm_id, amount, refund_price, remain_amount}; else FillRefundBean {order_no, comm_id, name, list_img, specs,
     * price, remain_amount, refund_price (all that remains), reason_list}.
     */
    static Object fillRefund(Req r) {
        JsonObject[] oi = refundable(r);
        JsonObject item = oi[1], c = r.server.commodities.get(item.get("commodity_id").getAsString());
        int remain = remain(r.server, oi[0], item), price = num(item, "unit_price");
        switch (r.get("req_type", "")) {
            case "check":
                return obj("is_success", 1);
            case "amount":
                int amount = r.num("amount", 1);
                if (amount < 1 || amount > remain) {
                    throw new ApiError(30012, "退款数量须为1-" + remain);
                }
                return obj("comm_id", c.get("id"), "amount", amount, "refund_price", amount * price, "remain_amount", remain);
            default:
                return obj("order_no", oi[0].get("order_no"), "comm_id", c.get("id"), "name", c.get("name"), "list_img", ShopApi.picture(c),
                        "specs", c.get("specs"), "price", price, "remain_amount", remain, "refund_price", remain * price,
                        "reason_list", rules(r.server).get("refund_reasons"));
        }
    }

    /**
     * Multipart: order_no, comm_id, amount, reason, desc and pictures "imgs[]": a refund application in apply_refund;
     * the order keeps its status. SubmitApplicationBean {is_success, refund_no, refund_price}.
     */
    static Object applyRefund(Req r) {
        ShopServer s = r.server;
        JsonObject[] oi = refundable(r);
        JsonObject o = oi[0];
        int amount = r.num("amount", 1), remain = remain(s, o, oi[1]);
        if (amount < 1 || amount > remain) {
            throw new ApiError(30012, "退款数量须为1-" + remain);
        }
        if (r.get("reason", "").trim().isEmpty()) {
            throw new ApiError(30013, "请选择退款原因");
        }
        String no = "R" + LocalDate.now(ZONE).format(DateTimeFormatter.BASIC_ISO_DATE) + String.format("%05d", Integer.parseInt(s.newId()));
        s.refunds.put(no, obj("refund_no", no, "order_no", o.get("order_no"), "user", o.get("user"), "comm_id", oi[1].get("commodity_id"),
                "amount", amount, "refund_price", amount * num(oi[1], "unit_price"), "reason", r.get("reason").trim(),
                "desc", r.get("desc", ""), "img_num", r.files("imgs[]").size(), "status", "apply_refund", "create_time", ShopApi.now()));
        return obj("is_success", 1, "refund_no", no, "refund_price", amount * num(oi[1], "unit_price"));
    }

    static JsonObject refundJson(ShopServer s, JsonObject f) {
        JsonObject c = s.commodities.get(f.get("comm_id").getAsString());
        return obj("refund_no", f.get("refund_no"), "order_no", f.get("order_no"), "status", f.get("status"),
                "status_desc", "退款申请中，等待商家处理", "refund_price", f.get("refund_price"), "amount", f.get("amount"),
                "reason", f.get("reason"), "desc", f.get("desc"), "img_num", num(f, "img_num"), "create_time", f.get("create_time"),
                "comm_id", c.get("id"), "name", c.get("name"), "list_img", ShopApi.picture(c), "specs", c.get("specs"));
    }

    /**
     * Field req_type: "record" the shopper's refunds, newest first, as a list of {refund_no, order_no, status,
     * status_desc, refund_price, amount, reason, desc, img_num, create_time, comm_id, name, list_img, specs}; else
     * RefundCommodityListBean {refund_order_list [{order_no, create_time, order_status_desc, commodity_list [{comm_id,
     * name, price, remain_amount, list_img}]}]} of the orders that can be refunded.
     */
    static Object refunds(Req r) {
        ShopServer s = r.server;
        JsonObject user = r.user();
        if (r.get("req_type", "").equals("record")) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject f : s.refunds.values()) {
                if (f.get("user").equals(user.get("mobile"))) {
                    list.add(refundJson(s, f));
                }
            }
            list.sort(Comparator.comparing((JsonObject f) -> f.get("create_time").getAsString()).reversed());
            return list;
        }
        JsonArray orders = new JsonArray();
        for (JsonObject o : mine(s, user)) {
            if (!REFUNDABLE.contains(status(o))) {
                continue;
            }
            JsonArray list = new JsonArray();
            for (JsonElement e : o.getAsJsonArray("items")) {
                JsonObject item = e.getAsJsonObject(), c = s.commodities.get(item.get("commodity_id").getAsString());
                list.add(obj("comm_id", c.get("id"), "name", c.get("name"), "price", item.get("unit_price"),
                        "remain_amount", remain(s, o, item), "list_img", ShopApi.picture(c)));
            }
            orders.add(obj("order_no", o.get("order_no"), "create_time", o.get("create_time"),
                    "order_status_desc", STATUS.getOrDefault(status(o), status(o)), "commodity_list", list));
        }
        return obj("refund_order_list", orders);
    }

    /** Field refund_no, or order_no (and comm_id): that refund, or the order's latest; the record fields plus progress [{name, time}]. */
    static Object refundDetail(Req r) {
        ShopServer s = r.server;
        JsonObject user = r.user(), found = s.refunds.get(r.get("refund_no", ""));
        if (found == null) {
            for (JsonObject f : s.refunds.values()) {
                if (f.get("order_no").getAsString().equals(r.get("order_no", ""))
                        && (r.get("comm_id", "").isEmpty() || f.get("comm_id").getAsString().equals(r.get("comm_id")))
                        && (found == null || f.get("create_time").getAsString().compareTo(found.get("create_time").getAsString()) >= 0)) {
                    found = f;
                }
            }
        }
        if (found == null || !found.get("user").equals(user.get("mobile"))) {
            throw new ApiError(30014, "退款记录不存在");
        }
        JsonObject reply = refundJson(s, found);
        reply.add("progress", ShopServer.GSON.toJsonTree(List.of(obj("name", "提交退款申请", "time", found.get("create_time")),
                obj("name", "等待商家处理", "time", ""))));
        return reply;
    }

    static JsonObject message(ShopServer s, JsonObject o) {
        JsonArray list = new JsonArray();
        int original = 0;
        for (JsonElement e : o.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject(), c = s.commodities.get(item.get("commodity_id").getAsString());
            original += num(item, "amount") * num(c, "price");
            list.add(obj("name", c.get("name"), "img", ShopApi.picture(c), "specs", c.get("specs"),
                    "total_price", num(item, "amount") * num(item, "unit_price"), "original_price", num(c, "price"),
                    "unit_price", item.get("unit_price"), "amount", item.get("amount")));
        }
        JsonObject b = seller(s, o);
        return obj("order_status_desc", STATUS.getOrDefault(status(o), status(o)), "time", o.get("create_time"),
                "title", b == null ? "订单" + o.get("order_no").getAsString() : b.get("nick_name").getAsString(),
                "head_img", b == null ? ShopApi.picture(s.commodities.get(o.getAsJsonArray("items").get(0).getAsJsonObject().get("commodity_id").getAsString()))
                        : b.get("head_img").getAsString(),
                "order_desc", "订单号 " + o.get("order_no").getAsString() + "，送至 " + o.get("address").getAsString() + "，" + o.get("send_time").getAsString(),
                "commodity_price", "￥" + yuan(original + num(o, "delivery_fee")) + " 实付:￥" + yuan(goods(o) + num(o, "delivery_fee")),
                "commodity_desc", "共" + pieces(o) + "件", "commodity_list", list);
    }

    /**
     * MessageBean of the shopper: order_package, the latest order on its way (paid, business_received,
     * commodity_ready) with guide_desc and button_desc, or null; order_history, the other orders, newest first,
     * each with its picture under img instead of head_img.
     * With order_no: that order alone, as order_package when on its way, else in order_history.
     */
    static Object messages(Req r) {
        ShopServer s = r.server;
        JsonObject current = null;
        JsonArray history = new JsonArray();
        for (JsonObject o : r.get("order_no") == null ? mine(s, r.user()) : List.of(own(r))) {
            if (current == null && Set.of("paid", "business_received", "commodity_ready").contains(status(o))) {
                current = message(s, o);
                current.addProperty("guide_desc", "订单" + STATUS.get(status(o)) + "，预计" + o.get("send_time").getAsString() + "送达，着急可联系客服");
                current.addProperty("button_desc", "联系客服");
            } else {
                JsonObject h = message(s, o);
                h.add("img", h.remove("head_img"));
                history.add(h);
            }
        }
        return obj("order_history", history, "order_package", current);
    }
}
