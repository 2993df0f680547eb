/*
 * Shows the business user's profile header and a menu of rows that open other screens. The avatar
 * and nickname come from SharedPreferencesUtil and are reloaded on every onResume, so edits made
 * elsewhere appear on return. Most rows pass their target activity to isSignIn. That method goes
 * there directly when a login token exists, or first opens the login view and continues only if
 * login succeeds. The settings and customer-service rows skip that check.
 */
package com.garmevan.fresh.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.garmevan.fresh.R;
import com.garmevan.fresh.activity.aboutMoney.WalletActivity;
import com.garmevan.fresh.activity.address.BusinessShippingAddressActivity;
import com.garmevan.fresh.activity.orderList.CompletedActivity;
import com.garmevan.fresh.activity.orderList.ToBeDeliveredActivity;
import com.garmevan.fresh.activity.setUp.BusinessSetUpActivity;
import com.garmevan.fresh.ui.home.address.activity.PersonalInformationActivity;
import com.garmevan.fresh.ui.home.util.MyUtil;
import com.garmevan.fresh.ui.home.util.SharedPreferencesUtil;
import com.garmevan.fresh.ui.widget.ToastUtil;
import com.garmevan.fresh.util.BusinessLoginUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 我的页面
 */
public class MyPageFragment extends BusinessBaseFragment implements View.OnClickListener {
    private LinearLayout llt_personal_information;//个人信息
    private ImageView business_photo_img;
    private TextView business_title_name;
    private LinearLayout llt_wallet;//钱包
    private LinearLayout llt_shhipping_address;//店铺地址
    private LinearLayout llt_to_be_delivered;//待派送
    private LinearLayout llt_completed;//已完成
    private LinearLayout llt_set_up;//设置
    private LinearLayout llt_contact_customer_service;//联系客服
    /**
     * Created once per fragment instance; the null check in onActivityCreated keeps an existing
     * one when that callback runs again.
     */
    private SharedPreferencesUtil shared;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_page, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (shared == null) {
            shared = new SharedPreferencesUtil(getActivity());
        }
        // Views are found through the activity, so the fragment layout must be attached first.
        // Click listeners are wired only after every field has been assigned.
        initFindViewById();
        initData();
        initClick();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume so a changed head image or nickname shows after returning from
        // another screen.
        Glide.with(getActivity()).load(shared.getHeadImg()).into(business_photo_img);
        // An empty nickname shows the login/register label instead. getNickName must not return
        // null here, since equals is called on its result.
        if (!shared.getNickName().equals("")) {
            business_title_name.setText(shared.getNickName());
        } else {
            business_title_name.setText("登录/注册");
        }
    }

    private void initFindViewById() {
        llt_personal_information = getActivity().findViewById(R.id.llt_personal_information);
        business_photo_img = getActivity().findViewById(R.id.business_photo_img);
        business_title_name = getActivity().findViewById(R.id.business_title_name);
        llt_wallet = getActivity().findViewById(R.id.llt_wallet);
        llt_to_be_delivered = getActivity().findViewById(R.id.llt_to_be_delivered);
        llt_completed = getActivity().findViewById(R.id.llt_completed);
        llt_shhipping_address = getActivity().findViewById(R.id.llt_shhipping_address);
        llt_set_up = getActivity().findViewById(R.id.llt_set_up);
        llt_contact_customer_service = getActivity().findViewById(R.id.llt_contact_customer_service);
    }

    private void initData() {

    }

    private void initClick() {
        llt_personal_information.setOnClickListener(this);
        llt_wallet.setOnClickListener(this);
        llt_to_be_delivered.setOnClickListener(this);
        llt_completed.setOnClickListener(this);
        llt_shhipping_address.setOnClickListener(this);
        llt_set_up.setOnClickListener(this);
        llt_contact_customer_service.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llt_personal_information://个人信息
                isSignIn(PersonalInformationActivity.class);
                break;
            case R.id.llt_wallet://钱包
                isSignIn(WalletActivity.class);
                // The analytics event is sent right after isSignIn returns, so it is logged on
                // every tap, even when the login view opens and login later fails.
                MobclickAgent.onEvent(getContext(),"MinePageClickWallet");
                break;
            case R.id.llt_to_be_delivered://待派送
                isSignIn(ToBeDeliveredActivity.class);
                MobclickAgent.onEvent(getContext(),"MinePageClickWaitDelivery");
                break;
            case R.id.llt_completed://已完成
                isSignIn(CompletedActivity.class);
                MobclickAgent.onEvent(getContext(),"MinePageClickHadFinished");
                break;
            case R.id.llt_shhipping_address://收货地址
                isSignIn(BusinessShippingAddressActivity.class);
                MobclickAgent.onEvent(getContext(),"MinePageClickShopAddress");
                break;
            case R.id.llt_set_up://设置
                // Settings and customer service open without any login check.
                MyUtil.setIntent(getActivity(), BusinessSetUpActivity.class);
                break;
            case R.id.llt_contact_customer_service://联系客服
                // Hands a label and the number held in MyUtil.phoneNumer to the call helper.
                MyUtil.setCallPhone(getActivity(), "联系客服", MyUtil.phoneNumer);
                break;
        }
    }

    private void isAddressId(Class<?> aClass) {
        if (MyUtil.getShippingAddress(getActivity()) != null) {
            if (MyUtil.getShippingAddress(getActivity()).id != 0) {
                isSignIn(aClass);
            } else {
                ToastUtil.showToastNoRepeat("您还没有选择收货地址");
            }
        } else {
            ToastUtil.showToastNoRepeat("您还没有选择收货地址");
        }
    }

    /**
     * Without a token, opens BusinessLoginUtil's login view and goes to aClass only from its
     * success callback, showing a failure toast otherwise. With a token it goes to aClass at once.
     * Both paths pass the extra string "business" to MyUtil.setIntent.
     */
    private void isSignIn(final Class<?> aClass) {
        if (TextUtils.isEmpty(MyUtil.getToken(getActivity()))) {
            new BusinessLoginUtil(getActivity(), BusinessLoginUtil.from).openLoginView(new BusinessLoginUtil.SucessCallBack() {
                @Override
                public void onSucess() {
                    MyUtil.setIntent(getActivity(), aClass, "business");
                }

                @Override
                public void onFail() {
                    MyUtil.setToast(getActivity(), "登录失败");
                }
            });
        } else {
            MyUtil.setIntent(getActivity(), aClass, "business");
        }
    }

}
