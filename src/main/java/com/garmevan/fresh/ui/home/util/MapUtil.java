package com.garmevan.fresh.ui.home.util;

import android.content.Context;
import android.provider.Settings;

import com.garmevan.fresh.BuildConfig;
import com.garmevan.fresh.ui.home.address.baidu.CaiYaoWuDongApplication;

import java.util.HashMap;
import java.util.Map;

//请求参数
public class MapUtil {

    /**
     * The caller's params plus the common fields every request carries: the login token cy_token,
     * os, app version sv, device_id, channel ch and the current city_id. A param of the same name
     * wins.
     */
    public static Map<String, String> getMap(Context context, String url, Map<String, String> params) {
        SharedPreferencesUtil util = new SharedPreferencesUtil(context);
        Map<String, String> map = new HashMap<>();
        map.put("cy_token", util.getToken());
        map.put("os", "android");
        map.put("sv", BuildConfig.VERSION_NAME);
        String androidId = getAndroidId(context);
        if (androidId != null) {
            map.put("device_id", androidId);
        }
        map.put("ch", CaiYaoWuDongApplication.chanle);
        map.put("city_id", util.getCityId());
        map.putAll(params);
        return map;
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
