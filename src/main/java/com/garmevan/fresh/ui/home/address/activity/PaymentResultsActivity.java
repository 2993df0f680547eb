/*
 * Shows the payment result for one order and lets the user open the order or pay for it again. On
 * creation it reads orderNo and paySign from the launching Intent, asks the server for the order's
 * status through UrlPath.detailHttp, and keeps orderStatus and orderStatusDesc for the two buttons
 * to read later. Paying again lets the user pick a method through MyUtil, then setPaidResults asks
 * the server for new pay data: method "2" goes to WXPayUtils and WXPayEntryActivity, and method
 * "1" runs the Alipay PayTask on a worker thread. That thread posts its result to mHandler, which
 * opens the next screen and finishes this one. onPause and onDestroy clear queued messages, and
 * onDestroy also drops mHandler.
 */
package com.garmevan.fresh.ui.home.address.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.alipay.sdk.app.PayTask;
import com.garmevan.fresh.R;
import com.garmevan.fresh.ui.base.BaseActivity;
import com.garmevan.fresh.ui.home.address.addressBean.AlipayBean;
import com.garmevan.fresh.ui.home.address.addressBean.DetailAndResultsBean;
import com.garmevan.fresh.ui.home.address.addressBean.WeChatBean;
import com.garmevan.fresh.ui.home.util.MyUtil;
import com.garmevan.fresh.ui.home.util.PayResult;
import com.garmevan.fresh.ui.home.util.UrlPath;
import com.garmevan.fresh.ui.home.util.WXPayUtils;
import com.garmevan.fresh.ui.widget.TitleBarView;
import com.garmevan.fresh.wxapi.WXPayEntryActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 支付结果
 */
public class PaymentResultsActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout llt_state;

    private TitleBarView titleBarView;

    private TextView tv_paid;
    private ImageView img_successful_order;
    private TextView tv_order;
    private TextView tv_time_tate;
    private TextView tv_order_state;
    private TextView tv_paid_state;

    /**
     * Order number from the launching Intent. A successful Alipay request replaces it with the
     * server's order number, which mHandler then passes on to the next screen.
     */
    private String orderNo;
    /**
     * Pay method code from the Intent at start. Before an Alipay payment, setPaidResults
     * overwrites it with the method just picked, which is "1" in that path.
     */
    private String paySign;
    /**
     * Status string from the last detail response. It stays null until a response arrives, and
     * while it is null or empty both buttons ignore taps.
     */
    private String orderStatus;
    /**
     * Passed as the fourth item of the list sent to DetailsActivity. It may be null if the
     * response had none.
     */
    private String orderStatusDesc;


    @Override
    @SuppressLint("WrongConstant")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_results);
        // The TitleBarView set up in initData supplies the title and back arrow in place of the
        // action bar.
        getSupportActionBar().hide();

        // init must run before initData, because initData and its response callback write to the
        // views that init looks up.
        init();
        initData();
    }


    private void init() {

        titleBarView = findViewById(R.id.title_bar_view);
        llt_state = findViewById(R.id.llt_state);

        tv_paid = findViewById(R.id.tv_paid);
        img_successful_order = findViewById(R.id.img_successful_order);
        tv_order = findViewById(R.id.tv_order);
        tv_time_tate = findViewById(R.id.tv_time_tate);
        tv_order_state = findViewById(R.id.tv_order_state);
        tv_paid_state = findViewById(R.id.tv_paid_state);

    }


    private void initData() {
        titleBarView.setLeftVisible(true);
        //设置标题
        titleBarView.setTitle("支付结果");


        Intent intent = getIntent();
        orderNo = intent.getStringExtra("orderNo");
        paySign = intent.getStringExtra("paySign");

        Map<String, String> map = new HashMap<>();

        // With no order number the method returns here. That also skips the listener lines at the
        // end, so the back arrow and both buttons do nothing.
        if (orderNo != null && !orderNo.equals("")) {
            map.put("order_no", orderNo);
            map.put("req_type", "pay_ret");

        } else {
            return;
        }

        // Both onSucess and onFail dismiss this dialog, so either outcome closes it.
        showLoadingDialog();
        // The click listeners are set right after this request starts, so a tap before the
        // response arrives finds orderStatus null and is ignored.
        UrlPath.detailHttp(PaymentResultsActivity.this, map, new UrlPath.BaseDataCallBack<DetailAndResultsBean>() {
            @Override
            public void onSucess(DetailAndResultsBean data) {
                dismissLoadingDialog();
                if (data != null) {

                    // onClick reads these two fields to build its list and choose a screen.
                    orderStatus = data.orderStatus;
                    orderStatusDesc = data.orderStatusDesc;

                    switch (data.orderStatus) {
                        case "wait_pay":
                            //待付款（订单生成至支付时）
                            // Only wait_pay updates the layout. The other statuses keep the
                            // layout's defaults.
                            setInitState(data.payStatus, View.GONE, R.color.global_text_two, data.desc, data.subDesc, "查看订单", "重新支付", R.drawable.login_btn_shape, R.color.global_white);
                            break;
                        case "cancel_pay_timeout":
                            //未付款超时取消
                            break;
                        case "cancel_before_pay":
                            //支付前取消
                            break;
                        default:
                    }
                }
            }

            @Override
            public void onFail(String errorMsg) {
                // On failure only the dialog closes. No message is shown and orderStatus keeps its
                // old value, which is null on first load, so the buttons stay idle.
                dismissLoadingDialog();
            }
        });

        titleBarView.setLeftOnClick(this);
        tv_order_state.setOnClickListener(this);
        tv_paid_state.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_back:

                // Opens the order list through MyUtil.setIntent, then finish removes this instance
                // so it is not shown again.
                MyUtil.setIntent(PaymentResultsActivity.this,MyOrderActivity.class);
                finish();

                break;
            case R.id.tv_order_state:

                    if (orderStatus != null && !orderStatus.equals("") ){
                        // Status and order number must both be non-empty. For example, status
                        // "wait_pay" and order "A1" give the list [wait_pay, A1, detail,
                        // description].
                        if (orderStatus != null && orderNo != null &&  !orderStatus.equals("") && !orderNo.equals("")) {
                            //status参数 orderStatus    oederNo orderStatusDesc

                            ArrayList<String> list = new ArrayList();

                            list.add(orderStatus);
                            list.add(orderNo);
                            list.add("detail");
                            list.add(orderStatusDesc);

                            switch (orderStatus) {
                                case "wait_pay":
                                    //待付款（订单生成至支付时）
                                    Intent intent = new Intent(this, DetailsActivity.class);
                                    // DetailsActivity receives the four strings under "data" in
                                    // this order: status, number, "detail", description. Then this
                                    // screen finishes. The other statuses do nothing on this tap.
                                    intent.putStringArrayListExtra("data", list);
                                    startActivity(intent);
                                    this.finish();
                                    break;
                                case "cancel_pay_timeout":
                                    //未付款超时取消
                                    break;
                                case "cancel_before_pay":
                                    //支付前取消
                                    break;
                                default:

                            }
                        }
                    }



                break;
            case R.id.tv_paid_state:

                if (orderStatus != null && orderNo != null && !orderStatus.equals("") && !orderNo.equals("")) {
                    ArrayList<String> list = new ArrayList();

                    list.add(orderStatus);
                    list.add(orderNo);
                    list.add("pay_ret");
                    list.add(orderStatusDesc);

                    // Only wait_pay offers paying again. Other statuses leave the tap without
                    // effect.
                    switch (orderStatus) {
                        case "wait_pay":

                            MyUtil.setToPay(PaymentResultsActivity.this);
                            // The callback registered here receives the chosen method string,
                            // which setPaidResults then takes as its pay method code.
                            MyUtil.setconfirmPay(new MyUtil.OnConfirmPay() {
                                @Override
                                public void onConfirmPay(String payMethod) {
                                    // A null method stops here. An empty string passes this check
                                    // but matches neither "1" nor "2" in setPaidResults, so no
                                    // request is sent.
                                    if (orderNo != null && payMethod != null){
                                        setPaidResults(PaymentResultsActivity.this,orderNo,payMethod);
                                    }
                                }
                            });

                            break;
                        case "cancel_pay_timeout":
                            //未付款超时取消
                            break;
                        case "cancel_before_pay":
                            //支付前取消
                            break;
                        default:

                    }
                }


                break;
        }
    }


    /**
     * Sends order_no and pay_method to the server and starts payment for the chosen method: "2"
     * uses againPayWeChat, "1" uses againPayAliPay, and any other code sends nothing. Both
     * parameters shadow the fields of the same name, so the Alipay branch writes the fields
     * through PaymentResultsActivity.this.
     */
    private void setPaidResults(Context context,String orderNo,String paySign) {
        Map<String, String> map = new HashMap<>();

                map.put("order_no", orderNo);
                map.put("pay_method", paySign);

                // The only caller has already checked the method for null, so equals is called on
                // a non-null string here.
                if (paySign.equals(String.valueOf(2))) {
                    UrlPath.againPayWeChat(context, map, new UrlPath.BaseDataCallBack<WeChatBean>() {
                        @Override
                        public void onSucess(WeChatBean data) {
                            if (data != null) {
                                WeChatBean.PayInterInfoBean payInterInfo = data.payInterInfo;
                                if (payInterInfo != null && !payInterInfo.equals("")) {
                                    // Hands the seven signed fields of payInterInfo, together with
                                    // this context, to WXPayUtils.setWeChat.
                                    WXPayUtils.setWeChat(context,payInterInfo.appId,payInterInfo.partnerId,payInterInfo.prepayId,payInterInfo.packageValue,
                                            payInterInfo.noncestr,payInterInfo.timestamp,payInterInfo.sign);

                                    //微信支付回调，展示支付结果
                                    Intent intent = new Intent(context, WXPayEntryActivity.class);
                                    // Forwards the server's order number and method "2" to
                                    // WXPayEntryActivity. finish then removes this screen, so the
                                    // result is shown there and not here.
                                    intent.putExtra("orderNo", data.orderNo);
                                    intent.putExtra("paySign",paySign);
                                    startActivity(intent);
                                    finish();
                                }
                            }

                        }

                        @Override
                        public void onFail(String errorMsg) {
                            // Shows the server's error text. This screen stays open, so the user
                            // can tap pay again.
                            MyUtil.setToast(context, errorMsg);
                        }
                    });
                }else {
                    if (paySign.equals(String.valueOf(1))) {
                        UrlPath.againPayAliPay(context, map, new UrlPath.BaseDataCallBack<AlipayBean>() {
                            @Override
                            public void onSucess(AlipayBean data) {
                                if (data != null) {
                                    // Takes the order number from the response and the method just chosen, so the
                                    // result handler opens the right screen for that order and method.
                                    PaymentResultsActivity.this.orderNo = data.orderNo;
                                    PaymentResultsActivity.this.paySign = paySign;
                                    // This string is the order info given to payV2. If it is null
                                    // or empty, no payment starts and nothing is shown.
                                    String payInterInfo = data.payInterInfo;
                                    if (payInterInfo != null && !payInterInfo.equals("")) {


                                        //调用支付宝支付
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // PayTask needs an Activity. The only caller passes
                                                // PaymentResultsActivity.this, so this cast holds.
                                                PayTask alipay = new PayTask((Activity) context);

                                                // payV2 waits until the pay flow ends and returns
                                                // its result map. That is why it runs on this new
                                                // thread and not on the main thread.
                                                Map<String, String> result = alipay.payV2(payInterInfo, true);

                                                // The map travels as obj, with what set to
                                                // SDK_PAY_FLAG, so handleMessage can recognise it.
                                                Message msg = new Message();
                                                msg.what = SDK_PAY_FLAG;
                                                msg.obj = result;
                                                // onDestroy clears mHandler; a result that comes
                                                // back after that has no screen to go to.
                                                Handler handler = mHandler;
                                                if (handler != null) {
                                                    handler.sendMessage(msg);
                                                }
                                            }
                                        }).start();

                                    }

                                }
                            }

                            @Override
                            public void onFail(String errorMsg) {
                                MyUtil.setToast(context, errorMsg);
                            }
                        });
                    }
                }
    }



    /**
     * Tag that marks messages carrying a payV2 result map. handleMessage ignores messages with any
     * other what value.
     */
    public final int SDK_PAY_FLAG = 1;
    /**
     * A Handler built without a Looper binds to the thread that creates the activity, which is the
     * main thread. handleMessage therefore runs where toasts and startActivity are allowed.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SDK_PAY_FLAG) {
                @SuppressWarnings("unchecked")
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);

                /**
                 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                 */
                String resultInfo = payResult.getResult();// 同步返回需要验证的信息

                // TextUtils.equals accepts null, so a missing status simply fails the "9000" test
                // below and takes the failure branch.
                String resultStatus = payResult.getResultStatus();

                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。

                    Toast.makeText(PaymentResultsActivity.this, "支付成功", Toast.LENGTH_SHORT).show();

                    // Uses the pay method just chosen (set with orderNo in setPaidResults).
                    if (orderNo != null && paySign != null) {
                        if (!orderNo.equals("")) {

                            // For example, with orderNo "A1" and paySign "1", PaidResultsActivity
                            // opens with those two extras.
                            Intent intent = new Intent(PaymentResultsActivity.this, PaidResultsActivity.class);
                            intent.putExtra("orderNo", orderNo);
                            intent.putExtra("paySign",paySign);
                            startActivity(intent);
                        }
                    }



                } else {
                    // 该笔订单真实的支付结果，需要依赖服务端的异步通知。

                    Toast.makeText(PaymentResultsActivity.this, "支付失败", Toast.LENGTH_SHORT).show();

                    if (orderNo != null && paySign != null) {
                        if (!orderNo.equals("")) {
                            // Starts a fresh PaymentResultsActivity for the same order, which
                            // reloads the order's status from the server. This instance finishes
                            // below.
                            Intent intent = new Intent(PaymentResultsActivity.this, PaymentResultsActivity.class);
                            intent.putExtra("orderNo", orderNo);
                            intent.putExtra("paySign",paySign);
                            startActivity(intent);
                        }
                    }

                }

                // Drops any other queued messages. finish then runs in both branches, even when no
                // screen was opened because orderNo was null or empty.
                mHandler.removeCallbacksAndMessages(null);
                PaymentResultsActivity.this.finish();
            }
        }
    };


    /**
     *
     * @param paidMessage 提示信息
     * @param orderImgVisibility 对号图片样式
     * @param orderMessageTextColor 订单文字颜色
     * @param orderMessage 订单提示信息
     * @param orderTime 订单时间
     * @param toOrderDetails 查看订单文字
     * @param payment 重新支付文字
     * @param payButton 重新支付按钮
     * @param payTextColor 重新支付文字颜色样式
     */
    public void setInitState(String paidMessage,int orderImgVisibility,int orderMessageTextColor,String orderMessage,String orderTime,String toOrderDetails,String payment,int payButton,int payTextColor){
        // Fills the result views in one call. orderImgVisibility takes a View constant such as
        // View.GONE. The color and drawable arguments are resource ids that getResources resolves,
        // so passing a raw color value instead of an id throws Resources.NotFoundException.
        tv_paid.setText(paidMessage);
        img_successful_order.setVisibility(orderImgVisibility);
        tv_order.setText(orderMessage);
        tv_order.setTextColor(getResources().getColor(orderMessageTextColor));
        tv_time_tate.setText(orderTime);
        tv_order_state.setText(toOrderDetails);
        tv_paid_state.setText(payment);
        tv_paid_state.setBackground(getResources().getDrawable(payButton));
        tv_paid_state.setTextColor(getResources().getColor(payTextColor));
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Removes messages still queued when the screen goes to the background. A result posted
        // later is still delivered while mHandler is set.
        if (mHandler != null){
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mHandler != null){
            mHandler.removeCallbacksAndMessages(null);
            // The worker thread's null check reads this field, so any payV2 result that arrives
            // after this point is discarded.
            mHandler = null;
        }
    }

}
