/*
 * Edits or deletes a saved delivery address passed as a Serializable extra. initData prefills the
 * fields from it and tracks gender through the radio group. A map location is chosen in
 * SelectAddressActivity and comes back as a LocationBean event, which is why the activity
 * registers on EventBus in initData and unregisters in onDestroy. Saving checks the fields, then
 * sends either the picked location or the original one through editAddress. A successful edit or
 * delete also refreshes or clears the locally stored current address when it has the same id.
 */
package com.garmevan.fresh.ui.home.address.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.garmevan.fresh.R;
import com.garmevan.fresh.home.bean.IsSuccessBean;
import com.garmevan.fresh.ui.base.BaseActivity;
import com.garmevan.fresh.ui.home.address.addressBean.LocationBean;
import com.garmevan.fresh.ui.home.address.addressBean.MyShippingAddress;
import com.garmevan.fresh.ui.home.address.addressBean.ShippingAddressBean;
import com.garmevan.fresh.ui.home.util.MyUtil;
import com.garmevan.fresh.ui.home.util.SharedPreferencesUtil;
import com.garmevan.fresh.ui.home.util.UrlPath;
import com.garmevan.fresh.ui.widget.TitleBarView;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 编辑收货地址。Serializable extra "data" = ShippingAddressBean.AddressList
 */
public class EditAddressActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private TitleBarView titleBarView;
    private EditText et_name, et_phone, et_default_address;
    private RadioGroup rgLadyMan;
    private RadioButton rb_lady, rb_man;
    private RelativeLayout rlt_shipping_address;
    private TextView et_shipping_address, bt_preservation;
    /**
     * When null, the fields stay empty and saving does nothing, because of the check in onClick.
     */
    private ShippingAddressBean.AddressList user;
    // 0 女 1 男
    private String gender = "0";
    /**
     * Null until an onEvent call stores a picked location; editAddress prefers it over the
     * original coordinates.
     */
    private LocationBean location;

    @Override
    @SuppressLint("WrongConstant")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_address);
        getSupportActionBar().hide();
        // Read before initData, which prefills the form from it.
        user = (ShippingAddressBean.AddressList) getIntent().getSerializableExtra("data");
        init();
        initData();
    }

    private void init() {
        titleBarView = findViewById(R.id.title_bar_view);
        et_name = findViewById(R.id.et_name);
        et_phone = findViewById(R.id.et_phone);
        et_default_address = findViewById(R.id.et_default_address);
        rgLadyMan = findViewById(R.id.rg_lady_man);
        rb_lady = findViewById(R.id.rb_lady);
        rb_man = findViewById(R.id.rb_man);
        rlt_shipping_address = findViewById(R.id.rlt_shipping_address);
        et_shipping_address = findViewById(R.id.et_shipping_address);
        bt_preservation = findViewById(R.id.bt_preservation);
    }

    private void initData() {
        // The picked location arrives as a LocationBean event; onDestroy unregisters.
        EventBus.getDefault().register(this);
        titleBarView.setLeftVisible(true);
        titleBarView.setTitle("编辑地址");
        titleBarView.setLeftOnClick(this);
        titleBarView.setRightVisible(true);
        titleBarView.setRightTitle("删除");
        titleBarView.setRightOnClick(this);
        rgLadyMan.setOnCheckedChangeListener(this);
        rlt_shipping_address.setOnClickListener(this);
        bt_preservation.setOnClickListener(this);
        if (user != null) {
            et_name.setText(user.receiver);
            et_phone.setText(user.mobile);
            et_shipping_address.setText(user.address);
            et_default_address.setText(user.detail);
            // The checked-change listener is already set, so a state change made by setChecked
            // here also runs onCheckedChanged, which rewrites gender to "1" or "0".
            gender = String.valueOf(user.gender);
            if ("1".equals(gender)) {
                rb_man.setChecked(true);
            } else {
                rb_lady.setChecked(true);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_bar_back:
                finish();
                break;
            case R.id.title_bar_delete:
                // The dialog only asks for confirmation; deleteAddress runs when MyUtil invokes
                // the OnHttpData callback registered below.
                MyUtil.setDeleteAndCancel(this, "确定要删除该地址吗？", false, "");
                MyUtil.setHttpData(new MyUtil.OnHttpData() {
                    @Override
                    public void OnHttpData() {
                        deleteAddress();
                    }
                });
                break;
            case R.id.rlt_shipping_address:
                // The chosen place comes back through onEvent, not as an activity result.
                MyUtil.setIntent(this, SelectAddressActivity.class);
                break;
            case R.id.bt_preservation:
                // allFieldsFilled shows a toast for the first empty field and stops the save.
                if (user != null && allFieldsFilled()) {
                    editAddress();
                }
                break;
        }
    }

    private void deleteAddress() {
        HashMap<String, String> map = new HashMap<>();
        map.put("address_id", String.valueOf(user.id));
        showLoadingDialog();
        UrlPath.deleteAddress(this, map, new UrlPath.BaseDataCallBack<IsSuccessBean>() {
            @Override
            public void onSucess(IsSuccessBean data) {
                dismissLoadingDialog();
                if (data != null && data.isSuccess == 1) {
                    // The deleted address may no longer be the current delivery address.
                    MyShippingAddress stored = MyUtil.getShippingAddress(EditAddressActivity.this);
                    // Ids are compared, and storing an empty string is how the stored address is
                    // cleared here.
                    if (stored != null && stored.id == user.id) {
                        new SharedPreferencesUtil(EditAddressActivity.this).setShippingAddress("");
                    }
                    MyUtil.setSuccessToast(EditAddressActivity.this, "删除成功");
                    finish();
                }
            }

            @Override
            public void onFail(String msg) {
                dismissLoadingDialog();
                MyUtil.setToast(EditAddressActivity.this, msg);
            }
        });
    }

    private void editAddress() {
        final HashMap<String, String> map = new HashMap<>();
        map.put("address_id", String.valueOf(user.id));
        // A location picked on the map replaces the address; its city is the one
        // SelectAddressActivity stored, as in AddAddressActivity.
        final String longitude, latitude, name;
        final int cityId;
        MyShippingAddress stored = MyUtil.getShippingAddress(this);
        // When a location was picked but nothing is stored, the original coordinates, name and
        // city are sent even though the field shows the picked name.
        if (location != null && stored != null) {
            longitude = location.getAddress_longitude();
            latitude = location.getAddress_latitude();
            name = location.getName();
            cityId = stored.cityCode;
        } else {
            longitude = user.longitude;
            latitude = user.latitude;
            name = user.address;
            cityId = user.addressCityId;
        }
        map.put("address_longitude", longitude);
        map.put("address_latitude", latitude);
        map.put("address_name", name);
        map.put("address_city_id", String.valueOf(cityId));
        map.put("address_detail", et_default_address.getText().toString());
        // Bounds are inclusive: lengths 2 and 12 pass, while 1 or 13 stop the save before any
        // request is made.
        int nameLength = MyUtil.EditTextLengthHelper.getInstance().editTextNum(et_name);
        if (nameLength < 2 || nameLength > 12) {
            Toast.makeText(this, "联系人限2-12个字符,一个汉字为2个字符", Toast.LENGTH_LONG).show();
            return;
        }
        map.put("receiver", et_name.getText().toString());
        if (!MyUtil.isMobile(et_phone.getText().toString())) {
            Toast.makeText(this, "手机号不正确", Toast.LENGTH_LONG).show();
            return;
        }
        map.put("receiver_mobile", et_phone.getText().toString());
        map.put("receiver_gender", gender);
        showLoadingDialog();
        UrlPath.editAddress(this, map, new UrlPath.BaseDataCallBack<IsSuccessBean>() {
            @Override
            public void onSucess(IsSuccessBean data) {
                dismissLoadingDialog();
                if (data != null && data.isSuccess == 1) {
                    // The current delivery address follows the edit when it is this one.
                    MyShippingAddress current = MyUtil.getShippingAddress(EditAddressActivity.this);
                    // The stored copy is rebuilt from the values just sent, keeping tag, isDefault
                    // and outOfRange from the original, and the home event is given the new name.
                    if (current != null && current.id == user.id) {
                        MyUtil.setStorageAddress(EditAddressActivity.this, user.id, name, et_default_address.getText().toString(),
                                longitude, latitude, et_name.getText().toString(), et_phone.getText().toString(), user.tag,
                                cityId, user.isDefault, user.outOfRange, Integer.parseInt(gender));
                        MyUtil.setHomeEveant("0", name);
                    }
                    MyUtil.setSuccessToast(EditAddressActivity.this, "修改成功");
                    finish();
                }
            }

            @Override
            public void onFail(String msg) {
                dismissLoadingDialog();
                MyUtil.setToast(EditAddressActivity.this, msg);
            }
        });
    }

    private boolean allFieldsFilled() {
        // Fields are checked in screen order; text of only spaces passes because nothing is
        // trimmed.
        if (et_name.getText().toString().equals("")) {
            Toast.makeText(this, "联系人不能为空", Toast.LENGTH_LONG).show();
            return false;
        }
        if (et_phone.getText().toString().equals("")) {
            Toast.makeText(this, "手机号不能为空", Toast.LENGTH_LONG).show();
            return false;
        }
        if (et_shipping_address.getText().toString().equals("")) {
            Toast.makeText(this, "收货地址不能为空", Toast.LENGTH_LONG).show();
            return false;
        }
        if (et_default_address.getText().toString().equals("")) {
            Toast.makeText(this, "详细地址不能为空", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Any id other than rb_man, including -1 when the group is cleared, gives "0".
        gender = i == R.id.rb_man ? "1" : "0";
    }

    /**
     * Delivered on the main thread so it can update the view; a null event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LocationBean data) {
        if (data != null) {
            et_shipping_address.setText(data.getName());
            location = data;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData.
        EventBus.getDefault().unregister(this);
    }
}
