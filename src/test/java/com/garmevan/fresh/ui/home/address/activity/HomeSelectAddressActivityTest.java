package com.garmevan.fresh.ui.home.address.activity;

import static com.garmevan.fresh.HomeActivityTest.startHome;
import static com.garmevan.fresh.HomeActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.garmevan.fresh.HomeActivity;
import com.garmevan.fresh.HomeActivityTest;
import com.garmevan.fresh.R;
import com.garmevan.fresh.TestServer;
import com.garmevan.fresh.ui.home.util.MyUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J6, J12: the home address label opens the chooser; a saved address picked there becomes the home tab's. */
@RunWith(RobolectricTestRunner.class)
public class HomeSelectAddressActivityTest {

    @Test
    public void aSavedAddressPickedBecomesTheHomeTabsDeliveryAddress() {
        HomeActivityTest.login("13700000002");
        HomeActivity home = startHome();
        TestServer.await(() -> home.findViewById(R.id.text_home) != null);
        home.findViewById(R.id.text_home).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        HomeSelectAddressActivity chooser = Robolectric.buildActivity(HomeSelectAddressActivity.class, open).setup().get();
        ListView saved = chooser.findViewById(R.id.lv_header_address);
        TestServer.await(() -> saved.getAdapter() != null && saved.getAdapter().getCount() == 1);
        assertTrue(texts(saved.getChildAt(0)), texts(saved.getChildAt(0)).contains("浙江省杭州市西湖区学院路77号|"));

        saved.performItemClick(saved.getChildAt(0), 0, 0);
        assertTrue(chooser.isFinishing());
        assertEquals(3, MyUtil.getShippingAddress(home).id);
        assertEquals("送至：浙江省杭州市西湖区学院路77号|", texts(home.findViewById(R.id.text_home))); // set by the pick itself
    }
}
