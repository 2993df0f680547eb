/*
 * Calls the app's UrlPath requests against the in-process shop server and checks which callback
 * each one reaches. A code is requested for a seller's mobile, and the server is then asked which
 * code it sent. A sign-in with a different code must fail with 验证码错误. A sign-in with the sent code
 * must give a non-empty cyToken.
 */
package com.garmevan.fresh.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.garmevan.fresh.TestServer;
import com.garmevan.fresh.business.bean.BussinessSignInBean;
import com.garmevan.fresh.home.bean.IsSuccessBean;
import com.garmevan.fresh.ui.home.util.UrlPath;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import shopserver.ShopServer;

/** The seller's SMS code and login through the app's own UrlPath against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class SellerLoginCallTest {
    /**
     * Slot 0 takes the success data and slot 1 the failure message; each await ends as soon as
     * either is set.
     */
    private final Object[] answer = new Object[2];

    @Test
    public void codeThenLoginGivesTokenAndWrongCodeIsRefused() {
        ShopServer server = TestServer.get();
        Context context = RuntimeEnvironment.getApplication();
        Map<String, String> map = new HashMap<>();
        map.put("mobile", "13911112222");
        UrlPath.verificationCode(context, map, callBack());
        TestServer.await(() -> answer[0] != null || answer[1] != null);
        assertEquals(1, ((IsSuccessBean) answer[0]).isSuccess);
        String code = server.lastSmsCode("13911112222");

        // Picks a code that surely differs from the sent one: "0000" if the sent code was anything
        // else, "1111" if it was "0000".
        map.put("code", code.equals("0000") ? "1111" : "0000");
        UrlPath.signInHttp(context, map, callBack());
        TestServer.await(() -> answer[0] != null || answer[1] != null);
        assertEquals("验证码错误", answer[1]);

        map.put("code", code);
        UrlPath.signInHttp(context, map, callBack());
        TestServer.await(() -> answer[0] != null || answer[1] != null);
        assertFalse(((BussinessSignInBean) answer[0]).cyToken.isEmpty());
    }

    private UrlPath.BaseDataCallBack<Object> callBack() {
        // Both slots are cleared when the callback is made, and that happens while the request's
        // arguments are built, before the call itself. So a stale answer can't end the next wait.
        answer[0] = answer[1] = null;
        return new UrlPath.BaseDataCallBack<Object>() {
            @Override
            public void onSucess(Object data) {
                answer[0] = data;
            }

            @Override
            public void onFail(String msg) {
                answer[1] = msg;
            }
        };
    }
}
