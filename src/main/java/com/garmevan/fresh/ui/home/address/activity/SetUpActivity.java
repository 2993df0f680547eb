/*
 * Shows the settings screen: the app version name and, for a logged-in user, a log-out entry.
 * Choosing log out first asks for confirmation through MyUtil, and the confirmation callback calls
 * logOut. logOut calls the server. On success it clears the stored login, posts a "logOut" event
 * on the default EventBus, shows a toast and closes this screen.
 */
package com.garmevan.fresh.ui.home.address.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.garmevan.fresh.R;
import com.garmevan.fresh.home.bean.IsSuccessBean;
import com.garmevan.fresh.ui.base.BaseActivity;
import com.garmevan.fresh.ui.home.address.addressBean.HomeEveantBean;
import com.garmevan.fresh.ui.home.util.MyUtil;
import com.garmevan.fresh.ui.home.util.UrlPath;
import com.garmevan.fresh.ui.widget.TitleBarView;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置：版本号和退出登录
 */
public class SetUpActivity extends BaseActivity implements View.OnClickListener {

    private TitleBarView titleBarView;
    private TextView tv_version;
    private TextView tv_log_out;

    public static void setIntent(Context context) {
        context.startActivity(new Intent(context, SetUpActivity.class));
    }

    @Override
    @SuppressLint("WrongConstant")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_up);
        getSupportActionBar().hide();
        titleBarView = findViewById(R.id.title_bar_view);
        tv_version = findViewById(R.id.tv_version);
        tv_log_out = findViewById(R.id.tv_log_out);
        titleBarView.setLeftVisible(true);
        titleBarView.setTitle("设置");
        titleBarView.setLeftOnClick(this);
        tv_version.setText("当前版本 " + MyUtil.getAppVersionName(this));
        // Logging out is offered only to a logged-in user.
        tv_log_out.setVisibility(TextUtils.isEmpty(MyUtil.getToken(this)) ? View.GONE : View.VISIBLE);
        tv_log_out.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_back:
                finish();
                break;
            case R.id.tv_log_out:
                // The question and the action are set up in two calls: setDeleteAndCancel shows
                // the dialog, and the callback handed to setHttpData is what runs logOut.
                MyUtil.setDeleteAndCancel(this, "确定要退出登录吗？", false, "");
                MyUtil.setHttpData(new MyUtil.OnHttpData() {
                    @Override
                    public void OnHttpData() {
                        logOut();
                    }
                });
                break;
        }
    }

    private void logOut() {
        // The loading dialog is dismissed in both the success and the failure callback.
        showLoadingDialog();
        UrlPath.userLogout(this, new HashMap<String, String>(), new UrlPath.BaseDataCallBack<IsSuccessBean>() {
            @Override
            public void onSucess(IsSuccessBean data) {
                dismissLoadingDialog();
                // Token, head image and nickname are cleared before "logOut" is posted: the "me"
                // header resets only when the cached profile is empty.
                MyUtil.setToken(SetUpActivity.this);
                EventBus.getDefault().post(new HomeEveantBean("logOut", ""));
                MyUtil.setSuccessToast(SetUpActivity.this, "已退出登录");
                // The screen closes only after a successful logout.
                finish();
            }

            @Override
            public void onFail(String msg) {
                // On failure nothing is cleared, no message is shown and the screen stays open.
                dismissLoadingDialog();
            }
        });
    }
}
