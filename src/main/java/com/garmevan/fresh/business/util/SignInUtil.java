/*
 * Opens the business login screen and hands its outcome back to the caller through EventBus.
 * openLoginView stores the callback, starts BusinessLoginActivity with a business extra and
 * registers this object. Event then waits for a HomeEveantBean whose sign is login, calls onSucess
 * or onFail from its messenger text, and unregisters. The callback field is the state shared
 * between the two calls.
 */
package com.garmevan.fresh.business.util;

import android.app.Activity;
import android.content.Intent;

import com.garmevan.fresh.activity.BusinessLoginActivity;
import com.garmevan.fresh.ui.home.address.addressBean.HomeEveantBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SignInUtil {

    public static String from = "商家";
    private SucessCallBack loginCallBack;
    private Activity myActivity;

    public SignInUtil(Activity activity, String from) {
        this.myActivity = activity;
    }

    /**
     * Runs on the main thread, so callbacks may touch views. Only a login event clears the callback
     * and unregisters this.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(HomeEveantBean event) {

        if ("login".equals(event.getSign())) {
            // A messenger other than sucess or fail fires neither callback, but a login event
            // still ends the wait below.
            if (loginCallBack != null && "sucess".equals(event.getMessenger())) {
                loginCallBack.onSucess();
            } else if (loginCallBack != null && "fail".equals(event.getMessenger())) {
                loginCallBack.onFail();
            }
            EventBus.getDefault().unregister(this);
            loginCallBack = null;
        }

    }


    /**
     * Precondition: this instance must not already be registered, because EventBus rejects
     * registering the same subscriber twice.
     */
    public void openLoginView(SucessCallBack sucessCallBack) {
        loginCallBack = sucessCallBack;
        Intent intent = new Intent(myActivity, BusinessLoginActivity.class);
        intent.putExtra("business","business");
        myActivity.startActivity(intent);
        EventBus.getDefault().register(this);
    }

    public interface SucessCallBack {
        void onSucess();
        void onFail();
    }
}
