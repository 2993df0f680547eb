/*
 * Drives the seller's SMS login screen against the shared shop server. The first test reaches
 * login from the landing page with a stored city. A wrong code leaves the screen open, and the
 * server's code finishes it, stores the token and nickname, and has the landing page start the
 * seller home and finish. The second test checks the local phone and code validation and the
 * 60-second countdown on the get-code button. The third test follows the agreement links and
 * checks that closing or pressing back posts a failure event on the default EventBus.
 */
package com.garmevan.fresh.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.garmevan.fresh.HomeBusinessActivity;
import com.garmevan.fresh.R;
import com.garmevan.fresh.TestServer;
import com.garmevan.fresh.ui.home.address.activity.WebviewActivity;
import com.garmevan.fresh.ui.home.address.addressBean.HomeEveantBean;
import com.garmevan.fresh.ui.home.address.addressBean.LocationBean;
import com.garmevan.fresh.ui.home.util.SharedPreferencesUtil;
import com.garmevan.fresh.ui.home.util.WebViewTitleUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import shopserver.ShopServer;

/** The seller's SMS login, reached from the landing page's start button and ending on the seller home. */
@RunWith(RobolectricTestRunner.class)
public class BusinessLoginActivityTest {

    @Test
    public void startLoginWithTheServersCodeOpensTheSellerHomeEvenAfterAWrongCode() {
        ShopServer server = TestServer.get();
        // The location permission and a stored LocationBean for 杭州市 let the landing page take its
        // city from preferences, which the awaited title then confirms.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationBean location = new LocationBean();
        location.setCityName("杭州市");
        SharedPreferencesUtil prefs = new SharedPreferencesUtil(RuntimeEnvironment.getApplication());
        prefs.setAddressData(location.toString());
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        TestServer.await(() -> ((TextView) signUp.findViewById(R.id.tv_home_page_title)).getText().toString().equals("地址:杭州市"));
        signUp.findViewById(R.id.tv_sign_up).performClick();
        // open asserts that the landing page's start button launched BusinessLoginActivity, then
        // builds it from that very intent.
        BusinessLoginActivity login = open(shadowOf(signUp).getNextStartedActivity());

        phone(login).setText("13700001111");
        login.findViewById(R.id.login_get_code).performClick();
        TextView getCode = login.findViewById(R.id.login_get_code);
        // The button text becomes 60s only after the code request has answered, so the server has
        // a code for the number by then.
        TestServer.await(() -> getCode.getText().toString().equals("60s"));
        String code = server.lastSmsCode("13700001111");

        // The wrong code always differs from the real one: for example, a real 0000 gives 1111,
        // and any other real code gives 0000.
        code(login).setText(code.equals("0000") ? "1111" : "0000");
        login.findViewById(R.id.login_save_btn_text).performClick();
        TestServer.await(() -> "登录失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());

        code(login).setText(code);
        login.findViewById(R.id.login_save_btn_text).performClick();
        // Success finishes the login screen, so isFinishing is the signal to wait for.
        TestServer.await(login::isFinishing);
        assertFalse(prefs.getToken().isEmpty());
        assertEquals("商家1111", prefs.getNickName());
        // The seller home is started from the landing page's shadow, not the login screen's, and
        // the landing page is expected to finish as well.
        assertEquals(HomeBusinessActivity.class.getName(), shadowOf(signUp).getNextStartedActivity().getComponent().getClassName());
        assertTrue(signUp.isFinishing());
    }

    @Test
    public void phoneAndCodeChecksAndTheCountdown() {
        ShopServer server = TestServer.get();
        BusinessLoginActivity login = Robolectric.buildActivity(BusinessLoginActivity.class).setup().get();
        TextView getCode = login.findViewById(R.id.login_get_code);
        // A number starting with 12 must be rejected before any request. The server then holds no
        // code for it, and the button keeps its get-code text.
        phone(login).setText("12700002222");
        getCode.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(server.lastSmsCode("12700002222"));
        assertEquals(login.getString(R.string.get_code), getCode.getText().toString());

        phone(login).setText("13700002222");
        login.findViewById(R.id.login_save_btn_text).performClick();
        // A valid phone with an empty code is refused locally with this toast.
        assertEquals("手机号或验证码不正确", ShadowToast.getTextOfLatestToast());

        getCode.performClick();
        TestServer.await(() -> getCode.getText().toString().equals("60s"));
        assertFalse(getCode.isClickable());
        // The countdown drops by one each second: 60s becomes 59s after one second, and 61 more
        // seconds end it. The button then shows 获取验证码 and can be clicked again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59s", getCode.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("获取验证码", getCode.getText().toString());
        assertTrue(getCode.isClickable());
    }

    @Test
    public void agreementLinksAndCloseOrBackReportFailure() {
        Posted subscriber = new Posted();
        List<String> posted = subscriber.events;
        EventBus.getDefault().register(subscriber);
        try {
            BusinessLoginActivity login = Robolectric.buildActivity(BusinessLoginActivity.class).setup().get();
            TextView agreement = login.findViewById(R.id.tv_agreement);
            // The agreement text must carry exactly two ClickableSpans: the first opens the
            // service agreement and the second opens the privacy page, both in WebviewActivity.
            ClickableSpan[] links = ((Spanned) agreement.getText()).getSpans(0, agreement.length(), ClickableSpan.class);
            assertEquals(2, links.length);
            links[0].onClick(agreement);
            Intent service = shadowOf(login).getNextStartedActivity();
            assertEquals(WebviewActivity.class.getName(), service.getComponent().getClassName());
            assertEquals(WebViewTitleUtil.agreementUrl, service.getStringExtra("url"));
            assertEquals(WebViewTitleUtil.serviceAgreement, service.getStringExtra("title"));
            links[1].onClick(agreement);
            assertEquals(WebViewTitleUtil.privacyAgreementUrl, shadowOf(login).getNextStartedActivity().getStringExtra("url"));

            // The close view and the back key each finish or post independently; each is expected
            // to post one HomeEveantBean reading login:fail.
            login.findViewById(R.id.textView).performClick();
            assertTrue(login.isFinishing());
            BusinessLoginActivity back = Robolectric.buildActivity(BusinessLoginActivity.class).setup().get();
            back.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertEquals(List.of("login:fail", "login:fail"), posted);
        } finally {
            // Unregistering in finally keeps the subscriber off the shared default bus for later
            // tests, even when an assert fails.
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public static class Posted {
        final List<String> events = new ArrayList<>();

        @Subscribe
        public void on(HomeEveantBean event) {
            events.add(event.getSign() + ":" + event.getMessenger());
        }
    }

    private static BusinessLoginActivity open(Intent intent) {
        assertEquals(BusinessLoginActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(BusinessLoginActivity.class, intent).setup().get();
    }

    private static EditText phone(BusinessLoginActivity login) {
        return login.findViewById(R.id.edit_text_phone);
    }

    private static EditText code(BusinessLoginActivity login) {
        return login.findViewById(R.id.edit_text_password);
    }
}
