package com.garmevan.fresh.ui.home.address.baidu;

import android.app.Application;
import android.content.Context;

public class CaiYaoWuDongApplication extends Application {

    private static Context context;
    /** The channel the app was published on; sent along with some page links. */
    public static String chanle = "official";

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
