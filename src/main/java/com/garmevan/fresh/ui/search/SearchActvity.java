/*
 * Runs a product search screen. Typing shows a clear button, and the keyboard's search action
 * hides the keyboard and suggestion list and sends the query to DataService. Results fill a
 * two-column staggered grid, and after each search succeeds a paged like feed is appended below
 * the results, with further pages fetched by the refresh layout's load-more gesture. foodListData,
 * pageNum and adapter are shared between the search callback and the like-feed callback, so each
 * new search resets them before the feed is requested again. Cart count changes arrive as EventBus
 * messages on the main thread and update both the cart badge and the per-item counts in the
 * adapter.
 */
package com.garmevan.fresh.ui.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.garmevan.fresh.R;
import com.garmevan.fresh.data.model.FoodBean;
import com.garmevan.fresh.data.model.LikeDataBean;
import com.garmevan.fresh.data.model.SearchDataBean;
import com.garmevan.fresh.data.model.SearchSugBean;
import com.garmevan.fresh.data.service.DataService;
import com.garmevan.fresh.ui.base.LikeBaseActivity;
import com.garmevan.fresh.ui.home.util.MyUtil;
import com.garmevan.fresh.ui.home.widget.StaggeredDividerItemDecoration;
import com.garmevan.fresh.ui.order.OrderFragmentTab;
import com.garmevan.fresh.ui.viewmodel.AddFoodMessage;
import com.garmevan.fresh.ui.widget.ShoppingCarView;
import com.garmevan.fresh.ui.widget.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchActvity extends LikeBaseActivity {

    private SmartRefreshLayout refreshlayout;
    private ImageView closeBtn;
    private RecyclerView recyclerView;
    private EditText searchView;
    private ListView listSugView;
    /**
     * Backing list of the suggestion ListView; the suggestion adapter is built over this same
     * instance.
     */
    private List<SearchSugBean> findlist;
    private SearchSugListAdapter sugListAdapter;
    /**
     * Filled on a background thread with fixed suggestion names, and reassigned to a new list on
     * each run.
     */
    private List<SearchSugBean> list;
    private List<String> nameList;
    private ShoppingCarView carView;
    /**
     * Rows shown in the grid, in order: the search results (or one blank entry when nothing
     * matched), then one blank marker entry, then the like-feed items from every page loaded so
     * far.
     */
    private List<FoodBean> foodListData = new ArrayList<>();
    /**
     * Next like-feed page to request. Each successful search resets it to 1, and each non-empty
     * like page raises it by one.
     */
    private int pageNum = 1;
    /**
     * Created on the first successful search, so it is null until then, and callers check for
     * that.
     */
    private SearchListAdapter adapter;
    private ImageView title_bar_back;

    /**
     * Launches this screen from any context with no extras.
     */
    public static void startSerachActivity(Context context) {
        context.startActivity(new Intent(context, SearchActvity.class));
    }

    /**
     * MAIN thread mode delivers messages on the UI thread, so views can be touched directly. The
     * adapter update is skipped until a search has created the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCartChanged(AddFoodMessage addFoodMessage) {
        carView.setNumText(addFoodMessage.getCarNum());
        if (adapter != null) {
            adapter.notifyFoodDataNum(addFoodMessage.getFoodId(), addFoodMessage.getFoodNum());
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_layout);

        refreshlayout = findViewById(R.id.refreshlayout);
        recyclerView = findViewById(R.id.serch_recyclerview);
        carView = findViewById(R.id.shopping_cart_view);
        title_bar_back = findViewById(R.id.title_bar_back);
        title_bar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        initSearchView();
        // Seed the cart badge from the current order count. Later changes arrive through
        // onCartChanged.
        carView.setNumText(OrderFragmentTab.orderNum);
        // Registered last, after carView is found, because onCartChanged writes to it.
        EventBus.getDefault().register(this);
    }

    private void initSearchView() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        // The span count of 2 has to match the two-slot positions array used by the scroll
        // listener below.
        final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // With gap handling off, the manager does not move items to fill column gaps by itself, so
        // the listener below re-runs span assignment by hand.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new StaggeredDividerItemDecoration(this, 10, 2));

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // When scrolling settles and item 1 is the first fully visible item in either column,
            // span assignments are cleared so the columns near the top are reassigned and uneven
            // gaps close. For example, positions {0, 1} trigger this, while {4, 5} do not.
            public void onScrollStateChanged(RecyclerView recyclerView,
                                             int newState) {
                int[] positions = new int[2];
                layoutManager.findFirstCompletelyVisibleItemPositions(positions);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (positions[0] == 1 || positions[1] == 1) {
                        layoutManager.invalidateSpanAssignments();
                    }
                }
            }

        });
        searchView = findViewById(R.id.search_et_input);
        listSugView = findViewById(R.id.list_sug_search);
        closeBtn = findViewById(R.id.search_iv_delete);
        //自动补充提示文本
        findlist = new ArrayList<>();
        sugListAdapter = new SearchSugListAdapter(this, findlist);
        listSugView.setAdapter(sugListAdapter);
        listSugView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                //如果软键盘是打开的，则关闭
                if (imm != null) {
                    imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
                    searchView.clearFocus();
                }
            }
        });

        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    //如果软键盘是打开的，则关闭
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
                        searchView.clearFocus();
                    }
                    listSugView.setVisibility(View.GONE);
                    initData(v.getText().toString());
                }
                return true;
            }
        });
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the text fires onTextChanged with length 0, which hides this button
                // again.
                searchView.setText("");
            }
        });
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // The button is visible only while the field holds at least one character.
                if (charSequence.toString().length() > 0) {
                    closeBtn.setVisibility(View.VISIBLE);
                } else {
                    closeBtn.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        //准备提示文本
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Builds the fixed suggestion names off the main thread; list is reassigned first
                // and then filled in place.
                list = new ArrayList<>();
                SearchSugBean searchSug6 = new SearchSugBean();
                searchSug6.setName("Beer");
                list.add(searchSug6);

                SearchSugBean searchSug5 = new SearchSugBean();
                searchSug5.setName("Bread");
                list.add(searchSug5);

                SearchSugBean searchSug = new SearchSugBean();
                searchSug.setName("Breakfast");
                list.add(searchSug);

                SearchSugBean searchSug2 = new SearchSugBean();
                searchSug2.setName("Burger");
                list.add(searchSug2);

                SearchSugBean searchSug3 = new SearchSugBean();
                searchSug3.setName("Cake");
                list.add(searchSug3);

                SearchSugBean searchSug4 = new SearchSugBean();
                searchSug4.setName("Carrot");
                list.add(searchSug4);


                SearchSugBean searchSug8 = new SearchSugBean();
                searchSug8.setName("Check");
                list.add(searchSug8);

                SearchSugBean searchSug9 = new SearchSugBean();
                searchSug9.setName("Chicken");
                list.add(searchSug9);

                SearchSugBean searchSug10 = new SearchSugBean();
                searchSug10.setName("Closed");
                list.add(searchSug10);

                SearchSugBean searchSug11 = new SearchSugBean();
                searchSug11.setName("Cocktails");
                list.add(searchSug11);

                SearchSugBean searchSug12 = new SearchSugBean();
                searchSug12.setName("Coffee-Cup");
                list.add(searchSug12);

                SearchSugBean searchSug13 = new SearchSugBean();
                searchSug13.setName("Croissant");
                list.add(searchSug13);

                SearchSugBean searchSug15 = new SearchSugBean();
                searchSug15.setName("Cutlery1");
                list.add(searchSug15);

                SearchSugBean searchSug14 = new SearchSugBean();
                searchSug14.setName("Cutlery");
                list.add(searchSug14);

                SearchSugBean searchSug7 = new SearchSugBean();
                searchSug7.setName("Favorite");
                list.add(searchSug7);

                SearchSugBean searchSug17 = new SearchSugBean();
                searchSug17.setName("Fish");
                list.add(searchSug17);

                SearchSugBean searchSug16 = new SearchSugBean();
                searchSug16.setName("Fork");
                list.add(searchSug16);

                SearchSugBean searchSug18 = new SearchSugBean();
                searchSug18.setName("Fruits");
                list.add(searchSug18);

                SearchSugBean searchSug19 = new SearchSugBean();
                searchSug19.setName("Ice-Cream");
                list.add(searchSug19);
            }
        }).start();
    }

    private void initData(String key) {
        // The dialog stays up until one of the two callbacks below dismisses it.
        showLoadingDialog();
        // Requests results for key, sorted by the price_desc key.
        DataService.searchData(this, key, "price_desc", 0, new DataService.DataCallBack<SearchDataBean>() {
            @Override
            public void onSucess(SearchDataBean response) {
                // A new search restarts the like feed from page 1 and discards the rows from the
                // earlier search.
                pageNum = 1;
                dismissLoadingDialog();
                foodListData.clear();
                // The adapter and its RecyclerView binding are made once and then reused.
                // Pull-to-refresh is turned off at the same moment, because only load-more is
                // used.
                if (adapter == null) {
                    adapter = new SearchListAdapter(SearchActvity.this);
                    recyclerView.setAdapter(adapter);
                    refreshlayout.setEnableRefresh(false);
                }

                // A null response shows a toast and returns before the load-more listener is set
                // and before the like feed is requested.
                if (response == null) {
                    ToastUtil.showToastNoRepeat("搜索数据异常，稍后再试");
                    return;
                } else {
                    if (response.seachList != null && !response.seachList.isEmpty()) {
                        adapter.setHeaderIndex(-1);
                        // foodListData now points at the response's own list, so later like pages
                        // are appended into that list.
                        foodListData = response.seachList;
                        refreshlayout.setEnableLoadMore(true);
                    } else {
                        // When nothing matches, one blank FoodBean goes in at position 0 and
                        // header index 0 marks it. Load-more stays off until the like feed returns
                        // items.
                        FoodBean nullFoodBean = new FoodBean();
                        foodListData.add(nullFoodBean);
                        adapter.setHeaderIndex(0);
                        refreshlayout.setEnableLoadMore(false);
                    }
                    // Cleared here, then set by getLikeData once the first like page arrives.
                    adapter.setLikeIndex(-1);
                    adapter.replaceAll(foodListData);
                    // The listener is set again on every search and always asks for the current
                    // pageNum. After the initial page 1 below, successive load-more gestures
                    // therefore fetch pages 2, 3 and so on.
                    refreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                        @Override
                        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                            getLikeData(pageNum);
                        }
                    });
                    getLikeData(pageNum);
                }
            }

            @Override
            public void onFail(String failString) {
                dismissLoadingDialog();
                MyUtil.setToast(SearchActvity.this, failString);
            }
        });
    }

    private void getLikeData(int page) {
        DataService.getLikeData(page, new DataService.DataCallBack<LikeDataBean>() {
            @Override
            public void onSucess(LikeDataBean likeDataBean) {
                // Ends the load-more spinner whether or not the page has items.
                refreshlayout.finishLoadMore();
                // A null or empty list leaves pageNum unchanged, so the next load-more asks for
                // the same page again.
                if (likeDataBean.likeList != null && !likeDataBean.likeList.isEmpty()) {
                    // Only the first page inserts the marker row, and likeIndex records its
                    // position before the row is added. For example, 5 search results give
                    // likeIndex 5, with the marker at 5 and the first-page likes from 6 on. With
                    // no matches, the blank header sits at 0, so likeIndex is 1.
                    if (pageNum == 1) {
                        adapter.setLikeIndex(foodListData.size());
                        FoodBean likeFoodBean = new FoodBean();
                        foodListData.add(likeFoodBean);
                    }
                    foodListData.addAll(likeDataBean.likeList);
                    adapter.notifyDataSetChanged();
                    // Turns load-more back on even after a search with no matches had turned it
                    // off.
                    refreshlayout.setEnableLoadMore(true);
                    pageNum++;
                }
            }

            @Override
            public void onFail(String failString) {
                // pageNum is not raised on failure, so a later load-more asks for the same page.
                refreshlayout.finishLoadMore();
                MyUtil.setToast(SearchActvity.this, failString);
            }
        });
    }

    /**
     * Left empty, so this screen ignores message-position updates.
     */
    @Override
    public void setMsgPostion(int position, int msgNum) {

    }

    /**
     * Returns the cart widget found in onCreate, which is null if called before onCreate has run.
     */
    @Override
    public View getCarView() {
        return carView;
    }
}
