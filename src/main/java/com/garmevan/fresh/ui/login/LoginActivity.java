/*
 * Signs the user in with a phone number and an SMS code. The code button checks the number, then
 * requests a code from one of two endpoints chosen by the "string" extra. When the response has
 * isSuccess of 1, handler messages run a 60-second countdown that keeps the button disabled. Login
 * sends number and code, saves the returned token, avatar and nickname, and posts the user bean on
 * the default EventBus. It then closes the screen and posts a "login" event with "sucess". Leaving
 * by the back text or the back key posts the same event with "fail".
 */
package com.garmevan.fresh.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garmevan.fresh.R;
import com.garmevan.fresh.ui.base.BaseActivity;
import com.garmevan.fresh.ui.home.address.activity.WebviewActivity;
import com.garmevan.fresh.ui.home.address.addressBean.HomeEveantBean;
import com.garmevan.fresh.home.bean.IsSuccessBean;
import com.garmevan.fresh.ui.home.address.addressBean.UserCenterBean;
import com.garmevan.fresh.ui.home.util.MyUtil;
import com.garmevan.fresh.ui.home.util.SharedPreferencesUtil;
import com.garmevan.fresh.ui.home.util.UrlPath;
import com.garmevan.fresh.ui.home.util.WebViewTitleUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends BaseActivity implements View.OnClickListener{
    private String TAG = "LoginActivity";
    private String url = "";
    private EditText edit_text_phone;
    private EditText edit_text_password;
    private TextView login_save_btn_text;
    private TextView login_get_code;
    /**
     * When this equals "business", code requests go to verificationCode; any other value,
     * including null, uses loginCode.
     */
    private String business;
    private RelativeLayout rlt_agreement;
    private ImageView button;
    private TextView tv_agreement;
    private TextView textView;
    /**
     * Last isSuccess from a code request; loginCallBack's parameter of the same name hides it
     * there.
     */
    private int is_success = 0;
    /**
     * Runs down from 60 during the countdown and goes back to 60 when it ends.
     */
    private int time = 60; // 时间（秒）
    /**
     * Each what-0 message shows the current second, schedules the next message one second later
     * and then decrements. The label therefore runs 60s, 59s … 0s, 61 ticks. The tick after "0s"
     * finds time at -1, clears the queue, resets to 60 and re-enables the button. The no-argument
     * Handler uses the looper of the thread creating the activity.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                // 判断时间是否发送完
                if (time >= 0) {
                    // 让那个控件不可以点击
                    login_get_code.setClickable(false);
                    // 字体的颜色
                    login_get_code.setTextColor(getResources().getColor(R.color.global_text_two));
                    login_get_code.setBackgroundResource(R.drawable.login2_btn_shape); // 把发送验证码的按钮颜色换一下
                    // 修改标签
                    login_get_code.setText(time + "s");
                    // Scheduled before the decrement, so the next tick shows the value one lower
                    // than this one.
                    handler.sendEmptyMessageDelayed(0, 1000);
                    time--;
                } else {
                    // 停止发送
                    handler.removeCallbacksAndMessages(null);
                    time = 60; // 重置时间
                    login_get_code.setClickable(true);
                    login_get_code.setText("获取验证码");
                    login_get_code.setTextColor(getResources().getColor(R.color.global_white));
                    login_get_code.setBackgroundResource(R.drawable.login_btn_shape);
                }
            }
        }
    };
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_main_layout);
        // Read once here; it decides which code endpoint the code button uses.
        business = getIntent().getStringExtra("string");
        textView = findViewById(R.id.textView);
        edit_text_phone = findViewById(R.id.edit_text_phone);
        button = findViewById(R.id.button); // 清除手机号
        edit_text_password = findViewById(R.id.edit_text_password);
        login_get_code = findViewById(R.id.login_get_code);
        login_save_btn_text = findViewById(R.id.login_save_btn_text);
        tv_agreement = findViewById(R.id.tv_agreement);
        tv_agreement.setOnClickListener(this);
// 特定内容设置颜色
        SpannableString spanStr = new SpannableString("登录即代表你同意" + getString(R.string.app_name) + "的\n《服务协议》和《隐私政策》");
        // The two click spans differ only in the page address and title they hand to
        // WebviewActivity.
        ClickableSpan clickSpanFirst = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(LoginActivity.this, WebviewActivity.class);
                intent.putExtra("url", WebViewTitleUtil.agreementUrl);
                intent.putExtra("title", WebViewTitleUtil.serviceAgreement);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Without a call to super, the default link colour is not applied either, so the
                // ForegroundColorSpan colour is what shows.
                ds.setUnderlineText(false); // 不要下划线
            }
        };
        ClickableSpan clickSpanSecond = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(LoginActivity.this, WebviewActivity.class);
                intent.putExtra("url", WebViewTitleUtil.privacyAgreementUrl);
                intent.putExtra("title", WebViewTitleUtil.PrivacyPolicy);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false); // 不要下划线
            }
        };

        ForegroundColorSpan span_first = new ForegroundColorSpan(getResources().getColor(R.color.global_text_one));
        ForegroundColorSpan span_second = new ForegroundColorSpan(getResources().getColor(R.color.global_text_one));
        // 设置部分文字的颜色
        spanStr.setSpan(span_first, spanStr.length() - 13, spanStr.length() - 7, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Offsets count from the end, so the app name's length never shifts them. The tail
        // "《服务协议》和《隐私政策》" is 13 chars, so length-13 to length-7 covers the six chars of 《服务协议》 and
        // length-6 to the end the six of 《隐私政策》. Any change to that tail needs these numbers
        // redone.
        spanStr.setSpan(clickSpanFirst, spanStr.length() - 13, spanStr.length() - 7, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(span_second, spanStr.length() - 6, spanStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(clickSpanSecond, spanStr.length() - 6, spanStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // 配置给TextView
        tv_agreement.setMovementMethod(LinkMovementMethod.getInstance());
        tv_agreement.setText(spanStr);

        // A view keeps one click listener, so this empty one is replaced when the activity is set
        // as listener below.
        findViewById(R.id.login_save_btn_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        textView.setOnClickListener(this);
        button.setOnClickListener(this);
        login_get_code.setOnClickListener(this);
        login_save_btn_text.setOnClickListener(this);
        // The clear button is shown only while the phone field has text.
        edit_text_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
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
        // Returning true consumes every editor action on the phone field after the clear button's
        // visibility is updated.
        edit_text_phone.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if ((v.getText() != null) && (v.getText().toString().length() > 0)) {
                    button.setVisibility(View.VISIBLE);
                } else {
                    button.setVisibility(View.GONE);
                }
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The screen closes first, then "fail" is posted so listeners know no login happened.
            case R.id.textView:  //返回
               finish();
               loginCallBack(false);
               break;
            case R.id.button:  //清空
               edit_text_phone.setText("");
               break;
            // Taps on the two agreement titles are handled by the spans; the view-level tap does
            // nothing.
            case R.id.tv_agreement:

               break;
            case R.id.login_get_code: //获取验证码
                // An invalid number gets no message; the tap is simply ignored.
                if (MyUtil.isMobile(edit_text_phone.getText().toString())) {
                    //弹出键盘
                    showSoftInputFromWindow(LoginActivity.this, edit_text_password);
                    showLoadingDialog();
                    Map<String, String> map = new HashMap<>();
                    map.put("mobile", edit_text_phone.getText().toString());
                    // Checks null first, so a missing extra falls through to loginCode.
                    if (business != null && business.equals("business")) {
                        UrlPath.verificationCode(this, map, new UrlPath.BaseDataCallBack<IsSuccessBean>() {
                            @Override
                            public void onSucess(IsSuccessBean isSuccessBean) {
                                dismissLoadingDialog();
                                //到这里是发送短信失败
                                if (isSuccessBean == null || isSuccessBean.toString().equals("{}")) {
                                    return;
                                }
                                // Reached only with a non-empty response; the empty-object check
                                // above leaves is_success and the button unchanged.
                                is_success = isSuccessBean.isSuccess;
                                if (is_success == 1) {
                                    login_get_code.setTextColor(getResources().getColor(R.color.global_text_two));
                                    login_get_code.setBackgroundResource(R.drawable.login2_btn_shape); // 把发送验证码的按钮颜色换一下
                                    // An uptime of 0 is already past, so the first tick runs as
                                    // soon as the main queue reaches it. The button stays
                                    // clickable until that tick arrives.
                                    handler.sendEmptyMessageAtTime(0,0);//告诉handler开始倒计时
                                }

                            }

                            @Override
                            public void onFail(String msg) {
                                dismissLoadingDialog();
                                MyUtil.setToast(LoginActivity.this, msg);

                            }
                        });
                    } else {
                        // Same handling as the business branch, differing only in the endpoint
                        // called.
                        UrlPath.loginCode(this, map, new UrlPath.BaseDataCallBack<IsSuccessBean>() {
                            @Override
                            public void onSucess(IsSuccessBean isSuccessBean) {
                                dismissLoadingDialog();
                                //到这里是发送短信失败
                                if (isSuccessBean == null || isSuccessBean.toString().equals("{}")) {
                                    return;
                                }
                                is_success = isSuccessBean.isSuccess;
                                if (is_success == 1) {
                                    login_get_code.setTextColor(getResources().getColor(R.color.global_text_two));
                                    login_get_code.setBackgroundResource(R.drawable.login2_btn_shape); // 把发送验证码的按钮颜色换一下
                                    handler.sendEmptyMessageAtTime(0,0);//告诉handler开始倒计时
                                }

                            }

                            @Override
                            public void onFail(String msg) {
                                dismissLoadingDialog();
                                MyUtil.setToast(LoginActivity.this, msg);

                            }
                        });
                    }

                }
               break;
            case R.id.login_save_btn_text:  //登录
               // Needs a valid mobile number and a non-empty code; otherwise nothing is sent and
               // only the toast below appears.
               if (MyUtil.isMobile(edit_text_phone.getText().toString()) && !TextUtils.isEmpty(edit_text_password.getText().toString())) {
                   // 调用登录接口
                   Map<String, String> map = new HashMap<>();
                   map.put("mobile", edit_text_phone.getText().toString());
                   map.put("code", edit_text_password.getText().toString());
                   showLoadingDialog();
                       // The response must carry userInfo, since its headImg and nickName are read
                       // without a null check.
                       UrlPath.loginByPhone(this, map, new UrlPath.BaseDataCallBack<UserCenterBean>() {
                           @Override
                           public void onSucess(UserCenterBean userCenterBean) {
                               dismissLoadingDialog();
                               Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_LONG).show();
                               SharedPreferencesUtil util = new SharedPreferencesUtil(LoginActivity.this);
                               util.setToken(userCenterBean.cyToken);
                               util.setHeadImg(userCenterBean.userInfo.headImg);
                               util.setNickName(userCenterBean.userInfo.nickName);
                               // The user bean is posted before the screen closes and before the
                               // "sucess" event.
                               EventBus.getDefault().post(userCenterBean);
                               finish();
                               loginCallBack(true);
                           }

                           @Override
                           public void onFail(String msg) {
                               dismissLoadingDialog();
                               MyUtil.setSuccessToast(LoginActivity.this, "登录失败");
                               // The screen stays open for another try; "fail" is posted when it closes.
                           }
                       });

               } else {
                   MyUtil.setSuccessToast(LoginActivity.this, "手机号或验证码不正确");
               }
               break;

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Posts "fail" and then lets the default key handling run, which for back closes the
        // screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            loginCallBack(false);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown posts its next tick itself; it stops with the screen.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * The parameter hides the field of the same name; true posts ("login", "sucess") and false
     * posts ("login", "fail").
     */
    public void loginCallBack(boolean is_success) {
        HomeEveantBean bean;
        if (is_success) {
            bean = new HomeEveantBean("login", "sucess");
        } else {
            bean = new HomeEveantBean("login", "fail");
        }
        EventBus.getDefault().post(bean);
    }

    /**
     * 强制显示软键盘
     */
    public static void showSoftInputFromWindow(Activity mContext, EditText et) {
        // The field is made focusable and focused before the window asks for an always-visible
        // keyboard, so typing lands in it.
        et.setFocusable(true);
        et.setFocusableInTouchMode(true);
        et.requestFocus();
        mContext.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }
}
