/*
 * Loads the wallet history from the server and shows it in a vertical list, with a default layout
 * when there is nothing to show. initData sets the title, requests page 1 and wires the refresh
 * layout: pull-to-refresh resets pageNo to 1 and requests again, while load-more is switched off
 * and its listener requests the current pageNo. getPageData posts page_no through
 * BusinessUrlPath.walletHistory under a loading dialog. Both callbacks close the dialog and end
 * the refresh and load-more states before updating the screen. initData uses the views found in
 * initFindViewById, so those must be set first.
 */
package com.garmevan.fresh.activity.aboutMoney;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garmevan.fresh.R;
import com.garmevan.fresh.activity.BaseActivity;
import com.garmevan.fresh.home.adapter.HistoricalBillAdapter;
import com.garmevan.fresh.home.bean.WalletHistoryBean;
import com.garmevan.fresh.ui.home.util.MyUtil;
import com.garmevan.fresh.ui.widget.TitleBarView;
import com.garmevan.fresh.util.BusinessUrlPath;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HistoricalBillActivity extends BaseActivity implements View.OnClickListener {

    private TitleBarView viewById;
    private SmartRefreshLayout refreshlayout;
    private RecyclerView rv_historical_bill;
    private RelativeLayout rlt_default_page;
    private RefreshLayout refreshLayout;
    private HistoricalBillAdapter historicalBillAdapter;

    @Override
    protected void initFindViewById() {
        viewById = findViewById(R.id.title_bar_view);
        refreshlayout = findViewById(R.id.refreshlayout);
        rv_historical_bill = findViewById(R.id.rv_historical_bill);
        rlt_default_page = findViewById(R.id.rlt_default_page);

    }

    @Override
    protected void initData() {
        viewById.setLeftVisible(true);
        viewById.setTitle("历史账单");

        pageNo = 1;
        getPageData(pageNo);

        refreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNo = 1;
                getPageData(pageNo);
            }
        });

        refreshlayout.setEnableLoadMore(false);
        refreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getPageData(pageNo);
            }
        });
    }

    /**
     * Page number sent as page_no; it is set to 1 before the first request and on each
     * pull-to-refresh.
     */
    private int pageNo;

    /**
     * The parameter shadows the field, so the page sent is whatever the caller passes, for example
     * 1 from initData or from a refresh.
     */
    private void getPageData(int pageNo) {
        Map<String, String> map = new HashMap<>();
        map.put("page_no", String.valueOf(pageNo));

        showLoadingDialog();
        BusinessUrlPath.walletHistory(this, map, new BusinessUrlPath.BaseDataCallBack<WalletHistoryBean>() {
            @Override
            public void onSucess(WalletHistoryBean walletHistory) {
                dismissLoadingDialog();
                // Both finish calls run on every response, so the refresh layout is released
                // whether the request came from a pull or from a load-more.
                refreshlayout.finishRefresh();
                refreshlayout.finishLoadMore();

                // A null bean, or one whose toString gives "{}", counts as empty and only uncovers
                // the default layout; the list keeps whatever it showed before.
                if (walletHistory == null || walletHistory.toString().equals("{}")) {
                    rlt_default_page.setVisibility(View.VISIBLE);
                } else {
                    // A bean whose historyList is null or empty is treated the same as an empty
                    // response.
                    if (walletHistory.historyList != null && walletHistory.historyList.size() > 0) {
                        rlt_default_page.setVisibility(View.GONE);

                        List<WalletHistoryBean.HistoryListBean> historyListBeans = walletHistory.historyList;
                        // A new vertical LinearLayoutManager is set on the RecyclerView on every
                        // non-empty response, not only the first.
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(HistoricalBillActivity.this);
                        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                        rv_historical_bill.setLayoutManager(linearLayoutManager);
                        // The adapter is built once, with the list from the first non-empty
                        // response. Later responses hand it their list.
                        if (historicalBillAdapter == null) {
                            historicalBillAdapter = new HistoricalBillAdapter(HistoricalBillActivity.this, R.layout.item_historical_bill, historyListBeans);
                            rv_historical_bill.setAdapter(historicalBillAdapter);
                        } else {
                            historicalBillAdapter.setList(historyListBeans);
                        }
                    } else {
                        rlt_default_page.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFail(String msg) {
                dismissLoadingDialog();
                refreshlayout.finishRefresh();
                refreshlayout.finishLoadMore();

                // On failure the default layout covers the list and the server's message is shown
                // as a toast.
                rlt_default_page.setVisibility(View.VISIBLE);
                MyUtil.setToast(HistoricalBillActivity.this, msg);
            }
        });
    }

    @Override
    protected void initClick() {
        viewById.setLeftOnClick(this);
    }

    @Override
    public int getView() {
        return R.layout.activity_historical_bill;
    }

    @Override
    public void onClick(View v) {
        // Only title_bar_back is handled, closing the screen; any other id falls through and does
        // nothing.
        switch (v.getId()) {
            case R.id.title_bar_back:
                finish();
                break;
        }
    }
}
