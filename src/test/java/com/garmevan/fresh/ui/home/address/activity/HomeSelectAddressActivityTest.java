/*
 * Drives the delivery-address chooser. It can be reached from the home tab's address label, or
 * built on its own with a delivery address already stored so that it loads the delivery areas. The
 * first test picks a saved address and checks that the stored shipping address and the home label
 * both change. The second test waits until a map move outside the areas is refused, then checks
 * that after a cancelled search a move inside the area refills the nearby list.
 */
package com.garmevan.fresh.ui.home.address.activity;

import static com.garmevan.fresh.HomeActivityTest.startHome;
import static com.garmevan.fresh.HomeActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;

import com.garmevan.fresh.HomeActivity;
import com.garmevan.fresh.HomeActivityTest;
import com.garmevan.fresh.R;
import com.garmevan.fresh.TestServer;
import com.garmevan.fresh.ui.home.util.MyUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The home address label opens the chooser; a saved address picked there becomes the home tab's. */
@RunWith(RobolectricTestRunner.class)
public class HomeSelectAddressActivityTest {

    @Test
    public void aSavedAddressPickedBecomesTheHomeTabsDeliveryAddress() {
        HomeActivityTest.login("13700000002");
        HomeActivity home = startHome();
        // The address label belongs to a view that appears only once the home tab has been laid
        // out.
        TestServer.await(() -> home.findViewById(R.id.text_home) != null);
        home.findViewById(R.id.text_home).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        HomeSelectAddressActivity chooser = Robolectric.buildActivity(HomeSelectAddressActivity.class, open).setup().get();
        ListView saved = chooser.findViewById(R.id.lv_header_address);
        // This account has exactly one saved address.
        TestServer.await(() -> saved.getAdapter() != null && saved.getAdapter().getCount() == 1);
        // The row's texts are the failure message, so a mismatch shows what was bound.
        assertTrue(texts(saved.getChildAt(0)), texts(saved.getChildAt(0)).contains("浙江省杭州市西湖区学院路77号|"));

        saved.performItemClick(saved.getChildAt(0), 0, 0);
        // Picking a saved address closes the chooser at once.
        assertTrue(chooser.isFinishing());
        assertEquals(3, MyUtil.getShippingAddress(home).id);
        assertEquals("送至：浙江省杭州市西湖区学院路77号|", texts(home.findViewById(R.id.text_home))); // set by the pick itself
    }

    @Test
    public void afterACancelledSearchAMapMoveInsideTheAreaRefreshesTheNearbyList() {
        TestServer.get();
        // a delivery address is stored, so the chooser loads the delivery areas
        MyUtil.setStorageAddress(RuntimeEnvironment.getApplication(), 0, "文三数码大厦", "", "120.1300", "30.2780", "", "", "", 179, 0, 0, 0);
        HomeSelectAddressActivity chooser = Robolectric.buildActivity(HomeSelectAddressActivity.class).setup().get();
        BaiduMap map = ((MapView) chooser.findViewById(R.id.bmapView)).getMap();
        // Text of the toast shown when the map is moved outside the delivery areas.
        String outside = chooser.getString(R.string.distribution_scope);
        TestServer.await(() -> { // the areas are in once a move to 人民广场 (上海) is refused
            // The move is made again on each poll, because a move made before the areas have
            // loaded isn't refused.
            map.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(31.2304, 121.4737)));
            return outside.equals(ShadowToast.getTextOfLatestToast());
        });
        ListView nearby = chooser.findViewById(R.id.lv_nearby_address);
        TestServer.await(() -> nearby.getAdapter().getCount() == 3); // header, 人民广场, footer

        ((EditText) chooser.findViewById(R.id.et_shipping_address)).setText("学院");
        chooser.findViewById(R.id.tv_cancel).performClick();
        map.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(30.2805, 120.1335))); // 学院路小区, in the area
        TestServer.await(() -> nearby.getAdapter().getCount() > 3);
        assertTrue(texts(nearby.getChildAt(1)), texts(nearby.getChildAt(1)).startsWith("学院路小区|")); // the first place row shows the new nearest place
    }
}
