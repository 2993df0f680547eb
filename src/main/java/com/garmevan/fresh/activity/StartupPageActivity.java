/*
 * Runs the splash screen: it shows a privacy consent dialog until consent is stored through
 * SPManager, then checks permissions. When RequestPermissions.checkPermission returns true, it
 * waits loadtime milliseconds and opens SignUpActivity if there is no token, or
 * HomeBusinessActivity if there is one, then finishes. When the check returns false, navigation
 * waits for onRequestPermissionsResult with request code 16, which also loads the address when
 * coarse location is granted and the stored address state allows it.
 */
package com.garmevan.fresh.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.garmevan.fresh.HomeBusinessActivity;
import com.garmevan.fresh.R;
import com.garmevan.fresh.data.db.SPManager;
import com.garmevan.fresh.ui.home.address.baidu.RequestPermissions;
import com.garmevan.fresh.ui.home.util.MyUtil;
import com.garmevan.fresh.ui.home.util.SharedPreferencesUtil;
import com.garmevan.fresh.util.BusinessPrivateTipDialog;

/**
 * 项目启动页
 */
public class StartupPageActivity extends BaseActivity {

    /**
     * Delay in milliseconds before navigating; both the gotoHome path and the permission-result
     * path use it.
     */
    private int loadtime = 1000;
    private SharedPreferencesUtil shared;

    @Override
    protected void initFindViewById() {


    }

    @Override
    protected void initData() {

        // Stored consent skips the dialog and goes straight to the permission check.
        if (SPManager.getInstance().getSpPrivate()) {
            gotoHome();
        } else {
            showUserPrivateDialog();
        }

    }

    /**
     * 进入主页面
     */
    private void gotoHome() {
        //判断权限
        if (RequestPermissions.checkPermission(this)) {
            // Nothing is posted when checkPermission is false, so the route then comes only from
            // onRequestPermissionsResult.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (TextUtils.isEmpty(MyUtil.getToken(StartupPageActivity.this))) {//没登录
                        MyUtil.setIntent(StartupPageActivity.this, SignUpActivity.class);
                    } else {//登录
                        Intent intent = new Intent(StartupPageActivity.this, HomeBusinessActivity.class);
                        startActivity(intent);
                    }
                    finish();
                }
            }, loadtime);
        }

    }

    @Override
    protected void initClick() {

    }


    private BusinessPrivateTipDialog privateTipDialog;

    private void showUserPrivateDialog() {
        privateTipDialog = new BusinessPrivateTipDialog(this);
        privateTipDialog.setOnYesClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                privateTipDialog.dismiss();
                // Consent is stored before gotoHome runs, so the next launch skips the dialog.
                SPManager.getInstance().setSpPrivate(true);
                gotoHome();
            }
        });
        privateTipDialog.setOnNoClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                privateTipDialog.dismiss();
                // Declining closes the app screen without storing consent, so the dialog appears
                // again on the next launch.
                finish();
            }
        });
        privateTipDialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //判断位置权限
        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // The address is loaded only when coarse location is granted and getAddressState
            // returns true.
            shared = new SharedPreferencesUtil(this);
            if (shared.getAddressState()) {
                MyUtil.initAddress(this);
            }
        }
        // Navigation depends only on request code 16 and runs whether or not the permissions were
        // granted.
        if (requestCode == 16) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (TextUtils.isEmpty(MyUtil.getToken(StartupPageActivity.this))) {//没登录
                        MyUtil.setIntent(StartupPageActivity.this, SignUpActivity.class);
                    } else {//登录
                        Intent intent = new Intent(StartupPageActivity.this, HomeBusinessActivity.class);
                        startActivity(intent);
                    }
                    finish();
                }
            }, loadtime);
        }
    }

    @Override
    public int getView() {
        return R.layout.activity_startup_page;
    }
}
