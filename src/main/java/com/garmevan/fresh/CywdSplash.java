/*
 * Splash screen that gates entry to HomeActivity behind a privacy prompt and a permission check.
 * On first launch the prompt is shown: accepting stores a flag in SPManager so later launches go
 * straight to gotoHome, and declining closes the activity. gotoHome and the permission result for
 * request code 16 are the two routes that open HomeActivity, each after the same 2000 ms delay.
 */
package com.garmevan.fresh;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.garmevan.fresh.data.db.SPManager;
import com.garmevan.fresh.ui.base.BaseActivity;
import com.garmevan.fresh.ui.home.address.baidu.RequestPermissions;
import com.garmevan.fresh.ui.home.util.MyUtil;
import com.garmevan.fresh.ui.home.util.SharedPreferencesUtil;
import com.garmevan.fresh.util.BusinessPrivateTipDialog;

public class CywdSplash extends BaseActivity {
    /**
     * Delay in milliseconds before HomeActivity opens, shared by both navigation paths.
     */
    private int loadtime = 2000;

    private BusinessPrivateTipDialog privateTipDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_spash);
        // A stored true means the user already accepted the privacy prompt, so the dialog is
        // skipped.
        if (SPManager.getInstance().getSpPrivate()) {
            //不需要展示提示框
            gotoHome();
        } else {
            showUserPrivateDialog();
        }
    }

    /**
     * 转向主界面
     */
    private void gotoHome() {
        // Navigation happens here only when checkPermission returns true; otherwise HomeActivity
        // is opened from onRequestPermissionsResult when request code 16 comes back.
        if (RequestPermissions.checkPermission(this)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(CywdSplash.this, HomeActivity.class);
                    startActivity(intent);
                    // finish removes the splash so that Back from HomeActivity does not return to
                    // it.
                    finish();
                }
            }, loadtime);
        }
    }

    private void showUserPrivateDialog() {
        privateTipDialog = new BusinessPrivateTipDialog(this);
        privateTipDialog.setOnYesClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                privateTipDialog.dismiss();
                // Persisting acceptance before navigating is what lets onCreate skip the prompt on
                // the next launch.
                SPManager.getInstance().setSpPrivate(true);
                gotoHome();
            }
        });
        privateTipDialog.setOnNoClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                privateTipDialog.dismiss();
                finish();
            }
        });

        privateTipDialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // This runs for any request code: once coarse location is granted and the stored address
        // state is true, the address is initialised before HomeActivity starts.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            SharedPreferencesUtil preferencesUtil = new SharedPreferencesUtil(this);
            if (preferencesUtil.getAddressState()) {
                MyUtil.initAddress(this);
            }
        }
        if (requestCode == 16) {
            // 权限请求结束后进入主界面
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(CywdSplash.this, HomeActivity.class);
                    startActivity(intent);
                    finish();
                }
            }, loadtime);
        }
    }
}
