/*
 * A WebView subclass with only the code and XML-inflation constructors, adding no behavior of its
 * own.
 */
package com.garmevan.fresh.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class DetailWebView extends WebView {
    public DetailWebView(Context context) {
        super(context);
    }

    public DetailWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
