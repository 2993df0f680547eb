/*
 * Reads and writes app data in one private preferences file named fresh, with each value under its
 * own key. Setters use apply, so the stored value changes in memory at once and is written to disk
 * in the background. getPrintStatus builds an instance from the application context for callers
 * that have no Context.
 */
package com.garmevan.fresh.ui.home.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.garmevan.fresh.ui.home.address.baidu.CaiYaoWuDongApplication;

/**
 * Login, profile, address and city data kept on the device. Strings read "" while unset.
 */
public class SharedPreferencesUtil {
    private final SharedPreferences sp;

    public SharedPreferencesUtil(Context context) {
        sp = context.getSharedPreferences("fresh", Context.MODE_PRIVATE);
    }

    //打印状态（按订单记录是否已打印）
    public static SharedPreferencesUtil getPrintStatus() {
        // Each call makes a new instance; all instances read the same file, so none holds state of
        // its own.
        return new SharedPreferencesUtil(CaiYaoWuDongApplication.getContext());
    }

    public void setPrintStatus(String status, boolean printed) {
        // The key is print_ followed by the given status, e.g. status 1001 is stored under
        // print_1001.
        sp.edit().putBoolean("print_" + status, printed).apply();
    }

    private String get(String key) {
        // Android treats a stored null string as a removal, so these getters return "" rather than
        // null.
        return sp.getString(key, "");
    }

    private void put(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public String getToken() { return get("token"); }

    public void setToken(String token) { put("token", token); }

    public String getHeadImg() { return get("head_img"); }

    public void setHeadImg(String headImg) { put("head_img", headImg); }

    public String getNickName() { return get("nick_name"); }

    public void setNickName(String nickName) { put("nick_name", nickName); }

    public void setBirthday(String birthday) { put("birthday", birthday); }

    public void setWaitDeliveryOrder(int count) { sp.edit().putInt("wait_delivery_order", count).apply(); }

    public void setAuthStatus(int authStatus) { sp.edit().putInt("auth_status", authStatus).apply(); }

    //店铺（收货）地址 JSON
    public String getShippingAddress() { return get("shipping_address"); }

    public void setShippingAddress(String json) { put("shipping_address", json); }

    //定位数据 JSON（LocationBean）
    public String getAddressData() { return get("address_data"); }

    public void setAddressData(String json) { put("address_data", json); }

    //true：还需要首次定位
    public boolean getAddressState() { return sp.getBoolean("address_state", true); }

    public void setAddressState(boolean state) { sp.edit().putBoolean("address_state", state).apply(); }

    public String getCityId() { return get("city_id"); }

    public void setCityId(String cityId) { put("city_id", cityId); }

    public String getCityName() { return get("city_name"); }

    public void setCityName(String cityName) { put("city_name", cityName); }

    public String getActivityUrl() { return get("activity_url"); }

    public void setActivityUrl(String url) { put("activity_url", url); }

    /**
     * Reads 0 when the value has never been set.
     */
    public int isActivityPage() { return sp.getInt("activity_page", 0); }

    public void setActivityPage(int page) { sp.edit().putInt("activity_page", page).apply(); }
}
