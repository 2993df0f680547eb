package com.garmevan.fresh.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garmevan.fresh.R;
import com.garmevan.fresh.TestServer;
import com.garmevan.fresh.ui.home.address.activity.WebviewActivity;
import com.garmevan.fresh.ui.home.address.addressBean.LocationBean;
import com.garmevan.fresh.ui.home.util.SharedPreferencesUtil;
import com.garmevan.fresh.ui.home.util.WebViewTitleUtil;
import com.youth.banner.Banner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The seller landing page: open cities, the located city checked against them, banner, help links. */
@RunWith(RobolectricTestRunner.class)
public class SignUpActivityTest {

    /**
     * Each test needs the server running and the coarse location permission, so the page uses the
     * city stored in preferences.
     */
    @Before
    public void located() {
        TestServer.get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @Test
    public void openCitiesBannerAndHelpLinks() {
        // start has already waited for the open-city list, so the title, start text and
        // clickability reflect the located city.
        SignUpActivity activity = start("杭州市");
        TextView start = activity.findViewById(R.id.tv_sign_up);
        assertEquals("地址:杭州市", ((TextView) activity.findViewById(R.id.tv_home_page_title)).getText().toString());
        assertEquals("立即开始注册或登录，开始赚钱", start.getText().toString());
        assertTrue(start.isClickable());
        Banner banner = activity.findViewById(R.id.home_banner_id);
        // The banner is filled only after its data answers, so its child count is awaited instead
        // of read at once.
        TestServer.await(() -> banner.getChildCount() == 2);

        // rows, titles and pages are parallel arrays. Entry i pairs a help row with the title and
        // the help page its WebviewActivity intent must carry.
        int[] rows = {R.id.rlt_sign_up, R.id.rlt_receive_order, R.id.rlt_guaranteed_revenue, R.id.rlt_withdraw};
        String[] titles = {WebViewTitleUtil.signUp + activity.getString(R.string.app_name), WebViewTitleUtil.businessOrder,
                WebViewTitleUtil.businessProfit, WebViewTitleUtil.withdrawCash};
        String[] pages = {"signup", "order", "profit", "withdraw"};
        for (int i = 0; i < rows.length; i++) {
            activity.findViewById(rows[i]).performClick();
            Intent web = shadowOf(activity).getNextStartedActivity();
            assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
            assertEquals(titles[i], web.getStringExtra("title"));
            assertTrue(web.getStringExtra("url").endsWith("app/help/" + pages[i] + ".html"));
        }
    }

    @Test
    public void cityNotOpenDisablesStartUntilAnOpenCityIsPicked() {
        // 北京市 is not among the two open cities, so the start text says the area is not open and
        // the button is not clickable.
        SignUpActivity activity = start("北京市");
        TextView start = activity.findViewById(R.id.tv_sign_up);
        assertEquals("此地址暂未开通，敬请期待~", start.getText().toString());
        assertFalse(start.isClickable());

        activity.findViewById(R.id.tv_home_page_title).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlt_city).getVisibility());
        ListView cities = activity.findViewById(R.id.lv_city);
        // Position 1 is the second open city, 上海市. Picking it retitles the page, hides the city
        // panel and makes start clickable.
        cities.performItemClick(null, 1, 1);
        assertEquals("地址:上海市", ((TextView) activity.findViewById(R.id.tv_home_page_title)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.rlt_city).getVisibility());
        assertTrue(start.isClickable());
    }

    /** The landing page with the device located in the city, once the open cities have come. */
    private static SignUpActivity start(String city) {
        LocationBean location = new LocationBean();
        location.setCityName(city);
        new SharedPreferencesUtil(RuntimeEnvironment.getApplication()).setAddressData(location.toString());
        SignUpActivity activity = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        ListView cities = activity.findViewById(R.id.lv_city);
        TestServer.await(() -> cities.getAdapter() != null);
        assertEquals(2, cities.getAdapter().getCount());
        assertEquals("杭州市", cities.getAdapter().getItem(0));
        return activity;
    }
}
