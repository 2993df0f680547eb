/*
 * Robolectric tests open the home screen on tab 4 and exercise the me tab against the shared test
 * server. They log in through a gated entry, including one wrong SMS code, and check the header
 * name and order badges. They then open every entry's screen, place a customer-service call once
 * CALL_PHONE is granted, and log out through settings. A last test pages the recommendations until
 * loading more is switched off and checks that no title repeats. The server and preferences fields
 * are shared by every step of a test, and the login state lives in those preferences.
 */
package com.garmevan.fresh.ui.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garmevan.fresh.HomeActivity;
import com.garmevan.fresh.R;
import com.garmevan.fresh.TestServer;
import com.garmevan.fresh.ui.home.address.activity.MyOrderActivity;
import com.garmevan.fresh.ui.home.address.activity.MyShippingAddressActivity;
import com.garmevan.fresh.ui.home.address.activity.OpinionsAndSuggestionsActivity;
import com.garmevan.fresh.ui.home.address.activity.PersonalInformationActivity;
import com.garmevan.fresh.ui.home.address.activity.RefundAfterSaleActivity;
import com.garmevan.fresh.ui.home.address.activity.SetUpActivity;
import com.garmevan.fresh.ui.home.address.activity.WebviewActivity;
import com.garmevan.fresh.ui.home.util.SharedPreferencesUtil;
import com.garmevan.fresh.ui.home.util.WebViewTitleUtil;
import com.garmevan.fresh.ui.like.LikerBaseViewHolder;
import com.garmevan.fresh.ui.login.LoginActivity;
import com.garmevan.fresh.ui.me.adapter.MeListAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

import shopserver.Fixture;
import shopserver.ShopServer;

/** The "me" tab of the shopper's home: login from a gated entry, the header, its entries, the recommendations, logout. */
@RunWith(RobolectricTestRunner.class)
public class MeFragmentTabTest {
    /**
     * The shared test server; orders and logins are created on it per phone number.
     */
    private final ShopServer server = TestServer.get();
    private final SharedPreferencesUtil prefs = new SharedPreferencesUtil(RuntimeEnvironment.getApplication());

    /**
     * Coarse location is granted before each test, ahead of building any home screen.
     */
    @Before
    public void locationAllowed() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @Test
    public void aGatedEntryOpensAfterLoginEvenAfterAWrongCodeAndTheHeaderShowsProfileAndBadges() {
        // Four orders in different statuses exist before login; the badges must count them once
        // the user logs in.
        Fixture.orders(server, "13712340001", "wait_pay", "paid", "business_received", "customer_received");
        HomeActivity home = meTab();
        assertEquals("注册/登录", text(home, R.id.user_title_name));
        // While logged out, the header shows the login prompt and the order badges are hidden.
        assertEquals(View.INVISIBLE, home.findViewById(R.id.order_1).getVisibility());

        // This entry needs a login, so it opens LoginActivity first.
        home.findViewById(R.id.llt_to_be_paid).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.edit_text_phone)).setText("13712340001");
        login.findViewById(R.id.login_get_code).performClick();
        // The button switching to "60s" shows that the code request was answered and the countdown
        // began.
        TestServer.await(() -> ((TextView) login.findViewById(R.id.login_get_code)).getText().toString().equals("60s"));
        String code = server.lastSmsCode("13712340001");
        EditText codeField = login.findViewById(R.id.edit_text_password);
        // Chooses a code that surely differs from the real one; for example, a real "0000" gives
        // "1111".
        codeField.setText(code.equals("0000") ? "1111" : "0000");
        login.findViewById(R.id.login_save_btn_text).performClick();
        TestServer.await(() -> "登录失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        codeField.setText(code);
        login.findViewById(R.id.login_save_btn_text).performClick();
        // The correct code finishes login and closes the login screen.
        TestServer.await(login::isFinishing);

        // The entry clicked before login then opens the order list with status "2".
        Intent orders = shadowOf(home).getNextStartedActivity();
        assertEquals(MyOrderActivity.class.getName(), orders.getComponent().getClassName());
        assertEquals("2", orders.getStringExtra("status"));
        assertEquals("用户0001", text(home, R.id.user_title_name));
        // The four orders give badges of 1, 2, none and 1; a zero count leaves its badge hidden.
        assertEquals("1", text(home, R.id.order_1));
        assertEquals("2", text(home, R.id.order_2));
        assertEquals(View.INVISIBLE, home.findViewById(R.id.order_3).getVisibility());
        assertEquals("1", text(home, R.id.order_4));
    }

    @Test
    public void eachEntryOpensItsScreenAndLogoutEmptiesTheHeader() {
        prefs.setToken(Fixture.login(server, "13712340002"));
        Fixture.orders(server, "13712340002", "commodity_ready");
        HomeActivity home = meTab();
        TestServer.await(() -> "用户0002".equals(text(home, R.id.user_title_name)));
        assertEquals("1", text(home, R.id.order_3));
        // Parallel arrays: clicking entries[i] must start screens[i]; the two have to stay the
        // same length and order.
        int[] entries = {R.id.llt_personal_information, R.id.rlt_me_all_order, R.id.llt_goods_to_be_received,
                R.id.llt_refund_after_sale, R.id.llt_shipping_address, R.id.llt_opinions_and_suggestions, R.id.llt_shipping_business};
        Class<?>[] screens = {PersonalInformationActivity.class, MyOrderActivity.class, MyOrderActivity.class,
                RefundAfterSaleActivity.class, MyShippingAddressActivity.class, OpinionsAndSuggestionsActivity.class, WebviewActivity.class};
        for (int i = 0; i < entries.length; i++) {
            home.findViewById(entries[i]).performClick();
            // Peeking checks the target without consuming it; the get below consumes it, so the
            // next iteration sees its own intent.
            assertEquals(screens[i].getName(), shadowOf(home).peekNextStartedActivity().getComponent().getClassName());
            // Each started screen is built so that its startup runs against the server.
            Robolectric.buildActivity(screens[i].asSubclass(android.app.Activity.class), shadowOf(home).getNextStartedActivity()).setup();
        }
        // The business entry is clicked again to read its "url" extra, which must be under the
        // configured base address.
        home.findViewById(R.id.llt_shipping_business).performClick();
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(WebViewTitleUtil.businessRecruitmentUrl, page.getStringExtra("url"));
        assertTrue(page.getStringExtra("url").startsWith(System.getProperty("fresh.baseUrl")));

        home.findViewById(R.id.llt_contact_customer_service).performClick();
        // Without CALL_PHONE, confirming the dialog requests the permission instead of calling.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_is).performClick();
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        home.findViewById(R.id.llt_contact_customer_service).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_is).performClick();
        // Once the permission is granted, the same steps start ACTION_CALL with the service
        // number.
        Intent call = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400 000 0000", call.getDataString());

        home.findViewById(R.id.llt_set_up).performClick();
        SetUpActivity setUp = Robolectric.buildActivity(SetUpActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        setUp.findViewById(R.id.tv_log_out).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_is).performClick();
        // Confirming logout closes settings, clears the stored token and resets the home header.
        TestServer.await(setUp::isFinishing);
        assertEquals("", prefs.getToken());
        assertEquals("注册/登录", text(home, R.id.user_title_name));
        assertEquals(View.INVISIBLE, home.findViewById(R.id.order_3).getVisibility());
    }

    @Test
    public void recommendationsComePageAfterPageWithoutRepeatsUntilTheLastPage() {
        // Finds the MeFragmentTab among the home screen's fragments to reach its list and refresh
        // layout.
        View me = meTab().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MeFragmentTab).findFirst().get().getView();
        RecyclerView list = me.findViewById(R.id.rv_waterfall);
        MeListAdapter adapter = (MeListAdapter) list.getAdapter();
        SmartRefreshLayout refresh = me.findViewById(R.id.refreshlayout);
        // The first page holds four items.
        TestServer.await(() -> adapter.getDataSize() == 4);
        while (refresh.isEnableLoadMore()) {
            int shown = adapter.getDataSize();
            refresh.autoLoadMore();
            // Waits until the list grows or loading more is turned off, so an empty last page ends
            // the loop instead of stalling.
            TestServer.await(() -> adapter.getDataSize() > shown || !refresh.isEnableLoadMore());
        }
        assertTrue(adapter.getDataSize() > 4);
        Set<String> names = new HashSet<>();
        // Binds positions 1 through getDataSize() and collects their titles; a set as large as the
        // data proves no title repeats.
        for (int i = 1; i <= adapter.getDataSize(); i++) {
            LikerBaseViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            names.add(((TextView) holder.itemView.findViewById(R.id.food_item_title)).getText().toString());
        }
        assertEquals(adapter.getDataSize(), names.size());
    }

    /**
     * Builds the home screen, switches to tab 4 and waits until the me header exists.
     */
    private static HomeActivity meTab() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.setTab(4);
        TestServer.await(() -> home.findViewById(R.id.user_title_name) != null);
        return home;
    }

    /**
     * Reads the text of a TextView by id on the home screen.
     */
    private static String text(HomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }
}
