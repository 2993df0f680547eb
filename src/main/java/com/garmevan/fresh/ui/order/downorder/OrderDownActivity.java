/*
 * Checkout screen: it asks the server for an order preview of the items passed in the "checkOrder"
 * extra, then shows the delivery address, the delivery slot, item thumbnails and prices, and lets
 * the user pick WeChat or Alipay before placing the order. initdata sends the preview request, and
 * its success callback fills fillOrders, dates, times, commList and the address fields that
 * onClick reads when the buy button is pressed. An address picked on another screen comes back
 * through MyUtil in onResume, and remarks arrive as an EventBus event. An Alipay payment runs on a
 * worker thread and posts its result to mHandler, which opens a result screen; a WeChat payment
 * hands over to WXPayEntryActivity.
 */
package com.garmevan.fresh.ui.order.downorder;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.garmevan.fresh.R;
import com.garmevan.fresh.ui.base.BaseActivity;
import com.garmevan.fresh.ui.home.adapter.FillOrderBean;
import com.garmevan.fresh.ui.home.adapter.ItemListRecyclerAdapter;
import com.garmevan.fresh.ui.home.address.activity.AddAddressActivity;
import com.garmevan.fresh.ui.home.address.activity.FillRemarksActivity;
import com.garmevan.fresh.ui.home.address.activity.ListCommodityActivity;
import com.garmevan.fresh.ui.home.address.activity.MyShippingAddressActivity;
import com.garmevan.fresh.ui.home.address.activity.PaidResultsActivity;
import com.garmevan.fresh.ui.home.address.activity.PaymentResultsActivity;
import com.garmevan.fresh.ui.home.address.addressBean.AlipayBean;
import com.garmevan.fresh.ui.home.address.addressBean.HomeEveantBean;
import com.garmevan.fresh.ui.home.address.addressBean.MyShippingAddress;
import com.garmevan.fresh.ui.home.address.addressBean.WeChatBean;
import com.garmevan.fresh.ui.home.util.MyUtil;
import com.garmevan.fresh.ui.home.util.PayResult;
import com.garmevan.fresh.ui.home.util.SharedPreferencesUtil;
import com.garmevan.fresh.ui.home.util.UrlPath;
import com.garmevan.fresh.ui.home.util.WXPayUtils;
import com.garmevan.fresh.ui.widget.TitleBarView;
import com.garmevan.fresh.ui.widget.ToastUtil;
import com.garmevan.fresh.wxapi.WXPayEntryActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Every clickable view on this screen is routed to the single onClick below, which dispatches on
 * the view id.
 */
public class OrderDownActivity extends BaseActivity implements View.OnClickListener {

    private TitleBarView titleBarView;
    private RelativeLayout layoutAddress, layoutBZ;
    private RecyclerView rv_img;
    private TextView moreFoodList;
    private TextView totalPrice, order_bottom_buy_all;
    private TextView order_down_address_time_text, order_down_address_beizhu_text;
    private TextView order_down_address_title, tv_name, tv_phone;
    private TextView tv_commodity_amount, tv_delivery_fee;
    /**
     * Payment method code sent as pay_method: "2" is set by the WeChat row and "1" by the Alipay
     * row. Starting at "2" makes WeChat the preselected method on first display.
     */
    private String paySign = String.valueOf(2);
    /**
     * Display names of the appointment dates and time slots. They are index-aligned with
     * fillOrders.appointTime.date and time, so dateSigns and timeSigns index both the names and
     * the beans.
     */
    private ArrayList<String> dates = new ArrayList<>();
    private ArrayList<String> times = new ArrayList<>();
    private RelativeLayout rlt_wechat, rlt_alipay, rlt_order_down_address_total;
    private ImageView img_wechat, img_alipay;
    LinearLayout foodScrollView;
    /**
     * Sent unchanged as comm_info in both the preview request and the place-order request.
     */
    private String checkOrder;//获取加购
    private FillOrderBean fillOrders;
    /**
     * Zero means no usable address is chosen, and the buy button then stops with a toast instead
     * of sending the order.
     */
    private int addressId;
    private List<FillOrderBean.CommListBean> commList;
    private int commNum;
    /**
     * Set only on the Alipay path, before payment starts, so that mHandler can pass the order
     * number to the result screen.
     */
    private String orderNo;
    /**
     * The what code that marks an Alipay result message for mHandler.
     */
    public final int SDK_PAY_FLAG = 1;
    private boolean hasDefaultAddress = false;
    /**
     * Indices of the chosen date and time slot. They start at 0 and are replaced by the preview's
     * default flags or by a popup confirmation.
     */
    private int dateSigns = 0;
    private int timeSigns = 0;

    /**
     * This no-argument Handler binds to the looper of the thread that builds the activity, the
     * main thread. That lets the Alipay worker thread post its result here and safely touch the
     * UI.
     */
    public Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // Wraps the result map returned by PayTask.payV2, which the payment thread put
                    // into msg.obj.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(OrderDownActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        // The result screen is opened only when an order number came back from the
                        // Alipay order request.
                        if (orderNo != null && paySign != null && !orderNo.equals("")) {
                            Intent intent = new Intent(OrderDownActivity.this, PaidResultsActivity.class);
                            intent.putExtra("orderNo", orderNo);
                            intent.putExtra("paySign", paySign);
                            startActivity(intent);
                        }
                    } else {
                        Toast.makeText(OrderDownActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                        if (orderNo != null && paySign != null && !orderNo.equals("")) {
                            Intent intent = new Intent(OrderDownActivity.this, PaymentResultsActivity.class);
                            intent.putExtra("orderNo", orderNo);
                            intent.putExtra("paySign", paySign);
                            startActivity(intent);
                        }

                    }
                    // Drops any other queued messages before the screen closes. Each payment
                    // attempt therefore ends with exactly one result screen, or none, followed by
                    // finish.
                    mHandler.removeCallbacksAndMessages(null);
                    finish();
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_down_layout);
        moreFoodList = findViewById(R.id.order_down_address_total_text);
        moreFoodList.setOnClickListener(this);
        rv_img = findViewById(R.id.rv_img);
        layoutBZ = findViewById(R.id.order_beizhu_layout);
        layoutBZ.setOnClickListener(this);
        layoutAddress = findViewById(R.id.order_down_address_layout);
        totalPrice = findViewById(R.id.order_bottom_total_price);
        order_down_address_title = findViewById(R.id.order_down_address_title);
        tv_name = findViewById(R.id.tv_name);
        tv_phone = findViewById(R.id.tv_phone);
        order_down_address_time_text = findViewById(R.id.order_down_address_time_text);
        rlt_wechat = findViewById(R.id.rlt_wechat);
        rlt_alipay = findViewById(R.id.rlt_alipay);
        img_wechat = findViewById(R.id.img_wechat);
        img_alipay = findViewById(R.id.img_alipay);
        order_down_address_beizhu_text = findViewById(R.id.order_down_address_beizhu_text);
        tv_commodity_amount = findViewById(R.id.tv_commodity_amount);
        tv_delivery_fee = findViewById(R.id.tv_delivery_fee);
        order_bottom_buy_all = findViewById(R.id.order_bottom_buy_all);
        layoutAddress.setOnClickListener(this);
        titleBarView = findViewById(R.id.title_layout);
        titleBarView.setTitle(getResources().getString(R.string.title_down_order));
        titleBarView.setLeftVisible(true);
        titleBarView.setRightVisible(false);
        titleBarView.setLeftOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderDownActivity.this.finish();
            }
        });
        // Registration must happen while the screen lives so that remark events posted from
        // FillRemarksActivity reach onEvent. It is paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
        initdata();
    }

    private void initdata() {
        Intent intent = getIntent();
        checkOrder = intent.getStringExtra("checkOrder");
        // Name and phone stay hidden until the preview or onResume provides a real address.
        tv_name.setVisibility(View.GONE);
        tv_phone.setVisibility(View.GONE);
        Map map = new HashMap();
        map.put("comm_info", checkOrder);
        // The loading dialog is dismissed in both the success and the failure callback.
        showLoadingDialog();
        UrlPath.setFillorder(OrderDownActivity.this, map, new UrlPath.BaseDataCallBack<FillOrderBean>() {
            @Override
            public void onSucess(FillOrderBean fillOrderBean) {
                dismissLoadingDialog();
                // When the preview is null or serialises to an empty object, nothing is filled, so
                // fillOrders stays null and the buy button does nothing.
                if (fillOrderBean != null && !fillOrderBean.toString().equals("{}")) {
                    Map map = new HashMap<>();
                    map.put("isSuccess", "Y");
                    // Buckets the total into 5-yuan steps with integer division. For example, 2350
                    // cents becomes 23, then 4.
                    map.put("rangeTo5Yuan", fillOrderBean.totalPrice / 100 / 5 + "");
                    map.put("moneyCent", fillOrderBean.totalPrice);
                    SharedPreferencesUtil util = new SharedPreferencesUtil(OrderDownActivity.this);
                    map.put("cityCode", util.getCityId());
                    map.put("cityName", util.getCityName());
                    MobclickAgent.onEvent(OrderDownActivity.this, "ShoppingCartPageClickBuy", map);
                    fillOrders = fillOrderBean;
                    // The lists are cleared because a reload from the empty layout calls initdata
                    // again, and entries would otherwise be appended twice.
                    dates.clear();
                    times.clear();
                    List<FillOrderBean.AppointTimeBean.DateBean> date = fillOrderBean.appointTime.date;
                    List<FillOrderBean.AppointTimeBean.TimeBean> time = fillOrderBean.appointTime.time;
                    commList = fillOrderBean.commList;
                    commNum = fillOrderBean.commNum;
                    for (int i = 0; i < date.size(); i++) {
                        dates.add(date.get(i).name);
                    }
                    for (int i = 0; i < time.size(); i++) {
                        times.add(time.get(i).name);
                    }

                    FillOrderBean.DefaultAddressBean defaultAddress = fillOrderBean.defaultAddress;
                    // A non-empty address means a saved default exists. hasDefaultAddress then sends
                    // the address row to the address list instead of the add-address screen.
                    if (defaultAddress.address != null && !defaultAddress.address.equals("")) {
                        hasDefaultAddress = true;
                        order_down_address_title.setText(defaultAddress.address + defaultAddress.addressDetail);
                        tv_name.setText(defaultAddress.receiver);
                        tv_phone.setText(defaultAddress.mobile);
                        tv_name.setVisibility(View.VISIBLE);
                        tv_phone.setVisibility(View.VISIBLE);
                        addressId = defaultAddress.id;
                    } else {
                        hasDefaultAddress = false;
                        order_down_address_title.setText(defaultAddress.defaultDesc);
                        tv_name.setVisibility(View.GONE);
                        tv_phone.setVisibility(View.GONE);
                    }
                    // Shows the default date and time pair. For each date flagged isDefault 1,
                    // every time flagged isDefault 1 is checked, so the last matching pair wins.
                    // If nothing is flagged, the text is left as it is and both indices keep their
                    // previous values, which start at 0.
                    for (int i = 0; i < dates.size(); i++) {
                        if (fillOrderBean.appointTime.date.get(i).isDefault == 1) {
                            for (int j = 0; j < times.size(); j++) {
                                if (fillOrderBean.appointTime.time.get(j).isDefault == 1) {
                                    order_down_address_time_text.setText(dates.get(i) + " " + times.get(j));
                                    dateSigns = i;
                                    timeSigns = j;
                                }
                            }
                        }
                    }
                    // Collects one thumbnail URL per item for the horizontal image strip.
                    List<String> commOrder = new ArrayList<>();
                    for (int i = 0; i < fillOrderBean.commList.size(); i++) {
                        commOrder.add(fillOrderBean.commList.get(i).listImg);
                    }
                    LinearLayoutManager layoutManager = new LinearLayoutManager(OrderDownActivity.this);
                    layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    rv_img.setLayoutManager(layoutManager);
                    ItemListRecyclerAdapter adapter = new ItemListRecyclerAdapter(OrderDownActivity.this, R.layout.item_list_item_recycler_img, commOrder);
                    rv_img.setAdapter(adapter);
                    moreFoodList.setText("共" + fillOrderBean.commNum + "件");
                    moreFoodList.setSingleLine();
                    // Prices arrive in cents and are divided as doubles. For example, totalPrice
                    // 2350 shows "¥23.5", and with a deliveryFee of 500 the bottom total shows
                    // 28.5.
                    tv_commodity_amount.setText("¥" + (double) fillOrderBean.totalPrice / 100);
                    tv_delivery_fee.setText("¥" + (double) fillOrderBean.deliveryFee / 100);
                    totalPrice.setText(Html.fromHtml(getString(R.string.down_order_price_in, (double) (fillOrderBean.totalPrice + fillOrderBean.deliveryFee) / 100 + "")));
                }
            }

            @Override
            public void onFail(String s) {
                Map<String, String> map = new HashMap<>();
                map.put("isSuccess", "N");
                SharedPreferencesUtil util = new SharedPreferencesUtil(OrderDownActivity.this);
                map.put("cityCode", util.getCityId());
                map.put("cityName", util.getCityName());
                MobclickAgent.onEvent(OrderDownActivity.this, "ShoppingCartPageClickBuy", map);
                // Replaces the content with an empty state whose reload calls initdata, which
                // resends the preview request.
                showEmptLayout(findViewById(R.id.root_layout), new OnReload() {
                    @Override
                    public void onReload() {
                        initdata();
                    }
                });
                dismissLoadingDialog();
                MyUtil.setToast(OrderDownActivity.this, getResources().getString(R.string.net_no));
            }
        });
        // Marks the icon of the method that paySign currently holds. On a reload this can be
        // Alipay if the user switched methods earlier.
        if (paySign.equals("2")) {
            img_wechat.setBackgroundResource(R.mipmap.order_select_img);
        } else {
            img_alipay.setBackgroundResource(R.mipmap.order_select_img);
        }
        // These listeners are set right after the request is sent, without waiting for its result,
        // so the buy button can be tapped before fillOrders is set and then does nothing.
        order_down_address_time_text.setOnClickListener(this);
        rlt_wechat.setOnClickListener(this);
        rlt_alipay.setOnClickListener(this);
        order_bottom_buy_all.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Takes the address picked on another screen through MyUtil, so it replaces the default
        // shown from the order data. An id of 0 (the device location, no saved address) is skipped.
        if (MyUtil.getShippingAddress(this) != null && MyUtil.getShippingAddress(this).id != 0) {
            MyShippingAddress myShippingAddress = MyUtil.getShippingAddress(this);
            order_down_address_title.setText(myShippingAddress.address);
            tv_name.setText(myShippingAddress.name);
            tv_phone.setText(myShippingAddress.mobile);
            tv_name.setVisibility(View.VISIBLE);
            tv_phone.setVisibility(View.VISIBLE);
            if (myShippingAddress.id != 0) {
                addressId = myShippingAddress.id;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HomeEveantBean homeEveantBean) {
        // Only events with sign "1" carry remark text for this screen; other signs are ignored
        // here.
        if ("1".equals(homeEveantBean.getSign())) {
            order_down_address_beizhu_text.setText(homeEveantBean.getMessenger());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.order_beizhu_layout:
                // The remark typed there comes back through onEvent, not through an activity
                // result.
                startActivity(new Intent(this, FillRemarksActivity.class));
                break;
            case R.id.order_bottom_buy_all:
                // fillOrders is null until the preview succeeds, so taps before then are ignored.
                if (fillOrders == null) break;
                // The slot shown is sent: the default one, or the last one confirmed in the popup.
                int day = fillOrders.appointTime.date.get(dateSigns).value;
                FillOrderBean.AppointTimeBean.TimeBean time = fillOrders.appointTime.time.get(timeSigns);
                Map map = new HashMap();
                map.put("comm_info", checkOrder);
                // Without an addressId the order is not sent and only a non-repeating toast is
                // shown.
                if (addressId != 0) {
                    map.put("address_id", String.valueOf(addressId));
                } else {
                    ToastUtil.showToastNoRepeat("请完善您的收货地址");
                    return;
                }
                map.put("address_id", String.valueOf(addressId));
                map.put("pay_method", paySign);
                // The remark is read from the on-screen text, so it is exactly what onEvent last
                // displayed.
                map.put("remark", order_down_address_beizhu_text.getText().toString());
                // The slot's start and end are each added to the date's value. For example, a date
                // value of 1000 and a slot of 36000 to 43200 send 37000 and 44200.
                map.put("appoint_time_start", String.valueOf(time.start + day));
                map.put("appoint_time_end", String.valueOf(time.end + day));
                // The request endpoint and the follow-up depend on paySign: "2" goes through the
                // WeChat request and "1" through the Alipay request.
                if (paySign != null && paySign.equals(String.valueOf(2))) {
                    UrlPath.setWeChat(this, map, new UrlPath.BaseDataCallBack<WeChatBean>() {
                        @Override
                        public void onSucess(WeChatBean weChatBean) {
                            // Only a successful reply is counted in analytics. Payment starts only
                            // when payInterInfo is present.
                            if (weChatBean != null) {
                                Map<String, String> map = new HashMap<>();
                                map.put("paytype", "wechat");
                                map.put("isSuccess", "Y");
                                MobclickAgent.onEvent(OrderDownActivity.this, "PlaceAnOrderPageClickOrder", map);
                                WeChatBean.PayInterInfoBean payInterInfo = weChatBean.payInterInfo;
                                if (payInterInfo != null && !payInterInfo.equals("")) {
                                    // Passes the server-prepared payment fields to WXPayUtils. It
                                    // then opens WXPayEntryActivity with the order number and
                                    // method, and closes this screen.
                                    WXPayUtils.setWeChat(OrderDownActivity.this, payInterInfo.appId, payInterInfo.partnerId, payInterInfo.prepayId, payInterInfo.packageValue, payInterInfo.noncestr, payInterInfo.timestamp, payInterInfo.sign);
                                    Intent intent = new Intent(OrderDownActivity.this, WXPayEntryActivity.class);
                                    intent.putExtra("orderNo", weChatBean.orderNo);
                                    intent.putExtra("paySign", paySign);
                                    startActivity(intent);
                                    finish();
                                }
                            }
                        }

                        @Override
                        public void onFail(String s) {
                            Map<String, String> map = new HashMap<>();
                            map.put("paytype", "wechat");
                            map.put("isSuccess", "N");
                            MobclickAgent.onEvent(OrderDownActivity.this, "PlaceAnOrderPageClickOrder", map);
                            // On failure the screen stays open and shows the server's message, so
                            // the user can retry.
                            Toast.makeText(OrderDownActivity.this, s, Toast.LENGTH_LONG).show();
                        }
                    });
                } else if (paySign != null && paySign.equals(String.valueOf(1))) {
                    UrlPath.setAlipay(this, map, new UrlPath.BaseDataCallBack<AlipayBean>() {
                        @Override
                        public void onSucess(AlipayBean alipayBean) {
                            if (alipayBean != null) {
                                // Stored before the payment thread starts, because mHandler reads
                                // it when the result arrives.
                                orderNo = alipayBean.orderNo;
                                final String payInterInfo = alipayBean.payInterInfo;
                                if (payInterInfo != null && !payInterInfo.equals("")) {
                                    Map<String, String> map = new HashMap<>();
                                    map.put("paytype", "alipay");
                                    map.put("isSuccess", "Y");
                                    MobclickAgent.onEvent(OrderDownActivity.this, "PlaceAnOrderPageClickOrder", map);
                                    // payV2 is a blocking call in the Alipay SDK, so it runs on a
                                    // separate thread and not on the main thread.
                                    Runnable payRunnable = new Runnable() {

                                        @Override
                                        public void run() {
                                            PayTask alipay = new PayTask(OrderDownActivity.this);
                                            Map<String, String> result = alipay.payV2(payInterInfo, true);
                                            Message msg = new Message();
                                            msg.what = SDK_PAY_FLAG;
                                            msg.obj = result;
                                            // Sends the raw result map back to the main thread,
                                            // where mHandler decides between the success and
                                            // failure result screens.
                                            mHandler.sendMessage(msg);
                                        }
                                    };
                                    Thread payThread = new Thread(payRunnable);
                                    payThread.start();
                                }
                            }
                        }

                        @Override
                        public void onFail(String s) {
                            Map<String, String> map = new HashMap<>();
                            map.put("paytype", "alipay");
                            map.put("isSuccess", "N");
                            MobclickAgent.onEvent(OrderDownActivity.this, "PlaceAnOrderPageClickOrder", map);
                            Toast.makeText(OrderDownActivity.this, s, Toast.LENGTH_LONG).show();
                        }
                    });
                }
                break;
            case R.id.order_down_address_layout:
                if (hasDefaultAddress) {
                    MyUtil.setIntent(this, MyShippingAddressActivity.class, "fill_order");
                } else {
                    MyUtil.setIntent(this, AddAddressActivity.class);
                }
                break;
            case R.id.order_down_address_time_text:
                // Opens the date and time picker at the current indices.
                MyUtil.setPopupWindow(this, order_down_address_time_text, dates, times, "downorder", null, dateSigns, timeSigns, "OrderDown");
                // The callback only stores the confirmed indices, which the buy button later reads
                // to build the appointment times.
                MyUtil.setOnClick(new MyUtil.OnClickDateAndTime() {
                    @Override
                    public void onClickDateAndTime(int date, int time, String s) {
                        dateSigns = date;
                        timeSigns = time;
                    }
                });
                break;
            case R.id.order_down_address_total_text:
                // Opens the full item list only when the preview returned at least one item.
                if (commList != null && commNum > 0 && !commList.toString().equals("[]")) {
                    Intent intent = new Intent(this, ListCommodityActivity.class);
                    Bundle bundle = new Bundle();
                    // The item beans and their count travel in the Intent, so
                    // ListCommodityActivity does not need to request them again.
                    bundle.putSerializable("data", (Serializable) commList);
                    intent.putExtras(bundle);
                    intent.putExtra("commNum", commNum);
                    startActivity(intent);
                }
                break;
            case R.id.rlt_alipay:
                // Reports the payment-method switch to analytics.
                Map<String, String> paytype = new HashMap<>();
                paytype.put("type", "zhifubao");
                MobclickAgent.onEvent(OrderDownActivity.this, "PlaceAnOrderPageChangePayType", paytype);
                // Switching methods only changes paySign and the two icons; nothing is sent until
                // the buy button is pressed.
                paySign = String.valueOf(1);
                img_wechat.setBackgroundResource(R.mipmap.order_unslect_img);
                img_alipay.setBackgroundResource(R.mipmap.order_select_img);
                break;
            case R.id.rlt_wechat:
                Map<String, String> paywechat = new HashMap<>();
                paywechat.put("type", "wechat");
                MobclickAgent.onEvent(OrderDownActivity.this, "PlaceAnOrderPageChangePayType", paywechat);
                paySign = String.valueOf(2);
                img_wechat.setBackgroundResource(R.mipmap.order_select_img);
                img_alipay.setBackgroundResource(R.mipmap.order_unslect_img);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so EventBus no longer delivers remark events to
        // this finished screen.
        EventBus.getDefault().unregister(this);
    }

}
