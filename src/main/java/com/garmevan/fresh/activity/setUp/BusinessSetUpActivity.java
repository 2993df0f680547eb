/*
 * Shows the app version and offers log-out only while a token is stored. Tapping log-out opens a
 * confirmation through MyUtil and registers a callback that runs signOut. signOut calls the
 * server. On success it clears the stored business data and restarts at SignUpActivity with the
 * task cleared.
 */
package com.garmevan.fresh.activity.setUp;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.garmevan.fresh.R;
import com.garmevan.fresh.activity.BaseActivity;
import com.garmevan.fresh.activity.SignUpActivity;
import com.garmevan.fresh.home.bean.IsSuccessBean;
import com.garmevan.fresh.ui.home.util.MyUtil;
import com.garmevan.fresh.ui.widget.TitleBarView;
import com.garmevan.fresh.util.BusinessUrlPath;

import java.util.HashMap;

/**
 * 商家设置：版本号和退出登录（退出后回到注册页）
 */
public class BusinessSetUpActivity extends BaseActivity implements View.OnClickListener {
    private TitleBarView titleBarView;
    private TextView tv_version, tv_log_out;

    @Override
    public int getView() {
        return R.layout.activity_business_set_up;
    }

    @Override
    protected void initFindViewById() {
        titleBarView = findViewById(R.id.title_bar_view);
        tv_version = findViewById(R.id.tv_version);
        tv_log_out = findViewById(R.id.tv_log_out);
    }

    @Override
    protected void initData() {
        titleBarView.setLeftVisible(true);
        titleBarView.setTitle("设置");
        tv_version.setText("当前版本 " + MyUtil.getAppVersionName(this));
        // Visibility is set once in initData. It isn't recomputed if the token changes while this
        // screen stays open.
        tv_log_out.setVisibility(TextUtils.isEmpty(MyUtil.getToken(this)) ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void initClick() {
        titleBarView.setLeftOnClick(this);
        tv_log_out.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_back:
                finish();
                break;
            case R.id.tv_log_out:
                // The dialog comes first and the callback is registered after it. signOut runs
                // only when MyUtil invokes the registered OnHttpData, not on the tap itself.
                MyUtil.setDeleteAndCancel(this, "确定要退出登录吗？", false, "");
                MyUtil.setHttpData(new MyUtil.OnHttpData() {
                    @Override
                    public void OnHttpData() {
                        signOut();
                    }
                });
                break;
        }
    }

    private void signOut() {
        showLoadingDialog();
        BusinessUrlPath.signOutHttp(this, new HashMap<String, String>(), new BusinessUrlPath.BaseDataCallBack<IsSuccessBean>() {
            @Override
            public void onSucess(IsSuccessBean data) {
                dismissLoadingDialog();
                // Local data is deleted only after the server confirms. On failure the user stays
                // logged in locally and only sees the message.
                MyUtil.deleteBusinessData(BusinessSetUpActivity.this);
                Intent intent = new Intent(BusinessSetUpActivity.this, SignUpActivity.class);
                // Clearing the task removes every earlier screen, so Back from the sign-up page
                // can't reach logged-in screens.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }

            @Override
            public void onFail(String msg) {
                dismissLoadingDialog();
                MyUtil.setToast(BusinessSetUpActivity.this, msg);
            }
        });
    }
}
