/*
 * Binds the header block of the personal page: avatar, nickname, five order-status badges and a
 * set of rows that each open a screen. setData first fills the avatar and nickname from values
 * cached in SharedPreferencesUtil, then fetches fresh user-center data through refreshDate when a
 * token exists, or shows the logged-out look with all badges hidden. The holder registers itself
 * on the default EventBus in its constructor, so posted HomeEveantBean and UserCenterBean events
 * update the same views on the main thread. setDestroy must be called to unregister it, or the bus
 * keeps a reference to this holder and its context. Most rows are login-gated: with no token a
 * LoginUtil login view opens, and the target screen starts only from its success callback.
 */
package com.garmevan.fresh.ui.me.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garmevan.fresh.R;
import com.garmevan.fresh.ui.home.address.activity.MyOrderActivity;
import com.garmevan.fresh.ui.home.address.activity.MyShippingAddressActivity;
import com.garmevan.fresh.ui.home.address.activity.OpinionsAndSuggestionsActivity;
import com.garmevan.fresh.ui.home.address.activity.PersonalInformationActivity;
import com.garmevan.fresh.ui.home.address.activity.RefundAfterSaleActivity;
import com.garmevan.fresh.ui.home.address.activity.SetUpActivity;
import com.garmevan.fresh.ui.home.address.activity.WebviewActivity;
import com.garmevan.fresh.ui.home.address.addressBean.HomeEveantBean;
import com.garmevan.fresh.ui.home.address.addressBean.UserCenterBean;
import com.garmevan.fresh.ui.home.util.MyUtil;
import com.garmevan.fresh.ui.home.util.SharedPreferencesUtil;
import com.garmevan.fresh.ui.home.util.UrlPath;
import com.garmevan.fresh.ui.home.util.WebViewTitleUtil;
import com.garmevan.fresh.ui.like.LikerBaseViewHolder;
import com.garmevan.fresh.ui.widget.TextUtil;
import com.garmevan.fresh.util.LoginUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * List header holder; every clickable row routes to the single onClick below, which tells rows
 * apart by view id.
 */
public class MeHeaderViewHoder extends LikerBaseViewHolder implements View.OnClickListener {
    private final ImageView user_photo_img;
    private final TextView user_title_name;
    private final LinearLayout llt_personal_information;
    private final RelativeLayout rlt_me_all_order;
    private final RelativeLayout llt_to_be_paid;
    private final RelativeLayout llt_in_order;
    private final RelativeLayout llt_goods_to_be_received;
    private final RelativeLayout llt_to_be_evaluated;
    private final RelativeLayout llt_refund_after_sale;
    private final LinearLayout llt_shipping_address;
    private final LinearLayout llt_contact_customer_service;
    private final LinearLayout llt_opinions_and_suggestions;
    private final LinearLayout llt_set_up;
    private final LinearLayout llt_shipping_business;
    private final LinearLayout llt_mark_good;
    /**
     * The five badges match the status rows in order: to be paid, in delivery, to be received, to
     * be evaluated and refund/after-sale, as the setOrderNum calls show.
     */
    private final TextView order_1;
    private final TextView order_2;
    private final TextView order_3;
    private final TextView order_4;
    private final TextView order_5;
    /**
     * Created in setData, and lazily in the event handlers, because an event can arrive before the
     * first bind.
     */
    private SharedPreferencesUtil shared;
    private TextView allOrderText;
    /**
     * onClick casts this to Activity for LoginUtil and TextUtil.startMarket, so the holder must be
     * built with an Activity context.
     */
    private Context mContext;

    public MeHeaderViewHoder(View itemView, Context mContext) {
        super(itemView, mContext);
        this.mContext = mContext;
        rlt_me_all_order = itemView.findViewById(R.id.rlt_me_all_order);
        allOrderText = itemView.findViewById(R.id.me_all_order_text);
        user_photo_img = itemView.findViewById(R.id.user_photo_img);
        user_title_name = itemView.findViewById(R.id.user_title_name);

        llt_personal_information = itemView.findViewById(R.id.llt_personal_information);
        llt_to_be_paid = itemView.findViewById(R.id.llt_to_be_paid);
        llt_in_order = itemView.findViewById(R.id.llt_in_order);
        llt_goods_to_be_received = itemView.findViewById(R.id.llt_goods_to_be_received);
        llt_to_be_evaluated = itemView.findViewById(R.id.llt_to_be_evaluated);
        llt_refund_after_sale = itemView.findViewById(R.id.llt_refund_after_sale);
        llt_shipping_address = itemView.findViewById(R.id.llt_shipping_address);
        llt_contact_customer_service = itemView.findViewById(R.id.llt_contact_customer_service);
        llt_opinions_and_suggestions = itemView.findViewById(R.id.llt_opinions_and_suggestions);
        llt_set_up = itemView.findViewById(R.id.llt_set_up);
        llt_shipping_business = itemView.findViewById(R.id.llt_shipping_business);
        llt_mark_good = itemView.findViewById(R.id.llt_mark_good);
        order_1 = itemView.findViewById(R.id.order_1);
        order_2 = itemView.findViewById(R.id.order_2);
        order_3 = itemView.findViewById(R.id.order_3);
        order_4 = itemView.findViewById(R.id.order_4);
        order_5 = itemView.findViewById(R.id.order_5);
        // Registration is the last step, after every view field is assigned, so a delivered event
        // never finds a null view; it stays in force until setDestroy.
        EventBus.getDefault().register(this);
    }


    @Override
    public void setData(Object item, int position) {
        // A fresh helper on each bind; the cached avatar and nickname are shown at once, before
        // any network result, so the header is not blank while refreshDate runs.
        shared = new SharedPreferencesUtil(mContext);
        if (shared != null) {
            // An empty cached value skips the load, leaving whatever the view already shows.
            if (!shared.getHeadImg().equals("")) {
                Glide.with(mContext)
                        .load(shared.getHeadImg())
                        .placeholder(R.mipmap.head_portrait_mouse)
                        .into(user_photo_img);
            }
            if (!shared.getNickName().equals("")) {
                user_title_name.setText(shared.getNickName());
            }
        }
        // Listeners are set again on each bind; setting the same listener again only replaces it.
        llt_personal_information.setOnClickListener(this);
        rlt_me_all_order.setOnClickListener(this);
        llt_to_be_paid.setOnClickListener(this);
        llt_in_order.setOnClickListener(this);
        llt_goods_to_be_received.setOnClickListener(this);
        llt_to_be_evaluated.setOnClickListener(this);
        llt_refund_after_sale.setOnClickListener(this);
        llt_shipping_address.setOnClickListener(this);
        llt_contact_customer_service.setOnClickListener(this);
        llt_opinions_and_suggestions.setOnClickListener(this);
        llt_shipping_business.setOnClickListener(this);
        llt_set_up.setOnClickListener(this);
        llt_mark_good.setOnClickListener(this);
        // A null or empty token counts as logged out; otherwise refreshDate updates the views
        // later, when its asynchronous callback arrives.
        if (MyUtil.getToken(mContext) != null && !MyUtil.getToken(mContext).equals("")) {
            refreshDate();
        } else {
            // Logged out: request an empty image with the default avatar as placeholder, so a
            // previously loaded avatar does not stay on a reused view.
            Glide.with(mContext)
                    .load("")
                    .placeholder(R.mipmap.head_portrait_mouse)
                    .into(user_photo_img);
            user_title_name.setText("注册/登录");
            setOrderNum(order_1, 0);
            setOrderNum(order_2, 0);
            setOrderNum(order_3, 0);
            setOrderNum(order_4, 0);
            setOrderNum(order_5, 0);
        }
    }

    /**
     * Shows a positive count as text, for example 3 becomes "3" and visible; zero or a negative
     * count hides the badge with INVISIBLE, which keeps its layout space so the row does not
     * shift, and leaves the old text in place but unseen.
     */
    private void setOrderNum(TextView view, int num) {
        if (num > 0) {
            view.setText(num + "");
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Runs on the main thread so it can touch views directly; the sign string selects the action
     * and unknown signs do nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HomeEveantBean homeEveantBean) {
        // Covers an event that arrives before setData has created the helper.
        if (shared == null) {
            shared = new SharedPreferencesUtil(mContext);
        }
        // A null sign is ignored; this check is what allows the equals calls on the sign further
        // down.
        if (homeEveantBean.getSign() != null) {
            // Re-reads the cache only; whoever posts this sign must already have stored the new
            // avatar and nickname.
            if ("HeadAndNickName".equals(homeEveantBean.getSign())) {
                if (!shared.getHeadImg().equals("")) {
                    Glide.with(mContext)
                            .load(shared.getHeadImg())
                            .placeholder(R.mipmap.head_portrait_mouse)
                            .into(user_photo_img);
                }
                if (!shared.getNickName().equals("")) {
                    user_title_name.setText(shared.getNickName());
                }
            }

            // Triggers a network refresh of profile and badge counts.
            if (homeEveantBean.getSign().equals("myOrderData")) {
                refreshDate();
            }
            // Resets to the logged-out look only when both cached avatar and nickname are empty,
            // so the logout flow must clear them before posting this sign or the header keeps the
            // old profile.
            if (homeEveantBean.getSign().equals("logOut")) {
                if (shared.getHeadImg().equals("")
                        && shared.getNickName().equals("")) {
                    Glide.with(mContext)
                            .load("")
                            .placeholder(R.mipmap.head_portrait_mouse)
                            .into(user_photo_img);
                    user_title_name.setText("注册/登录");
                    setOrderNum(order_1, 0);
                    setOrderNum(order_2, 0);
                    setOrderNum(order_3, 0);
                    setOrderNum(order_4, 0);
                    setOrderNum(order_5, 0);
                }
            }
        }
    }

    /**
     * Updates avatar and nickname from the cache, not from the bean's own user info, then sets the
     * badges from the bean's order counts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UserCenterBean userCenterBean) {
        if (shared == null) {
            shared = new SharedPreferencesUtil(mContext);
        }
        if (userCenterBean != null) {
            if (!shared.getHeadImg().equals("")) {
                Glide.with(mContext)
                        .load(shared.getHeadImg())
                        .placeholder(R.mipmap.head_portrait_mouse)
                        .into(user_photo_img);
            }
            if (!shared.getNickName().equals("")) {
                user_title_name.setText(shared.getNickName());
            }
        }

        // Example: toBePaid 2 and inOrder 0 show "2" on the first badge and hide the second.
        UserCenterBean.TypeOrderNum typeOrderNum = userCenterBean.typeOrderNum;
        setOrderNum(order_1, typeOrderNum.toBePaid);
        setOrderNum(order_2, typeOrderNum.inOrder);
        setOrderNum(order_3, typeOrderNum.goodsReceived);
        setOrderNum(order_4, typeOrderNum.toBeEvaluated);
        setOrderNum(order_5, typeOrderNum.refundAfterSale);
    }

    /**
     * Pattern for login-gated rows: with no token, open the login view and start the target only
     * in onSucess; onFail does nothing, so the user stays on this page.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llt_personal_information: //个人信息
                // Here the analytics event is sent only in the already-logged-in branch, not after
                // a login from the prompt.
                if (TextUtils.isEmpty(MyUtil.getToken(mContext))) {
                    new LoginUtil((Activity) (mContext), LoginUtil.from)
                            .openLoginView(new LoginUtil.SucessCallBack() {
                                @Override
                                public void onSucess() {
                                    PersonalInformationActivity.setIntent(mContext);
                                }

                                @Override
                                public void onFail() {

                                }
                            });
                } else {
                    MobclickAgent.onEvent(mContext, "MinePageClickHead");
                    PersonalInformationActivity.setIntent(mContext);
                }
                break;
            // Opens the order list without a status argument, unlike the status rows below.
            case R.id.rlt_me_all_order:
                if (TextUtils.isEmpty(MyUtil.getToken(mContext))) {
                    new LoginUtil((Activity) (mContext), LoginUtil.from)
                            .openLoginView(new LoginUtil.SucessCallBack() {
                                @Override
                                public void onSucess() {
                                    mContext.startActivity(new Intent(mContext, MyOrderActivity.class));
                                }

                                @Override
                                public void onFail() {

                                }
                            });
                } else {
                    mContext.startActivity(new Intent(mContext, MyOrderActivity.class));
                }
                // Sent after either branch, so the click is counted even when the login prompt is
                // dismissed; the type value tells the order rows apart under one event name.
                Map<String, String> map = new HashMap<String, String>();
                map.put("type","all");
                MobclickAgent.onEvent(mContext,"MinePageClickMyOrder",map);
                break;
            case R.id.llt_to_be_paid: //待付款
                if (TextUtils.isEmpty(MyUtil.getToken(mContext))) {
                    new LoginUtil((Activity) (mContext), LoginUtil.from)
                            .openLoginView(new LoginUtil.SucessCallBack() {
                                @Override
                                public void onSucess() {
                                    // Each status row passes its own code to
                                    // MyOrderActivity.setIntent: "2" here, then "3", "4" and "5"
                                    // for the next three rows.
                                    MyOrderActivity.setIntent(mContext, "2");
                                }

                                @Override
                                public void onFail() {

                                }
                            });
                } else {
                    MyOrderActivity.setIntent(mContext, "2");
                }
                Map<String, String> map1 = new HashMap<String, String>();
                map1.put("type", "paid");
                MobclickAgent.onEvent(mContext, "MinePageClickMyOrder", map1);
                break;
            case R.id.llt_in_order: //配送中 type:3 ;
                if (TextUtils.isEmpty(MyUtil.getToken(mContext))) {
                    new LoginUtil((Activity) (mContext), LoginUtil.from)
                            .openLoginView(new LoginUtil.SucessCallBack() {
                                @Override
                                public void onSucess() {
                                    MyOrderActivity.setIntent(mContext, "3");
                                }

                                @Override
                                public void onFail() {

                                }
                            });
                } else {
                    MyOrderActivity.setIntent(mContext, "3");
                }
                Map<String, String> map2 = new HashMap<String, String>();
                map2.put("type", "inorder");
                MobclickAgent.onEvent(mContext, "MinePageClickMyOrder", map2);
                break;
            case R.id.llt_goods_to_be_received://待收货 type:4;
                if (TextUtils.isEmpty(MyUtil.getToken(mContext))) {
                    new LoginUtil((Activity) (mContext), LoginUtil.from)
                            .openLoginView(new LoginUtil.SucessCallBack() {
                                @Override
                                public void onSucess() {
                                    MyOrderActivity.setIntent(mContext, "4");
                                }

                                @Override
                                public void onFail() {

                                }
                            });
                } else {
                    MyOrderActivity.setIntent(mContext, "4");
                }
                Map<String, String> map3 = new HashMap<String, String>();
                map3.put("type", "received");
                MobclickAgent.onEvent(mContext, "MinePageClickMyOrder", map3);
                break;
            case R.id.llt_to_be_evaluated://待评价
                if (TextUtils.isEmpty(MyUtil.getToken(mContext))) {
                    new LoginUtil((Activity) (mContext), LoginUtil.from)
                            .openLoginView(new LoginUtil.SucessCallBack() {
                                @Override
                                public void onSucess() {
                                    MyOrderActivity.setIntent(mContext, "5");
                                }

                                @Override
                                public void onFail() {

                                }
                            });
                } else {
                    MyOrderActivity.setIntent(mContext, "5");
                }
                Map<String, String> map4 = new HashMap<String, String>();
                map4.put("type", "evaluated");
                MobclickAgent.onEvent(mContext, "MinePageClickMyOrder", map4);
                break;
            case R.id.llt_refund_after_sale: //售后
                // Logged before the login check, so it counts every tap on this row.
                MobclickAgent.onEvent(mContext, "MinePageClickSetting");
                if (TextUtils.isEmpty(MyUtil.getToken(mContext))) {
                    new LoginUtil((Activity) (mContext), LoginUtil.from)
                            .openLoginView(new LoginUtil.SucessCallBack() {
                                @Override
                                public void onSucess() {
                                    RefundAfterSaleActivity.setIntent(mContext);
                                }

                                @Override
                                public void onFail() {

                                }
                            });
                } else {
                    RefundAfterSaleActivity.setIntent(mContext);
                }
                break;
            case R.id.llt_shipping_address: //收货地址
                MobclickAgent.onEvent(mContext, "MinePageClickReceiveLoc");
                if (TextUtils.isEmpty(MyUtil.getToken(mContext))) {
                    new LoginUtil((Activity) (mContext), LoginUtil.from)
                            .openLoginView(new LoginUtil.SucessCallBack() {
                                @Override
                                public void onSucess() {
                                    // "user_center" is passed through as the third argument of
                                    // MyUtil.setIntent in both branches.
                                    MyUtil.setIntent(mContext, MyShippingAddressActivity.class, "user_center");
                                }

                                @Override
                                public void onFail() {

                                }
                            });
                } else {
                    MyUtil.setIntent(mContext, MyShippingAddressActivity.class, "user_center");
                }
                break;
            case R.id.llt_contact_customer_service: //联系客服
                // No login gate: logs the tap and hands the label and MyUtil.phoneNumer to
                // MyUtil.setCallPhone.
                MobclickAgent.onEvent(mContext, "MinePageClickServerPhone");
                MyUtil.setCallPhone(mContext, "联系客服", MyUtil.phoneNumer);
                break;
            // Logs on every tap, then applies the usual login gate before opening feedback.
            case R.id.llt_opinions_and_suggestions: //意见与反馈
                MobclickAgent.onEvent(mContext, "MinePageClickFeedback");
                if (TextUtils.isEmpty(MyUtil.getToken(mContext))) {
                    new LoginUtil((Activity) (mContext), LoginUtil.from)
                            .openLoginView(new LoginUtil.SucessCallBack() {
                                @Override
                                public void onSucess() {
                                    OpinionsAndSuggestionsActivity.setIntent(mContext);
                                }

                                @Override
                                public void onFail() {

                                }
                            });
                } else {
                    OpinionsAndSuggestionsActivity.setIntent(mContext);
                }
                break;
            case R.id.llt_shipping_business: //商务合作
                if (TextUtils.isEmpty(MyUtil.getToken(mContext))) {
                    new LoginUtil((Activity) (mContext), LoginUtil.from)
                            .openLoginView(new LoginUtil.SucessCallBack() {
                                @Override
                                public void onSucess() {
                                    // Here the event is logged only when the page actually opens,
                                    // in both branches, and both branches pass the same url and
                                    // title extras.
                                    MobclickAgent.onEvent(mContext, "MinePageClickSeller");
                                    Intent intent = new Intent(mContext, WebviewActivity.class);
                                    intent.putExtra("url", WebViewTitleUtil.businessRecruitmentUrl);
                                    intent.putExtra("title", WebViewTitleUtil.businessRecruitment);
                                    mContext.startActivity(intent);
                                }

                                @Override
                                public void onFail() {
                                }
                            });
                } else {
                    MobclickAgent.onEvent(mContext, "MinePageClickSeller");
                    Intent intent = new Intent(mContext, WebviewActivity.class);
                    intent.putExtra("url", WebViewTitleUtil.businessRecruitmentUrl);
                    intent.putExtra("title", WebViewTitleUtil.businessRecruitment);
                    mContext.startActivity(intent);
                }
                break;
            // Settings open without a login check.
            case R.id.llt_set_up:
                MobclickAgent.onEvent(mContext, "MinePageClickSetting");
                SetUpActivity.setIntent(mContext);
                break;
            // Needs an Activity, hence the cast; a plain context here fails with
            // ClassCastException.
            case R.id.llt_mark_good: //去评分
                MobclickAgent.onEvent(mContext, "MinePageGiveAPraise");
                TextUtil.startMarket((Activity) mContext);
                break;
        }
    }

    /**
     * Fetches user-center data with empty params; on success writes profile fields to the cache,
     * then paints the views straight from the response. Because it is asynchronous, the result may
     * land after the holder has been bound again.
     */
    private void refreshDate() {
        HashMap<String, String> params = new HashMap<String, String>();
        UrlPath.UserCenter(mContext, params, new UrlPath.BaseDataCallBack<UserCenterBean>() {
            @Override
            public void onSucess(UserCenterBean baseBean) {
                // Only 1 counts as success; any other value shows the logged-out avatar and title
                // but leaves the badges as they were.
                if (baseBean.isSuccess == 1) {
                    // Cached so that later binds and the HeadAndNickName and UserCenterBean
                    // handlers show these values without a request.
                    SharedPreferencesUtil shared = new SharedPreferencesUtil(mContext);
                    UserCenterBean.UserInfo userInfo = baseBean.userInfo;
                    shared.setHeadImg(userInfo.headImg);
                    shared.setNickName(userInfo.nickName);
                    // Joined with dashes and no padding added by the concatenation; for example
                    // year 1990, month 5, day 3 gives "1990-5-3".
                    shared.setBirthday(userInfo.birthYear + "-"
                            + userInfo.birthMonth + "-"
                            + userInfo.birthDay);

                    Glide.with(mContext)
                            .load(baseBean.userInfo.headImg)
                            .placeholder(R.mipmap.head_portrait_mouse)
                            .into(user_photo_img);
                    // Set from the response even if empty, unlike the cache paths above, which
                    // skip empty values.
                    user_title_name.setText(baseBean.userInfo.nickName);
                    UserCenterBean.TypeOrderNum typeOrderNum = baseBean.typeOrderNum;
                    setOrderNum(order_1, typeOrderNum.toBePaid);
                    setOrderNum(order_2, typeOrderNum.inOrder);
                    setOrderNum(order_3, typeOrderNum.goodsReceived);
                    setOrderNum(order_4, typeOrderNum.toBeEvaluated);
                    setOrderNum(order_5, typeOrderNum.refundAfterSale);
                } else {
                    Glide.with(mContext)
                            .load("")
                            .placeholder(R.mipmap.head_portrait_mouse)
                            .into(user_photo_img);

                    user_title_name.setText("注册/登录");
                }
            }

            // A failed request changes nothing, so the views keep the cached or earlier values.
            @Override
            public void onFail(String msg) {
            }
        });
    }

    /**
     * Must be called by the owner when the page is torn down; after this, posted events no longer
     * reach the holder.
     */
    public void setDestroy() {
        EventBus.getDefault().unregister(this);
    }
}
