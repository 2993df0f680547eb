/*
 * Part of the shop server stand-in (see ShopServer): the backend's catalogue for shoppers (home page, categories,
 * "guess you like", search, commodity details, the promotion popup) and the shopper's cart.
 *
 * A cart (carts, keyed by the shopper's mobile) maps a commodity id to {amount, checked (0/1), activity (1: put in
 * by the promotion, at most its "limit")}; the cart id of an item is its commodity id. Rules (delivery fee, page
 * size, time slots, pay data) are the seed's "shopper" object; seed carts are "shopper_carts".
 */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static shopserver.ShopServer.obj;

final class ShopApi {
    static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static void register(ShopServer s) {
        for (Map.Entry<String, JsonElement> cart : s.seed.getAsJsonObject("shopper_carts").entrySet()) {
            s.carts.put(cart.getKey(), cart.getValue().getAsJsonObject());
        }
        s.on("api/commodity/homeGetAll", ShopApi::home);
        s.on("api/commodity/categoryinfo", ShopApi::category);
        s.on("api/commodity/guessLike", ShopApi::guessLike);
        s.on("api/commodity/search", ShopApi::search);
        s.on("api/commodity/detail", ShopApi::detail);
        s.on("api/commodity/activityInfo", ShopApi::activityInfo);
        s.on("api/commodity/submitActivityInfo", ShopApi::submitActivity);
        s.on("api/commodity/cart/add", ShopApi::add);
        s.on("api/commodity/cart/num", r -> num(totals(r.server, cart(r.server, r.user())), "total_num"));
        s.on("api/commodity/cart/showCommList", ShopApi::cartList);
        s.on("api/commodity/checkedCart", ShopApi::check);
        s.on("api/commodity/markItemCart", ShopApi::mark);
    }

    static int num(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : 0;
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    static JsonObject rules(ShopServer s) {
        return s.seed.getAsJsonObject("shopper");
    }

    static String now() {
        return LocalDateTime.now(ZONE).format(TIME);
    }

    /** Seconds since the epoch of a "yyyy-MM-dd HH:mm:ss" time. */
    static long epoch(String time) {
        return LocalDateTime.parse(time, TIME).atZone(ZONE).toEpochSecond();
    }

    static String yuan(int fen) {
        return String.format("%.2f", fen / 100.0);
    }

    /** The shopper of cy_token, or null when the request has none (the catalogue is open to all). */
    static JsonObject userOrNull(Req r) {
        String who = r.server.tokens.get(r.get("cy_token", ""));
        return who != null && who.startsWith("user:") ? r.server.users.get(who.substring(5)) : null;
    }

    static JsonObject cart(ShopServer s, JsonObject user) {
        return s.carts.computeIfAbsent(user.get("mobile").getAsString(), m -> new JsonObject());
    }

    /** How many of the commodity the shopper of the request has in the cart (0 without one). */
    static int inCart(Req r, JsonObject c) {
        JsonObject user = userOrNull(r);
        JsonObject item = user == null ? null : cart(r.server, user).getAsJsonObject(c.get("id").getAsString());
        return item == null ? 0 : num(item, "amount");
    }

    static String picture(JsonObject c) {
        return c.getAsJsonArray("pictures").get(0).getAsString();
    }

    /** FoodBean: id, name, desc, img_url, org_price, discount_price (fen), add_cart_num. */
    static JsonObject food(JsonObject c, int inCart) {
        return obj("id", c.get("id").getAsString(), "name", c.get("name"), "desc", c.get("description"),
                "img_url", picture(c), "org_price", c.get("price"), "discount_price", c.get("discount_price"),
                "add_cart_num", inCart);
    }

    static List<JsonObject> onSale(ShopServer s) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : s.commodities.values()) {
            if (num(c, "on_sale") == 1) {
                list.add(c);
            }
        }
        return list;
    }

    /** page_info of a 1-based page (0 is the first page too): total_page, now_page_num, next_page_num, is_last_page. */
    static JsonObject pageInfo(int total, int page, int size) {
        int pages = Math.max(1, (total + size - 1) / size);
        return obj("total_page", pages, "now_page_num", page, "next_page_num", Math.min(page + 1, pages),
                "is_last_page", page >= pages ? 1 : 0);
    }

    static <T> List<T> slice(List<T> all, int page, int size) {
        return all.subList(Math.min(all.size(), (page - 1) * size), Math.min(all.size(), page * size));
    }

    /** The open city nearest to the position whose delivery area holds it, or null. */
    static JsonObject cityServing(ShopServer s, double lat, double lng) {
        JsonObject nearest = null;
        double best = Double.MAX_VALUE;
        for (JsonObject c : s.cities.values()) {
            JsonArray centre = c.getAsJsonArray("center");
            double d = Math.pow(centre.get(0).getAsDouble() - lat, 2) + Math.pow(centre.get(1).getAsDouble() - lng, 2);
            if (d < best) {
                best = d;
                nearest = c;
            }
        }
        if (nearest == null || !nearest.get("open").getAsBoolean()) {
            return null;
        }
        if (nearest.get("area_type").getAsString().equals("all")) {
            return nearest;
        }
        for (JsonElement polygon : nearest.getAsJsonArray("area")) {
            JsonArray corners = polygon.getAsJsonArray();
            boolean inside = false;
            for (int i = 0, j = corners.size() - 1; i < corners.size(); j = i++) {
                double lati = corners.get(i).getAsJsonArray().get(0).getAsDouble(), lngi = corners.get(i).getAsJsonArray().get(1).getAsDouble();
                double latj = corners.get(j).getAsJsonArray().get(0).getAsDouble(), lngj = corners.get(j).getAsJsonArray().get(1).getAsDouble();
                if ((lngi > lng) != (lngj > lng) && lat < (latj - lati) * (lng - lngi) / (lngj - lngi) + lati) {
                    inside = !inside;
                }
            }
            if (inside) {
                return nearest;
            }
        }
        return null;
    }

    static JsonArray topCategories(ShopServer s) {
        JsonArray tops = new JsonArray();
        for (JsonObject t : s.categories.values()) {
            tops.add(obj("id", t.get("category_id"), "type_name", t.get("category_name"), "icon", t.get("icon")));
        }
        return tops;
    }

    /**
     * FirstPageBean of the delivery position (fields address_latitude, address_longitude): banner_list, category_list
     * (the top categories), on_sale_list {desc (the promotion's title and lines), goods_info (its commodities on
     * sale)}, address (the serving city, "" when none), in_template (1 when the position is delivered to).
     */
    static Object home(Req r) {
        ShopServer s = r.server;
        JsonObject promo = s.seed.getAsJsonObject("promotion");
        JsonArray goods = new JsonArray();
        for (JsonElement id : promo.getAsJsonArray("commodity_ids")) {
            JsonObject c = s.commodities.get(id.getAsString());
            if (c != null && num(c, "on_sale") == 1) {
                goods.add(food(c, inCart(r, c)));
            }
        }
        JsonArray desc = new JsonArray();
        desc.add(promo.get("title"));
        desc.addAll(promo.getAsJsonArray("desc"));
        String lat = r.get("address_latitude", ""), lng = r.get("address_longitude", "");
        JsonObject city = lat.isEmpty() || lng.isEmpty() ? null : cityServing(s, Double.parseDouble(lat), Double.parseDouble(lng));
        return obj("banner_list", s.seed.get("banners"), "category_list", topCategories(s),
                "on_sale_list", obj("desc", desc, "goods_info", goods),
                "address", city == null ? "" : city.get("city_name"), "in_template", city == null ? 0 : 1);
    }

    /**
     * CatagroyBean of the fields type_id (top category, 0: the first), category_id (its sub-category, 0: the first)
     * and page_no: type_info (top categories), category_info (the subs of the top one), commodity_info {page_info,
     * commodity_list (the sub-category's commodities on sale)}.
     */
    static Object category(Req r) {
        ShopServer s = r.server;
        String typeId = r.get("type_id", "0"), categoryId = r.get("category_id", "0");
        JsonObject top = typeId.equals("0") ? s.categories.values().iterator().next() : s.categories.get(typeId);
        if (top == null) {
            throw new ApiError(20002, "分类不存在");
        }
        JsonArray subs = top.getAsJsonArray("subs");
        JsonObject sub = categoryId.equals("0") ? subs.get(0).getAsJsonObject() : null;
        for (JsonElement e : subs) {
            sub = e.getAsJsonObject().get("category_id").getAsString().equals(categoryId) ? e.getAsJsonObject() : sub;
        }
        if (sub == null) {
            throw new ApiError(20002, "分类不存在");
        }
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject c : onSale(s)) {
            if (c.get("category_id").equals(sub.get("category_id"))) {
                all.add(c);
            }
        }
        int size = num(rules(s), "page_size"), page = Math.max(1, r.num("page_no", 1));
        JsonArray list = new JsonArray();
        for (JsonObject c : slice(all, page, size)) {
            list.add(food(c, inCart(r, c)));
        }
        return obj("type_info", topCategories(s), "category_info", subs,
                "commodity_info", obj("page_info", pageInfo(all.size(), page, size), "commodity_list", list));
    }

    /**
     * LikeDataBean of page_no (1-based, 0 is the first page too): recommend_list (commodities on sale, best sellers
     * first), total_page, now_page_num, next_page_num. The app reads next_page_num as "last page" when it is 1, so
     * the page past the end answers an empty list with next_page_num 1; other pages give the next number.
     */
    static Object guessLike(Req r) {
        List<JsonObject> all = onSale(r.server);
        all.sort(Comparator.comparingInt((JsonObject c) -> num(c, "month_sale")).reversed());
        int size = num(rules(r.server), "page_size"), page = Math.max(1, r.num("page_no", 1));
        JsonArray list = new JsonArray();
        for (JsonObject c : slice(all, page, size)) {
            list.add(food(c, inCart(r, c)));
        }
        return obj("total_page", (all.size() + size - 1) / size, "now_page_num", page,
                "next_page_num", list.size() == 0 ? 1 : page + 1, "recommend_list", list);
    }

    /**
     * SearchDataBean of keyword and sort (price_desc, price_asc, sale_desc): search_list, the commodities on sale whose
     * name or description holds the keyword, all on one page (page_no is not used); empty for no match.
     */
    static Object search(Req r) {
        String keyword = r.get("keyword", "").trim().toLowerCase();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject c : onSale(r.server)) {
            if (!keyword.isEmpty() && (c.get("name").getAsString().toLowerCase().contains(keyword)
                    || c.get("description").getAsString().toLowerCase().contains(keyword))) {
                found.add(c);
            }
        }
        String sort = r.get("sort", "price_desc");
        Comparator<JsonObject> order = Comparator.comparingInt(c -> num(c, sort.startsWith("price") ? "discount_price" : "month_sale"));
        found.sort(sort.endsWith("asc") ? order : order.reversed());
        JsonArray list = new JsonArray();
        for (JsonObject c : found) {
            list.add(food(c, inCart(r, c)));
        }
        return obj("search_list", list);
    }

    /**
     * ProductDetailsBean of comm_id: is_success, address_id (the shopper's default address, 0), total_num (cart count),
     * commodity_info {id, type (1: in the promotion), name, unit, discount_price, price, month_sale, carousel_imgs,
     * description_imgs, description, delivery {name, value: the next delivery slot}, details [{name, value}]},
     * extr {price_desc {name, value}, mission [{name, value, img}]}.
     */
    static Object detail(Req r) {
        ShopServer s = r.server;
        JsonObject c = s.commodities.get(r.get("comm_id", ""));
        if (c == null) {
            throw new ApiError(20001, "商品不存在");
        }
        JsonObject user = userOrNull(r);
        int addressId = 0;
        if (user != null) {
            for (JsonObject a : UserApi.addresses(s, user)) {
                addressId = num(a, "is_default") == 1 ? num(a, "id") : addressId;
            }
        }
        String subName = "";
        for (JsonObject t : s.categories.values()) {
            for (JsonElement sub : t.getAsJsonArray("subs")) {
                if (sub.getAsJsonObject().get("category_id").equals(c.get("category_id"))) {
                    subName = t.get("category_name").getAsString() + "/" + sub.getAsJsonObject().get("category_name").getAsString();
                }
            }
        }
        JsonArray details = new JsonArray();
        details.add(obj("name", "规格", "value", c.get("specs")));
        details.add(obj("name", "单位", "value", c.get("unit")));
        details.add(obj("name", "分类", "value", subName));
        details.add(obj("name", "状态", "value", num(c, "on_sale") == 1 ? "在售" : "已下架"));
        JsonObject slots = OrderApi.appointTime(s, 0);
        String next = "";
        for (JsonElement d : slots.getAsJsonArray("date")) {
            for (JsonElement t : slots.getAsJsonArray("time")) {
                if (num(d.getAsJsonObject(), "is_default") == 1 && num(t.getAsJsonObject(), "is_default") == 1) {
                    next = "最快" + d.getAsJsonObject().get("name").getAsString() + " " + t.getAsJsonObject().get("name").getAsString() + "送达";
                }
            }
        }
        boolean promoted = s.seed.getAsJsonObject("promotion").getAsJsonArray("commodity_ids").contains(c.get("id"));
        JsonObject info = obj("id", c.get("id"), "type", promoted ? 1 : 0, "name", c.get("name"), "unit", c.get("unit"),
                "discount_price", c.get("discount_price"), "price", c.get("price"), "month_sale", c.get("month_sale"),
                "carousel_imgs", c.get("pictures"), "description_imgs", picture(c), "description", c.get("description"),
                "delivery", obj("name", "配送", "value", next), "details", details);
        int total = user == null ? 0 : num(totals(s, cart(s, user)), "total_num");
        return obj("is_success", 1, "address_id", addressId, "total_num", total, "commodity_info", info,
                "extr", obj("price_desc", rules(s).get("price_desc"), "mission", rules(s).get("missions")));
    }

    /**
     * ActivityPageBean (field req_from): is_success, activityInfo {id, is_force_login, jump_type (3: submit), jump_url,
     * title, is_attend (the shopper of cy_token took part: 1), content, images [{image_url, img_width, img_height}]}.
     */
    static Object activityInfo(Req r) {
        JsonObject promo = r.server.seed.getAsJsonObject("promotion"), popup = rules(r.server).getAsJsonObject("activity_popup");
        JsonObject user = userOrNull(r);
        JsonArray images = new JsonArray();
        images.add(obj("image_url", popup.get("image_url"), "img_width", popup.get("img_width"), "img_height", popup.get("img_height")));
        return obj("is_success", 1, "activityInfo", obj("id", promo.get("id"), "is_force_login", 1, "jump_type", 3,
                "jump_url", popup.get("jump_url"), "title", promo.get("title"),
                "is_attend", user != null && promo.get("id").equals(user.get("attended_promotion")) ? 1 : 0,
                "content", String.join("；", ShopServer.GSON.fromJson(promo.get("desc"), String[].class)), "images", images));
    }

    /** Field activity_id: the shopper takes part once; the promotion's commodities on sale go into the cart. {is_success}. */
    static Object submitActivity(Req r) {
        JsonObject user = r.user(), promo = r.server.seed.getAsJsonObject("promotion");
        if (!promo.get("id").getAsString().equals(r.get("activity_id", ""))) {
            throw new ApiError(20003, "活动不存在");
        }
        if (promo.get("id").equals(user.get("attended_promotion"))) {
            throw new ApiError(20004, "您已参与过该活动");
        }
        user.add("attended_promotion", promo.get("id"));
        JsonObject cart = cart(r.server, user);
        for (JsonElement id : promo.getAsJsonArray("commodity_ids")) {
            JsonObject c = r.server.commodities.get(id.getAsString());
            if (c != null && num(c, "on_sale") == 1) {
                JsonObject item = cart.has(id.getAsString()) ? cart.getAsJsonObject(id.getAsString()) : obj("amount", 1);
                item.addProperty("checked", 1);
                item.addProperty("activity", 1);
                cart.add(id.getAsString(), item);
            }
        }
        return obj("is_success", 1);
    }

    /**
     * The cart's figures: total_num (pieces on sale), checked_num, checked_price (fen, at discount_price),
     * total_checked (1 when every item on sale is checked).
     */
    static JsonObject totals(ShopServer s, JsonObject cart) {
        int total = 0, checkedNum = 0, price = 0;
        boolean all = true;
        for (Map.Entry<String, JsonElement> e : cart.entrySet()) {
            JsonObject c = s.commodities.get(e.getKey()), item = e.getValue().getAsJsonObject();
            if (c == null || num(c, "on_sale") != 1) {
                continue;
            }
            total += num(item, "amount");
            all &= num(item, "checked") == 1;
            if (num(item, "checked") == 1) {
                checkedNum += num(item, "amount");
                price += num(item, "amount") * num(c, "discount_price");
            }
        }
        return obj("total_num", total, "checked_num", checkedNum, "checked_price", price, "total_checked", all && total > 0 ? 1 : 0);
    }

    /** Field commodity_id: one more in the cart, checked. AddCarBean {is_success, checked_cart_info {totals, commodity_id, this_item_num}}. */
    static Object add(Req r) {
        JsonObject cart = cart(r.server, r.user());
        String id = r.get("commodity_id", "");
        JsonObject c = r.server.commodities.get(id);
        if (c == null || num(c, "on_sale") != 1) {
            throw new ApiError(20005, "商品已下架");
        }
        JsonObject item = cart.has(id) ? cart.getAsJsonObject(id) : obj("amount", 0, "activity", 0);
        if (num(item, "activity") == 1 && num(item, "amount") >= num(r.server.seed.getAsJsonObject("promotion"), "limit")) {
            throw new ApiError(20006, "特价商品每人限购" + num(r.server.seed.getAsJsonObject("promotion"), "limit") + "份");
        }
        item.addProperty("amount", num(item, "amount") + 1);
        item.addProperty("checked", 1);
        cart.add(id, item);
        JsonObject info = totals(r.server, cart);
        info.addProperty("commodity_id", Integer.parseInt(id));
        info.addProperty("this_item_num", num(item, "amount"));
        return obj("is_success", 1, "checked_cart_info", info);
    }

    /**
     * BuyAllFoodBean of the whole cart: the totals and cart_list {on_sale, activity_sale, not_sale}, each item a FoodBean
     * with category_id, specs, month_sale, on_sale, unit, checked, type (1: promotion), cart_id.
     */
    static Object cartList(Req r) {
        ShopServer s = r.server;
        JsonObject cart = cart(s, r.user());
        JsonArray onSale = new JsonArray(), activity = new JsonArray(), notSale = new JsonArray();
        for (Map.Entry<String, JsonElement> e : cart.entrySet()) {
            JsonObject c = s.commodities.get(e.getKey()), item = e.getValue().getAsJsonObject();
            if (c == null) {
                continue;
            }
            JsonObject food = food(c, num(item, "amount"));
            for (String key : new String[]{"category_id", "specs", "unit"}) {
                food.add(key, c.get(key));
            }
            food.addProperty("month_sale", c.get("month_sale").getAsString());
            food.addProperty("on_sale", c.get("on_sale").getAsString());
            food.addProperty("checked", num(item, "checked"));
            food.addProperty("type", num(item, "activity"));
            food.addProperty("cart_id", e.getKey());
            (num(c, "on_sale") != 1 ? notSale : num(item, "activity") == 1 ? activity : onSale).add(food);
        }
        JsonObject reply = totals(s, cart);
        reply.add("cart_list", obj("on_sale", onSale, "activity_sale", activity, "not_sale", notSale));
        return reply;
    }

    /**
     * Fields is_checked (1/0) and cart_id (a commodity id; "" for all items): checks or unchecks. The totals plus
     * commodity_id and item_is_checked.
     */
    static Object check(Req r) {
        JsonObject cart = cart(r.server, r.user());
        String id = r.get("cart_id", "");
        int checked = r.num("is_checked", 1) == 1 ? 1 : 0;
        if (!id.isEmpty() && !cart.has(id)) {
            throw new ApiError(20007, "购物车中没有该商品");
        }
        for (Map.Entry<String, JsonElement> e : cart.entrySet()) {
            if (id.isEmpty() || id.equals(e.getKey())) {
                e.getValue().getAsJsonObject().addProperty("checked", checked);
            }
        }
        JsonObject reply = totals(r.server, cart);
        reply.addProperty("commodity_id", id);
        reply.addProperty("item_is_checked", checked);
        return reply;
    }

    /**
     * Quantity: is_add (1: one more, 0: one less, removed at 0) and commodity_id; the totals plus commodity_id and
     * this_item_num. Deleting (field not_sale present): not_sale 1 removes the items no longer on sale; otherwise the
     * ids of commodity_id or cart_id ("[12,40]" or "12"; "" or "0": every checked item). The totals plus delete_list.
     */
    static Object mark(Req r) {
        ShopServer s = r.server;
        JsonObject cart = cart(s, r.user());
        if (r.get("not_sale") == null) {
            String id = r.get("commodity_id", "");
            if (!cart.has(id)) {
                throw new ApiError(20007, "购物车中没有该商品");
            }
            JsonObject item = cart.getAsJsonObject(id);
            if (r.num("is_add", 1) == 1) {
                JsonObject c = s.commodities.get(id);
                if (num(c, "on_sale") != 1) {
                    throw new ApiError(20005, "商品已下架");
                }
                if (num(item, "activity") == 1 && num(item, "amount") >= num(s.seed.getAsJsonObject("promotion"), "limit")) {
                    throw new ApiError(20006, "特价商品每人限购" + num(s.seed.getAsJsonObject("promotion"), "limit") + "份");
                }
            }
            int amount = num(item, "amount") + (r.num("is_add", 1) == 1 ? 1 : -1);
            item.addProperty("amount", amount);
            if (amount <= 0) {
                cart.remove(id);
            }
            JsonObject reply = totals(s, cart);
            reply.addProperty("commodity_id", id);
            reply.addProperty("this_item_num", Math.max(amount, 0));
            return reply;
        }
        List<String> ids = new ArrayList<>();
        String given = r.get("commodity_id", "").isEmpty() ? r.get("cart_id", "") : r.get("commodity_id", "");
        for (String id : given.replaceAll("[\\[\\]\"\\s]", "").split(",")) {
            if (!id.isEmpty() && !id.equals("0")) {
                ids.add(id);
            }
        }
        boolean clear = r.get("not_sale").equals("1");
        JsonArray deleted = new JsonArray();
        for (String id : new ArrayList<>(cart.keySet())) {
            JsonObject c = s.commodities.get(id);
            boolean gone = c == null || num(c, "on_sale") != 1;
            if (clear ? gone : ids.isEmpty() ? num(cart.getAsJsonObject(id), "checked") == 1 : ids.contains(id)) {
                cart.remove(id);
                deleted.add(Integer.parseInt(id));
            }
        }
        JsonObject reply = totals(s, cart);
        reply.add("delete_list", deleted);
        return reply;
    }
}
