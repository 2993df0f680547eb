/*
 * Robolectric tests of HomeActivity and its tabs against the test ShopServer. Shared static
 * helpers prepare a returning shopper, log a shopper in through UrlPath's own requests, and
 * flatten visible views to text, so assertions compare what a user would read. Server answers
 * don't arrive within the calls that trigger them, so each check on loaded content waits through
 * TestServer.await on a condition. Tests that change server state put it back in a finally block,
 * so later tests see the usual server.
 */
package com.garmevan.fresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.garmevan.fresh.data.db.SPManager;
import com.garmevan.fresh.ui.home.address.activity.HomeSelectAddressActivity;
import com.garmevan.fresh.ui.home.address.addressBean.HomeEveantBean;
import com.garmevan.fresh.ui.home.address.addressBean.UserCenterBean;
import com.garmevan.fresh.ui.home.util.MyUtil;
import com.garmevan.fresh.ui.home.util.SharedPreferencesUtil;
import com.garmevan.fresh.ui.home.util.UrlPath;
import com.garmevan.fresh.ui.login.LoginActivity;
import com.garmevan.fresh.ui.order.OrderFragmentActivity;
import com.next.easynavigation.view.EasyNavigationBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import shopserver.ShopServer;

/** The home screen and its home tab: the seed page, every recommendation page, login, badge, events. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /** A returning shopper: consent given, location allowed and the first fix stored (as CywdSplash leaves it). */
    public static HomeActivity startHome() {
        TestServer.get();
        Application app = RuntimeEnvironment.getApplication();
        SPManager.getInstance().setSpPrivate(true);
        // The permissions are granted up front, so the home screen starts with location already
        // allowed.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        MyUtil.setStorageAddress(app, 0, "文三数码大厦", "浙江省杭州市西湖区文三路90号", "120.1300", "30.2780", "", "", "", 179, 0, 0, 0);
        new SharedPreferencesUtil(app).setAddressState(false);
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /** Logs the shopper of the mobile in through the app's own calls (a new mobile is a new shopper, cart empty). */
    public static void login(String mobile) {
        ShopServer server = TestServer.get();
        // A one-slot array lets the anonymous callback write a result that the await lambda can
        // read: captured locals must be effectively final, but the slot need not be.
        Object[] answer = new Object[1];
        UrlPath.BaseDataCallBack<Object> callBack = new UrlPath.BaseDataCallBack<Object>() {
            @Override
            public void onSucess(Object data) {
                // Success stores the data and failure stores the message, so await ends either
                // way; a failed login then breaks at the UserCenterBean cast below.
                answer[0] = data;
            }

            @Override
            public void onFail(String msg) {
                answer[0] = msg;
            }
        };
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        UrlPath.loginCode(RuntimeEnvironment.getApplication(), map, callBack);
        TestServer.await(() -> answer[0] != null);
        // The same map now carries the mobile and the code the server issued for it.
        map.put("code", server.lastSmsCode(mobile));
        // The slot is cleared, or the next await would return at once on the code request's
        // answer.
        answer[0] = null;
        UrlPath.loginByPhone(RuntimeEnvironment.getApplication(), map, callBack);
        TestServer.await(() -> answer[0] != null);
        // The token is stored through SharedPreferencesUtil, so a HomeActivity built afterwards
        // starts logged in.
        new SharedPreferencesUtil(RuntimeEnvironment.getApplication()).setToken(((UserCenterBean) answer[0]).cyToken);
    }

    /** The texts of the shown views under view, each followed by '|'. */
    public static String texts(View view) {
        StringBuilder all = new StringBuilder();
        // Null, INVISIBLE and GONE views add nothing, and neither do their children. For example,
        // a visible group holding visible TextViews "a" and "b" gives "a|b|".
        if (view != null && view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView) {
                all.append(((TextView) view).getText()).append('|');
            }
            // Children are visited depth-first in child order; the instanceof test in the
            // condition skips the loop for plain views.
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    /** The count on the cart tab, "" when hidden. */
    public static String badge(HomeActivity home) {
        // Child 1 is where FoodAddView keeps its count, which it hides for 0 or less; a count of 3
        // reads "3|" and comes back as "3".
        return texts(((ViewGroup) home.getCarView()).getChildAt(1)).replace("|", "");
    }

    @Test
    public void homeTabShowsTheSeedPageAndEveryRecommendationPage() {
        HomeActivity home = startHome();
        RecyclerView list = home.findViewById(R.id.rv_waterfall);
        TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5); // header + a page of 4
        String header = texts(list.getChildAt(0));
        // The header text is also the failure message, so a mismatch shows what was read.
        assertTrue(header, header.startsWith("送至：文三数码大厦|搜索商品|水果|蔬菜|肉蛋|限时特惠|每日10点上新|特价商品每人限购2份|¥9.9 ¥12.8|"));
        assertEquals(2, ((Banner) home.findViewById(R.id.home_banner_id)).getChildCount());
        // The change-location bar stays hidden for this address.
        assertEquals(View.GONE, home.findViewById(R.id.llt_modify_location).getVisibility());
        ((Banner) home.findViewById(R.id.home_banner_id)).getChildAt(0).performClick();
        // The first banner opens a screen whose url extra ends in the promotion page.
        assertTrue(shadowOf(home).getNextStartedActivity().getStringExtra("url").endsWith("/app/promo.html"));
        ((ViewFlipper) home.findViewById(R.id.view_flipper)).getChildAt(0).findViewById(R.id.food_image_two).performClick();
        assertEquals("3", shadowOf(home).getNextStartedActivity().getStringExtra("foodid")); // 赣南脐橙

        // autoLoadMore returns true once it starts loading. Then 1 header plus 4 plus 2 foods
        // makes 7 items, with foods at positions 1 to 6.
        assertTrue(((SmartRefreshLayout) home.findViewById(R.id.refreshlayout)).autoLoadMore());
        TestServer.await(() -> list.getAdapter().getItemCount() == 7); // the last page of 2 is kept
        assertEquals(1, ((ViewFlipper) home.findViewById(R.id.view_flipper)).getChildCount()); // three sale items: one page
        StringBuilder names = new StringBuilder();
        for (int i = 1; i < 7; i++) {
            // Each position is scrolled to and the main looper idled, so RecyclerView lays out and
            // binds its holder; without that, findViewHolderForAdapterPosition can return null.
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            names.append(texts(list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.food_item_title)));
        }
        // Only containment is checked, not order, so the order in which the foods come may change.
        for (String name : new String[]{"红富士苹果", "砀山酥梨", "赣南脐橙", "上海青", "土豆", "猪里脊"}) {
            assertTrue(names.toString(), names.toString().contains(name));
        }
    }

    @Test
    public void anAddressOutsideTheDeliveryAreaShowsTheChangeLocationBar() {
        HomeActivity home = startHome();
        // The test waits until the home tab's header exists before changing the address it shows.
        TestServer.await(() -> home.findViewById(R.id.text_home) != null);
        MyUtil.setStorageAddress(home, 0, "天安门", "北京市东城区", "116.3975", "39.9087", "", "", "", 131, 0, 0, 0);
        MyUtil.setHomeEveant("0", "天安门"); // as the address chooser does after a pick
        TestServer.await(() -> home.findViewById(R.id.llt_modify_location).getVisibility() == View.VISIBLE);
        assertEquals("送至：天安门|", texts(home.findViewById(R.id.text_home)));
        home.findViewById(R.id.tv_modify_location).performClick();
        assertEquals(HomeSelectAddressActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cartTabNeedsLoginAndTheBadgeFollowsTheCart() {
        HomeActivity home = startHome();
        EasyNavigationBar bar = home.findViewById(R.id.navigationBar);
        List<Fragment> tabs = home.getSupportFragmentManager().getFragments();
        // Tab 3 is the cart: before login a tap opens LoginActivity and leaves the tab hidden.
        bar.getTabList().get(3).performClick();
        Intent toLogin = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        assertTrue(tabs.get(3).isHidden());

        // LoginActivity is built with the intent HomeActivity sent, so the login screen sees the
        // same extras.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        ((EditText) login.findViewById(R.id.edit_text_phone)).setText("13710000001");
        login.findViewById(R.id.login_get_code).performClick();
        // The button shows "60s" once the code request has come back, so by then the server holds
        // a code for this mobile.
        TestServer.await(() -> ((TextView) login.findViewById(R.id.login_get_code)).getText().toString().equals("60s"));
        ((EditText) login.findViewById(R.id.edit_text_password)).setText(TestServer.get().lastSmsCode("13710000001"));
        login.findViewById(R.id.login_save_btn_text).performClick();
        // After login the cart tab shows without another tap.
        TestServer.await(() -> !tabs.get(3).isHidden());
        assertEquals("", badge(home)); // a new shopper's cart is empty

        bar.getTabList().get(0).performClick();
        RecyclerView list = home.findViewById(R.id.rv_waterfall);
        TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5);
        // Scrolling sits inside the condition because the list may not be laid out yet; each retry
        // scrolls again.
        TestServer.await(() -> {
            list.scrollToPosition(1);
            return list.findViewHolderForAdapterPosition(1) != null;
        });
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        row.findViewById(R.id.food_buy_img).performClick();
        TestServer.await(() -> badge(home).equals("1"));
        // The row's own add button shows the same count, and replaceAll keeps only its digits.
        assertEquals("1", texts(row.findViewById(R.id.food_buy_img)).replace("|", "").replaceAll("\\D", ""));
        // The cart tab's reload after the add, whose count would reach the next screen's badge too.
        TestServer.await(() -> ((TextView) home.findViewById(R.id.order_buy_text)).getText().toString().equals("结算(1)"));

        HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get(); // count asked 1 s after start
        // The new screen's badge can only come from the server's cart, since nothing carries over
        // in its intent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestServer.await(() -> badge(again).equals("1"));
    }

    @Test
    public void eventsChangeTabsBackTwiceLeavesAndANewerVersionIsOffered() {
        HomeActivity home = startHome();
        EasyNavigationBar bar = home.findViewById(R.id.navigationBar);
        List<Fragment> tabs = home.getSupportFragmentManager().getFragments();
        bar.getTabList().get(2).performClick();
        // Each post is checked right after it returns, so the handler must run on this thread
        // during post. "homePage" brings back tab 0 and hides tab 2.
        EventBus.getDefault().post(new HomeEveantBean("homePage", ""));
        assertFalse(tabs.get(0).isHidden());
        assertTrue(tabs.get(2).isHidden());
        EventBus.getDefault().post(new HomeEveantBean("ORDERCAR", ""));
        assertEquals(OrderFragmentActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // The first back press only warns with a toast; the second finishes the screen.
        home.onBackPressed();
        assertFalse(home.isFinishing());
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        home.onBackPressed();
        assertTrue(home.isFinishing());

        // A newer version on the server makes the next HomeActivity show a dialog. The finally
        // block restores the app's own version, so other tests see no dialog.
        TestServer.get().publishVersion("user", "9.9.9");
        try {
            startHome();
            TestServer.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        } finally {
            TestServer.get().publishVersion("user", BuildConfig.VERSION_NAME);
        }
    }

    @Test
    public void thePromotionPopupPutsThePromotionInTheCart() {
        // The shopper logs in before the screen starts and uses a fresh mobile, so a badge of 3
        // can come only from the promotion.
        login("13710000002");
        HomeActivity home = startHome();
        // The popup is waited for, because it shows some time after the screen starts.
        TestServer.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertNotNull(((WindowManager.LayoutParams) popup.getContentView().getRootView().getLayoutParams()).token); // shown on the screen's window
        popup.getContentView().findViewById(R.id.img_activity_page).performClick();
        // A tap on the image closes the popup and joins the promotion; after that the cart holds
        // its items and a toast confirms.
        TestServer.await(() -> !popup.isShowing());
        assertEquals("3", badge(home)); // the promotion's three commodities
        assertEquals("活动参与成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedHomeLoadOffersReloadAndLeavesTheOtherTabsWorking() throws Exception {
        login("13710000006");
        ShopServer server = TestServer.get();
        // The server is stopped before the screen starts, so the home tab's first load fails and
        // shows tv_reload.
        server.stop();
        HomeActivity home;
        try {
            home = startHome();
            TestServer.await(() -> home.findViewById(R.id.tv_reload) != null);
        } finally {
            // The server restarts in finally on the port from the fresh.test.port property, so
            // later tests reach it even if the wait fails.
            server.start(Integer.getInteger("fresh.test.port"));
        }
        EasyNavigationBar bar = home.findViewById(R.id.navigationBar);
        // Tab 1's lists load after the restart, which shows that the failed home tab blocks no
        // other tab.
        bar.getTabList().get(1).performClick();
        RecyclerView foods = home.findViewById(R.id.catory_recycler_right);
        TestServer.await(() -> foods.getChildCount() > 0);
        foods.getChildAt(0).findViewById(R.id.food_buy_add_view).performClick();
        TestServer.await(() -> badge(home).equals("1"));
        // The badge is the add view's last TextView, so its count ends the flattened text.
        assertTrue(texts(foods.getChildAt(0).findViewById(R.id.food_buy_add_view)).endsWith("|1|"));

        bar.getTabList().get(0).performClick();
        // Reload fills the list again and removes tv_reload from the tree rather than hiding it,
        // so findViewById returns null.
        home.findViewById(R.id.tv_reload).performClick();
        RecyclerView list = home.findViewById(R.id.rv_waterfall);
        TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 5);
        assertEquals(null, home.findViewById(R.id.tv_reload));
    }
}
