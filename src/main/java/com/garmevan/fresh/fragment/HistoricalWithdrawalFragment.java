/*
 * Shows the user's withdrawal history in a vertical list. Page 1 is fetched from the server on
 * every resume and on each pull-to-refresh. Each reply that has items builds a new layout manager
 * and adapter for the list; an empty or missing list shows the default page instead. Load-more is
 * disabled, but its listener calls the same page-1 fetch.
 */
package com.garmevan.fresh.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garmevan.fresh.R;
import com.garmevan.fresh.home.adapter.HistoricalWithdrawalAdapter;
import com.garmevan.fresh.home.bean.WithdrawHistoryBean;
import com.garmevan.fresh.ui.home.util.MyUtil;
import com.garmevan.fresh.util.BusinessUrlPath;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HistoricalWithdrawalFragment extends Fragment{
    private RecyclerView rv_historical_withdrawal;
    private SmartRefreshLayout refreshlayout;
    private RelativeLayout rlt_default_page;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState){
        return LayoutInflater.from(getActivity()).inflate(R.layout.fragment_historical_withdrawal,container,false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initFindViewById();
    }

    private void initFindViewById() {
        // Views come from the activity's hierarchy, which holds this fragment's layout by the time
        // onActivityCreated runs.
        rv_historical_withdrawal = getActivity().findViewById(R.id.rv_historical_withdrawal);
        refreshlayout = getActivity().findViewById(R.id.refreshlayout);
        rlt_default_page = getActivity().findViewById(R.id.rlt_default_page);

        refreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                initData();
            }
        });

        // With load-more off, the listener below fires only if load-more is turned on.
        refreshlayout.setEnableLoadMore(false);
        refreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                initData();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching here rather than in onActivityCreated reloads the list each time the screen
        // becomes visible again, for example after returning from another activity.
        initData();
    }

    private void initData() {
        Map<String,String> map = new HashMap<>();
        // Only the first page is requested; no page counter is kept.
        map.put("page_no",String.valueOf(1));

        BusinessUrlPath.withdrawHistory(getActivity(), map, new BusinessUrlPath.BaseDataCallBack<WithdrawHistoryBean>() {
            @Override
            public void onSucess(WithdrawHistoryBean data) {
                // Both indicators are stopped on every reply, since either gesture may have
                // started this fetch.
                refreshlayout.finishRefresh();
                refreshlayout.finishLoadMore();
                // A reply that is null or prints as "{}" counts as empty, just like a missing or
                // zero-length list.
                if (data!=null&&!data.toString().equals("{}")){
                    if (data.withdrawHistoryList!=null&&data.withdrawHistoryList.size()>0){
                        rlt_default_page.setVisibility(View.GONE);
                        List<WithdrawHistoryBean.WithdrawHistoryListBean> list = data.withdrawHistoryList;
                        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                        layoutManager.setOrientation(RecyclerView.VERTICAL);
                        rv_historical_withdrawal.setLayoutManager(layoutManager);
                        // A new adapter replaces the old one on each reload, so the list shows
                        // exactly the latest page-1 items.
                        HistoricalWithdrawalAdapter historicalWithdrawalAdapter = new HistoricalWithdrawalAdapter(getActivity(), R.layout.item_historical_withdral, list);
                        rv_historical_withdrawal.setAdapter(historicalWithdrawalAdapter);
                    }else {
                        rlt_default_page.setVisibility(View.VISIBLE);
                    }
                }else {
                    rlt_default_page.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFail(String errorString) {
                // On failure the current list and default page stay as they were; only a toast is
                // shown.
                refreshlayout.finishRefresh();
                refreshlayout.finishLoadMore();
                MyUtil.setToast(getActivity(),errorString);
            }
        });
    }
}
