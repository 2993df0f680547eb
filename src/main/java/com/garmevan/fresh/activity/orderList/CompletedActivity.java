/*
 * Lists completed order packages for the "center" request origin, with pull-to-refresh. When there
 * is nothing to show, an empty-state panel appears, and its text and action button come from the
 * response or from error codes. refreshData sends one fixed first-page request through
 * BusinessUrlPath.completeHttp, and its callbacks either build a fresh adapter or switch to the
 * empty panel. The action button's click handler reads the static BusinessUrlPath.errorCode, so
 * the screen it opens depends on the code left by the latest request that set it. It routes the
 * user to identity verification, address or login screens.
 */
package com.garmevan.fresh.activity.orderList;

import android.content.Intent;
import android.os.Handler;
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
import com.garmevan.fresh.home.adapter.CompletedAdapter;
import com.garmevan.fresh.home.bean.HomePageListBean;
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

public class CompletedActivity extends BaseActivity implements View.OnClickListener {
    private TitleBarView titleBarView;
    private RecyclerView rv_completed;
    private SmartRefreshLayout refreshlayout;
    private RelativeLayout rlt_default_page, rlt_default_page1;
    private TextView tv_default_page, tv_home_page_button;

    @Override
    protected void initFindViewById() {
        titleBarView = findViewById(R.id.title_bar_view);
        rv_completed = findViewById(R.id.rv_completed);
        refreshlayout = findViewById(R.id.refreshlayout);
        rlt_default_page = findViewById(R.id.rlt_default_page);
        rlt_default_page1 = findViewById(R.id.rlt_default_page);
        tv_default_page = findViewById(R.id.tv_default_page);
        tv_home_page_button = findViewById(R.id.tv_home_page_button);
    }

    @Override
    protected void initData() {
        titleBarView.setLeftVisible(true);
        titleBarView.setTitle("已完成");

        refreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshData();
            }
        });

        // Paging is switched off and the load-more listener does nothing, so every refresh reloads
        // page 1 in full.
        refreshlayout.setEnableLoadMore(false);
        refreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

            }
        });

        refreshData();
    }

    private void refreshData() {
        Map<String, String> params = new HashMap<>();
        params.put("req_from", "center");
        // Fixed parameters: request origin "center", is_finish 1 for finished packages, and always
        // page 1, so each call returns the same first page rather than appending to it.
        params.put("is_finish", String.valueOf(1));
        params.put("page_no", String.valueOf(1));
        showLoadingDialog();
        BusinessUrlPath.completeHttp(CompletedActivity.this, params, new BusinessUrlPath.BaseDataCallBack<HomePageListBean>() {
            @Override
            public void onSucess(HomePageListBean homePageListBean) {
                dismissLoadingDialog();
                // Both refresh and load-more are finished in both callbacks, so the pull indicator
                // stops whichever gesture started the call.
                refreshlayout.finishRefresh();
                refreshlayout.finishLoadMore();
                if (homePageListBean != null && !homePageListBean.toString().equals("{}")) {
                    if (homePageListBean.orderPackageList != null && homePageListBean.orderPackageList.size() > 0) {
                        rlt_default_page.setVisibility(View.GONE);
                        tv_home_page_button.setVisibility(View.INVISIBLE);
                        List<HomePageListBean.OrderPackageListBean> orderList = homePageListBean.orderPackageList;
                        LinearLayoutManager manager = new LinearLayoutManager(CompletedActivity.this);
                        manager.setOrientation(RecyclerView.VERTICAL);
                        rv_completed.setLayoutManager(manager);
                        // A new adapter replaces the old one on each refresh, so the list matches
                        // the latest response instead of growing.
                        CompletedAdapter adapter = new CompletedAdapter(CompletedActivity.this, R.layout.item_completed, orderList);
                        rv_completed.setAdapter(adapter);
                    } else {
                        // For an empty list the panel shows the default "no data yet" text. A
                        // non-empty authDesc from the server then overrides that text, and a
                        // non-empty buttonDesc reveals the action button with that label. For
                        // example, authDesc "" and buttonDesc null leave the default text and a
                        // hidden button.
                        rlt_default_page.setVisibility(View.VISIBLE);
                        tv_default_page.setText("暂时还没有数据");
                        tv_home_page_button.setVisibility(View.INVISIBLE);
                        if (homePageListBean.authDesc != null && !homePageListBean.authDesc.equals("")) {
                            tv_default_page.setText(homePageListBean.authDesc);
                        }
                        if (homePageListBean.buttonDesc != null && !homePageListBean.buttonDesc.equals("")) {
                            tv_home_page_button.setVisibility(View.VISIBLE);
                            tv_home_page_button.setText(homePageListBean.buttonDesc);
                        }
                    }
                } else {
                    // A null bean, or one that prints as "{}", gets the plain empty panel with no
                    // button and no server text.
                    rlt_default_page.setVisibility(View.VISIBLE);
                    tv_default_page.setText("暂时还没有数据");
                    tv_home_page_button.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onFail(String msg) {
                dismissLoadingDialog();
                rlt_default_page.setVisibility(View.VISIBLE);
                refreshlayout.finishRefresh();
                refreshlayout.finishLoadMore();
                // The branch uses the static BusinessUrlPath.errorCode, not the msg
                // argument. The argument is only shown as a toast.
                if (BusinessUrlPath.errorCode == 1001) {
                    // Error 1001 turns the panel into an address prompt, and onClick sends its
                    // button to the shipping-address list.
                    tv_default_page.setText("您当前地址不正确，请选择有效地址");
                    tv_home_page_button.setVisibility(View.VISIBLE);
                    tv_home_page_button.setText("请选择地址");
                } else if (BusinessUrlPath.errorCode == 14001) {
                    // Error 14001 with no stored token sends the user to sign-up and clears the
                    // task, so back cannot return here. With a token, only the panel is shown,
                    // still holding whatever text was last set.
                    String token = MyUtil.getToken(CompletedActivity.this);
                    if (TextUtils.isEmpty(token)) {
                        Intent intent = new Intent(CompletedActivity.this, SignUpActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }
                } else {
                    // Any other code only toasts msg; the panel keeps its previous text and button
                    // state.
                    MyUtil.setToast(CompletedActivity.this, msg);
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
    public int getView() {
        return R.layout.activity_completed;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_back:
                finish();
                break;
            case R.id.tv_home_page_button:
                // The button is disabled for 1000 ms through a Handler on the current thread's
                // looper, which swallows a quick second tap that would open the same screen twice.
                tv_home_page_button.setClickable(false);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        tv_home_page_button.setClickable(true);
                    }
                }, 1000);
                // The verification codes are checked before the token, so they apply even when
                // logged out: 14016 or 14019 open ID-card verification, 14017 opens the business
                // licence screen, and 14018 hides the button and opens add-address. Every other
                // code first requires a token and sends a logged-out user to the login screen.
                if (BusinessUrlPath.errorCode == 14016 || BusinessUrlPath.errorCode == 14019) {
                    MyUtil.setIntent(CompletedActivity.this, VerifyIDCardActivity.class);
                } else if (BusinessUrlPath.errorCode == 14017) {//需要上传营业执照
                    MyUtil.setIntent(CompletedActivity.this, BusinessLicenseActivity.class);
                } else if (BusinessUrlPath.errorCode == 14018) {
                    tv_home_page_button.setVisibility(View.INVISIBLE);
                    MyUtil.setIntent(CompletedActivity.this, BusinessAddAddressActivity.class);
                } else {
                    String token = MyUtil.getToken(CompletedActivity.this);
                    if (TextUtils.isEmpty(token)) {
                        startActivity(new Intent(CompletedActivity.this, BusinessLoginActivity.class));
                    } else {
                        // With a token, 12009 opens add-address, while 16003 and 1001 open the
                        // shipping-address list. Any other code makes the tap do nothing beyond
                        // the one-second debounce.
                        if (BusinessUrlPath.errorCode == 12009) {
                            MyUtil.setIntent(CompletedActivity.this, BusinessAddAddressActivity.class);
                        } else if (BusinessUrlPath.errorCode == 16003) {
                            MyUtil.setIntent(CompletedActivity.this, BusinessShippingAddressActivity.class);
                        } else if (BusinessUrlPath.errorCode == 1001) {
                            MyUtil.setIntent(CompletedActivity.this, BusinessShippingAddressActivity.class);
                        }
                    }
                }
                break;
        }
    }
}
