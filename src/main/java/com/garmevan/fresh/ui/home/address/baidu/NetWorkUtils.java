/*
 * Tells whether the device currently has a usable connection, using the system
 * ConnectivityManager.
 */
package com.garmevan.fresh.ui.home.address.baidu;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkUtils {

    /**
     * True when the device has a connected network.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives null, hence false; an active network that is not yet connected
        // also gives false.
        return info != null && info.isConnected();
    }
}
