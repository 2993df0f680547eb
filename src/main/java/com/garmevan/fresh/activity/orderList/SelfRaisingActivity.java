/*
 * Shows a paged list of self-pickup orders fetched from the server and lets the user print one
 * order or all loaded orders. initData requests the first page and wires pull-to-refresh, which
 * reloads page 1, and load-more, which requests nextPageNum while the server reports more pages.
 * Each successful response merges into orderPackageLists: page 1 replaces the list and later pages
 * append to it. The adapter is then rebuilt on that list. Both print paths go through PrintUtil
 * and save any reported print status in the SharedPreferencesUtil store.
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
import com.garmevan.fresh.home.bean.PackageDetailListBean;
import com.garmevan.fresh.ui.home.util.MyUtil;
import com.garmevan.fresh.ui.home.util.SharedPreferencesUtil;
import com.garmevan.fresh.ui.widget.TitleBarView;
import com.garmevan.fresh.ui.widget.ToastUtil;
import com.garmevan.fresh.util.BusinessUrlPath;
import com.garmevan.fresh.util.print.PrintUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description: 到店自提列表
 */
public class SelfRaisingActivity extends BaseActivity implements View.OnClickListener {

    private TitleBarView     titleBarView;
    private RecyclerView     rv_detailed_list;
    private SmartRefreshLayout refreshlayout;

    /**
     * Paging state copied from the latest non-empty response; isLastPage decides whether load-more
     * fetches nextPageNum or stops.
     */
    private int nextPageNum;
    private int isLastPage;
    /**
     * Both print paths compare this with "center"; any other value skips printing and shows a
     * toast instead.
     */
    private String reqFrom = "center";
    /**
     * Stays 1, so a refresh always asks for the first page, and that response clears and replaces
     * the list.
     */
    private int page=1;

    /**
     * Sent as req_type only when non-null and non-empty.
     */
    private String reqType="self_raising";

    /**
     * Recreated on every successful non-empty response, each time wrapping the same
     * orderPackageLists.
     */
    private DetailedListAdapter detailedListAdapter;
    private PrintUtil printUtil;
    /**
     * Stays null until a response with orders arrives, which keeps print-all from printing before
     * then.
     */
    private PackageDetailListBean packageAllOrder;
    /**
     * Placeholder shown when a response has no orders or the request fails.
     */
    private RelativeLayout rlt_default_page;
    private TextView tv_default_page;


    @Override
    public int getView() {

        return R.layout.activity_self_raising;
    }

    @Override
    protected void initFindViewById() {
        titleBarView = findViewById(R.id.title_bar_view);
        rv_detailed_list = findViewById(R.id.rv_detailed_list);
        refreshlayout = findViewById(R.id.refreshlayout);

        rlt_default_page = findViewById(R.id.rlt_default_page);
        tv_default_page = findViewById(R.id.tv_default_page);
        tv_default_page.setText(getString(R.string.default_page_scan));
    }

    /**
     * Accumulates orders across loaded pages; adapter positions index into this list, and
     * print-all prints it whole.
     */
    private ArrayList<PackageDetailListBean.OrderListBean> orderPackageLists = new ArrayList<>();
    private SharedPreferencesUtil printStatus;

    @Override
    protected void initData() {
        titleBarView.setLeftVisible(true);
        titleBarView.setTitle("自提");
        titleBarView.setRightVisible(false);

        // Fetched once and used by the print-status listeners to record each status they receive.
        if (printStatus == null) {
            printStatus = SharedPreferencesUtil.getPrintStatus();
        }



        //默认加载第一页数据
        requestData(page);


        // Refresh passes the page field (1), so the response's nowPageNum of 1 clears the old
        // rows.
        refreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                requestData(page);

            }
        });
        // Load-more starts enabled; it is turned off once the server reports the last page and
        // turned back on by a later response with more pages.
        refreshlayout.setEnableLoadMore(true);

        refreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                //"is_last_page": 0,  // 1:最后一页0：还有下页
                if (isLastPage == 0) {
                    // The response for this page has nowPageNum other than 1, so its orders are
                    // appended.
                    requestData(nextPageNum);
                } else {
                    ToastUtil.showToastNoRepeat(getString(R.string.tips_scan));
                    // No request is made here, so finishLoadMore must be called directly to stop
                    // the loading indicator.
                    refreshlayout.setEnableLoadMore(false);
                    refreshlayout.finishLoadMore();
                }
            }
        });

        printUtil = PrintUtil.getInstance(this);

        MobclickAgent.onEvent(this, "OrderDetailPageShow");
    }

    @Override
    protected void initClick() {
        // Both title-bar buttons go to onClick, which tells them apart by view id.
        titleBarView.setLeftOnClick(this);
        titleBarView.setRightOnClick(this);
    }

    /**
     * 请求到店自提订单列表的指定页
     */
    private void requestData(int page) {
        Map<String, String> params = new HashMap<>();
        // req_from is always sent as "center", whatever reqFrom holds; is_finish 0 is also sent on
        // every page.
        params.put("req_from", "center");
        params.put("is_finish", String.valueOf(0));
        params.put("page", String.valueOf(page));
        if (reqType != null && !"".equals(reqType)) {
            params.put("req_type", reqType);
        }
        // Shown for every request and dismissed in both onSucess and onFail.
        showLoadingDialog();

        BusinessUrlPath.SelfRaisingList(SelfRaisingActivity.this, params, new BusinessUrlPath.BaseDataCallBack<PackageDetailListBean>() {
            @Override
            public void onSucess(PackageDetailListBean packageDetailBean) {
                dismissLoadingDialog();
                // Both indicators are finished because the same callback serves refresh and
                // load-more.
                refreshlayout.finishRefresh();
                refreshlayout.finishLoadMore();
                // A null bean, or one whose toString() is "[]", counts as no data and shows the
                // placeholder.
                if (packageDetailBean != null && !packageDetailBean.toString().equals("[]")) {
                    if (packageDetailBean.orderList != null && packageDetailBean.orderList.size() > 0) {
                        // Paging values change only when the page has orders; an empty page leaves
                        // the previous values in place.
                        nextPageNum = packageDetailBean.nextPageNum;
                        isLastPage = packageDetailBean.isLastPage;
                        int nowPageNum = packageDetailBean.nowPageNum;
                        // Re-enables load-more, which may have been turned off after an earlier
                        // last page.
                        if (isLastPage == 0) {
                            refreshlayout.setEnableLoadMore(true);
                        }
                        //做列表
                        if (nowPageNum != 1) {
                            orderPackageLists.addAll(packageDetailBean.orderList);
                        } else {
                            orderPackageLists.clear();
                            orderPackageLists.addAll(packageDetailBean.orderList);
                        }
                        // The right title button becomes the print-all action once any orders are
                        // loaded.
                        titleBarView.setRightVisible(true);
                        titleBarView.setRightTitle("一键打印");

                        // Only the latest response is kept here; print-all prints the accumulated
                        // list, every page shown.
                        packageAllOrder = packageDetailBean;
                        rlt_default_page.setVisibility(View.GONE);
                        List<PackageDetailListBean.OrderListBean> orderList = packageDetailBean.orderList;
                        titleBarView.setTitle(packageDetailBean.title);
                        // This manager stops the RecyclerView from scrolling vertically on its
                        // own.
                        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(SelfRaisingActivity.this) {
                            @Override
                            public boolean canScrollVertically() {
                                return false;
                            }
                        };
                        linearLayoutManager1.setOrientation(RecyclerView.VERTICAL);
                        rv_detailed_list.setLayoutManager(linearLayoutManager1);
                        //设置adapter
                        detailedListAdapter = new DetailedListAdapter(SelfRaisingActivity.this, R.layout.item_detailed_list, orderPackageLists);
                        rv_detailed_list.setAdapter(detailedListAdapter);

                        if (detailedListAdapter != null) {
                            // Makes each row's button area visible in this list.
                            detailedListAdapter.isShowButton(new DetailedListAdapter.IsShowButton() {
                                @Override
                                public void isShowButton(LinearLayout linearLayout) {
                                    linearLayout.setVisibility(View.VISIBLE);
                                }
                            });

                            //打印
                            detailedListAdapter.setOnPrintOrder(new DetailedListAdapter.OnPrintOrder() {
                                @Override
                                public void onOnPrintOrder(int positeon, PackageDetailListBean.OrderListBean.PrintInfoBean printInfo) {
                                    // The position comes from the adapter, which is backed by
                                    // orderPackageLists, so the same index selects the tapped
                                    // order.
                                    PackageDetailListBean.OrderListBean orderListBean = orderPackageLists.get(positeon);
                                    printDetail(orderListBean);
                                    MobclickAgent.onEvent(SelfRaisingActivity.this, "OrderDetailPageClickPrint");
                                    // The listener is set after the print call, and each status it
                                    // reports is saved with the value true.
                                    printUtil.setOnPrintStatusClickListener(new PrintUtil.OnPrintStatusClickListener() {
                                        @Override
                                        public void OnPrintStatusClickListener(String status) {
                                            printStatus.setPrintStatus(status, true);
                                        }
                                    });
                                }
                            });
                        }
                    } else {
                        // An empty order list shows the placeholder and hides print-all, but the
                        // orders already in orderPackageLists are not cleared.
                        rlt_default_page.setVisibility(View.VISIBLE);
                        titleBarView.setRightVisible(false);
                    }
                } else {
                    rlt_default_page.setVisibility(View.VISIBLE);
                    titleBarView.setRightVisible(false);
                }
            }

            @Override
            public void onFail(String msg) {
                // On failure the loaders stop and the placeholder and server message are shown;
                // the list and paging state stay as they were.
                dismissLoadingDialog();
                refreshlayout.finishRefresh();
                refreshlayout.finishLoadMore();
                rlt_default_page.setVisibility(View.VISIBLE);
                MyUtil.setToast(SelfRaisingActivity.this, msg);
            }
        });
    }


    /**
     * 打印单个的订单
     *
     * @param orderListBean
     */
    private void printDetail(PackageDetailListBean.OrderListBean orderListBean) {
        Map<String, String> map = new HashMap<>();
        // Prints only when reqFrom is "center"; the analytics map records Y or N for whether
        // printing ran.
        if (reqFrom != null && reqFrom.equals("center")) {
            printUtil.printDetailNew(orderListBean);
            map.put("order", "Y");
        } else {
            map.put("order", "N");
            MyUtil.setSuccessToast(this, "接单后才能打印");
        }
        MobclickAgent.onEvent(this, "OrderPrint", map);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //返回
            case R.id.title_bar_back:
                finish();
                break;
            //打印所有的订单
            case R.id.title_bar_delete:
                Map<String, String> mapClick = new HashMap<>();
                if (reqFrom != null && reqFrom.equals("center")) {
                    // Without a successful response carrying orders, nothing is printed, but the Y
                    // event is still sent.
                    if (packageAllOrder != null && packageAllOrder.orderList != null) {  //等于null直接什么都不走
                            printUtil.printDetailAll(orderPackageLists, 1);
                    }
                    mapClick.put("order", "Y");
                } else {
                    mapClick.put("order", "N");
                    MyUtil.setToast(this, "接单后才能打印");
                }
                MobclickAgent.onEvent(this, "OrderDetailPageClickPrintAll", mapClick);

                // The status listener is set on every print-all click, whichever branch ran.
                printUtil.setOnPrintStatusClickListener(new PrintUtil.OnPrintStatusClickListener() {
                    @Override
                    public void OnPrintStatusClickListener(String status) {
                        printStatus.setPrintStatus(status, true);
                    }
                });
                // Refreshes the rows after the print-all call.
                detailedListAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
