/*
 * Runs the customer home screen's category tab against the test server. Each test waits on
 * texts(...) of the right-hand list until the server's goods have been bound. texts joins a view's
 * texts with '|', each followed by the separator, as in "水果|蔬菜|肉蛋|". The tests cover the initial
 * load and add to cart, entry from a category tapped on the home tab, and load-more moving through
 * categories. The last case stops the server for a while and restarts it on the fresh.test.port
 * port in a finally block, so that later tests still have a server.
 */
package com.garmevan.fresh.ui.category;

import static com.garmevan.fresh.HomeActivityTest.badge;
import static com.garmevan.fresh.HomeActivityTest.startHome;
import static com.garmevan.fresh.HomeActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garmevan.fresh.HomeActivity;
import com.garmevan.fresh.HomeActivityTest;
import com.garmevan.fresh.R;
import com.garmevan.fresh.TestServer;
import com.garmevan.fresh.data.service.DataService;
import com.garmevan.fresh.ui.home.address.activity.ProductDetailsActivity;
import com.next.easynavigation.view.EasyNavigationBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import shopserver.ShopServer;

/** The category tab: top, left and paged right lists from the server, add to cart, open, and moving on. */
@RunWith(RobolectricTestRunner.class)
public class CategoryFragmentTabTest {

    /**
     * The right-hand goods list, looked up again on each call because the tab rebuilds its views.
     */
    private static RecyclerView right(HomeActivity home) {
        return home.findViewById(R.id.catory_recycler_right);
    }

    @Test
    public void theTabShowsTheServersCategoriesAddsToTheCartAndOpensAProduct() {
        HomeActivityTest.login("13710000003");
        HomeActivity home = startHome();
        ((EasyNavigationBar) home.findViewById(R.id.navigationBar)).getTabList().get(1).performClick();
        TestServer.await(() -> texts(right(home)).contains("砀山酥梨"));
        assertEquals("水果|蔬菜|肉蛋|", texts(home.findViewById(R.id.catagory_top_scrollview)));
        assertEquals("苹果梨|柑橘|", texts(home.findViewById(R.id.catagroy_recycler_left)));
        assertTrue(texts(right(home)).startsWith("红富士苹果|"));

        right(home).getChildAt(0).findViewById(R.id.food_buy_add_view).performClick();
        // The cart badge reads "1" once the server has accepted the add.
        TestServer.await(() -> badge(home).equals("1"));
        right(home).getChildAt(0).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(ProductDetailsActivity.class.getName(), open.getComponent().getClassName());
        // A tapped row opens the product details with the goods id as a string extra.
        assertEquals("1", open.getStringExtra("foodid"));
    }

    @Test
    public void aCategoryTappedOnTheHomeTabOpensTheCategoryTabOnIt() {
        HomeActivity home = startHome();
        TestServer.await(() -> home.findViewById(R.id.home_categort_layout) != null
                && ((ViewGroup) home.findViewById(R.id.home_categort_layout)).getChildCount() == 1);
        ((ViewGroup) home.findViewById(R.id.home_categort_layout)).getChildAt(0).findViewById(R.id.food_image_two).performClick();
        TestServer.await(() -> texts(right(home)).contains("上海青"));
        assertEquals("叶菜|根茎|", texts(home.findViewById(R.id.catagroy_recycler_left)));
        TextView vegetables = ((ViewGroup) home.findViewById(R.id.catagory_top_scrollview)).getChildAt(1).findViewById(R.id.home_categort_shucai_text);
        // The selected top category is drawn in global_text_one.
        assertEquals(home.getResources().getColor(R.color.global_text_one), vegetables.getCurrentTextColor());
    }

    @Test
    public void loadMoreMovesOnThroughTheCategoriesAndAFailedPageStopsItsSpinner() throws Exception {
        HomeActivity home = startHome();
        ((EasyNavigationBar) home.findViewById(R.id.navigationBar)).getTabList().get(1).performClick();
        TestServer.await(() -> texts(right(home)).contains("砀山酥梨"));
        // The load-more control wraps the right-hand list, so it is the list's parent.
        SmartRefreshLayout more = (SmartRefreshLayout) right(home).getParent();
        ShopServer server = TestServer.get();
        // With the server stopped, the next page request fails, and the spinner it started has to
        // stop.
        server.stop();
        try {
            assertTrue(more.autoLoadMore()); // 苹果梨 has one page: on to 柑橘, whose page fails
            Object[] probe = new Object[1]; // a later request that fails too
            // Waiting for a later request to be answered gives the earlier failed page request
            // time to report back before the server returns.
            DataService.getCarNum(new DataService.DataCallBack() {
                @Override
                public void onSucess(Object data) {
                    probe[0] = data;
                }

                @Override
                public void onFail(String msg) {
                    probe[0] = msg;
                }
            });
            TestServer.await(() -> probe[0] != null);
        } finally {
            // Restarted in finally so the tests that follow have a server even if an assertion
            // above failed.
            server.start(Integer.getInteger("fresh.test.port"));
        }
        assertTrue(more.autoLoadMore()); // the spinner stopped: on to 蔬菜
        TestServer.await(() -> texts(right(home)).contains("上海青"));
        assertEquals("叶菜|根茎|", texts(home.findViewById(R.id.catagroy_recycler_left)));
    }
}
