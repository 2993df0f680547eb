/*
 * Drives the search screen under Robolectric against the test server. The search helper types a
 * keyword, fires the keyboard's search action and waits for a six-row list. One test logs a
 * shopper in and checks a one-match search and its recommendations. It then buys from the first
 * row and waits for the cart view to show 1. The other test checks the no-result header without a
 * login.
 */
package com.garmevan.fresh.ui.search;

import static com.garmevan.fresh.HomeActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.garmevan.fresh.HomeActivityTest;
import com.garmevan.fresh.R;
import com.garmevan.fresh.TestServer;
import com.garmevan.fresh.ui.order.OrderFragmentTab;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Search: the results of a keyword or the "no result" header, then recommendations; add to cart from a row. */
@RunWith(RobolectricTestRunner.class)
public class SearchActvityTest {

    private static RecyclerView search(SearchActvity screen, String keyword) {
        EditText input = screen.findViewById(R.id.search_et_input);
        input.setText(keyword);
        // onEditorAction with IME_ACTION_SEARCH runs the field's editor-action listener as the
        // keyboard's search key would, and that listener is what starts the search.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView list = screen.findViewById(R.id.serch_recyclerview);
        // Six rows is the end state of both searches here, for example one result plus the title
        // plus four recommendations; a search that ends with another count never satisfies this
        // wait.
        TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 6);
        return list;
    }

    @Test
    public void aKeywordShowsItsResultsThenRecommendationsAndAddingUpdatesTheBadge() {
        HomeActivityTest.login("13710000004");
        // orderNum is static and survives from one test to the next, so it is zeroed before the
        // screen is built.
        OrderFragmentTab.orderNum = 0;
        SearchActvity screen = Robolectric.buildActivity(SearchActvity.class).setup().get();
        RecyclerView list = search(screen, "苹果"); // 1 result, the "guess you like" title, a page of 4
        assertTrue(texts(list.getChildAt(0)).startsWith("红富士苹果|"));
        assertTrue(texts(list).contains("猜你喜欢|"));
        list.getChildAt(0).findViewById(R.id.food_buy_img).performClick();
        TestServer.await(() -> texts(screen.findViewById(R.id.shopping_cart_view)).endsWith("|1|"));
    }

    @Test
    public void aSearchWithoutResultsShowsTheNoResultHeaderThenRecommendations() {
        TestServer.get();
        SearchActvity screen = Robolectric.buildActivity(SearchActvity.class).setup().get();
        RecyclerView list = search(screen, "榴莲");
        // Runs pending main-looper work so the rows are laid out before getChildAt reads them.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("没有找到相关商品|", texts(list.getChildAt(0)));
        assertEquals("猜你喜欢|", texts(list.getChildAt(1)));
    }
}
