/*
 * Drives the cart through OrderPersenter and receives the results through the IOrderView methods.
 * onCreateView only wires views and clicks. Each onResume while the tab is visible runs lazyLoad:
 * its initData builds the presenter, the adapter and the two-column grid once and requests the
 * first liked-food page, and the whole cart is then requested again on every call. orderSucess
 * copies checkAll and checkNum from the reply, and the select-all, checkout/delete and title-bar
 * handlers read them together with isEdit. Count changes arrive at onCartChanged.
 */
package com.garmevan.fresh.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.garmevan.fresh.HomeActivity;
import com.garmevan.fresh.R;
import com.garmevan.fresh.data.model.BuyAllFoodBean;
import com.garmevan.fresh.data.model.LikeDataBean;
import com.garmevan.fresh.ui.base.TabBaseFragment;
import com.garmevan.fresh.ui.home.util.MyUtil;
import com.garmevan.fresh.ui.home.widget.StaggeredDividerItemDecoration;
import com.garmevan.fresh.ui.order.adapter.OrderListAdapter;
import com.garmevan.fresh.ui.order.downorder.OrderDownActivity;
import com.garmevan.fresh.ui.viewmodel.AddFoodMessage;
import com.garmevan.fresh.ui.widget.TitleBarView;
import com.garmevan.fresh.ui.widget.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

/**
 * Shopping cart: the cart rows (header of OrderListAdapter), "guess you like" below them, and a
 * bottom bar with select all, the checked total and checkout (delete in edit mode). Tab 3 of
 * HomeActivity, and the content of OrderFragmentActivity.
 */
public class OrderFragmentTab extends TabBaseFragment implements OrderContact.IOrderView {

    //购物车商品数量
    public static int orderNum;

    private boolean isPrepared;
    private TitleBarView titleBarView;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ImageView selectAllImg;
    private TextView totalPriceText;
    private TextView buyText;
    private OrderPersenter orderPersenter;
    private OrderListAdapter adapter;
    /**
     * The next liked-food page to request. It advances only after a page that brought items.
     */
    private int pageNum = 1;
    // From the last cart reply: all rows checked (1/0) and the checked count.
    private int checkAll;
    private int checkNum;
    private boolean isEdit;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_tab, container, false);
        titleBarView = view.findViewById(R.id.title_bar_view);
        refreshLayout = view.findViewById(R.id.order_refresh_layout);
        recyclerView = view.findViewById(R.id.order_recycler_view);
        selectAllImg = view.findViewById(R.id.order_select_all_img);
        totalPriceText = view.findViewById(R.id.order_total_price);
        buyText = view.findViewById(R.id.order_buy_text);
        view.findViewById(R.id.order_select_all_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the opposite of the last reply: 0 when every row was checked, otherwise 1.
                // Before the first load the presenter is null, so the tap does nothing.
                if (orderPersenter != null) orderPersenter.checkAllFood(checkAll == 1 ? 0 : 1);
            }
        });
        buyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter == null) return;
                // checkNum is the count from the last reply, so a tap before any reply sees 0 and
                // only shows a toast.
                if (checkNum == 0) {
                    ToastUtil.showToastNoRepeat(isEdit ? "请选择要删除的商品" : "请选择要结算的商品");
                } else if (isEdit) {
                    // The delete call exists only inside this callback, which is registered before
                    // the confirmation dialog is shown; the tap itself deletes nothing.
                    MyUtil.setHttpData(new MyUtil.OnHttpData() {
                        @Override
                        public void OnHttpData() {
                            // Sends type "0" with an empty carId, plus the ids of the checked rows
                            // from the adapter.
                            orderPersenter.deleteFood("0", "", adapter.getCheckArray());
                        }
                    });
                    MyUtil.setDeleteAndCancel(getActivity(), "确认删除选中的商品?", false, "");
                } else {
                    Intent intent = new Intent(getActivity(), OrderDownActivity.class);
                    intent.putExtra("checkOrder", adapter.getCheckArray());
                    startActivity(intent);
                }
            }
        });
        titleBarView.setTitle("购物车");
        // Inside HomeActivity the cart is a tab; as its own screen it gets a back button.
        titleBarView.setLeftVisible(!(getActivity() instanceof HomeActivity));
        titleBarView.setLeftOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        titleBarView.setRightVisible(true);
        titleBarView.setRightTitle("编辑");
        titleBarView.setRightOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isEdit = !isEdit;
                titleBarView.setRightTitle(isEdit ? "完成" : "编辑");
                // INVISIBLE keeps the total's space in the bar, so the bar keeps its layout when
                // the mode switches.
                totalPriceText.setVisibility(isEdit ? View.INVISIBLE : View.VISIBLE);
                // The label follows the mode with the same count; for example, checkNum 3 shows
                // 删除(3) while editing and 结算(3) otherwise.
                setBuyText();
            }
        });
        setBuyText();
        // This is set last, so lazyLoad cannot run against views that have not been found yet.
        isPrepared = true;
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // First load, and back from checkout or product details the cart may have changed.
        lazyLoad();
    }

    @Override
    protected void lazyLoad() {
        if (!isPrepared || !isVisible) {
            return;
        }
        // initData does its work only once, but the cart itself is fetched on every visible
        // resume.
        initData();
        orderPersenter.getAllOrderData();
    }

    private void initData() {
        if (adapter != null) return;
        orderPersenter = new OrderPersenter(this, getActivity());
        adapter = new OrderListAdapter(getActivity(), orderPersenter);
        // With no item animator, the frequent full refreshes redraw rows without change
        // animations.
        recyclerView.setItemAnimator(null);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // GAP_HANDLING_NONE keeps items in their columns instead of moving them to close gaps.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new StaggeredDividerItemDecoration(getContext(), 10, 2));
        recyclerView.setAdapter(adapter);
        // Only load-more is enabled; the cart reloads come from lazyLoad and onCartChanged, not
        // from pulling down.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                orderPersenter.getLikeFood(pageNum);
            }
        });
        orderPersenter.getLikeFood(pageNum);
    }

    private void setBuyText() {
        buyText.setText(isEdit ? "删除(" + checkNum + ")" : "结算(" + checkNum + ")");
    }

    @Override
    public void loadingShow() {
        showLoadingDialog();
    }

    @Override
    public void loadingDiss() {
        dismissLoadingDialog();
    }

    @Override
    public void orderSucess(BuyAllFoodBean foodBean) {
        dismissLoadingDialog();
        // The adapter renders the cart rows from this bean, and checkAll and checkNum are kept for
        // the click handlers.
        adapter.setBuyAllFoodBean(foodBean);
        adapter.notifyDataSetChanged();
        checkAll = foodBean.checkAll;
        checkNum = foodBean.checkNum;
        selectAllImg.setImageResource(checkAll == 1 ? R.mipmap.order_select_img : R.mipmap.order_unslect_img);
        totalPriceText.setText("合计：¥" + foodBean.getTotalMoney());
        setBuyText();
    }

    @Override
    public void foodListSucess(LikeDataBean likeDataBean) {
        // Ends the load-more state on every reply, whether it succeeds or fails.
        refreshLayout.finishLoadMore();
        if (likeDataBean.likeList != null && !likeDataBean.likeList.isEmpty()) {
            // Liked foods go after everything already in the adapter. Example: a page of 10 with
            // isLastPage 2 appends 10, moves pageNum to 2 and keeps load-more on; a next page with
            // isLastPage 1 appends its items, moves pageNum to 3 and turns load-more off.
            adapter.addData(adapter.getDataSize(), likeDataBean.likeList);
            adapter.notifyDataSetChanged();
            pageNum++;
        }
        // isLastPage holds next_page_num; 1 there (or an empty page) ends the list.
        if (likeDataBean.likeList == null || likeDataBean.likeList.isEmpty() || likeDataBean.isLastPage == 1) {
            refreshLayout.setEnableLoadMore(false);
        }
    }

    @Override
    public void foodListFail(String msg) {
        // pageNum stays the same, so the next load-more asks for the same page again.
        refreshLayout.finishLoadMore();
    }

    //商品数量刷新消息
    @Override
    public void onCartChanged(AddFoodMessage message) {
        // Messages can arrive before initData has run. They are dropped, and the next lazyLoad
        // fetches the cart anyway.
        if (adapter == null) return;
        if (!TextUtils.isEmpty(message.getFoodId())) {
            // One food was added somewhere (also from the list below): the cart rows changed.
            adapter.notifyFoodDataNum(message.getFoodId(), message.getFoodNum());
            // Patching the liked list is not enough here, because the cart rows come from
            // orderSucess; so the whole cart is requested again.
            orderPersenter.getAllOrderData();
        } else if (message.getMapFood() != null) {
            // The map form only patches counts in place and makes no new cart request.
            adapter.notifyFoodAllData(message.getMapFood());
        }
    }
}
