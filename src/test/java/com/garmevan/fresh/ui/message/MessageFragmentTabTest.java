/*
 * Checks the messages tab twice: a guest sees only the empty text, then a logged-in shopper sees
 * the server's order messages as rows. The expected data is fetched first through
 * UrlPath.messageHttp, so the rows are compared with what the server answers rather than with
 * fixed values.
 */
package com.garmevan.fresh.ui.message;

import static com.garmevan.fresh.HomeActivityTest.startHome;
import static com.garmevan.fresh.HomeActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.view.View;
import android.view.ViewGroup;

import com.garmevan.fresh.HomeActivity;
import com.garmevan.fresh.HomeActivityTest;
import com.garmevan.fresh.R;
import com.garmevan.fresh.TestServer;
import com.garmevan.fresh.data.model.MessageBean;
import com.garmevan.fresh.ui.home.util.UrlPath;
import com.next.easynavigation.view.EasyNavigationBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/** The messages tab: the shopper's order on its way and order history from messageHttp; none without a login. */
@RunWith(RobolectricTestRunner.class)
public class MessageFragmentTabTest {

    @Test
    public void theTabListsTheShoppersOrderMessages() {
        // No login has happened yet, so this home screen runs as a guest; tab index 2 is the
        // messages tab.
        HomeActivity guest = startHome();
        ((EasyNavigationBar) guest.findViewById(R.id.navigationBar)).getTabList().get(2).performClick();
        // Runs the tab switch's posted work so the empty text's visibility is final before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, guest.findViewById(R.id.message_empty_text).getVisibility());

        // The login comes before both the direct call and the second startHome, so both run as
        // this shopper.
        HomeActivityTest.login("13700000001");
        MessageBean[] expected = new MessageBean[1];
        UrlPath.messageHttp(RuntimeEnvironment.getApplication(), new HashMap<>(), new UrlPath.BaseDataCallBack<MessageBean>() {
            @Override
            public void onSucess(MessageBean data) {
                expected[0] = data;
            }

            @Override
            public void onFail(String msg) {
            }
        });
        // The callback runs later; waiting on the array slot keeps the asserts from reading null.
        TestServer.await(() -> expected[0] != null);
        assertTrue(expected[0].orderPackage != null && !expected[0].orderHistory.isEmpty());
        assertNotNull(expected[0].orderHistory.get(0).headImg);

        HomeActivity home = startHome();
        ((EasyNavigationBar) home.findViewById(R.id.navigationBar)).getTabList().get(2).performClick();
        ViewGroup list = home.findViewById(R.id.message_list_layout);
        // There is one row per history entry plus one for the order on its way, e.g. 2 history
        // entries give 3 children.
        TestServer.await(() -> list.getChildCount() == expected[0].orderHistory.size() + 1);
        // Row 0 is the order on its way; the "|" after the title means a text that only starts
        // with the title does not count.
        assertTrue(texts(list.getChildAt(0)).contains(expected[0].orderPackage.title + "|"));
        assertTrue(texts(list.getChildAt(1)).contains(expected[0].orderHistory.get(0).orderDesc + "|"));
        // With rows present the empty text is hidden, the reverse of the guest case.
        assertEquals(View.GONE, home.findViewById(R.id.message_empty_text).getVisibility());
    }
}
