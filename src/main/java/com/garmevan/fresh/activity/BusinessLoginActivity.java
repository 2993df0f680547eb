/*
 * Login by phone number and SMS code for the business side. Typing a number shows a clear button.
 * The code button checks the number with MyUtil.isMobile, shows the loading overlay and requests a
 * code through UrlPath.verificationCode; when the reply's isSuccess is 1, the handler runs a
 * countdown that keeps the button disabled. The login button sends number and code through
 * UrlPath.signInHttp, saves token and profile through SharedPreferencesUtil, closes the screen and
 * posts the result on EventBus through loginCallBack. Closing through textView or the back key
 * posts a failed result instead.
 */
package com.garmevan.fresh.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.garmevan.fresh.R;
import com.garmevan.fresh.business.bean.BussinessSignInBean;
import com.garmevan.fresh.ui.home.address.activity.WebviewActivity;
import com.garmevan.fresh.ui.home.address.addressBean.HomeEveantBean;
import com.garmevan.fresh.home.bean.IsSuccessBean;
import com.garmevan.fresh.ui.home.util.MyUtil;
import com.garmevan.fresh.ui.home.util.SharedPreferencesUtil;
import com.garmevan.fresh.ui.home.util.UrlPath;
import com.garmevan.fresh.ui.home.util.WebViewTitleUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class BusinessLoginActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rlt_agreement;
    private TextView tv_agreement, textView, login_get_code, login_save_btn_text;
    private EditText edit_text_phone, edit_text_password;
    private ImageView button;
    private String TAG = "BusinessSignInActivity", url = "";
    /**
     * is_success keeps the last isSuccess from a code request; time is the seconds left in the
     * resend countdown and is reset to 60 when it runs out.
     */
    private int is_success = 0, time = 60;

    @Override
    protected void initFindViewById() {
        textView = findViewById(R.id.textView);
        edit_text_phone = findViewById(R.id.edit_text_phone);
        button = findViewById(R.id.button);
        edit_text_password = findViewById(R.id.edit_text_password);
        login_get_code = findViewById(R.id.login_get_code);
        login_save_btn_text = findViewById(R.id.login_save_btn_text);
        tv_agreement = findViewById(R.id.tv_agreement);
    }

    @Override
    protected void initData() {
        SpannableString spannableString = new SpannableString("登录即代表你同意" + getString(R.string.app_name) + "的" + "\n《服务协议》和《隐私政策》");
        // Each clickable span opens WebviewActivity with the page address and title taken from
        // WebViewTitleUtil, the first for the service agreement and the second for the privacy
        // policy.
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(BusinessLoginActivity.this, WebviewActivity.class);
                intent.putExtra("url", WebViewTitleUtil.agreementUrl);
                intent.putExtra("title", WebViewTitleUtil.serviceAgreement);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // No underline, so the links differ from the rest only by the colour span.
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(BusinessLoginActivity.this, WebviewActivity.class);
                intent.putExtra("url", WebViewTitleUtil.privacyAgreementUrl);
                intent.putExtra("title", WebViewTitleUtil.PrivacyPolicy);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        // Two colour spans are created because one span object set twice on a Spannable is moved,
        // not copied, so only the second range would be coloured.
        ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(getResources().getColor(R.color.global_text_one));
        ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(getResources().getColor(R.color.global_text_one));
        // Offsets from the end select 《服务协议》 and 《隐私政策》
        spannableString.setSpan(foregroundColorSpan1, spannableString.length() - 13, spannableString.length() - 7, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(clickableSpan1, spannableString.length() - 13, spannableString.length() - 7, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // The tail is 13 characters: six for the first title, the 和 at length minus 7 left plain,
        // and six for the second, so editing that text means redoing these offsets.
        spannableString.setSpan(foregroundColorSpan2, spannableString.length() - 6, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(clickableSpan2, spannableString.length() - 6, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod the TextView does not pass touches to ClickableSpan.onClick
        // and the links would not react.
        tv_agreement.setMovementMethod(LinkMovementMethod.getInstance());
        tv_agreement.setText(spannableString);

        // initClick runs after initData and sets this activity as the listener for the same view,
        // replacing this empty one.
        findViewById(R.id.login_save_btn_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });
        edit_text_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button shows only while the phone field holds text, including after it
                // is emptied by the clear button itself.
                if (s.toString().length() > 0) {
                    button.setVisibility(View.VISIBLE);
                } else {
                    button.setVisibility(View.GONE);

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        edit_text_phone.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {


                if (v.getText() != null && v.getText().toString().length() > 0) {
                    button.setVisibility(View.VISIBLE);
                } else {
                    button.setVisibility(View.GONE);

                }
                // Returning true marks every editor action as handled, so the keyboard's default
                // action is not run.
                return true;
            }
        });
    }

    @Override
    protected void initClick() {
        tv_agreement.setOnClickListener(this);
        textView.setOnClickListener(this);
        button.setOnClickListener(this);
        login_get_code.setOnClickListener(this);
        login_save_btn_text.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textView:
                // Closing here posts a failed result, the same as the back key.
                finish();
                loginCallBack(false);
                break;
            case R.id.button:
                edit_text_phone.setText("");
                break;
            case R.id.login_get_code:
                // An invalid number does nothing, with no message and no request.
                if (MyUtil.isMobile(edit_text_phone.getText().toString())) {
                    // Focus moves to the code field and the keyboard is forced open before the
                    // request goes out.
                    showSoftInputFromWindow(BusinessLoginActivity.this, edit_text_password);
                    showLoadingDialog();
                    Map<String, String> map = new HashMap<>();
                    map.put("mobile", edit_text_phone.getText().toString());
                    UrlPath.verificationCode(BusinessLoginActivity.this, map, new UrlPath.BaseDataCallBack<IsSuccessBean>() {
                        @Override
                        public void onSucess(IsSuccessBean data) {
                            dismissLoadingDialog();
                            // A null reply or one whose toString is "{}" leaves the button
                            // unchanged and starts no countdown.
                            if (data != null && !data.toString().equals("{}")) {
                                is_success = data.isSuccess;
                                if (is_success == 1) {
                                    login_get_code.setTextColor(getResources().getColor(R.color.global_text_two));
                                    login_get_code.setBackgroundResource(R.drawable.login2_btn_shape);
                                    // Uptime 0 is already past, so the first tick is handled as
                                    // soon as the main loop reaches it.
                                    handler.sendEmptyMessageAtTime(0, 0);
                                }
                            }
                        }

                        @Override
                        public void onFail(String msg) {
                            dismissLoadingDialog();
                            MyUtil.setToast(BusinessLoginActivity.this, msg);
                        }
                    });
                }
                break;
            case R.id.login_save_btn_text:
                // Both a valid number and a non-empty code are needed; otherwise one toast covers
                // either problem and no request is sent.
                if (MyUtil.isMobile(edit_text_phone.getText().toString()) && !TextUtils.isEmpty(edit_text_password.getText().toString())) {
                    showLoadingDialog();
                    Map<String, String> map = new HashMap<>();
                    map.put("mobile", edit_text_phone.getText().toString());
                    map.put("code", edit_text_password.getText().toString());
                    UrlPath.signInHttp(BusinessLoginActivity.this, map, new UrlPath.BaseDataCallBack<BussinessSignInBean>() {
                        @Override
                        public void onSucess(BussinessSignInBean data) {
                            dismissLoadingDialog();
                            if (data != null && !data.toString().equals("{}")) {
                                MyUtil.setSuccessToast(BusinessLoginActivity.this, "登录成功");
                                SharedPreferencesUtil util = new SharedPreferencesUtil(BusinessLoginActivity.this);

                                // The token is saved before the profile check, so a reply without
                                // bussinessInfo stores the token yet leaves the screen open and
                                // posts nothing.
                                util.setToken(data.cyToken);
                                if (data.bussinessInfo != null && !data.bussinessInfo.toString().equals("{}")) {
                                    util.setHeadImg(data.bussinessInfo.headImg);
                                    util.setNickName(data.bussinessInfo.nickName);
                                    util.setWaitDeliveryOrder(data.waitDeliveryOrder);
                                    util.setAuthStatus(data.bussinessInfo.authStatus);
                                    // Only this path posts a successful result.
                                    finish();
                                    loginCallBack(true);
                                }
                            }
                        }

                        @Override
                        public void onFail(String msg) {
                            dismissLoadingDialog();
                            MyUtil.setToast(BusinessLoginActivity.this, "登录失败");
                            // The screen stays open for another try; "fail" is posted when it closes.
                        }
                    });
                } else {

                    MyUtil.setToast(BusinessLoginActivity.this, "手机号或验证码不正确");
                }
                break;

        }
    }

    @Override
    public int getView() {
        return R.layout.login_main_layout;
    }

    // Counts the resend timer down once per second, then re-enables the code button
    Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                if (time >= 0) {

                    // These are set on every tick, which keeps the button disabled for the whole
                    // countdown.
                    login_get_code.setClickable(false);
                    login_get_code.setTextColor(getResources().getColor(R.color.global_text_two));
                    login_get_code.setBackgroundResource(R.drawable.login2_btn_shape);

                    login_get_code.setText(time + "s");
                    handler.sendEmptyMessageDelayed(0, 1000);
                    time--;
                } else {
                    // Clearing queued messages and resetting time lets a later code request start
                    // a fresh 60-second countdown.
                    handler.removeCallbacksAndMessages(null);
                    time = 60;
                    login_get_code.setClickable(true);
                    login_get_code.setText("获取验证码");
                    login_get_code.setTextColor(getResources().getColor(R.color.global_white));
                    login_get_code.setBackgroundResource(R.drawable.login_btn_shape);
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A countdown still ticking stops with the screen.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A failed result is posted before the default key handling runs, so leaving with the
            // back key counts as a cancelled login.
            loginCallBack(false);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Posts a HomeEveantBean on the default EventBus with type "login" and status "sucess" as
     * spelled here when isLogin is true, or "fail" otherwise.
     */
    public void loginCallBack(boolean isLogin) {
        HomeEveantBean homeEveantBean = null;
        if (isLogin) {
            homeEveantBean = new HomeEveantBean("login", "sucess");

        } else {
            homeEveantBean = new HomeEveantBean("login", "fail");

        }
        EventBus.getDefault().post(homeEveantBean);

    }

    /**
     * SOFT_INPUT_STATE_ALWAYS_VISIBLE stays set on the window after this call, so the keyboard is
     * requested whenever the window gains focus.
     */
    public static void showSoftInputFromWindow(Activity activity, EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

}
