/*
 * Logs a seller in through the app's own UrlPath calls. It asks for an SMS code, reads that code
 * back from the server, signs in with the phone and code, and stores the returned token the way
 * the app does. It also lays out a RecyclerView so that a row's view exists, and reads the next
 * activity an Activity started.
 */
package com.garmevan.fresh;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.garmevan.fresh.business.bean.BussinessSignInBean;
import com.garmevan.fresh.ui.home.util.SharedPreferencesUtil;
import com.garmevan.fresh.ui.home.util.UrlPath;

import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/** Seller test helpers: login through the app's UrlPath calls (the token stored as the app does), list rows, started screens. */
public final class TestSeller {
    public static final String VERIFIED = "13900000001"; // the seed's verified seller

    public static String login(String mobile) {
        TestServer.get();
        Context context = RuntimeEnvironment.getApplication();
        // The one-element array lets the anonymous callback hand the reply back to this thread.
        // Either success data or a failure message ends the wait.
        Object[] reply = new Object[1];
        UrlPath.BaseDataCallBack<Object> callBack = new UrlPath.BaseDataCallBack<Object>() {
            @Override
            public void onSucess(Object data) {
                reply[0] = data;
            }

            @Override
            public void onFail(String msg) {
                reply[0] = msg;
            }
        };
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        UrlPath.verificationCode(context, map, callBack);
        TestServer.await(() -> reply[0] != null);
        // The code is read from the server only after the code request has answered, so it is
        // already issued.
        map.put("code", TestServer.get().lastSmsCode(mobile));
        // Clearing the reply makes the next await wait for the sign-in reply instead of ending at
        // once on the code reply.
        reply[0] = null;
        UrlPath.signInHttp(context, map, callBack);
        TestServer.await(() -> reply[0] != null);
        // If sign-in fails, the reply is the failure String, and this cast throws
        // ClassCastException.
        String token = ((BussinessSignInBean) reply[0]).cyToken;
        new SharedPreferencesUtil(context).setToken(token);
        return token;
    }

    /** The laid-out row of the list at the position. */
    public static View row(RecyclerView list, int position) {
        // An exact width of 1080 and unbounded height make every row lay out, so the position has
        // a view holder; a position with no holder makes findViewHolderForAdapterPosition return
        // null and this throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
