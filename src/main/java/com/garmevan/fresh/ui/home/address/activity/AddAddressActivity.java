/*
 * Collects a new delivery address from a form and posts it to the server in one of two request
 * shapes, then caches the saved address locally. The place itself (name, longitude, latitude)
 * arrives by EventBus after the user opens the selection screen. The radio groups and the switch
 * write gender, label and the default flag into string fields, which are read only when the
 * request map is built. Tapping save runs allFieldsFilled() and then addAddress(), which checks
 * name length and phone number for the chosen mode and sends the request; on success it stores the
 * result, calls MyUtil.setHomeEveant and closes the screen.
 */
package com.garmevan.fresh.ui.home.address.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.garmevan.fresh.R;
import com.garmevan.fresh.ui.base.BaseActivity;
import com.garmevan.fresh.home.bean.IsSuccessBean;
import com.garmevan.fresh.ui.home.address.addressBean.LocationBean;
import com.garmevan.fresh.ui.home.address.addressBean.MyShippingAddress;
import com.garmevan.fresh.ui.home.util.MyUtil;
import com.garmevan.fresh.ui.home.util.UrlPath;
import com.garmevan.fresh.ui.widget.TitleBarView;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 添加收货地址界面
 */
public class AddAddressActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, CompoundButton.OnCheckedChangeListener {

    private TitleBarView titleBarView;
    private EditText et_name, et_phone, et_default_address;
    private RadioGroup rgLadyMan, rg_label;
    private Switch s_switch;
    private TextView bt_preservation, et_shipping_address;
    // 男还是女 默认为女 0 女 1 男
    private String gender = "0";
    /**
     * Tag code sent as address_tag in normal mode and stored locally in both modes; the default
     * "0" matches the rb_home branch in onCheckedChanged.
     */
    private String label = "0";
    /**
     * Holds "1" or "0" from the switch. It is passed through Integer.parseInt on success, so it
     * must stay a numeric string.
     */
    private String isDefault = "0";
    private RelativeLayout rlt_shipping_address;
    /**
     * Stays null until onEvent receives a place; addAddress() and both success callbacks read it
     * directly.
     */
    private LocationBean location;
    /**
     * Taken from the "string" extra and null when that extra is absent. Only the exact value
     * "business" selects the business request branch.
     */
    private String business;

    /**
     * Starts the screen without the "string" extra, so business stays null and addAddress() takes
     * the normal branch.
     */
    public static void setIntent(Context context) {
        context.startActivity(new Intent(context, AddAddressActivity.class));
    }

    @Override
    @SuppressLint("WrongConstant")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addaddress);
        // The layout's TitleBarView supplies the title and back control in place of the action
        // bar.
        getSupportActionBar().hide();
        // Read before the listeners are attached, so the mode is fixed before any click can reach
        // addAddress().
        business = getIntent().getStringExtra("string");
        init();
        initData();
    }

    private void init() {
        titleBarView = findViewById(R.id.title_bar_view);
        et_name = findViewById(R.id.et_name);
        et_phone = findViewById(R.id.et_phone);
        et_default_address = findViewById(R.id.et_default_address);
        rgLadyMan = findViewById(R.id.rg_lady_man);
        et_shipping_address = findViewById(R.id.et_shipping_address);
        rlt_shipping_address = findViewById(R.id.rlt_shipping_address);
        rg_label = findViewById(R.id.rg_label);
        s_switch = findViewById(R.id.s_switch);
        bt_preservation = findViewById(R.id.bt_preservation);
    }

    private void initData() {
        // Paired with unregister in onDestroy. Without this, onEvent never fires,
        // et_shipping_address stays empty and save is always refused.
        EventBus.getDefault().register(this);
        titleBarView.setLeftVisible(true);
        titleBarView.setTitle("添加地址");
        titleBarView.setLeftOnClick(this);
        // Both radio groups share one listener; their button ids differ, so onCheckedChanged tells
        // them apart by id alone.
        rgLadyMan.setOnCheckedChangeListener(this);
        rlt_shipping_address.setOnClickListener(this);
        rg_label.setOnCheckedChangeListener(this);
        s_switch.setSwitchTextAppearance(this, R.style.s_true);
        s_switch.setOnCheckedChangeListener(this);
        bt_preservation.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_bar_back:
                finish();
                break;
            case R.id.bt_preservation:
                // allFieldsFilled() returns true only when all four fields are filled; it stops at the
                // first empty one, so only one message is shown per tap.
                if (allFieldsFilled()) {
                    addAddress();
                }
                break;
            case R.id.rlt_shipping_address:
                // The chosen place comes back through onEvent, not through an activity result.
                MyUtil.setIntent(AddAddressActivity.this, SelectAddressActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * Puts the place and detail fields shared by both modes into the map, then needs the stored
     * shipping address for its city code. If none is stored, a "城市id获取失败" toast is shown and no
     * request is sent.
     */
    private void addAddress() {
        HashMap<String, String> map = new HashMap<>();
        map.put("address_longitude", location.getAddress_longitude());
        map.put("address_latitude", location.getAddress_latitude());
        map.put("address_name", location.getName());
        map.put("address_detail", et_default_address.getText().toString());
        final MyShippingAddress shippingAddress = MyUtil.getShippingAddress(this);
        if (shippingAddress != null) {
            map.put("address_city_id", String.valueOf(shippingAddress.cityCode));
            // Business mode sends name, address_mobile and address_gender but no tag or default
            // flag, and it calls addAddressBusiness instead of addAddress.
            if (business != null && business.equals("business")) {
                // The toast says a Chinese character counts as two. So "张三" counts 4 and passes
                // the 4–12 range here, while "张" alone counts 2 and is rejected.
                if (MyUtil.EditTextLengthHelper.getInstance().editTextNum(et_name) < 4 || MyUtil.EditTextLengthHelper.getInstance().editTextNum(et_name) > 12) {
                    Toast.makeText(AddAddressActivity.this, "联系人限4-12个字符,一个汉字为2个字符", Toast.LENGTH_LONG).show();
                    return;
                }
                map.put("name", et_name.getText().toString());
                if (!MyUtil.isMobile(et_phone.getText().toString())) {
                    Toast.makeText(AddAddressActivity.this, "手机号不正确", Toast.LENGTH_LONG).show();
                    return;
                }
                map.put("address_mobile", et_phone.getText().toString());
                map.put("address_gender", gender);
                // The dialog is shown only after every check has passed, so an early return never
                // leaves it open; both callbacks dismiss it.
                showLoadingDialog();
                UrlPath.addAddressBusiness(this, map, new UrlPath.BaseDataCallBack<IsSuccessBean>() {
                    @Override
                    public void onSucess(IsSuccessBean data) {
                        dismissLoadingDialog();
                        // A null reply or one whose toString() is "{}" is dropped without a
                        // message, and the form stays open.
                        if(data==null||data.toString().equals("{}")){
                            return;
                        }
                        // Only isSuccess == 1 stores the address and closes the screen; any other
                        // value leaves the form open without a message.
                        if (data.isSuccess == 1) {
                            // Saves the server's addressId together with the place, the typed
                            // fields, label and city code, with isDefault and gender converted to
                            // ints.
                            MyUtil.setStorageAddress(AddAddressActivity.this,data.addressId,
                                    location.getName(),et_default_address.getText().toString(),location.getAddress_longitude()
                                    ,location.getAddress_latitude(),et_name.getText().toString(),et_phone.getText().toString(),label,shippingAddress.cityCode,Integer.parseInt(isDefault),0,Integer.parseInt(gender));
                            // Passes "0" and the place name before the success toast and finish().
                            MyUtil.setHomeEveant("0",location.getName());
                            Toast.makeText(AddAddressActivity.this, "添加成功", Toast.LENGTH_LONG).show();
                            finish();
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        dismissLoadingDialog();
                        // Shows the server's message as a toast and keeps the form filled so the
                        // user can try again.
                        MyUtil.setToast(AddAddressActivity.this,msg);
                    }
                });
            }else {
                // 标签 0=家、2=公司、3=其它
                map.put("address_tag", label);
                // 是否默认 1=默认 0=不默认
                map.put("is_default", isDefault);
                // The lower bound here is 2 rather than 4, so a single Chinese character such as
                // "张" (count 2) passes in normal mode.
                if (MyUtil.EditTextLengthHelper.getInstance().editTextNum(et_name) < 2 || MyUtil.EditTextLengthHelper.getInstance().editTextNum(et_name) > 12) {
                    Toast.makeText(AddAddressActivity.this, "联系人限2-12个字符,一个汉字为2个字符", Toast.LENGTH_LONG).show();
                    return;
                }
                map.put("receiver", et_name.getText().toString());
                if (!MyUtil.isMobile(et_phone.getText().toString())) {
                    Toast.makeText(AddAddressActivity.this, "手机号不正确", Toast.LENGTH_LONG).show();
                    return;
                }
                map.put("receiver_mobile", et_phone.getText().toString());
                // 地址性别 0=女士、1=男士
                map.put("receiver_gender", gender);
                showLoadingDialog();
                // Same success and failure handling as the business request, with the normal
                // endpoint and field names.
                UrlPath.addAddress(this, map, new UrlPath.BaseDataCallBack<IsSuccessBean>() {
                    @Override
                    public void onSucess(IsSuccessBean data) {
                        dismissLoadingDialog();
                        if(data==null||data.toString().equals("{}")){
                            return;
                        }
                        if (data.isSuccess == 1) {
                            MyUtil.setStorageAddress(AddAddressActivity.this,data.addressId,
                                    location.getName(),et_default_address.getText().toString(),location.getAddress_longitude()
                                    ,location.getAddress_latitude(),et_name.getText().toString(),et_phone.getText().toString(),label,shippingAddress.cityCode,Integer.parseInt(isDefault),0,Integer.parseInt(gender));
                            MyUtil.setHomeEveant("0",location.getName());
                            Toast.makeText(AddAddressActivity.this, "添加成功", Toast.LENGTH_LONG).show();
                            finish();
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        dismissLoadingDialog();
                        MyUtil.setToast(AddAddressActivity.this,msg);
                    }
                });
            }
        }else {
            MyUtil.setToast(AddAddressActivity.this,"城市id获取失败");
        }
    }

    /**
     * Checks name, phone, shipping address and detail in that order. et_shipping_address is filled
     * only by onEvent, so this check also enforces that a place has been picked.
     */
    private boolean allFieldsFilled() {
        if (et_name.getText().toString().equals("")) {
            Toast.makeText(AddAddressActivity.this, "联系人不能为空", Toast.LENGTH_LONG).show();
            return false;
        }
        if (et_phone.getText().toString().equals("")) {
            Toast.makeText(AddAddressActivity.this, "手机号不能为空", Toast.LENGTH_LONG).show();
            return false;
        }
        if (et_shipping_address.getText().toString().equals("")) {
            Toast.makeText(AddAddressActivity.this, "收货地址不能为空", Toast.LENGTH_LONG).show();
            return false;
        }
        if (et_default_address.getText().toString().equals("")) {
            Toast.makeText(AddAddressActivity.this, "详细地址不能为空", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // One switch covers the button ids of both groups: rb_lady/rb_man set gender, and the
        // other four set label.
        switch (i) {
            case R.id.rb_lady:
                gender = "0";
                break;
            case R.id.rb_man:
                gender = "1";
                break;
            case R.id.rb_home:
                label = "0";
                break;
            case R.id.rb_home2:
                label = "1";
                break;
            case R.id.rb_company:
                label = "2";
                break;
            case R.id.rb_other:
                label = "3";
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isCheak) {
        // isDefault follows the switch state, for example checked gives "1" and unchecked gives
        // "0".
        if (isCheak) {
            s_switch.setSwitchTextAppearance(this, R.style.s_true);
            isDefault = "1";
        } else {
            s_switch.setSwitchTextAppearance(this, R.style.s_true);
            isDefault = "0";
        }

    }

    /**
     * MAIN thread mode makes setText run on the UI thread whichever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LocationBean data) {
        // Location is set only here, together with the shipping address text, so a non-empty
        // et_shipping_address in allFieldsFilled() means location is no longer null when addAddress() reads
        // it.
        if (data != null && !data.equals("[]")) {
            et_shipping_address.setText(data.getName());
            this.location = data;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops delivery of further LocationBean events to the finished screen.
        EventBus.getDefault().unregister(this);
    }
}
