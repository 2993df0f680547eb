package com.garmevan.fresh.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;

import androidx.core.content.ContextCompat;

/**
 * Colours the status bar.
 */
public class SystemBarTintManager {

    /**
     * Sets the status bar to the colour resource colorId. On a light colour the bar's icons turn
     * dark, so they stay readable.
     */
    public static void setActivityBar(Activity activity, int colorId) {
        int color = ContextCompat.getColor(activity, colorId);
        activity.getWindow().setStatusBarColor(color);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            boolean light = (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000 > 186;
            decor.setSystemUiVisibility(light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
