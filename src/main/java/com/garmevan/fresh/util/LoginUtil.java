/*
 * Starts LoginActivity and keeps this object subscribed to the default EventBus until a
 * HomeEveantBean with sign SIGN_LOGIN arrives. Events with other signs are ignored and leave it
 * subscribed. The handler clears the callback before calling it, so each open yields at most one
 * answer.
 */
package com.garmevan.fresh.util;

import android.app.Activity;
import android.content.Intent;

import com.garmevan.fresh.ui.home.address.addressBean.HomeEveantBean;
import com.garmevan.fresh.ui.login.LoginActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Shopper twin of BusinessLoginUtil: opens LoginActivity and reports its "login" event
 * (HomeEveantBean "login", "sucess" or "fail") to the callback once.
 */
public class LoginUtil {
    public static String from = "用户";
    private SucessCallBack loginCallBack;
    private Activity myActivity;

    public LoginUtil(Activity myActivity, String from) {
        this.myActivity = myActivity;
    }

    public void openLoginView(SucessCallBack loginCallBack) {
        this.loginCallBack = loginCallBack;
        myActivity.startActivity(new Intent(myActivity, LoginActivity.class));
        // EventBus throws if the same subscriber registers twice, so a second open before the
        // first result only swaps the callback.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(HomeEveantBean enent) {
        if (HomeEveantBean.SIGN_LOGIN.equals(enent.getSign())) {
            EventBus.getDefault().unregister(this);
            // Taking and clearing the field first means that a callback which calls openLoginView
            // again keeps its new callback.
            SucessCallBack callBack = loginCallBack;
            loginCallBack = null;
            if (callBack == null) {
                return;
            }
            if (HomeEveantBean.MSG_LOGIN_SUC.equals(enent.getMessenger())) {
                callBack.onSucess();
            } else {
                callBack.onFail();
            }
        }
    }

    public interface SucessCallBack {
        void onSucess();

        void onFail();
    }
}
