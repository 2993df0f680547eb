/*
 * Shows the orders of one package as a read-only list. Extras from the launching Intent become
 * request parameters, and BusinessUrlPath.packageDetailList fetches the package. The success
 * callback then fills a header view and a vertical list. The header is inflated detached in
 * initFindViewById and only attached to an adapter once data arrives, so the list stays empty
 * until a non-empty order list comes back. Only the back button is handled.
 */
package com.garmevan.fresh.activity.orderList;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garmevan.fresh.R;
import com.garmevan.fresh.activity.BaseActivity;
import com.garmevan.fresh.home.adapter.BusinessDetailedListAdapter;
import com.garmevan.fresh.home.bean.PackageDetailListBean;
import com.garmevan.fresh.ui.home.util.MyUtil;
import com.garmevan.fresh.ui.widget.TitleBarView;
import com.garmevan.fresh.util.BusinessUrlPath;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BusinessDetailedListActivity extends BaseActivity implements View.OnClickListener {
    private TitleBarView titleBarView;
    private RecyclerView rv_detailed_list;
    private TextView tv_detailed_order, tv_total_pieces;
    private View head;

    @Override
    protected void initFindViewById() {
        titleBarView = findViewById(R.id.title_bar_view);
        // Inflated with no parent so it can later be handed to the adapter as a header row; its
        // two labels are looked up now and filled in the success callback.
        head = LayoutInflater.from(BusinessDetailedListActivity.this).inflate(R.layout.view_detailed_list_head, null);
        tv_detailed_order = head.findViewById(R.id.tv_detailed_order);
        tv_total_pieces = head.findViewById(R.id.tv_total_pieces);
        rv_detailed_list = findViewById(R.id.rv_detailed_list);
    }

    @Override
    protected void initData() {
        titleBarView.setLeftVisible(true);
        titleBarView.setTitle("详细清单");

        Intent intent = getIntent();
        String req_from = intent.getStringExtra("req_from");
        String order_package_no = intent.getStringExtra("order_package_no");
        String is_finish = intent.getStringExtra("is_finish");
        Map<String, String> params = new HashMap<>();
        // The request is only sent when both req_from and order_package_no are non-empty, while
        // is_finish is optional. If either required extra is missing nothing is requested and the
        // screen keeps its fixed title.
        if (!TextUtils.isEmpty(req_from)) {
            params.put("req_from", req_from);
            if (!TextUtils.isEmpty(order_package_no)) {
                params.put("order_package_no", order_package_no);
                if (!TextUtils.isEmpty(is_finish)) {
                    params.put("is_finish", is_finish);
                }
                BusinessUrlPath.packageDetailList(BusinessDetailedListActivity.this, params, new BusinessUrlPath.BaseDataCallBack<PackageDetailListBean>() {
                    @Override
                    public void onSucess(PackageDetailListBean detailListBean) {
                        // A bean whose toString is "{}" is treated like null. With a null, empty
                        // or order-less result nothing on screen changes, because this screen has
                        // no empty-state panel.
                        if (detailListBean != null && !detailListBean.toString().equals("{}")) {
                            if (detailListBean.orderList != null && detailListBean.orderList.size() > 0) {
                                List<PackageDetailListBean.OrderListBean> orderList = detailListBean.orderList;
                                // The server's title replaces the fixed title and doubles as the
                                // header's first line, with title_desc as the second.
                                titleBarView.setTitle(detailListBean.title);
                                tv_detailed_order.setText(detailListBean.title);
                                tv_total_pieces.setText(detailListBean.title_desc);

                                LinearLayoutManager manager = new LinearLayoutManager(BusinessDetailedListActivity.this);
                                manager.setOrientation(RecyclerView.VERTICAL);
                                rv_detailed_list.setLayoutManager(manager);
                                BusinessDetailedListAdapter detailAdapter = new BusinessDetailedListAdapter(BusinessDetailedListActivity.this, R.layout.item_business_detailed_list, orderList);
                                rv_detailed_list.setAdapter(detailAdapter);
                                detailAdapter.addHeaderView(head);
                            }
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        // A failure only shows the server message as a toast; the list is left as
                        // it was.
                        MyUtil.setToast(BusinessDetailedListActivity.this, msg);
                    }
                });
            }
        }
    }

    @Override
    protected void initClick() {
        titleBarView.setLeftOnClick(this);
    }

    @Override
    public int getView() {
        return R.layout.activity_business_detaild_list;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_back:
                finish();
                break;
        }
    }
}
