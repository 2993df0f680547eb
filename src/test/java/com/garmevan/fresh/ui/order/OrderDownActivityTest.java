/*
 * Drives checkout end to end against the test server: checkout builds a cart through the app's own
 * calls, presses the cart's buy button and creates the checkout screen from the started intent.
 * Each test then goes through remarks, the delivery slot picker, the address list or the pay
 * choice, places the order and follows each started intent with next, which builds and sets up the
 * following screen. The order helper reads the placed order back from the server, so status, slot,
 * remark and address are checked at the source. PayTask's paid flag is static and decides whether
 * an Alipay payment succeeds.
 */
package com.garmevan.fresh.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.garmevan.fresh.HomeActivityTest;
import com.garmevan.fresh.R;
import com.garmevan.fresh.TestServer;
import com.garmevan.fresh.data.model.AddCarBean;
import com.garmevan.fresh.data.service.DataService;
import com.garmevan.fresh.ui.home.address.activity.AddAddressActivity;
import com.garmevan.fresh.ui.home.address.activity.DetailsActivity;
import com.garmevan.fresh.ui.home.address.activity.FillRemarksActivity;
import com.garmevan.fresh.ui.home.address.activity.ListCommodityActivity;
import com.garmevan.fresh.ui.home.address.activity.MyShippingAddressActivity;
import com.garmevan.fresh.ui.home.address.activity.PaidResultsActivity;
import com.garmevan.fresh.ui.home.address.activity.PaymentResultsActivity;
import com.garmevan.fresh.ui.home.address.addressBean.DetailAndResultsBean;
import com.garmevan.fresh.ui.home.util.MyUtil;
import com.garmevan.fresh.ui.home.util.SharedPreferencesUtil;
import com.garmevan.fresh.ui.home.util.UrlPath;
import com.garmevan.fresh.ui.order.downorder.OrderDownActivity;
import com.garmevan.fresh.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import shopserver.Fixture;
import shopserver.ShopServer;

/** Checkout from the cart's buy button, placing the order with each pay method, and the payment result screens. */
@RunWith(RobolectricTestRunner.class)
public class OrderDownActivityTest {

    /**
     * Runs after every test, even a failed one, so a later test never starts with payments
     * succeeding.
     */
    @After
    public void unpaid() {
        PayTask.setPaidForTest(false);
    }

    /** A new shopper with apples x2 + greens x1 in the cart, at the checkout the cart's buy button opens (created, not loaded). */
    static ActivityController<OrderDownActivity> checkout(String mobile, String... receivers) {
        // Makes sure the server replacement is running before the login and cart calls reach it.
        TestServer.get();
        HomeActivityTest.login(mobile);
        // Addresses are added in the given order, so the first receiver becomes the default one.
        for (String receiver : receivers) {
            Shopper.addAddress(receiver);
        }
        // Id 1 twice and id 4 once give two cart rows with 3 units in all.
        for (String id : new String[]{"1", "1", "4"}) {
            Shopper.call(c -> DataService.addFoodCar(id, new DataService.DataCallBack<AddCarBean>() {
                public void onSucess(AddCarBean data) {
                    c.onSucess(data);
                }

                public void onFail(String msg) {
                    c.onFail(msg);
                }
            }));
        }
        OrderFragmentActivity cart = Robolectric.buildActivity(OrderFragmentActivity.class).setup().get();
        TextView buy = cart.findViewById(R.id.order_buy_text);
        // The buy text shows the checked count 3 only once the cart has loaded, so the click below
        // acts on the full cart.
        TestServer.await(() -> buy.getText().toString().equals("结算(3)"));
        buy.performClick();
        Intent intent = shadowOf(cart).getNextStartedActivity();
        // The checkout is told the two checked item ids, not the three units.
        assertEquals("[1,4]", intent.getStringExtra("checkOrder"));
        // Only created, so a test can click before the screen starts and loads; shown finishes the
        // lifecycle.
        return Robolectric.buildActivity(OrderDownActivity.class, intent).create();
    }

    static ActivityController<OrderDownActivity> shown(ActivityController<OrderDownActivity> created) {
        return created.start().resume().visible();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * 23.3 is the goods amount of this cart; reaching it means the checkout data has arrived and
     * been drawn.
     */
    static void loaded(OrderDownActivity down) {
        TestServer.await(() -> text(down, R.id.tv_commodity_amount).equals("¥23.3"));
    }

    /**
     * Checks that the screen started from the given one has the expected class, then builds it
     * from the same intent; the 100 ms of main-looper time lets its delayed posts run.
     */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T next = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return next;
    }

    /**
     * Idles first so a popup posted by a click exists, then returns the content of the most recent
     * one.
     */
    static View popup() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /**
     * Fetches the order's detail through the app's own call, so tests see what the server stored
     * rather than what a screen shows.
     */
    static DetailAndResultsBean order(String orderNo) {
        Map<String, String> map = new HashMap<>();
        map.put("order_no", orderNo);
        map.put("req_type", "detail");
        return (DetailAndResultsBean) Shopper.call(c -> UrlPath.detailHttp(RuntimeEnvironment.getApplication(), map, c));
    }

    @Test
    public void weChatOrderWithRemarkAndChosenSlotEndsUnpaidThenPayAgainAndViewOrder() {
        OrderDownActivity down = shown(checkout("13700090101", "赵先生")).get();
        loaded(down);
        // Goods of 23.3 carry no delivery fee, so the total equals the goods amount; compare the
        // 5.0 fee on a 3.5 cart in the cart tests.
        assertEquals("¥0.0", text(down, R.id.tv_delivery_fee));
        assertTrue(text(down, R.id.order_bottom_total_price).contains("¥23.3"));
        assertEquals("浙江省杭州市西湖区文一路115号1幢101", text(down, R.id.order_down_address_title));
        assertEquals("赵先生", text(down, R.id.tv_name));
        assertEquals("共3件", text(down, R.id.order_down_address_total_text));
        // The item count opens the list of items in the order.
        down.findViewById(R.id.order_down_address_total_text).performClick();
        ListCommodityActivity list = next(down, ListCommodityActivity.class);
        RecyclerView rows = list.findViewById(R.id.rv_commodity_list);
        assertEquals("红富士苹果", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_commodity_title)).getText().toString());
        assertEquals("x2", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_commodity_amount)).getText().toString());

        down.findViewById(R.id.order_beizhu_layout).performClick();
        FillRemarksActivity remarks = next(down, FillRemarksActivity.class);
        ((EditText) remarks.findViewById(R.id.et_remarks)).setText("放门口");
        remarks.findViewById(R.id.tv_remarks_confirm).performClick();
        // Confirming on the remarks screen changes the checkout's remark text without resuming the
        // checkout.
        assertEquals("放门口", text(down, R.id.order_down_address_beizhu_text));

        down.findViewById(R.id.order_down_address_time_text).performClick();
        View picker = popup();
        RecyclerView dates = picker.findViewById(R.id.rlv_time), slots = picker.findViewById(R.id.rlv_select_time);
        // Second date and fourth slot in the picker; the assert below checks that they read as
        // tomorrow, 18:00-19:00.
        dates.getChildAt(1).findViewById(R.id.tv_time).performClick();
        slots.getChildAt(3).findViewById(R.id.rlt_select).performClick();
        picker.findViewById(R.id.tv_determine).performClick();
        String slot = text(down, R.id.order_down_address_time_text);
        // The slot is passed as the assert message so a failure shows what was displayed.
        assertTrue(slot, slot.startsWith("明天") && slot.endsWith("18:00-19:00"));

        // No pay method was chosen, so the order goes through the WeChat path seen below.
        down.findViewById(R.id.order_bottom_buy_all).performClick();
        // The checkout finishes itself once the order is placed, so its next started intent is
        // ready.
        TestServer.await(down::isFinishing);
        WXPayEntryActivity weChat = next(down, WXPayEntryActivity.class);
        String orderNo = weChat.getIntent().getStringExtra("orderNo");
        DetailAndResultsBean placed = order(orderNo);
        assertEquals("wait_pay", placed.orderStatus);
        // The server stores the slot without the first three characters shown on screen.
        assertEquals(slot.substring(3), placed.sendTime);
        assertEquals("备注：放门口", placed.detailText);

        // No WeChat app here: the entry screen reports the order unpaid.
        PaymentResultsActivity result = next(weChat, PaymentResultsActivity.class);
        TestServer.await(() -> text(result, R.id.tv_paid).equals("未支付")); // the pay_ret answer's payStatus
        result.findViewById(R.id.tv_order_state).performClick();
        DetailsActivity details = next(result, DetailsActivity.class);
        // The details screen receives status, order number, request type and a status label as one
        // string list.
        assertEquals(Arrays.asList("wait_pay", orderNo, "detail", "待付款"), details.getIntent().getStringArrayListExtra("data"));

        // Paying again from the result screen: choose Alipay in the popup and confirm; with the
        // paid flag off, the order stays unpaid and another result screen opens for the same
        // order.
        result.findViewById(R.id.tv_paid_state).performClick();
        View pay = popup();
        pay.findViewById(R.id.rlt_alipay).performClick();
        pay.findViewById(R.id.tv_confirm_pay).performClick();
        // The new screen starts only after the Alipay call answers, so waiting for it avoids
        // reading a null intent.
        TestServer.await(() -> shadowOf(result).peekNextStartedActivity() != null);
        PaymentResultsActivity again = next(result, PaymentResultsActivity.class);
        assertEquals(orderNo, again.getIntent().getStringExtra("orderNo"));
        TestServer.await(() -> text(again, R.id.tv_paid).equals("未支付"));
        // From here Alipay reports success, so the same pay-again steps end on the paid screen
        // showing Alipay.
        PayTask.setPaidForTest(true);
        again.findViewById(R.id.tv_paid_state).performClick();
        // popup is called for each click so the main looper idles between choosing and confirming.
        popup().findViewById(R.id.rlt_alipay).performClick();
        popup().findViewById(R.id.tv_confirm_pay).performClick();
        TestServer.await(() -> shadowOf(again).peekNextStartedActivity() != null);
        assertEquals("支付方式：支付宝", text(next(again, PaidResultsActivity.class), R.id.tv_paid_method));
    }

    @Test
    public void alipayOrderForAnotherAddressAtTheSlotShownEndsUnpaid() {
        // Two addresses: the first receiver is the default, and the second is chosen later from
        // the list.
        ActivityController<OrderDownActivity> controller = shown(checkout("13700090102", "孙先生", "钱女士"));
        OrderDownActivity down = controller.get();
        MyUtil.dateSign = 0; // the picker's shared choice as at the app's start (other screens change it)
        MyUtil.timeSign = 0;
        // The device location is stored as the delivery address too (id 0, no receiver).
        MyUtil.setStorageAddress(down, 0, "文三数码大厦", "", "120.13", "30.28", "", "", "", 179, 0, 0, 0);
        loaded(down);
        // Read before any change, to show the order is placed at the slot the checkout first
        // offered.
        String slot = text(down, R.id.order_down_address_time_text);
        // A pause and resume makes the checkout refresh its address; the default receiver still
        // shows, although a device address was stored with id 0.
        controller.pause().resume();
        assertEquals("孙先生", text(down, R.id.tv_name));

        down.findViewById(R.id.order_down_address_layout).performClick();
        MyShippingAddressActivity addresses = next(down, MyShippingAddressActivity.class);
        ListView rows = addresses.findViewById(R.id.lv_my_shipping_address);
        TestServer.await(() -> rows.getAdapter() != null);
        // Rows are built from the adapter directly, which does not depend on the ListView having
        // laid them out; clicking the second receiver's row chooses it.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            if (((TextView) row.findViewById(R.id.tv_contacts)).getText().toString().equals("钱女士")) {
                row.performClick();
            }
        }
        // Choosing an address finishes the list screen.
        assertTrue(addresses.isFinishing());
        // The checkout shows the chosen address only after it resumes.
        controller.pause().resume();
        assertEquals("钱女士", text(down, R.id.tv_name));

        // With Alipay chosen and the paid flag off, the order is placed, payment fails, and the
        // result screen opens directly.
        down.findViewById(R.id.rlt_alipay).performClick();
        down.findViewById(R.id.order_bottom_buy_all).performClick();
        TestServer.await(down::isFinishing);
        PaymentResultsActivity result = next(down, PaymentResultsActivity.class);
        // paySign "1" is what this path passes to the result screen.
        assertEquals("1", result.getIntent().getStringExtra("paySign"));
        DetailAndResultsBean placed = order(result.getIntent().getStringExtra("orderNo"));
        assertEquals("wait_pay", placed.orderStatus);
        assertEquals("钱女士", placed.address.userName);
        // The slot was not touched, so the order keeps the one read before the address change.
        assertEquals(slot.substring(3), placed.sendTime);
        TestServer.await(() -> text(result, R.id.tv_paid).equals("未支付"));
    }

    @Test
    public void alipayPaidEndsOnPaidResults() {
        OrderDownActivity down = shown(checkout("13700090103", "李先生")).get();
        loaded(down);
        // Set before the click so the Alipay call made while placing the order succeeds.
        PayTask.setPaidForTest(true);
        down.findViewById(R.id.rlt_alipay).performClick();
        down.findViewById(R.id.order_bottom_buy_all).performClick();
        TestServer.await(down::isFinishing);
        // A success toast, then the paid screen instead of the payment result screen.
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        PaidResultsActivity paid = next(down, PaidResultsActivity.class);
        assertEquals("支付方式：支付宝", text(paid, R.id.tv_paid_method));
        // The server has the order as paid, not only the screen.
        assertEquals("paid", order(paid.getIntent().getStringExtra("orderNo")).orderStatus);
    }

    @Test
    public void leavingThePayAgainScreenWhileAlipayPaysCrashesNothingWhenAlipayAnswers() throws InterruptedException {
        ShopServer server = TestServer.get();
        // Logs in and takes an unpaid order straight from the fixture, opening the pay result
        // screen without going through checkout.
        new SharedPreferencesUtil(RuntimeEnvironment.getApplication()).setToken(Fixture.login(server, "13700090105"));
        String orderNo = Fixture.orders(server, "13700090105", "wait_pay").get(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentResultsActivity.class).putExtra("orderNo", orderNo);
        ActivityController<PaymentResultsActivity> controller = Robolectric.buildActivity(PaymentResultsActivity.class, intent).setup();
        // Waits until the screen has loaded the order and shows it unpaid before paying again.
        TestServer.await(() -> text(controller.get(), R.id.tv_paid).equals("未支付"));
        PayTask.setPaidForTest(true);
        controller.get().findViewById(R.id.tv_paid_state).performClick();
        popup().findViewById(R.id.rlt_alipay).performClick();
        View confirm = popup().findViewById(R.id.tv_confirm_pay);
        Throwable[] crash = new Throwable[1];
        // Crashes on other threads go to the default handler; capturing them lets the test see a
        // crash from Alipay's result arriving after the screen is gone.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        try {
            synchronized (server) { // the server answers no call until the screen is gone
                confirm.performClick();
                // Destroyed while the server's monitor is still held, so any answer can only reach
                // a destroyed screen.
                controller.pause().stop().destroy();
            }
            TestServer.await(() -> "paid".equals(Fixture.record(server, "orders", orderNo).get("status").getAsString())); // Alipay's notice
            Thread.sleep(200); // Alipay's worker thread hands its result on
            // Null means no thread failed while the late result was handled.
            assertNull(crash[0]);
        } finally {
            // Restored in finally so later tests keep the normal handler even when the assert
            // fails.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void withoutAnAddressBuyingAsksForOneAndTappingBeforeTheDataCausesNoCrash() {
        // No receivers, and the checkout is only created: the first buy click comes before the
        // screen has started or loaded its data.
        ActivityController<OrderDownActivity> controller = checkout("13700090104");
        OrderDownActivity down = controller.get();
        down.findViewById(R.id.order_bottom_buy_all).performClick();
        // The screen must still load after that early click.
        loaded(down);
        assertEquals("请添加收货地址", text(down, R.id.order_down_address_title));
        // Once loaded, buying without an address shows a toast instead of placing an order.
        down.findViewById(R.id.order_bottom_buy_all).performClick();
        assertEquals("请完善您的收货地址", ShadowToast.getTextOfLatestToast());
        // With no address, the address row opens the add-address screen, not the address list.
        down.findViewById(R.id.order_down_address_layout).performClick();
        assertEquals(AddAddressActivity.class.getName(), shadowOf(down).getNextStartedActivity().getComponent().getClassName());
    }
}
