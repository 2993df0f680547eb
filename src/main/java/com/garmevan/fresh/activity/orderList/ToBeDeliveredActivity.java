/*
 * Loads the first page of packages not yet delivered and reloads it on pull-down. initData sets up
 * the title and refresh layout, then calls refreshData. refreshData posts is_finish=0 and
 * page_no=1 through BusinessUrlPath.toBeDelivered. The reply either fills the RecyclerView or
 * shows the default page with a message and an optional button. The failure path and the button's
 * click both branch on the static BusinessUrlPath.errorCode, so the button's target depends on
 * that field's value when it is tapped.
 */
package com.garmevan.fresh.activity.orderList;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garmevan.fresh.R;
import com.garmevan.fresh.activity.BaseActivity;
import com.garmevan.fresh.activity.BusinessLoginActivity;
import com.garmevan.fresh.activity.SignUpActivity;
import com.garmevan.fresh.activity.address.BusinessAddAddressActivity;
import com.garmevan.fresh.activity.address.BusinessShippingAddressActivity;
import com.garmevan.fresh.activity.verificationIdentity.BusinessLicenseActivity;
import com.garmevan.fresh.activity.verificationIdentity.VerifyIDCardActivity;
import com.garmevan.fresh.home.adapter.ToBeDeliveredAdater;
import com.garmevan.fresh.home.bean.HomePageListBean;
import com.garmevan.fresh.ui.home.util.MyUtil;
import com.garmevan.fresh.ui.widget.TitleBarView;
import com.garmevan.fresh.util.BusinessUrlPath;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 待配送：已抢到、还没送完的包裹（第一页），下拉刷新
 */
public class ToBeDeliveredActivity extends BaseActivity implements View.OnClickListener {
    private TitleBarView titleBarView;
    private RecyclerView rv_completed;
    private SmartRefreshLayout refreshlayout;
    private RelativeLayout rlt_default_page;
    /**
     * tv_home_page_button sits on the default page. It is hidden on every success and shown only
     * when the reply carries button text or a 1001 failure arrives.
     */
    private TextView tv_default_page, tv_home_page_button;

    @Override
    public int getView() {
        return R.layout.activity_completed;
    }

    @Override
    protected void initFindViewById() {
        titleBarView = findViewById(R.id.title_bar_view);
        rv_completed = findViewById(R.id.rv_completed);
        refreshlayout = findViewById(R.id.refreshlayout);
        rlt_default_page = findViewById(R.id.rlt_default_page);
        tv_default_page = findViewById(R.id.tv_default_page);
        tv_home_page_button = findViewById(R.id.tv_home_page_button);
    }

    @Override
    protected void initData() {
        titleBarView.setLeftVisible(true);
        titleBarView.setTitle("待配送");
        // Load-more is off and refreshData always asks for page_no 1, so only the first page is
        // ever shown.
        refreshlayout.setEnableLoadMore(false);
        refreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshData();
            }
        });
        // The first load runs at once; later loads come from pull-down, and each goes through the
        // same refreshData.
        refreshData();
    }

    private void refreshData() {
        Map<String, String> params = new HashMap<>();
        params.put("req_from", "center");
        params.put("is_finish", String.valueOf(0));
        params.put("page_no", String.valueOf(1));
        // Both callbacks dismiss this overlay and end the refresh animation, so no branch leaves
        // either running.
        showLoadingDialog();
        BusinessUrlPath.toBeDelivered(this, params, new BusinessUrlPath.BaseDataCallBack<HomePageListBean>() {
            @Override
            public void onSucess(HomePageListBean bean) {
                dismissLoadingDialog();
                refreshlayout.finishRefresh();
                // Reset on each success so a button from an earlier reply doesn't linger; the
                // empty branch shows it again only when buttonDesc is set.
                tv_home_page_button.setVisibility(View.INVISIBLE);
                if (bean != null && bean.orderPackageList != null && bean.orderPackageList.size() > 0) {
                    rlt_default_page.setVisibility(View.GONE);
                    // A new layout manager and adapter are set on each refresh, so the whole list
                    // is replaced rather than updated.
                    rv_completed.setLayoutManager(new LinearLayoutManager(ToBeDeliveredActivity.this));
                    rv_completed.setAdapter(new ToBeDeliveredAdater(ToBeDeliveredActivity.this, R.layout.item_home_page, bean.orderPackageList));
                    return;
                }
                // Clearing the adapter drops rows left from an earlier non-empty reply. Example: a
                // null bean or an empty list shows "暂时还没有数据", and a non-empty authDesc replaces
                // that text.
                rv_completed.setAdapter(null);
                rlt_default_page.setVisibility(View.VISIBLE);
                tv_default_page.setText("暂时还没有数据");
                if (bean != null && !TextUtils.isEmpty(bean.authDesc)) {
                    tv_default_page.setText(bean.authDesc);
                }
                if (bean != null && !TextUtils.isEmpty(bean.buttonDesc)) {
                    tv_home_page_button.setVisibility(View.VISIBLE);
                    tv_home_page_button.setText(bean.buttonDesc);
                }
            }

            @Override
            public void onFail(String msg) {
                dismissLoadingDialog();
                refreshlayout.finishRefresh();
                rlt_default_page.setVisibility(View.VISIBLE);
                // The code is the static field on BusinessUrlPath, read when the failure arrives.
                // Code 1001 turns the default page into an address prompt, and the button then
                // leads through onClick.
                if (BusinessUrlPath.errorCode == 1001) {
                    tv_default_page.setText("您当前地址不正确，请选择有效地址");
                    tv_home_page_button.setVisibility(View.VISIBLE);
                    tv_home_page_button.setText("请选择地址");
                } else if (BusinessUrlPath.errorCode == 14001 && TextUtils.isEmpty(MyUtil.getToken(ToBeDeliveredActivity.this))) {
                    // This runs only for code 14001 with no stored token. Clearing the task
                    // removes this screen, so Back can't return to it.
                    Intent intent = new Intent(ToBeDeliveredActivity.this, SignUpActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                } else {
                    // Other failures only toast. The default page keeps whatever text and button
                    // it already had.
                    MyUtil.setToast(ToBeDeliveredActivity.this, msg);
                }
            }
        });
    }

    @Override
    protected void initClick() {
        titleBarView.setLeftOnClick(this);
        tv_home_page_button.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_back:
                finish();
                break;
            case R.id.tv_home_page_button:
                // Read at tap time rather than when the reply arrived, so it is the field's
                // current value.
                int code = BusinessUrlPath.errorCode;
                if (code == 14016 || code == 14019) {
                    MyUtil.setIntent(this, VerifyIDCardActivity.class);
                } else if (code == 14017) {
                    MyUtil.setIntent(this, BusinessLicenseActivity.class);
                } else if (code == 14018 || code == 12009) {
                    MyUtil.setIntent(this, BusinessAddAddressActivity.class);
                } else if (TextUtils.isEmpty(MyUtil.getToken(this))) {
                    startActivity(new Intent(this, BusinessLoginActivity.class));
                } else if (code == 16003 || code == 1001) {
                    MyUtil.setIntent(this, BusinessShippingAddressActivity.class);
                }
                break;
        }
    }
}
