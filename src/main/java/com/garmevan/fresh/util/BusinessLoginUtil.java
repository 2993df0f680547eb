/*
 * Opens the business login screen and reports the result through a callback. openLoginView stores
 * the callback, starts BusinessLoginActivity and registers this object on the default EventBus.
 * Event runs on the main thread and acts only on HomeEveantBean events signed "login". It calls
 * onSucess or onFail based on the messenger text, then unregisters and drops the callback, so each
 * openLoginView call handles one login result.
 */
package com.garmevan.fresh.util;

import android.app.Activity;
import android.content.Intent;

import com.garmevan.fresh.activity.BusinessLoginActivity;
import com.garmevan.fresh.ui.home.address.addressBean.HomeEveantBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BusinessLoginUtil {
    public static String from = "商家";
    private SucessCallBack loginCallBack;
    private Activity myActivity;
    /**
     * The from argument is not stored; the static from field keeps its own value.
     */
    public BusinessLoginUtil(Activity myActivity, String from) {
        this.myActivity = myActivity;
    }

    public void openLoginView(SucessCallBack loginCallBack) {
        this.loginCallBack = loginCallBack;
        Intent intent = new Intent(myActivity, BusinessLoginActivity.class);
        myActivity.startActivity(intent);
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(HomeEveantBean enent) {
        if ("login".equals(enent.getSign())) {
            if (loginCallBack != null && "sucess".equals(enent.getMessenger())) {
                loginCallBack.onSucess();
            } else if (loginCallBack != null && "fail".equals(enent.getMessenger())) {
                loginCallBack.onFail();
            }
            // Unregistering happens on any login event, even one whose messenger matches neither
            // value, in which case no callback runs.
            EventBus.getDefault().unregister(this);
            loginCallBack = null;
        }
    }

    public interface SucessCallBack {
        void onSucess();

        void onFail();
    }
}
