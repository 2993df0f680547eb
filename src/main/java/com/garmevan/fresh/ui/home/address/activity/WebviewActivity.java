/*
 * Shows a web page in a DetailWebView under a title bar with a back arrow, taking the address and
 * title from the starting intent's "url" and "title" extras. Back steps through the page history
 * before it closes the screen.
 */
package com.garmevan.fresh.ui.home.address.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.garmevan.fresh.R;
import com.garmevan.fresh.ui.base.BaseActivity;
import com.garmevan.fresh.ui.widget.DetailWebView;
import com.garmevan.fresh.ui.widget.TitleBarView;

/**
 * 网页。extras "url", "title"
 */
public class WebviewActivity extends BaseActivity implements View.OnClickListener {

    private DetailWebView web_view;

    @Override
    @SuppressLint({"WrongConstant", "SetJavaScriptEnabled"})
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        getSupportActionBar().hide();
        TitleBarView titleBarView = findViewById(R.id.title_bar_view);
        web_view = findViewById(R.id.web_view);
        titleBarView.setLeftVisible(true);
        titleBarView.setTitle(getIntent().getStringExtra("title"));
        titleBarView.setLeftOnClick(this);
        web_view.getSettings().setJavaScriptEnabled(true);
        // Links open inside this screen rather than in a browser.
        web_view.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("url");
        // Without a "url" extra nothing is loaded and the page stays blank.
        if (url != null) {
            web_view.loadUrl(url);
        }
    }

    @Override
    public void onClick(View v) {
        // The title-bar arrow goes through onBackPressed, so it steps back in the page history the
        // same way the system back key does.
        if (v.getId() == R.id.title_bar_back) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        if (web_view.canGoBack()) {
            web_view.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Frees the web view before the activity's own teardown.
        web_view.destroy();
        super.onDestroy();
    }
}
