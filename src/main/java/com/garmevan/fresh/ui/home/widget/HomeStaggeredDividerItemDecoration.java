package com.garmevan.fresh.ui.home.widget;

import android.content.Context;

/**
 * The gaps of the home page's food list, the same as the other food lists'.
 */
public class HomeStaggeredDividerItemDecoration extends StaggeredDividerItemDecoration {

    public HomeStaggeredDividerItemDecoration(Context context, int spacingDp, int spanCount) {
        super(context, spacingDp, spanCount);
    }
}
