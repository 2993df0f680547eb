/*
 * Part of the shop server stand-in (see ShopServer): the backend's seller wallet: balance, bill history, bank
 * look-up by card number prefix (seed "banks"), withdrawals and their review.
 *
 * A wallet (seed "wallets", keyed by the seller's mobile): balance (fen), history [{type, time, price, balance,
 * order_no}] oldest first. A withdrawal (keyed by its order_no): seller, name, card_no, bank_name, withdraw_price
 * (fen), apply_time, checked_time, success_time, status (1 applied, 2 checked, 3 paid). Standing in for the
 * review, each read of a withdrawal's detail moves it on one step after answering.
 */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import static shopserver.SellerShopApi.num;
import static shopserver.ShopServer.obj;

final class SellerWalletApi {
    static final String[] STATUS = {"", "审核中", "已审核，打款中", "提现成功"};

    static void register(ShopServer s) {
        for (JsonElement w : s.seed.getAsJsonArray("wallets")) {
            s.wallets.put(w.getAsJsonObject().get("mobile").getAsString(), w.getAsJsonObject());
        }
        s.on("api/business/walletinfo", SellerWalletApi::info);
        s.on("api/business/wallethistory", SellerWalletApi::history);
        s.on("api/business/fillwithdraw", SellerWalletApi::fill);
        s.on("api/business/withdraw", SellerWalletApi::withdraw);
        s.on("api/business/withdrawhistory", SellerWalletApi::withdrawHistory);
        s.on("api/business/withdrawdetail", SellerWalletApi::withdrawDetail);
    }

    static JsonObject wallet(ShopServer s, JsonObject b) {
        return s.wallets.computeIfAbsent(b.get("mobile").getAsString(),
                m -> obj("mobile", m, "balance", 0, "history", new JsonArray()));
    }

    /** Books price (fen, negative for money out) into the seller's wallet with a bill entry. */
    static void add(ShopServer s, JsonObject b, String type, int price, String orderNo) {
        JsonObject w = wallet(s, b);
        w.addProperty("balance", num(w, "balance") + price);
        w.getAsJsonArray("history").add(obj("type", type, "time", SellerShopApi.now(), "price", Math.abs(price),
                "balance", w.get("balance"), "order_no", orderNo));
    }

    /**
     * {auth_desc, button_desc, balance_info {desc, balance}, recent_income_info {income, time, desc, order_no} (the
     * latest income), desc {title, desc:[2 lines]}}; a seller not yet verified gets 14016/14017/14018, a verified
     * one whose wallet has not opened (no income yet) 14009.
     */
    static Object info(Req r) {
        JsonObject w = r.server.wallets.get(SellerShopApi.verified(r).get("mobile").getAsString());
        if (w == null) {
            throw new ApiError(14009, "钱包暂未开通，完成第一个订单包裹后开通");
        }
        JsonObject recent = obj("income", 0, "time", "", "desc", "暂无收入", "order_no", "");
        for (JsonElement e : w.getAsJsonArray("history")) {
            JsonObject h = e.getAsJsonObject();
            if (!h.get("type").getAsString().contains("提现")) {
                recent = obj("income", h.get("price"), "time", h.get("time"), "desc", "最近收入", "order_no", h.get("order_no"));
            }
        }
        return obj("auth_desc", "", "button_desc", "", "balance_info", obj("desc", "可提现余额", "balance", w.get("balance")),
                "recent_income_info", recent, "desc", r.server.seed.get("wallet_desc"));
    }

    /** Field page_no: {history_list:[{type, time, price, balance, order_no}], is_last_page}, newest first. */
    static Object history(Req r) {
        List<JsonElement> all = new ArrayList<>();
        wallet(r.server, r.seller()).getAsJsonArray("history").forEach(e -> all.add(0, e));
        int page = Math.max(1, r.num("page_no", 1));
        return obj("history_list", SellerOrderApi.page(all, page), "is_last_page", page * SellerOrderApi.PAGE_SIZE >= all.size() ? 1 : 0);
    }

    /** req_type balance: {is_success, balance}; req_type bank, field card_no: {is_success, bank_name, prefix}. */
    static Object fill(Req r) {
        JsonObject b = r.seller();
        if (r.get("req_type", "").equals("balance")) {
            return obj("is_success", 1, "balance", wallet(r.server, b).get("balance"));
        }
        if (!r.get("req_type", "").equals("bank")) {
            throw new ApiError(10003, "请求类型错误");
        }
        JsonObject bank = bank(r.server, r.get("card_no", ""));
        return obj("is_success", 1, "bank_name", bank == null ? "" : bank.get("bank_name"),
                "prefix", bank == null ? 0 : bank.get("prefix").getAsInt());
    }

    /** The bank whose card number prefix the number starts with, or null. */
    static JsonObject bank(ShopServer s, String cardNo) {
        for (JsonElement e : s.seed.getAsJsonArray("banks")) {
            if (cardNo.startsWith(e.getAsJsonObject().get("prefix").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Fields name, card_no, withdraw_price (yuan, at most 2 decimals): takes the money from the balance, which it
     * may not exceed. {is_success, order_no}.
     */
    static Object withdraw(Req r) {
        ShopServer s = r.server;
        JsonObject b = SellerShopApi.verified(r);
        String name = r.get("name", ""), card = r.get("card_no", ""), price = r.get("withdraw_price", "");
        if (name.isEmpty() || !card.matches("\\d{12,19}")) {
            throw new ApiError(10003, "请填写账户名和正确的银行卡号");
        }
        if (!price.matches("(0|[1-9]\\d{0,6})(\\.\\d{1,2})?")) {
            throw new ApiError(17001, "提现金额格式不正确");
        }
        int fen = new BigDecimal(price).movePointRight(2).intValueExact();
        if (fen <= 0 || fen > num(wallet(s, b), "balance")) {
            throw new ApiError(17002, "提现金额须大于0且不超过可提现余额");
        }
        String no = "W" + System.currentTimeMillis() + s.newId();
        JsonObject bank = bank(s, card);
        s.withdrawals.put(no, obj("order_no", no, "seller", b.get("mobile"), "name", name, "card_no", card,
                "bank_name", bank == null ? "银行卡" : bank.get("bank_name").getAsString(), "withdraw_price", fen,
                "apply_time", SellerShopApi.now(), "checked_time", "", "success_time", "", "status", 1));
        add(s, b, "提现", -fen, no);
        return obj("is_success", 1, "order_no", no);
    }

    /** Field page_no: {withdraw_history_list:[{withdraw_price, order_no, status_desc, desc}], is_last_page}. */
    static Object withdrawHistory(Req r) {
        JsonObject b = r.seller();
        List<JsonElement> all = new ArrayList<>();
        for (JsonObject w : r.server.withdrawals.values()) {
            if (w.get("seller").equals(b.get("mobile"))) {
                String card = w.get("card_no").getAsString();
                all.add(0, obj("withdraw_price", w.get("withdraw_price"), "order_no", w.get("order_no"),
                        "status_desc", STATUS[num(w, "status")], "desc", w.get("bank_name").getAsString() + "（尾号"
                                + card.substring(card.length() - 4) + "） " + w.get("apply_time").getAsString()));
            }
        }
        int page = Math.max(1, r.num("page_no", 1));
        return obj("withdraw_history_list", SellerOrderApi.page(all, page), "is_last_page", page * SellerOrderApi.PAGE_SIZE >= all.size() ? 1 : 0);
    }

    /**
     * Field order_no: {order_no, apply_time, withdraw_price, status, status_desc, withdraw_process:[{success},
     * {checked}, {apply}]}, each step {title, desc, time, status (0 not reached, 1 reached)}.
     */
    static Object withdrawDetail(Req r) {
        JsonObject b = r.seller();
        JsonObject w = r.server.withdrawals.get(r.get("order_no", ""));
        if (w == null || !w.get("seller").equals(b.get("mobile"))) {
            throw new ApiError(17003, "提现记录不存在");
        }
        int status = num(w, "status");
        JsonArray process = new JsonArray();
        process.add(obj("success", step("提现成功", "款项已转入您的银行卡", w, "success_time", status >= 3)));
        process.add(obj("checked", step("审核通过", "平台已审核，正在打款", w, "checked_time", status >= 2)));
        process.add(obj("apply", step("提交申请", "您的提现申请已提交", w, "apply_time", true)));
        JsonObject reply = obj("order_no", w.get("order_no"), "apply_time", w.get("apply_time"),
                "withdraw_price", w.get("withdraw_price"), "status", status, "status_desc", STATUS[status],
                "withdraw_process", process);
        if (status < 3) {
            w.addProperty("status", status + 1);
            w.addProperty(status == 1 ? "checked_time" : "success_time", SellerShopApi.now());
        }
        return reply;
    }

    static JsonObject step(String title, String desc, JsonObject w, String time, boolean reached) {
        return obj("title", title, "desc", reached ? desc : "", "time", reached ? w.get(time).getAsString() : "",
                "status", reached ? 1 : 0);
    }
}
