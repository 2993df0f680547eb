/*
 * Shows liked food items as a two-column staggered list that loads page by page from DataService,
 * with pull-to-refresh and load-more. onCreateView binds the views and sets isPrepared, and
 * lazyLoad runs initData only once the view exists and the tab is visible. initData wires the list
 * and refresh listeners, then getLikeData fetches pageNum and appends each result to both foodList
 * and the adapter. Cart-change messages are forwarded to the adapter to update item quantities.
 */
package com.garmevan.fresh.ui.me;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.garmevan.fresh.R;
import com.garmevan.fresh.data.model.FoodBean;
import com.garmevan.fresh.data.model.LikeDataBean;
import com.garmevan.fresh.data.service.DataService;
import com.garmevan.fresh.ui.base.TabBaseFragment;
import com.garmevan.fresh.ui.home.address.addressBean.HomeEveantBean;
import com.garmevan.fresh.ui.home.widget.StaggeredDividerItemDecoration;
import com.garmevan.fresh.ui.me.adapter.MeListAdapter;
import com.garmevan.fresh.ui.viewmodel.AddFoodMessage;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class MeFragmentTab extends TabBaseFragment {


    private MeViewModel meViewModel;

    private RecyclerView rv_waterfall;
    private boolean isPrepared;

    private MeListAdapter adapter;
    private SmartRefreshLayout refreshlayout;
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_me,container,false);
        refreshlayout = view.findViewById(R.id.refreshlayout);
        rv_waterfall = view.findViewById(R.id.rv_waterfall);
        isPrepared = true;
        return view;
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Lazy loading is tried as soon as the view exists; if the tab is not yet visible, the
        // isVisible check in lazyLoad defers it.
        lazyLoad();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume posts a HomeEveantBean tagged "myOrderData", with an empty second argument,
        // on the default EventBus.
        EventBus.getDefault().post(new HomeEveantBean("myOrderData",""));
    }

    /**
     * foodList outlives the view and holds every page loaded so far, so a recreated view's new
     * adapter can be refilled from it. pageNum is the next page to request, and it advances only
     * on a successful load.
     */
    private ArrayList<FoodBean> foodList=new ArrayList<>();
    private int pageNum = 1;
    private void initData() {

        // An adapter already set on this view's list marks setup as done, so listeners and the
        // item decoration are added once per view; a recreated view gets a new adapter and the
        // old one's header is released.
        if (adapter!=null){
            if (rv_waterfall.getAdapter()==adapter){
                return;
            }
            adapter.setDestroy();
        }
        rv_waterfall.setHasFixedSize(true);
        // With no item animator, notifyDataSetChanged and quantity updates redraw cells without
        // change animations.
        rv_waterfall.setItemAnimator(null);
        final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // GAP_HANDLING_NONE stops the manager from moving items to fill column gaps on its own;
        // gaps are handled in the scroll listener below.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        rv_waterfall.setLayoutManager(layoutManager);
        rv_waterfall.addItemDecoration(new StaggeredDividerItemDecoration(getContext(),10,2));
        rv_waterfall.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Holds one entry per span, each filled with the first fully visible position in
                // that column.
                int[] firstVisibleItems=new int[2];
                layoutManager.findFirstCompletelyVisibleItemPositions(firstVisibleItems);
                if (newState==RecyclerView.SCROLL_STATE_IDLE){
                    // Spans are recomputed only when scrolling stops with position 1 fully visible
                    // at the top of either column.
                    if (firstVisibleItems[0]==1 || firstVisibleItems[1]==1){
                        //失效已经分配的span属性
                        layoutManager.invalidateSpanAssignments();
                    }
                }
            }
        });
        adapter = new MeListAdapter(getContext());
        rv_waterfall.setAdapter(adapter);
        // The new adapter is refilled with the pages already loaded, so a recreated view shows
        // them before the next fetch.
        adapter.replaceAll(foodList);
        //下拉刷新
        refreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh reloads nothing. It only closes the indicator after 1000 ms, on the
                // looper of the thread that created the Handler.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefresh();
                    }
                }, 1000);
            }
        });
        refreshlayout.setEnableLoadMore(true);
        //加载更多监听
        refreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                getLikeData();
            }
        });

        // On a recreated view this requests the page after those already in foodList.
        getLikeData();
    }

    public void getLikeData() {

        DataService.getLikeData(pageNum, new DataService.DataCallBack<LikeDataBean>() {
            @Override
            public void onSucess(LikeDataBean bean) {
                dismissLoadingDialog();
                refreshlayout.finishLoadMore();
                refreshlayout.setEnableLoadMore(true);
                // pageNum advances before the last-page check. For example, a successful load of
                // page 1 leaves it at 2 for the next load-more.
                pageNum++;
                // isLastPage holds next_page_num; 1 there marks the last page: its list is still
                // added, and load-more ends.
                if (bean.isLastPage==1){
                    //最后一页
                    refreshlayout.setEnableLoadMore(false);
                }
                foodList.addAll(bean.likeList);
                // Inserting at getDataSize() appends after the items already shown, and
                // notifyDataSetChanged then redraws the whole list.
                adapter.addData(adapter.getDataSize(),bean.likeList);
                adapter.notifyDataSetChanged();
            }
            @Override
            public void onFail(String msg) {
                // pageNum is left unchanged here, so the next load-more asks for the same page
                // again.
                dismissLoadingDialog();
                refreshlayout.finishLoadMore();
            }
        });
    }
    //商品数量刷新消息
    @Override
    public void onCartChanged(AddFoodMessage message) {
        // A non-empty food id updates that one item's count; otherwise a non-null map updates all
        // items. Before initData creates the adapter, messages are dropped.
        if (!TextUtils.isEmpty(message.getFoodId())) {
            if (adapter!=null){
                adapter.notifyFoodDataNum(message.getFoodId(), message.getFoodNum());
            }
        } else
        if (message.getMapFood()!=null){
            if (adapter!=null){
                adapter.notifyFoodAllData(message.getMapFood());
            }
        }
    }

    @Override
    protected void lazyLoad() {
        if (!isPrepared || !isVisible) {
            return;
        }
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // An adapter exists only if initData has run, so this null check covers a view that never
        // became visible.
        if (adapter!=null){
            adapter.setDestroy();
        }
    }
}
