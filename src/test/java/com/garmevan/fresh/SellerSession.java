package com.garmevan.fresh;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.garmevan.fresh.business.bean.BussinessSignInBean;
import com.garmevan.fresh.ui.home.util.SharedPreferencesUtil;
import com.garmevan.fresh.ui.home.util.UrlPath;

import java.util.HashMap;
import java.util.Map;

/**
 * Logs a seller in through the app's UrlPath against the server replacement and stores the token as login does;
 * lays out a list to reach its rows.
 */
public final class SellerSession {
    public static final String SEED_SELLER = "13900000001";

    public static String login(Context context, String mobile) {
        TestServer.get();
        Object[] answer = new Object[1];
        UrlPath.BaseDataCallBack<Object> callBack = new UrlPath.BaseDataCallBack<Object>() {
            @Override
            public void onSucess(Object data) {
                answer[0] = data;
            }

            @Override
            public void onFail(String msg) {
                answer[0] = msg;
            }
        };
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        UrlPath.verificationCode(context, map, callBack);
        TestServer.await(() -> answer[0] != null);
        answer[0] = null;
        map.put("code", TestServer.get().lastSmsCode(mobile));
        UrlPath.signInHttp(context, map, callBack);
        TestServer.await(() -> answer[0] != null);
        String token = ((BussinessSignInBean) answer[0]).cyToken;
        new SharedPreferencesUtil(context).setToken(token);
        return token;
    }

    /** The row view at position, after laying out the whole list. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
