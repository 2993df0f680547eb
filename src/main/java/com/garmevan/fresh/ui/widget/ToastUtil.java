package com.garmevan.fresh.ui.widget;

import android.widget.Toast;

import com.garmevan.fresh.ui.home.address.baidu.CaiYaoWuDongApplication;

public class ToastUtil {
    private static Toast toast;

    /**
     * Shows msg with the application context. A toast still on screen is replaced, so quick
     * repeated calls don't queue up toasts.
     */
    public static void showToastNoRepeat(String msg) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(CaiYaoWuDongApplication.getContext(), msg, Toast.LENGTH_SHORT);
        toast.show();
    }
}
