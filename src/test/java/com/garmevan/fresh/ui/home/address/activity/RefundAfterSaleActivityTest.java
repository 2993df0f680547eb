/*
 * One long Robolectric test follows a refund for a paid fixture order from start to finish. It
 * opens the refund list and the application screen started from it. It tries the quantity limits
 * and the required reason, fails once by pointing the static submit URL at a 404 path, and then
 * submits for real. Afterwards the order keeps its "paid" status, the list and records reflect one
 * refunded item, the order screen refuses cancellation, and the me tab shows a refund badge.
 * UrlPath.submitApplication is restored in a finally block because it is static and would
 * otherwise affect later tests.
 */
package com.garmevan.fresh.ui.home.address.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garmevan.fresh.HomeActivity;
import com.garmevan.fresh.R;
import com.garmevan.fresh.TestServer;
import com.garmevan.fresh.ui.home.util.SharedPreferencesUtil;
import com.garmevan.fresh.ui.home.util.UrlPath;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.Fixture;
import shopserver.ShopServer;

/**
 * Refunds and after-sale: an item of a paid order is applied for, then shows in the records and its remaining amount
 * drops; the order keeps its status and buttons, can't be cancelled while refunding, and the me tab counts the refund.
 */
@RunWith(RobolectricTestRunner.class)
public class RefundAfterSaleActivityTest {

    @Test
    public void aRefundAppliedForShowsInTheRecordsAndTheRefusalsHoldItBack() {
        ShopServer server = TestServer.get();
        new SharedPreferencesUtil(RuntimeEnvironment.getApplication()).setToken(Fixture.login(server, "13712340020"));
        // Takes the first paid order created for this user; its number is the one the list and
        // intents must show.
        String no = Fixture.orders(server, "13712340020", "paid").get(0);
        ActivityController<RefundAfterSaleActivity> controller = Robolectric.buildActivity(RefundAfterSaleActivity.class).setup();
        RefundAfterSaleActivity refunds = controller.get();
        // The apply button only exists once the list has loaded from the server.
        TestServer.await(() -> refunds.findViewById(R.id.tv_application_refund) != null);
        assertEquals("订单编号：" + no, text(refunds, R.id.tv_after_sale_order_no));
        assertEquals("红富士苹果", text(refunds, R.id.tv_vegetable_name));
        assertEquals("数量2", text(refunds, R.id.tv_number));

        refunds.findViewById(R.id.tv_application_refund).performClick();
        Intent intent = shadowOf(refunds).getNextStartedActivity();
        // The application screen is started with the order number under "orderNo".
        assertEquals(no, intent.getStringExtra("orderNo"));
        ApplicationRefundActivity apply = Robolectric.buildActivity(ApplicationRefundActivity.class, intent).setup().get();
        TestServer.await(() -> text(apply, R.id.tv_refund_name).equals("红富士苹果"));
        assertEquals("2", text(apply, R.id.tv_refund_amount));
        apply.findViewById(R.id.tv_plus).performClick();
        // Plus does nothing at 2, the ordered quantity, so the amount can't exceed what was
        // bought.
        assertEquals("2", text(apply, R.id.tv_refund_amount));
        apply.findViewById(R.id.tv_minus).performClick();
        // Dropping to one item recomputes the refund price to ¥9.9, the price of a single apple.
        TestServer.await(() -> text(apply, R.id.tv_refund_price).equals("¥9.9"));
        apply.findViewById(R.id.tv_submit_application).performClick();
        assertEquals("请选择退款原因", ShadowToast.getTextOfLatestToast());
        // Without a reason the submit is refused locally and the screen stays open.
        assertFalse(apply.isFinishing());

        RadioGroup reasons = apply.findViewById(R.id.rg_refund_reason);
        ((RadioButton) reasons.getChildAt(0)).setChecked(true);
        String served = UrlPath.submitApplication;
        UrlPath.submitApplication = UrlPath.baseUrl + "api/pay/order/gone"; // answered 404
        try {
            apply.findViewById(R.id.tv_submit_application).performClick();
            TestServer.await(() -> "HTTP 404 Not Found".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            UrlPath.submitApplication = served;
        }
        // The 404 failure also keeps the screen open so the submit can be retried.
        assertFalse(apply.isFinishing());
        apply.findViewById(R.id.tv_submit_application).performClick();
        TestServer.await(apply::isFinishing);
        assertEquals("退款申请已提交", ShadowToast.getTextOfLatestToast());
        // Applying for a refund does not change the order's stored status.
        assertEquals("paid", Fixture.record(server, "orders", no).get("status").getAsString());

        // Pausing and resuming the list makes it reload, and the remaining quantity drops from 2
        // to 1.
        controller.pause().resume();
        TestServer.await(() -> text(refunds, R.id.tv_number).equals("数量1"));
        refunds.findViewById(R.id.llt_application_record).performClick();
        ListView records = refunds.findViewById(R.id.lv_refund_record);
        // Exactly one record is expected, from the one successful submit; the failed one left
        // none.
        TestServer.await(() -> records.getAdapter().getCount() == 1);
        TextView record = records.getAdapter().getView(0, null, records).findViewById(R.id.tv_record_name);
        assertEquals("红富士苹果 ×1", record.getText().toString());

        MyOrderActivity orders = MyOrderActivityTest.open(null, 1);
        View row = MyOrderActivityTest.row(orders, no);
        // The order's buttons are the same as before the refund.
        assertEquals("取消订单|再次购买|修改送达时间", MyOrderActivityTest.buttons(row));
        row.findViewById(R.id.bt_cancellation_of_order).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_is).performClick();
        // Cancellation is refused only after the dialog is confirmed, by the server's answer.
        TestServer.await(() -> "订单退款中，不能取消".equals(ShadowToast.getTextOfLatestToast()));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.setTab(4);
        // Tab 4 is the me tab, where order_5 counts the refund in progress.
        TestServer.await(() -> home.findViewById(R.id.order_5) != null && text(home, R.id.order_5).equals("1"));
    }

    /**
     * Reads the text of a TextView by id on any activity.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
