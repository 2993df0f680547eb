/*
 * Checks the seller home under Robolectric against the shared shop server from TestServer. The
 * navigation bar must hold two tabs, with the home fragment showing and the my-page fragment
 * hidden until the second tab is clicked. The version check is then run twice: once with the
 * build's own version published, where no dialog may appear, and once after a newer "business"
 * version is published, where a second home must show the update dialog. The finally block puts
 * the build's version back so that later tests on the same server see no update.
 */
package com.garmevan.fresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.garmevan.fresh.fragment.HomePageFragment;
import com.garmevan.fresh.fragment.MyPageFragment;
import com.next.easynavigation.view.EasyNavigationBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import shopserver.ShopServer;

/** The seller home: two tabs, and the version check opening the update dialog only for a newer version. */
@RunWith(RobolectricTestRunner.class)
public class HomeBusinessActivityTest {

    @Test
    public void twoTabsAndTheUpdateDialogOnlyWhenANewerVersionIsOut() throws InterruptedException {
        ShopServer server = TestServer.get();
        HomeBusinessActivity home = Robolectric.buildActivity(HomeBusinessActivity.class).setup().get();
        EasyNavigationBar bar = home.findViewById(R.id.navigationBar);
        assertEquals(2, bar.getTabList().size());
        // The fragment list's order is relied on: index 0 is the home page and index 1 is the my
        // page, as the next two asserts require.
        List<Fragment> tabs = home.getSupportFragmentManager().getFragments();
        assertTrue(tabs.get(0) instanceof HomePageFragment && !tabs.get(0).isHidden());
        assertTrue(tabs.get(1) instanceof MyPageFragment && tabs.get(1).isHidden());
        bar.getTabList().get(1).performClick();
        // The click only queues the tab switch, so the main looper is idled to apply it before the
        // hidden flags are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tabs.get(0).isHidden());
        assertFalse(tabs.get(1).isHidden());

        // The expected result is an absence, so there is nothing to await: 40 rounds of idling
        // plus a 25 ms sleep give the version request about one second to answer first.
        for (int i = 0; i < 40; i++) { // the check of the current version: is_default 0, no dialog
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertNull(ShadowDialog.getLatestDialog());

        // 1.0.1 is published as a version newer than the build's, so the freshly set-up home's own
        // check should open the dialog.
        server.publishVersion("business", "1.0.1");
        try {
            Robolectric.buildActivity(HomeBusinessActivity.class).setup();
            TestServer.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        } finally {
            server.publishVersion("business", BuildConfig.VERSION_NAME);
        }
    }
}
