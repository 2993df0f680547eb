/*
 * Base for the app's screens: onCreate hides the action bar, sets the layout whose id the subclass
 * returns from getView, then calls initFindViewById, initData and initClick in that order, so
 * views are bound before data and listeners use them. After creation the status and navigation
 * bars are tinted white, and setBarBackground can change that colour later. A loading overlay is
 * inflated into the window's content view and removed again by dismissLoadingDialog or
 * onBackRemove. A static helper paints five star icons for list rows.
 */
package com.garmevan.fresh.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garmevan.fresh.R;
import com.garmevan.fresh.util.SystemBarTintManager;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Content view of the window, fetched by showLoadingDialog; it stays null until then, so
     * dismissing before any show does nothing.
     */
    private ViewGroup root;
    private View      loadingView;

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Needs a theme with an action bar, since getSupportActionBar returns null otherwise.
        getSupportActionBar().hide();
        setContentView(getView());

        initFindViewById();
        initData();
        initClick();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // This runs after onCreate, so a setBarBackground call made from initData is overwritten
        // with white; call it later to keep another colour.
        SystemBarTintManager.setActivityBar(BaseActivity.this, R.color.global_white);
    }

    /**
     * activity设置状态栏和导航栏
     */
    public void setBarBackground(int colorId) {
        SystemBarTintManager.setActivityBar(this, colorId);
    }


    public abstract int getView();

    protected abstract void initFindViewById();

    protected abstract void initData();

    protected abstract void initClick();

    /**
     * The first `start` views get the filled star icon and the others the grey one, so a recycled
     * row shows no stars of its previous rating. A value of 0 or less fills none, and 5 or more
     * fills all five.
     */
    public static void setImg(BaseViewHolder helper, int start, int img1, int img2, int img3, int img4, int img5) {
        ImageView img11 = helper.findView(img1);
        ImageView img22 = helper.findView(img2);
        ImageView img33 = helper.findView(img3);
        ImageView img44 = helper.findView(img4);
        ImageView img55 = helper.findView(img5);
        for (int i = 0; i < 5; i++) {
            int icon = i < start ? R.mipmap.qixing_icon_shouye_xingxing : R.mipmap.qixing_icon_shouye_xingxing_huise;
            if (i == 0)
                img11.setBackgroundResource(icon);
            if (i == 1)
                img22.setBackgroundResource(icon);
            if (i == 2)
                img33.setBackgroundResource(icon);
            if (i == 3)
                img44.setBackgroundResource(icon);
            if (i == 4)
                img55.setBackgroundResource(icon);

        }
    }

    public void showLoadingDialog() {
        root = getWindow().getDecorView().findViewById(android.R.id.content);
        // Removing the previous overlay first keeps repeated calls from stacking two of them.
        if (root.getChildCount() > 0) {
            if (loadingView != null)
                root.removeView(loadingView);
        }
        loadingView = LayoutInflater.from(this).inflate(R.layout.loading_alert, null);
        // Added last, the overlay sits above the existing content.
        root.addView(loadingView);
    }

    public void dismissLoadingDialog() {
        if (root != null && root.getChildCount() > 0) {
            root.removeView(loadingView);
        }
    }

    public void onBackRemove() {
        if (root != null && root.getChildCount() > 0) {
            root.removeView(loadingView);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
