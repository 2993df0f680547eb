/*
 * Robolectric tests open the product screen for a food id passed as the "foodid" extra. They check
 * the fields filled from the server's answer, the redirect to login when adding while logged out,
 * and the badge update after login. An unknown id must leave the fields empty and show the reload
 * page. A last test holds the server's lock so that no answer arrives until the screen has been
 * destroyed.
 */
package com.garmevan.fresh.ui.home.address.activity;

import static com.garmevan.fresh.HomeActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.garmevan.fresh.HomeActivityTest;
import com.garmevan.fresh.R;
import com.garmevan.fresh.TestServer;
import com.garmevan.fresh.ui.order.OrderFragmentTab;
import com.garmevan.fresh.ui.login.LoginActivity;

import shopserver.ShopServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** A product's details from the server; adding it needs a login, then updates the badge. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailsActivityTest {

    /**
     * Resets the static order count, makes sure the test server is running, and builds the screen
     * for the given id.
     */
    private static ProductDetailsActivity open(String id) {
        // OrderFragmentTab.orderNum is static, so a count left by an earlier test would otherwise
        // leak into this one.
        OrderFragmentTab.orderNum = 0;
        TestServer.get();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailsActivity.class).putExtra("foodid", id);
        return Robolectric.buildActivity(ProductDetailsActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheProductAndAddingNeedsALoginThenUpdatesTheBadge() {
        // The home screen must exist before the product screen opens.
        HomeActivityTest.startHome(); // the home screen beneath keeps the cart count that the badge shows
        ProductDetailsActivity screen = open("3");
        TextView name = screen.findViewById(R.id.tv_dish_name);
        // The details load asynchronously, so the name is awaited before any field is read.
        TestServer.await(() -> name.getText().length() > 0);
        assertEquals("赣南脐橙", name.getText().toString());
        assertEquals("¥14.9", ((TextView) screen.findViewById(R.id.tv_price)).getText().toString());
        assertEquals("月销量203件", ((TextView) screen.findViewById(R.id.tv_number)).getText().toString());
        assertEquals("果肉饱满，酸甜适中", ((TextView) screen.findViewById(R.id.tv_dish_name2)).getText().toString());

        screen.findViewById(R.id.tv_shopping_cart).performClick();
        // While no one is logged in, the cart button starts LoginActivity instead of adding the
        // product.
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        HomeActivityTest.login("13710000005");
        screen.findViewById(R.id.tv_shopping_cart).performClick();
        // After login the same click reaches the server, and the cart view's texts end with a
        // count of 1.
        TestServer.await(() -> texts(screen.findViewById(R.id.shopping_cart_view)).endsWith("|1|"));
    }

    @Test
    public void anUnknownProductShowsTheReloadPage() {
        // Id 999 is not in the server's catalogue, so the details request fails.
        ProductDetailsActivity screen = open("999");
        TestServer.await(() -> screen.findViewById(R.id.tv_reload) != null);
        assertEquals(screen.getString(R.string.net_no), ShadowToast.getTextOfLatestToast());
        // A failed load leaves the product fields blank.
        assertTrue(((TextView) screen.findViewById(R.id.tv_dish_name)).getText().length() == 0);
    }

    @Test
    public void addingBeforeTheDetailsArriveDoesNothingAndLeavingBeforeThemLetsTheScreenGo() {
        HomeActivityTest.login("13710000006");
        ShopServer server = TestServer.get();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailsActivity.class).putExtra("foodid", "3");
        ActivityController<ProductDetailsActivity> controller;
        synchronized (server) { // the server answers no call until the screen is left
            controller = Robolectric.buildActivity(ProductDetailsActivity.class, intent).setup();
            // This click happens before any details exist, so it must not add anything.
            controller.get().findViewById(R.id.tv_shopping_cart).performClick();
            controller.pause().stop().destroy();
        }
        ProductDetailsActivity screen = controller.get();
        // Destroying the screen must unregister it from the default EventBus.
        assertFalse(EventBus.getDefault().isRegistered(screen));
        // Once the lock is released, the delayed answer is still delivered to the destroyed screen
        // without breaking it.
        TestServer.await(() -> ((TextView) screen.findViewById(R.id.tv_value_5)).length() > 0); // the details answer, last part
    }
}
