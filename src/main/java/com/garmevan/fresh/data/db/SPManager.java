/*
 * Lazily created singleton over one private SharedPreferences file named SPManager. It has typed
 * getters and setters for user name, token, default home page and a privacy flag, and every key is
 * prefixed with the file name. String getters return null, and the flag returns false, when
 * nothing was stored.
 */
package com.garmevan.fresh.data.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.garmevan.fresh.ui.home.address.baidu.CaiYaoWuDongApplication;

public class SPManager {

    private static final String SP_NAME = "SPManager";
    private static final String SP_USER_NAME = SP_NAME + ".UserName";
    private static final String SP_USER_TOKEN = SP_NAME + ".Token";
    private static final String SP_USER_PHONE = SP_NAME + ".Phone";
    private static final String SP_USER_PHOTO = SP_NAME + ".Photo";
    private static final String SP_FIRST_PAGE = SP_NAME + ".FirstPage";
    private static final String SP_PRIVATE = SP_NAME+".Private";

    private SharedPreferences sp;
    private Context mContext;

    private static SPManager instance;

    /**
     * Preferences come from the Context that CaiYaoWuDongApplication.getContext returns, so that
     * call must already give a usable Context when getInstance first runs.
     */
    private SPManager() {
        sp = CaiYaoWuDongApplication.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized on the class, so two threads racing on the first call cannot each build an
     * instance. Every later call still takes the lock.
     */
    public synchronized static SPManager getInstance() {
        if (instance == null) {
            instance = new SPManager();
        }
        return instance;
    }



    /**
     * 存储用户名
     * @param value
     */
    public void setUserName(String value){
        // apply updates the in-memory values at once and writes to disk asynchronously, so a
        // getter called right after already sees the new value.
        sp.edit().putString(SP_USER_NAME, value).apply();
    }

    /**
     * 获得用户名
     * @return
     */
    public String getUserName(){
        return sp.getString(SP_USER_NAME,null);
    }

    /**
     * 存储用户token
     * @param value
     */
    public void setUserToken(String value){
        sp.edit().putString(SP_USER_TOKEN, value).apply();
    }

    /**
     * 获得user token
     * @return
     */
    public String getUserToken(){
        return sp.getString(SP_USER_TOKEN,null);
    }

    /**
     * 设置默认主页
     * @param value
     */
    public void setSpFirstPage(String value){
        sp.edit().putString(SP_FIRST_PAGE, value).apply();
    }

    /**
     * 默认主页数据
     * @return
     */
    public String getSpFirstPage(){
        return sp.getString(SP_FIRST_PAGE,null);
    }

    /**
     * 隐私
     * @param value
     */
    public void setSpPrivate(boolean value){
        sp.edit().putBoolean(SP_PRIVATE, value).apply();
    }

    /**
     * 隐私
     * @return
     */
    public boolean getSpPrivate(){
        return sp.getBoolean(SP_PRIVATE,false);
    }

}
