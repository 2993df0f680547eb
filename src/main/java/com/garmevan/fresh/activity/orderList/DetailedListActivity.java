/*
 * Shows every order in one package, with per-order and whole-package printing for users who arrive
 * from the "center" origin. initData copies the Intent extras into fields that requestData, the
 * adapter callbacks and both print paths read later. requestData calls
 * BusinessUrlPath.packageDetailList, and on success it rebuilds the adapter and keeps the response
 * in packageAllOrder for print-all. Printing goes through one PrintUtil created in initData and
 * released in onDestroy. Page views and print taps also log Umeng analytics events through
 * MobclickAgent.
 */
package com.garmevan.fresh.activity.orderList;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garmevan.fresh.R;
import com.garmevan.fresh.activity.BaseActivity;
import com.garmevan.fresh.home.adapter.DetailedListAdapter;
import com.garmevan.fresh.home.bean.IsSuccessBean;
import com.garmevan.fresh.home.bean.PackageDetailListBean;
import com.garmevan.fresh.ui.home.util.MyUtil;
import com.garmevan.fresh.ui.widget.TitleBarView;
import com.garmevan.fresh.util.BusinessUrlPath;
import com.garmevan.fresh.util.print.PrintUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DetailedListActivity extends BaseActivity implements View.OnClickListener {
    private TitleBarView titleBarView;
    private RelativeLayout include;
    private TextView tv_detailed_order, tv_total_pieces;
    private RecyclerView rv_detailed_list;
    private SmartRefreshLayout refreshlayout;
    private RelativeLayout rlt_default_page;
    private TextView tv_default_page;
    /**
     * These Intent extras are kept for the activity's lifetime. A req_from equal to "center" is
     * the switch that enables printing and the per-row buttons.
     */
    private String req_from;
    private String order_package_no;
    private String is_finish;
    private PrintUtil printUtil;
    /**
     * Holds the last response that had a non-empty order list. Empty or failed refreshes leave it
     * unchanged, so print-all uses the most recent non-empty list loaded.
     */
    private PackageDetailListBean packageAllOrder;

    @Override
    protected void initFindViewById() {
        titleBarView = findViewById(R.id.title_bar_view);
        include = findViewById(R.id.include);
        tv_detailed_order = findViewById(R.id.tv_detailed_order);
        tv_total_pieces = findViewById(R.id.tv_total_pieces);
        rv_detailed_list = findViewById(R.id.rv_detailed_list);
        refreshlayout = findViewById(R.id.refreshlayout);
        rlt_default_page = findViewById(R.id.rlt_default_page);
        tv_default_page = findViewById(R.id.tv_default_page);
        // The empty-state text is set once here; no later path in this class changes it.
        tv_default_page.setText("暂时还没有数据");
    }

    @Override
    protected void initData() {
        titleBarView.setLeftVisible(true);
        titleBarView.setTitle("详细清单");

        Intent intent = getIntent();
        req_from = intent.getStringExtra("req_from");
        order_package_no = intent.getStringExtra("order_package_no");
        is_finish = intent.getStringExtra("is_finish");
        // Only the "center" origin gets the right-hand "one-tap print" title button; other origins
        // see no print-all entry.
        if (req_from != null && req_from.equals("center")) {
            titleBarView.setRightVisible(true);
            titleBarView.setRightTitle("一键打印");
        }
        requestData();

        refreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                requestData();
            }
        });

        // Load-more is disabled, so only pull-to-refresh triggers a reload, and both listeners
        // repeat the same full request.
        refreshlayout.setEnableLoadMore(false);
        refreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                requestData();
            }
        });

        printUtil = new PrintUtil(this);
        MobclickAgent.onEvent(DetailedListActivity.this, "OrderDetailPageShow");
    }

    private void requestData() {
        Map<String, String> params = new HashMap<>();
        // req_from is put into the map as-is, even when null. Nothing is requested unless
        // order_package_no is non-empty, and is_finish is added only when present.
        params.put("req_from", req_from);
        if (order_package_no != null && !order_package_no.equals("")) {
            params.put("order_package_no", order_package_no);
            if (is_finish != null && !is_finish.equals("")) {
                params.put("is_finish", is_finish);
            }

            showLoadingDialog();
            BusinessUrlPath.packageDetailList(DetailedListActivity.this, params, new BusinessUrlPath.BaseDataCallBack<PackageDetailListBean>() {
                @Override
                public void onSucess(PackageDetailListBean detailListBean) {
                    dismissLoadingDialog();
                    refreshlayout.finishRefresh();
                    refreshlayout.finishLoadMore();
                    // Both indicator finishes run first on success and failure alike, so
                    // pull-to-refresh always stops.
                    if (detailListBean != null && !detailListBean.toString().equals("{}")) {
                        if (detailListBean.orderList != null && detailListBean.orderList.size() > 0) {
                            // Stored before the list is built, so print-all works on exactly the
                            // orders this response supplies.
                            packageAllOrder = detailListBean;
                            rlt_default_page.setVisibility(View.GONE);
                            include.setVisibility(View.VISIBLE);
                            List<PackageDetailListBean.OrderListBean> orderList = detailListBean.orderList;
                            titleBarView.setTitle(detailListBean.title);
                            tv_detailed_order.setText(detailListBean.title);
                            tv_total_pieces.setText(detailListBean.title_desc);

                            LinearLayoutManager manager = new LinearLayoutManager(DetailedListActivity.this);
                            manager.setOrientation(RecyclerView.VERTICAL);
                            rv_detailed_list.setLayoutManager(manager);
                            DetailedListAdapter detailAdapter = new DetailedListAdapter(DetailedListActivity.this, R.layout.item_detailed_list, orderList);
                            rv_detailed_list.setAdapter(detailAdapter);

                            // The adapter calls back for each row's button bar. The bar is shown
                            // only for the "center" origin, which mirrors the print gate in
                            // printDetail.
                            detailAdapter.isShowButton(new DetailedListAdapter.IsShowButton() {
                                @Override
                                public void isShowButton(LinearLayout ll_button) {
                                    if (req_from != null && req_from.equals("center")) {
                                        ll_button.setVisibility(View.VISIBLE);
                                    } else {
                                        ll_button.setVisibility(View.GONE);
                                    }
                                }
                            });

                            detailAdapter.setOnPrintOrder(new DetailedListAdapter.OnPrintOrder() {
                                @Override
                                public void onOnPrintOrder(int position, PackageDetailListBean.OrderListBean.PrintInfoBean printInfoBean) {
                                    // The row is looked up by position in this response's
                                    // orderList, and the whole order bean goes to printDetail. The
                                    // printInfoBean argument is not read.
                                    PackageDetailListBean.OrderListBean orderListBean = orderList.get(position);
                                    printDetail(orderListBean);
                                    MobclickAgent.onEvent(DetailedListActivity.this, "OrderDetailPageClickPrint");
                                }

                            });
                        } else {
                            // A response without orders gets the same empty panel as a null bean
                            // or one that prints as "{}", with the header block hidden.
                            rlt_default_page.setVisibility(View.VISIBLE);
                            include.setVisibility(View.GONE);
                        }
                    } else {
                        rlt_default_page.setVisibility(View.VISIBLE);
                        include.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFail(String msg) {
                    dismissLoadingDialog();
                    refreshlayout.finishRefresh();
                    refreshlayout.finishLoadMore();
                    // A failure shows the same empty panel as an empty result, plus the server
                    // message as a toast.
                    rlt_default_page.setVisibility(View.VISIBLE);
                    include.setVisibility(View.GONE);
                    MyUtil.setToast(DetailedListActivity.this, msg);
                }
            });
        }
    }

    /**
     * Prints one order only for the "center" origin. It logs an "OrderPrint" event whose "order"
     * parameter records whether printing was allowed: Y after printing, or N along with a "print
     * only after accepting the order" toast.
     */
    private void printDetail(PackageDetailListBean.OrderListBean orderListBean) {
        Map<String, String> param = new HashMap<>();
        if (req_from != null && req_from.equals("center")) {
            printUtil.printDetailNew(orderListBean);
            param.put("order", "Y");
        } else {
            param.put("order", "N");
            MyUtil.setSuccessToast(this, "接单后才能打印");
        }
        MobclickAgent.onEvent(DetailedListActivity.this, "OrderPrint", param);
    }

    @Override
    protected void initClick() {
        titleBarView.setLeftOnClick(this);
        titleBarView.setRightOnClick(this);
    }

    @Override
    public int getView() {
        return R.layout.activity_detailed_list;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_back:
                finish();
                break;
            // The print-all branch prints every order of packageAllOrder for "center" once a list
            // has been loaded, and otherwise only toasts. The analytics event is logged either
            // way; it records Y for "center" even before any list is loaded.
            case R.id.title_bar_delete:
                Map<String, String> param = new HashMap<>();
                if (req_from != null && req_from.equals("center")) {
                    if (packageAllOrder != null && packageAllOrder.orderList != null) {
                        printUtil.printDetailAll(packageAllOrder.orderList);
                    }
                    param.put("order", "Y");
                } else {
                    param.put("order", "N");
                    MyUtil.setToast(this, "接单后才能打印");
                }
                MobclickAgent.onEvent(DetailedListActivity.this, "OrderDetailPageClickPrintAll", param);
                break;
        }
    }

    /**
     * Sends a status-button request for the given label. When isSuccess is 1, "commodity_ready"
     * sets the label to "in delivery" with login_btn_shape, and "customer_received" sets it to
     * "completed" with login2_btn_shape. Any other status leaves the label unchanged.
     */
    private void setHttp(Map<String, String> params, TextView tv_waiting_stock) {
        BusinessUrlPath.btnDetailStatus(DetailedListActivity.this, params, new BusinessUrlPath.BaseDataCallBack<IsSuccessBean>() {
            @Override
            public void onSucess(IsSuccessBean isSuccessBean) {
                if (isSuccessBean != null && !isSuccessBean.toString().equals("{}")) {
                    if (isSuccessBean.isSuccess == 1) {
                        if ("commodity_ready".equals(isSuccessBean.orderStatus)) {
                            tv_waiting_stock.setText("配送中");
                            tv_waiting_stock.setBackgroundResource(R.drawable.login_btn_shape);
                        } else if ("customer_received".equals(isSuccessBean.orderStatus)) {
                            tv_waiting_stock.setText("已完成");
                            tv_waiting_stock.setBackgroundResource(R.drawable.login2_btn_shape);
                        }
                    }
                }
            }

            @Override
            public void onFail(String msg) {
                MyUtil.setToast(DetailedListActivity.this, msg);
            }
        });
    }

    /**
     * Sends the second status request. When isSuccess is 1, it shows a success toast and reloads
     * the whole package through requestData, so the rows reflect the new status.
     */
    private void setHttp2(Map<String, String> params) {
        BusinessUrlPath.btnDetailStatus2(DetailedListActivity.this, params, new BusinessUrlPath.BaseDataCallBack<IsSuccessBean>() {
            @Override
            public void onSucess(IsSuccessBean isSuccessBean) {
                if (isSuccessBean != null && !isSuccessBean.toString().equals("{}")) {
                    if (isSuccessBean.isSuccess == 1) {
                        MyUtil.setSuccessToast(DetailedListActivity.this, "成功");
                        requestData();
                    }
                }
            }

            @Override
            public void onFail(String msg) {
                MyUtil.setToast(DetailedListActivity.this, msg);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The printer helper is released after the activity's own teardown. printUtil is only
        // assigned in initData, so this call depends on initData having run.
        printUtil.onDestroy();
    }
}
