package com.garmevan.fresh.ui.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.garmevan.fresh.R;
import com.garmevan.fresh.util.SystemBarTintManager;

/**
 * Base of the shopper screens. Each screen sets its own content view in onCreate; this class only
 * offers the loading overlay, the empty/retry layout and the status bar colour.
 */
public class BaseActivity extends AppCompatActivity {
    private ViewGroup root;
    private View loadingView;

    /**
     * Called when the reload button (R.id.tv_reload) of the empty layout is tapped.
     */
    public interface OnReload {
        void onReload();
    }

    /**
     * activity设置状态栏颜色
     */
    public void setBarBackground(int colorId) {
        SystemBarTintManager.setActivityBar(this, colorId);
    }

    public void showLoadingDialog() {
        // The overlay goes last into the content frame, so it draws over the screen; a previous
        // overlay is dropped first, so repeated calls leave one.
        root = findViewById(android.R.id.content);
        if (loadingView != null) {
            root.removeView(loadingView);
        }
        loadingView = LayoutInflater.from(this).inflate(R.layout.loading_alert, root, false);
        root.addView(loadingView);
    }

    public void dismissLoadingDialog() {
        if (root != null && loadingView != null) {
            root.removeView(loadingView);
            loadingView = null;
        }
    }

    /**
     * Removes the loading overlay when Back is pressed.
     */
    public void onBackRemove() {
        dismissLoadingDialog();
    }

    /**
     * Covers root with the empty layout. Its reload button removes the layout again and calls
     * reload. root should be a FrameLayout or RelativeLayout, so the layout lies on top of the
     * content.
     */
    public void showEmptLayout(final ViewGroup root, final OnReload reload) {
        final View emptView = LayoutInflater.from(this).inflate(R.layout.view_empt_layout, root, false);
        emptView.findViewById(R.id.tv_reload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                root.removeView(emptView);
                reload.onReload();
            }
        });
        root.addView(emptView);
    }
}
