/*
 * Tests the cart as a home tab and as its own screen, checking every change both on screen and,
 * through server, in the cart the server holds. Items go in through DataService.addFoodCar or the
 * visible buy buttons, and names turns the drawn rows into "title x count" strings in list order,
 * which cartScreen and the waits compare exactly. Most tests run on a tall screen; the first test
 * uses a shorter one.
 */
package com.garmevan.fresh.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garmevan.fresh.HomeActivityTest;
import com.garmevan.fresh.HomeActivity;
import com.garmevan.fresh.R;
import com.garmevan.fresh.TestServer;
import com.garmevan.fresh.data.model.AddCarBean;
import com.garmevan.fresh.data.model.BuyAllFoodBean;
import com.garmevan.fresh.data.model.BuyFoodBean;
import com.garmevan.fresh.data.service.DataService;
import com.garmevan.fresh.ui.home.address.activity.WebviewActivity;
import com.garmevan.fresh.ui.home.address.addressBean.HomeEveantBean;
import com.garmevan.fresh.ui.home.util.UrlPath;
import com.garmevan.fresh.ui.home.util.WebViewTitleUtil;
import com.garmevan.fresh.ui.order.downorder.OrderDownActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import shopserver.Fixture;

/** The cart tab and the cart screen against the server replacement. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class OrderFragmentTabTest {

    /**
     * Reads only rows already drawn in the list layout, so a shorter array means the cart has not
     * loaded yet or a row was removed.
     */
    static String[] names(Activity a) {
        ViewGroup rows = a.findViewById(R.id.order_food_list_layout);
        String[] names = new String[rows.getChildCount()];
        for (int i = 0; i < names.length; i++) {
            names[i] = text(rows.getChildAt(i), R.id.food_item_title) + "x" + text(rows.getChildAt(i), R.id.order_num_textview);
        }
        return names;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static View row(Activity a, int i) {
        return ((ViewGroup) a.findViewById(R.id.order_food_list_layout)).getChildAt(i);
    }

    /** The cart on the server: "name x amount (checked)" of the items on sale, then the unavailable ones. */
    static List<String> server() {
        // Goes through the app's cart call and Shopper.call, so it blocks until the server answers
        // and fails the test on an error.
        BuyAllFoodBean cart = (BuyAllFoodBean) Shopper.call(c -> DataService.getCarData(new DataService.DataCallBack<BuyAllFoodBean>() {
            public void onSucess(BuyAllFoodBean data) {
                c.onSucess(data);
            }

            public void onFail(String msg) {
                c.onFail(msg);
            }
        }));
        List<String> items = new ArrayList<>();
        for (BuyFoodBean b : cart.carList.listBuyFood) {
            // Checked items show only name and count; any checked value other than 1 adds the
            // unchecked marker, e.g. "红富士苹果x2 (unchecked)".
            items.add(b.getName() + "x" + b.getNum() + (b.checked == 1 ? "" : " (unchecked)"));
        }
        for (BuyFoodBean b : cart.carList.listOverFood) {
            items.add(b.getName() + " (unavailable)");
        }
        return items;
    }

    static void add(String id) {
        Shopper.call(c -> DataService.addFoodCar(id, new DataService.DataCallBack<AddCarBean>() {
            public void onSucess(AddCarBean data) {
                c.onSucess(data);
            }

            public void onFail(String msg) {
                c.onFail(msg);
            }
        }));
    }

    /**
     * Presses the confirm button of the newest dialog, as the delete confirmation needs.
     */
    static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_is).performClick();
    }

    static OrderFragmentActivity cartScreen(String... names) {
        OrderFragmentActivity cart = Robolectric.buildActivity(OrderFragmentActivity.class).setup().get();
        // Waits for exactly this list in this order, so a cart that is still loading or in another
        // order keeps the wait going.
        TestServer.await(() -> Arrays.equals(names, names(cart)));
        return cart;
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi") // the like rows fill the screen
    public void emptyCartGoesShoppingAndItemsAddedOnTheHomeTabShowWithTheirCountAndBadge() {
        // Starts the server replacement, which the login needs.
        TestServer.get();
        HomeActivityTest.login("13700090201");
        // Location is granted so the home screen starts without asking for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Child 1 of the cart tab view is taken as the count badge read below.
        TextView badge = (TextView) ((ViewGroup) home.getCarView()).getChildAt(1);
        RecyclerView list = home.findViewById(R.id.order_recycler_view);
        List<String> inserted = new ArrayList<>();
        // The latch holds back the cart's answer, so the like rows are inserted and drawn before
        // the cart arrives.
        CountDownLatch cart = Fixture.holdCartList(TestServer.get()); // the cart answers after the like rows show
        synchronized (TestServer.get()) { // the server answers once the tab's adapter is watched
            home.getCarView().performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Registered inside the lock, before any answer can arrive, so the first insertion is
            // recorded.
            list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onItemRangeInserted(int start, int count) {
                    inserted.add(start + "+" + count);
                }
            });
        }
        // Waits for an insertion, more than one drawn child and a finished layout.
        TestServer.await(() -> !inserted.isEmpty() && list.getChildCount() > 1 && !list.isLayoutRequested());
        cart.countDown(); // only the cart's answer sets the select-all icon
        TestServer.await(() -> ((ImageView) home.findViewById(R.id.order_select_all_img)).getDrawable() != null);
        // "Guess you like" goes in below the cart header (position 0), so the cart stays at the top.
        assertEquals("1+" + (list.getAdapter().getItemCount() - 1), inserted.get(0));
        assertEquals(0, list.getChildAdapterPosition(list.getChildAt(0)));
        assertTrue(home.findViewById(R.id.order_empt_header_layout).isShown());
        // Go shopping leaves the cart tab, so the empty header stops being shown.
        home.findViewById(R.id.tv_empt_go_home).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(home.findViewById(R.id.order_empt_header_layout).isShown());

        List<View> adds = new ArrayList<>();
        // find keeps adding shown buy buttons to the same list until at least two are found; it
        // never adds one twice.
        TestServer.await(() -> find(home.getWindow().getDecorView(), adds).size() >= 2);
        // The first button once sets the badge to 1; the first again and the second once bring it
        // to 3, and the cart shows the first item x2 and the second x1.
        adds.get(0).performClick();
        TestServer.await(() -> badge.getText().toString().equals("1"));
        adds.get(0).performClick();
        adds.get(1).performClick();
        TestServer.await(() -> badge.getText().toString().equals("3"));
        home.getCarView().performClick();
        TestServer.await(() -> Arrays.toString(names(home)).equals("[上海青x2, 赣南脐橙x1]"));

        // Plus raises the count by one, and the badge counts units, so it goes to 4.
        row(home, 0).findViewById(R.id.order_add_imgeview).performClick();
        TestServer.await(() -> badge.getText().toString().equals("4"));
        assertEquals("上海青x3", names(home)[0]);
        // Minus on a row with count 1 asks for confirmation and removes the row; the badge drops
        // to 3.
        row(home, 1).findViewById(R.id.order_del_imgeview).performClick();
        confirm();
        TestServer.await(() -> names(home).length == 1);
        assertEquals("3", badge.getText().toString());
        // Minus on a row with more than one unit only lowers the count, without a dialog.
        row(home, 0).findViewById(R.id.order_del_imgeview).performClick();
        TestServer.await(() -> names(home)[0].equals("上海青x2"));
        assertEquals("2", badge.getText().toString());
        // "Guess you like" below the cart: its best seller is 上海青.
        find(home.findViewById(R.id.order_recycler_view), new ArrayList<>()).get(0).performClick();
        TestServer.await(() -> names(home)[0].equals("上海青x3"));
        assertEquals("3", badge.getText().toString());
        // The server's cart agrees with the screen after all the changes.
        assertEquals("[上海青x3]", server().toString());

        // This event makes the home screen open the cart screen.
        EventBus.getDefault().post(new HomeEveantBean("ORDERCAR", ""));
        assertEquals(OrderFragmentActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Depth-first walk of the view tree that collects the buy buttons in child order; hidden
     * buttons are skipped.
     */
    static List<View> find(View v, List<View> out) {
        if (v.getId() == R.id.food_buy_img && v.isShown() && !out.contains(v)) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                find(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }

    @Test
    public void selectOneSelectAllAndDeleteTheSelectedAgreeWithTheServer() {
        TestServer.get();
        HomeActivityTest.login("13700090202");
        // Apples x2 and greens x1: the buy text counts 3 units.
        add("1");
        add("1");
        add("4");
        OrderFragmentActivity cart = cartScreen("红富士苹果x2", "上海青x1");
        TextView buy = cart.findViewById(R.id.order_buy_text), total = cart.findViewById(R.id.order_total_price);
        assertEquals("结算(3)", buy.getText().toString());

        // Unchecking the apples leaves only the greens, 1 unit at 3.5, and the server's cart shows
        // the apples unchecked.
        row(cart, 0).findViewById(R.id.order_select_image).performClick();
        TestServer.await(() -> buy.getText().toString().equals("结算(1)"));
        assertEquals("合计：¥3.5", total.getText().toString());
        assertEquals("[红富士苹果x2 (unchecked), 上海青x1]", server().toString());
        buy.performClick(); // goods under the free-delivery amount: to pay is goods plus the fee
        OrderDownActivity down = Robolectric.buildActivity(OrderDownActivity.class, shadowOf(cart).getNextStartedActivity()).setup().get();
        // 3.5 of goods plus the 5.0 fee gives 8.5 to pay.
        TestServer.await(() -> text(down.getWindow().getDecorView(), R.id.tv_delivery_fee).equals("¥5.0"));
        assertTrue(text(down.getWindow().getDecorView(), R.id.order_bottom_total_price).contains("¥8.5"));
        // Checking the apples again restores the count to 3 before select-all is tried.
        row(cart, 0).findViewById(R.id.order_select_image).performClick();
        TestServer.await(() -> buy.getText().toString().equals("结算(3)"));

        // With all items checked, select-all unchecks every item on screen and on the server; a
        // second press checks them all again.
        cart.findViewById(R.id.order_select_all_layout).performClick();
        TestServer.await(() -> buy.getText().toString().equals("结算(0)"));
        assertEquals("[红富士苹果x2 (unchecked), 上海青x1 (unchecked)]", server().toString());
        cart.findViewById(R.id.order_select_all_layout).performClick();
        TestServer.await(() -> buy.getText().toString().equals("结算(3)"));

        // Unchecking the greens leaves the apples, 2 units, selected.
        row(cart, 1).findViewById(R.id.order_select_image).performClick();
        TestServer.await(() -> buy.getText().toString().equals("结算(2)"));
        // In delete mode the buy button turns into delete with the same count, and confirming
        // deletes only the checked apples.
        cart.findViewById(R.id.title_bar_delete).performClick();
        assertEquals("删除(2)", buy.getText().toString());
        buy.performClick();
        confirm();
        TestServer.await(() -> names(cart).length == 1);
        assertEquals("上海青x1", names(cart)[0]);
        // The greens stay, still unchecked as they were before the delete.
        assertEquals("[上海青x1 (unchecked)]", server().toString());

        // A row click opens the item and passes its id, 4.
        row(cart, 0).performClick();
        assertEquals("4", shadowOf(cart).getNextStartedActivity().getStringExtra("foodid"));
    }

    @Test
    public void promotionItemsComeFirstFixedInNumberAndOpenThePromotion() {
        TestServer.get();
        HomeActivityTest.login("13700090203");
        // Greens, id 4, are the only item added by hand; the other three rows come from the
        // promotion joined next.
        add("4");
        Map<String, String> map = new HashMap<>();
        map.put("activity_id", "1");
        Shopper.call(c -> UrlPath.submitActivityInfo(RuntimeEnvironment.getApplication(), map, c));
        // The promotion rows come first, before the greens added by hand.
        OrderFragmentActivity cart = cartScreen("红富士苹果x1", "赣南脐橙x1", "土豆x1", "上海青x1");
        // Promotion rows cannot be raised; the hand-added row at index 3 can.
        assertFalse(row(cart, 0).findViewById(R.id.order_add_imgeview).isClickable());
        assertTrue(row(cart, 3).findViewById(R.id.order_add_imgeview).isClickable());
        // A promotion row opens the promotion page rather than the item.
        row(cart, 0).performClick();
        Intent intent = shadowOf(cart).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(WebViewTitleUtil.homePageCommodityList, intent.getStringExtra("title"));
    }

    @Test
    public void unavailableItemsAreListedAndCleared() {
        TestServer.get();
        // This shopper's cart already holds an unavailable item on the server.
        HomeActivityTest.login("13700000001");
        OrderFragmentActivity cart = Robolectric.buildActivity(OrderFragmentActivity.class).setup().get();
        View unavailable = cart.findViewById(R.id.order_over_food_list_layout);
        TestServer.await(unavailable::isShown);
        assertEquals("土鸡蛋", text(unavailable, R.id.food_item_title));
        // Clearing hides the unavailable section and removes those items from the server's cart.
        unavailable.findViewById(R.id.tv_clear_over_food).performClick();
        TestServer.await(() -> !unavailable.isShown());
        assertFalse(server().toString().contains("unavailable"));
    }
}
