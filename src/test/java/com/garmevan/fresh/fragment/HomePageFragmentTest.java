/*
 * Runs HomeBusinessActivity's home tab under Robolectric against the test server. One test checks
 * that the first shop address is stored and that nearby packages are listed with their profit and
 * distance. The other walks the prompt and its button through an unverified seller, a wrong shop
 * address, a tab destroyed before the reply, and a logged-out seller. Both hold the
 * TestServer.get() monitor while closing a tab so the reply comes after destroy, then idle the
 * main looper between short sleeps so the late reply can land on the destroyed screen. packages()
 * is public because DetailedListActivityTest reads the list through it.
 */
package com.garmevan.fresh.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garmevan.fresh.HomeBusinessActivity;
import com.garmevan.fresh.R;
import com.garmevan.fresh.TestSeller;
import com.garmevan.fresh.TestServer;
import com.garmevan.fresh.activity.BusinessLoginActivity;
import com.garmevan.fresh.activity.SignUpActivity;
import com.garmevan.fresh.activity.address.BusinessShippingAddressActivity;
import com.garmevan.fresh.activity.verificationIdentity.VerifyIDCardActivity;
import com.garmevan.fresh.home.adapter.HomePageAdapter;
import com.garmevan.fresh.home.bean.HomePageListBean;
import com.garmevan.fresh.ui.home.util.MyUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The seller's home tab against the server replacement: the nearby packages and the prompts with their button. */
@RunWith(RobolectricTestRunner.class)
public class HomePageFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void storesFirstShopAddressAndListsNearbyPackages() throws InterruptedException {
        TestSeller.login(TestSeller.VERIFIED);
        ActivityController<HomeBusinessActivity> closed = Robolectric.buildActivity(HomeBusinessActivity.class);
        synchronized (TestServer.get()) { // closed before the shop addresses answer
            // The whole lifecycle, from setup to destroy, runs while the server's monitor is held.
            closed.setup().pause().stop().destroy();
        }
        for (int i = 0; i < 40; i++) { // their answer arrives after the tab is gone
            shadowOf(Looper.getMainLooper()).idle();
            // Forty rounds of idling plus 25 ms sleeps give the late reply about one second to be
            // posted and run on the main looper.
            Thread.sleep(25);
        }

        HomeBusinessActivity home = Robolectric.setupActivity(HomeBusinessActivity.class);
        TestServer.await(() -> packages(home).contains("P2024060101"));

        // The first shop address is stored with id 1, even though the first tab was destroyed
        // before it answered.
        assertEquals(1, MyUtil.getShippingAddress(app).id);
        assertEquals("地址:浙江省杭州市西湖区文二路391号", text(home, R.id.tv_home_page_title));
        View row = TestSeller.row(home.findViewById(R.id.rv_home_page), packages(home).indexOf("P2024060101"));
        assertEquals("¥19.5", ((TextView) row.findViewById(R.id.tv_total_profit)).getText().toString());
        // The row's address text carries the package's farthest distance from the shop.
        assertTrue(((TextView) row.findViewById(R.id.tv_address)).getText().toString().contains("距店铺最远0.8公里"));
    }

    @Test
    public void promptButtonRoutesByErrorCode() throws InterruptedException {
        // A new seller has not verified the ID card: the server's prompt and its button lead there.
        TestSeller.login("13955550001");
        ActivityController<HomeBusinessActivity> first = Robolectric.buildActivity(HomeBusinessActivity.class).setup();
        HomeBusinessActivity home = first.get();
        TestServer.await(() -> "去验证身份证".equals(text(home, R.id.tv_home_page_button)));
        assertEquals("您还未验证身份证，验证后即可接单", text(home, R.id.tv_home_page));
        assertEquals(VerifyIDCardActivity.class.getName(), clickButton(home));
        first.pause().stop().destroy();

        // The seed seller with a shop address that is not theirs.
        TestSeller.login(TestSeller.VERIFIED);
        // A stored address with id 99, which the seed seller does not own, makes the server answer
        // with the address prompt.
        MyUtil.setStorageAddress(app, 99, "别处", "", "120.1", "30.2", "", "", "", 179, 0, 0, 0);
        ActivityController<HomeBusinessActivity> second = Robolectric.buildActivity(HomeBusinessActivity.class).setup();
        HomeBusinessActivity other = second.get();
        TestServer.await(() -> "请修改地址".equals(text(other, R.id.tv_home_page_button)));
        assertEquals("您当前地址不正确，请选择有效地址", text(other, R.id.tv_home_page));
        assertEquals(BusinessShippingAddressActivity.class.getName(), clickButton(other));
        second.pause().stop().destroy();

        // Closed before the server answers (it waits meanwhile): the address error finds the tab destroyed.
        ActivityController<HomeBusinessActivity> closed = Robolectric.buildActivity(HomeBusinessActivity.class);
        TextView button;
        synchronized (TestServer.get()) {
            // The button is taken before destroy; the await then shows the late reply still sets
            // its text on the destroyed tab.
            button = closed.setup().get().findViewById(R.id.tv_home_page_button);
            closed.pause().stop().destroy();
        }
        TestServer.await(() -> "请修改地址".equals(button.getText().toString()));

        // Logged out: the prompt leads to login and stays through the polls; a pull's 14001 leads back to the landing page.
        MyUtil.setToken(app);
        HomeBusinessActivity out = Robolectric.setupActivity(HomeBusinessActivity.class);
        // With the token reset, the login prompt is shown at once, without waiting for a reply.
        assertEquals("未登录，请先登录", text(out, R.id.tv_home_page));
        assertEquals(BusinessLoginActivity.class.getName(), clickButton(out));
        // Five seconds of looper time cover the tab's polls; the loop then leaves time for any
        // answer, and no activity may have been started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        for (int i = 0; i < 40; i++) { // time for a poll's answer, had one been sent
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertNull(shadowOf(app).peekNextStartedActivity());
        assertEquals("未登录，请先登录", text(out, R.id.tv_home_page));
        ((SmartRefreshLayout) out.findViewById(R.id.refreshlayout)).autoRefresh();
        TestServer.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent landing = shadowOf(app).getNextStartedActivity();
        assertEquals(SignUpActivity.class.getName(), landing.getComponent().getClassName());
        assertTrue((landing.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    private String clickButton(HomeBusinessActivity home) {
        // Clears earlier intents, so the one returned comes from this click; the assertion fails
        // if the button started nothing.
        shadowOf(app).clearNextStartedActivities();
        home.findViewById(R.id.tv_home_page_button).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertFalse(next == null);
        return next.getComponent().getClassName();
    }

    private static String text(HomeBusinessActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /**
     * Returns the package numbers on show, or an empty list while the list is hidden or has no
     * adapter yet, so awaits on contains() keep waiting instead of failing.
     */
    public static List<String> packages(HomeBusinessActivity home) {
        List<String> numbers = new ArrayList<>();
        RecyclerView list = home.findViewById(R.id.rv_home_page);
        if (list.getVisibility() == View.VISIBLE && list.getAdapter() != null) {
            for (HomePageListBean.OrderPackageListBean p : ((HomePageAdapter) list.getAdapter()).getData()) {
                numbers.add(p.orderPackageNo);
            }
        }
        return numbers;
    }
}
