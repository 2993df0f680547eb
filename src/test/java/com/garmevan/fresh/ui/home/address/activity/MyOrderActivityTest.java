/*
 * Runs the customer order list and order detail against the test server. Orders are seeded by
 * Fixture with given statuses and checked through Fixture.record. Each row has three buttons whose
 * labels and jobs depend on the order's state. bt_buy_again, for example, pays on a waiting row
 * and opens the review dialog on a received one. buttons reads the visible ones in a fixed order,
 * and row binds a fresh row for an order number. Each action test taps a button, confirms any
 * dialog, and waits for the server record or a toast.
 */
package com.garmevan.fresh.ui.home.address.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garmevan.fresh.R;
import com.garmevan.fresh.TestServer;
import com.garmevan.fresh.ui.home.address.addressBean.OrderListBean;
import com.garmevan.fresh.ui.home.util.SharedPreferencesUtil;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import shopserver.Fixture;
import shopserver.ShopServer;

/** My orders, a row per order with the buttons of its state, each doing its job against the server; the detail. */
@RunWith(RobolectricTestRunner.class)
public class MyOrderActivityTest {
    /**
     * The shared shop server; the fixtures read and write its records directly.
     */
    private final ShopServer server = TestServer.get();

    @Test
    public void eachStateShowsItsOwnButtonsAndATabListsItsOwnState() {
        // The order numbers come back in the same order as the statuses, so nos.get(i) is the
        // order with the i-th status.
        List<String> nos = login("13712340010", "wait_pay", "paid", "business_received", "commodity_ready",
                "customer_received", "customer_comment", "cancel_before_br");
        MyOrderActivity orders = open(null, 7);
        // A waiting row's pay button shows a mm:ss countdown. The pattern accepts 14:xx or 15:xx,
        // which allows for time passing before the row is read.
        assertTrue(buttons(row(orders, nos.get(0))).matches("取消订单\\|修改送达时间\\|去支付1[45]:\\d\\d"));
        assertEquals("取消订单|再次购买|修改送达时间", buttons(row(orders, nos.get(1))));
        assertEquals("取消订单|再次购买", buttons(row(orders, nos.get(2))));
        assertEquals("再次购买", buttons(row(orders, nos.get(3))));
        assertEquals("删除订单|再次购买|评价一下", buttons(row(orders, nos.get(4))));
        assertEquals("删除订单|再次购买", buttons(row(orders, nos.get(5))));
        assertEquals("删除订单|再次购买", buttons(row(orders, nos.get(6))));

        // Tab 3 lists only the paid and business_received orders. They are compared as sets
        // because the list order isn't fixed.
        orders.findViewById(R.id.tv_tab_3).performClick();
        ListView list = orders.findViewById(R.id.lv_order);
        TestServer.await(() -> list.getAdapter().getCount() == 2);
        assertEquals(Set.of(nos.get(1), nos.get(2)), Set.of(((OrderListBean.OrderList) list.getAdapter().getItem(0)).orderNo,
                ((OrderListBean.OrderList) list.getAdapter().getItem(1)).orderNo));
    }

    @Test
    public void aWaitingRowScrolledOffKeepsNoCountdownOnTheOrdersItsViewShowsNext() {
        // Seeds one waiting order and four paid ones.
        login("13712340013", "wait_pay", "paid", "paid", "paid", "paid");
        ListView list = open(null, 5).findViewById(R.id.lv_order);
        // Scrolls so the first visible row moves from 1 to 4 and idles a second at each step.
        // Every row then on screen must show paid buttons, with no countdown carried over from the
        // waiting row's reused view.
        for (int first = 1; first < 5; first++) {
            list.setSelection(first);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            for (int i = 0; i < list.getChildCount(); i++) {
                assertEquals("取消订单|再次购买|修改送达时间", buttons(list.getChildAt(i)));
            }
        }
    }

    @Test
    public void eachButtonDoesItsJobAgainstTheServer() {
        List<String> nos = login("13712340011", "wait_pay", "wait_pay", "cancel_before_br", "commodity_ready", "customer_received");
        MyOrderActivity orders = open(null, 5);

        // On a waiting row this button is the pay button. It opens the payment screen for that
        // order number.
        row(orders, nos.get(1)).findViewById(R.id.bt_buy_again).performClick();
        Intent pay = shadowOf(orders).getNextStartedActivity();
        assertEquals(PaymentResultsActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(nos.get(1), pay.getStringExtra("orderNo"));

        row(orders, nos.get(1)).findViewById(R.id.bt_modify_delivery_time).performClick();
        TestServer.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        // tv_determine confirms the time chosen in the popup. The server then records an
        // appointment start on the order.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_determine).performClick();
        TestServer.await(() -> "配送时间修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(order(nos.get(1)).has("appoint_time_start"));

        row(orders, nos.get(0)).findViewById(R.id.bt_cancellation_of_order).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_is).performClick();
        // Cancelling a waiting order sets cancel_before_pay. The row then switches to the delete
        // and buy-again buttons.
        TestServer.await(() -> "cancel_before_pay".equals(order(nos.get(0)).get("status").getAsString()));
        TestServer.await(() -> buttons(row(orders, nos.get(0))).equals("删除订单|再次购买"));

        // On a cancelled row the first button deletes. The row leaves the list, 5 becomes 4, and
        // the record is marked deleted instead of removed.
        row(orders, nos.get(2)).findViewById(R.id.bt_cancellation_of_order).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_is).performClick();
        TestServer.await(() -> ((ListView) orders.findViewById(R.id.lv_order)).getAdapter().getCount() == 4);
        assertTrue(order(nos.get(2)).has("deleted"));

        // On a commodity_ready row the only visible button is buy-again, held by
        // bt_modify_delivery_time. It adds the order's goods to the cart by goods id.
        row(orders, nos.get(3)).findViewById(R.id.bt_modify_delivery_time).performClick();
        TestServer.await(() -> "已加入购物车".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject cart = Fixture.record(server, "carts", "13712340011");
        assertEquals(2, cart.getAsJsonObject("1").get("amount").getAsInt());
        assertEquals(1, cart.getAsJsonObject("5").get("amount").getAsInt());

        row(orders, nos.get(4)).findViewById(R.id.bt_buy_again).performClick();
        TestServer.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit_evaluate) != null);
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.et_evaluate_content)).setText("很甜，\"还会再买\"");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit_evaluate).performClick();
        TestServer.await(() -> "customer_comment".equals(order(nos.get(4)).get("status").getAsString()));
        assertEquals("很甜，\"还会再买\"", order(nos.get(4)).get("comment").getAsString());
        TestServer.await(() -> "评价成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theDetailShowsTheOrderAndOnlyItsOwnPackageAndPutsAnItemInTheCart() {
        List<String> nos = login("13712340012", "commodity_ready", "customer_received");
        // With status extra "4" the list holds one row, the commodity_ready order.
        MyOrderActivity orders = open("4", 1);
        row(orders, nos.get(0)).findViewById(R.id.llt_order_item).performClick();
        DetailsActivity ready = detail(shadowOf(orders).getNextStartedActivity());
        assertEquals("待收货", ((TextView) ready.findViewById(R.id.tv_status_desc)).getText().toString());
        assertEquals(2, ((ListView) ready.findViewById(R.id.lv_commodity)).getAdapter().getCount());
        // The message line appears only after its own request answers, and it must name this
        // order.
        TestServer.await(() -> ready.findViewById(R.id.tv_message).getVisibility() == View.VISIBLE);
        assertTrue(((TextView) ready.findViewById(R.id.tv_message)).getText().toString().contains(nos.get(0)));
        ListView goods = ready.findViewById(R.id.lv_commodity);
        // Add to cart from the detail's first goods row gives goods "1" an amount of 1 in this
        // account's cart.
        goods.getAdapter().getView(0, null, goods).findViewById(R.id.tv_add_shopping_cart).performClick();
        TestServer.await(() -> "已加入购物车".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, Fixture.record(server, "carts", "13712340012").getAsJsonObject("1").get("amount").getAsInt());

        // The detail intent built by hand: status, order number, "detail" and the status label. A
        // received order shows no message line.
        ArrayList<String> data = new ArrayList<>(List.of("customer_received", nos.get(1), "detail", "待评价"));
        DetailsActivity received = detail(new Intent(orders, DetailsActivity.class).putStringArrayListExtra("data", data));
        assertEquals(View.GONE, received.findViewById(R.id.tv_message).getVisibility());
    }

    /**
     * Logs the mobile in by storing the server's token, then seeds one order per status.
     */
    private List<String> login(String mobile, String... statuses) {
        new SharedPreferencesUtil(RuntimeEnvironment.getApplication()).setToken(Fixture.login(server, mobile));
        return Fixture.orders(server, mobile, statuses);
    }

    private JsonObject order(String no) {
        return Fixture.record(server, "orders", no);
    }

    /**
     * A null status opens the list unfiltered. The method returns only once the list holds the
     * given number of rows.
     */
    static MyOrderActivity open(String status, int rows) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class).putExtra("status", status);
        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class, intent).setup().get();
        TestServer.await(() -> ((ListView) orders.findViewById(R.id.lv_order)).getAdapter().getCount() == rows);
        return orders;
    }

    /**
     * Checks that the intent targets the detail screen, then waits for tv_desc to be filled by the
     * server reply.
     */
    private static DetailsActivity detail(Intent intent) {
        assertEquals(DetailsActivity.class.getName(), intent.getComponent().getClassName());
        DetailsActivity detail = Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
        TestServer.await(() -> ((TextView) detail.findViewById(R.id.tv_desc)).length() > 0);
        return detail;
    }

    /** The row of the order, bound afresh. */
    static View row(MyOrderActivity orders, String no) {
        ListView list = orders.findViewById(R.id.lv_order);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (no.equals(((OrderListBean.OrderList) list.getAdapter().getItem(i)).orderNo)) {
                // A null convertView makes the adapter build a new row, so what the list already
                // shows has no effect on the result.
                View row = list.getAdapter().getView(i, null, list);
                TestServer.await(() -> true);
                return row;
            }
        }
        // Fails the test when no order in the list has this number.
        throw new AssertionError("no row of " + no);
    }

    static String buttons(View row) {
        StringBuilder texts = new StringBuilder();
        // Fixed order: cancel, modify time, buy again. Only visible buttons are joined, with '|'
        // between them and none at the end, for example "删除订单|再次购买".
        for (int id : new int[]{R.id.bt_cancellation_of_order, R.id.bt_modify_delivery_time, R.id.bt_buy_again}) {
            TextView button = row.findViewById(id);
            if (button.getVisibility() == View.VISIBLE) {
                texts.append(texts.length() == 0 ? "" : "|").append(button.getText());
            }
        }
        return texts.toString();
    }
}
