/*
 * Form for adding a shop address. The location comes from BusinessSelectAddressActivity, which
 * opens only when coarse location permission is granted. The chosen LocationBean arrives back as
 * an EventBus event that fills the address label and stores the location. Subscription starts in
 * initData and ends in onDestroy. Saving runs isNull and then addAddress, which checks the city
 * id, name length and phone format before posting through UrlPath.addAddressBusiness. On a
 * reported success the address is stored locally through MyUtil.setStorageAddress,
 * HomeBusinessActivity is opened and this screen finishes.
 */
package com.garmevan.fresh.activity.address;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.garmevan.fresh.HomeBusinessActivity;
import com.garmevan.fresh.R;
import com.garmevan.fresh.activity.BaseActivity;
import com.garmevan.fresh.home.bean.IsSuccessBean;
import com.garmevan.fresh.ui.home.address.addressBean.LocationBean;
import com.garmevan.fresh.ui.home.util.MyUtil;
import com.garmevan.fresh.ui.home.util.UrlPath;
import com.garmevan.fresh.ui.widget.TitleBarView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 添加地址的页面
 */
public class BusinessAddAddressActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private TitleBarView titleBarView;
    private EditText et_name;
    private RadioGroup rgLadyMan;
    private EditText et_phone;
    private TextView et_shipping_address;
    private EditText et_default_address;
    private RelativeLayout rlt_shipping_address;
    private TextView bt_preservation;
    /**
     * Set only by onEvent and null until an event arrives. addAddress reads it without a check,
     * relying on isNull having required a non-empty shipping address label, which onEvent fills
     * together with this field.
     */
    private LocationBean location;


    @Override
    public int getView() {
        return R.layout.activity_address_business;
    }

    @Override
    protected void initFindViewById() {
        titleBarView = findViewById(R.id.title_bar_view);
        et_name = findViewById(R.id.et_name);                               //联系人
        rgLadyMan = findViewById(R.id.rg_lady_man);                         //性别按钮组
        et_phone = findViewById(R.id.et_phone);                             //手机号
        et_shipping_address = findViewById(R.id.et_shipping_address);       //收货地址
        et_default_address = findViewById(R.id.et_default_address);         //默认详细地址
        rlt_shipping_address = findViewById(R.id.rlt_shipping_address);     //选择收货地址
        bt_preservation = findViewById(R.id.bt_preservation);               //保存
    }

    @Override
    protected void initData() {
        // Must pair with the unregister in onDestroy; without it, location events would not reach
        // onEvent.
        EventBus.getDefault().register(this);   //注册eventbus
        titleBarView.setLeftVisible(true);
        titleBarView.setTitle("添加商铺地址");
        MobclickAgent.onEvent(this, "ShopAddressPageShow");
    }

    @Override
    protected void initClick() {
        titleBarView.setLeftOnClick(this);
        rgLadyMan.setOnCheckedChangeListener(this);
        rlt_shipping_address.setOnClickListener(this);
        bt_preservation.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_back:
                finish();
                break;
            case R.id.rlt_shipping_address:
                // Only coarse location permission is checked. When it is missing, a MyUtil dialog
                // is shown instead of the address picker.
                if (ActivityCompat.checkSelfPermission(BusinessAddAddressActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    MyUtil.setAlertDialogWithCancel(BusinessAddAddressActivity.this);
                } else {
                    MyUtil.setIntent(BusinessAddAddressActivity.this, BusinessSelectAddressActivity.class);
                }
                break;
            case R.id.bt_preservation:
                // 保存
                if (isNull()) {
                    addAddress();
                }
                break;
        }
    }

    /**
     * 添加地址
     */
    private void addAddress() {
        HashMap<String, String> stringMap = new HashMap<>();
        //经度
        stringMap.put("address_longitude", location.getAddress_longitude());
        //纬度
        stringMap.put("address_latitude", location.getAddress_latitude());
        stringMap.put("address_name", location.getName());
        stringMap.put("address_detail", et_default_address.getText().toString());
        // With no city id, a toast is shown and nothing is sent; the later parseInt of cityId
        // depends on this value.
        String cityId = MyUtil.getCityId(BusinessAddAddressActivity.this);
        if (cityId != null) {
            stringMap.put("address_city_id", cityId);
            // The length comes from editTextNum, not String.length(). Going by the toast text, a
            // Chinese character counts as two, so two Chinese characters give 4 and pass, while
            // "abc" gives 3 and is rejected. The count is computed twice, once for each bound.
            if (MyUtil.EditTextLengthHelper.getInstance().editTextNum(et_name) >= 4 && MyUtil.EditTextLengthHelper.getInstance().editTextNum(et_name) <= 12) {
                stringMap.put("name", et_name.getText().toString());
            } else {
                MyUtil.setSuccessToast(BusinessAddAddressActivity.this, "联系人限4-12个字符,一个汉字为2个字符");
                return;
            }
            // 手机号
            if (MyUtil.isMobile(et_phone.getText().toString())) {
                stringMap.put("address_mobile", et_phone.getText().toString());
            } else {
                MyUtil.setSuccessToast(BusinessAddAddressActivity.this, "手机号不正确");
                return;
            }
            stringMap.put("address_gender", gender);
            // The button is disabled and restyled for 10000 ms, so repeated taps cannot send
            // duplicate requests. The delayed runnable re-enables it after that time whatever the
            // request's outcome.
            bt_preservation.setClickable(false);
            bt_preservation.setBackgroundResource(R.drawable.login2_btn_shape);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    bt_preservation.setClickable(true);
                    bt_preservation.setBackgroundResource(R.drawable.login_btn_shape);
                }
            }, 10000);
            showLoadingDialog();
            UrlPath.addAddressBusiness(this, stringMap, new UrlPath.BaseDataCallBack<IsSuccessBean>() {
                @Override
                public void onSucess(IsSuccessBean isSuccessBean) {
                    //关闭dialog
                    dismissLoadingDialog();
                    // Only a non-null, non-"{}" response with isSuccess equal to 1 stores the
                    // address and leaves the screen; any other result keeps the form open with no
                    // message.
                    if (isSuccessBean != null && !isSuccessBean.toString().equals("{}")) {
                        // 判断是否添加成功
                        if (isSuccessBean.isSuccess == 1) {
                            //将商家地址存入本地
                            MyUtil.setStorageAddress(
                                    BusinessAddAddressActivity.this,
                                    isSuccessBean.addressId,
                                    location.getName(),
                                    et_default_address.getText().toString(),
                                    location.getAddress_longitude(),
                                    location.getAddress_latitude(),
                                    et_name.getText().toString(),
                                    et_phone.getText().toString(), "", Integer.parseInt(cityId), 0, 0,
                                    Integer.parseInt(gender));
                            MyUtil.setSuccessToast(BusinessAddAddressActivity.this, "添加成功");
                            HomeBusinessActivity.setIntent(BusinessAddAddressActivity.this);
                            finish();
                        }
                    }
                }

                @Override
                public void onFail(String error) {
                    //关闭dialog
                    dismissLoadingDialog();
                    MyUtil.setToast(BusinessAddAddressActivity.this, error);
                }

            });
        } else {
            MyUtil.setToast(BusinessAddAddressActivity.this, "城市id获取失败");
        }
    }

    /**
     * 判断是否为空
     */
    private boolean isNull() {
        // Fields are checked in screen order; the first empty one gets a toast and stops the save,
        // so only one message shows per tap.
        if (et_name.getText().toString().equals("")) {
            MyUtil.setSuccessToast(BusinessAddAddressActivity.this, "联系人不能为空");
            return false;
        } else if (et_phone.getText().toString().equals("")) {
            MyUtil.setSuccessToast(BusinessAddAddressActivity.this, "手机号不能为空");
            return false;
        } else if (et_shipping_address.getText().toString().equals("")) {
            MyUtil.setSuccessToast(BusinessAddAddressActivity.this, "收货地址不能为空");
            return false;
        } else if (et_default_address.getText().toString().equals("")) {
            MyUtil.setSuccessToast(BusinessAddAddressActivity.this, "详细地址不能为空");
            return false;
        }
        return true;
    }

    /**
     * 性别
     */
    private String gender = "0";

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Ids other than the two buttons leave the previous value unchanged.
        switch (checkedId) {
            case R.id.rb_lady:
                gender = "0";
                break;
            case R.id.rb_man:
                gender = "1";
                break;
        }
    }

    /**
     * MAIN delivery runs this on the UI thread, which allows the label update even when the event
     * is posted from elsewhere.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LocationBean event) {
        if (event != null && !event.equals("[]")) {
            // Each new event replaces both the shown address name and the stored location, so the
            // last pick wins.
            et_shipping_address.setText(event.getName());
            location = event;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops events from reaching a destroyed activity and ends the
        // subscription made in initData.
        EventBus.getDefault().unregister(this);
    }

}
