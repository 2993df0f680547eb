/*
 * Edits or deletes one saved shop address passed in the launching Intent under "data". initData
 * registers on EventBus and fills the form. A place delivered later through onEvent is stored in
 * location, and when saving it takes precedence over the original coordinates. Saving validates
 * the fields, builds a request map and asks for confirmation; on server success saveAddress stores
 * the address locally, posts a HomeEveantBean and closes. Deleting sends only the address id and
 * clears the locally stored address if it is the same one.
 */
package com.garmevan.fresh.activity.address;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.garmevan.fresh.R;
import com.garmevan.fresh.activity.BaseActivity;
import com.garmevan.fresh.ui.home.address.addressBean.HomeEveantBean;
import com.garmevan.fresh.home.bean.IsSuccessBean;
import com.garmevan.fresh.ui.home.address.addressBean.LocationBean;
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
 * 编辑收货地址
 */
public class BusinessEditAddressActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private TitleBarView viewById;
    private EditText et_name;
    private RadioGroup rgLadyMan;
    private RadioButton rb_man, rb_lady;
    private EditText et_phone;
    private RelativeLayout rlt_shipping_address;
    private TextView et_shipping_address;
    private EditText et_default_address;
    private TextView bt_preservation;
    /**
     * The address being edited. Its id keys both the delete and the edit request, and its
     * coordinates, name and city id are the fallback when no new location was picked.
     */
    private ShippingAddressBean.AddressList user;
    /**
     * Gender as sent to the server: "1" for the man button and "0" for the lady button, kept in
     * step by onCheckedChanged.
     */
    private String gender = String.valueOf(0);
    /**
     * Null until onEvent delivers a place. Once set, saving uses its name and coordinates and the
     * current city id instead of those in user.
     */
    private LocationBean location;

    @Override
    protected void initFindViewById() {
        viewById = findViewById(R.id.title_bar_view);
        et_name = findViewById(R.id.et_name);
        rgLadyMan = findViewById(R.id.rg_lady_man);
        rb_lady = findViewById(R.id.rb_lady);
        rb_man = findViewById(R.id.rb_man);
        et_phone = findViewById(R.id.et_phone);
        rlt_shipping_address = findViewById(R.id.rlt_shipping_address);
        et_shipping_address = findViewById(R.id.et_shipping_address);
        et_default_address = findViewById(R.id.et_default_address);
        bt_preservation = findViewById(R.id.bt_preservation);
    }

    @Override
    protected void initData() {
        // Registered before the form is filled so that a LocationBean posted while this screen is
        // open reaches onEvent; onDestroy undoes it.
        EventBus.getDefault().register(this);
        viewById.setLeftVisible(true);
        viewById.setTitle("编辑地址");
        viewById.setRightImageViewVisible(true);
        // Clicks on the title bar's right image are routed to onClick like the other controls.
        viewById.setRightImageViewOnClick(this);

        user = (ShippingAddressBean.AddressList) getIntent().getSerializableExtra("data");

        // The fields are filled only when an address arrived under "data". Without it there is
        // nothing to edit or delete, so the screen closes.
        if (user != null && !user.equals("[]")) {

            et_name.setText(user.receiver);

            // A stored gender other than 1 or 0 checks neither button but is still kept and later
            // sent as it is, for example a stored 2 stays "2".
            gender = String.valueOf(user.gender);
            if ("1".equals(gender)) {
                rb_man.setChecked(true);
                rb_lady.setChecked(false);
            } else if ("0".equals(gender)) {
                rb_man.setChecked(false);
                rb_lady.setChecked(true);
            }

            et_phone.setText(user.mobile);
            et_shipping_address.setText(user.address);
            et_default_address.setText(user.detail);

        } else {
            finish();
        }

    }

    @Override
    protected void initClick() {
        viewById.setLeftOnClick(this);
        viewById.setRightOnClick(this);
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
            // Deletion asks for no confirmation, and only the address id is posted.
            case R.id.img_title_bar_delete:
                HashMap<String, String> map = new HashMap<>();
                map.put("address_id", user.id + "");
                showLoadingDialog();
                UrlPath.businessDeleteAddress(this, map, new UrlPath.BaseDataCallBack<IsSuccessBean>() {
                    @Override
                    public void onSucess(IsSuccessBean isSuccessBean) {
                        dismissLoadingDialog();
                        if (isSuccessBean != null && !isSuccessBean.toString().equals("{}")) {
                            // A reply with any isSuccess other than 1 only removes the loading
                            // dialog, so the screen stays open with no message.
                            if (isSuccessBean.isSuccess == 1) {

                                // If the deleted address is the one stored as current, the stored
                                // value is cleared so it is not used after deletion.
                                if (MyUtil.getShippingAddress(BusinessEditAddressActivity.this) != null && MyUtil.getShippingAddress(BusinessEditAddressActivity.this).id == user.id) {
                                    SharedPreferencesUtil sp = new SharedPreferencesUtil(BusinessEditAddressActivity.this);
                                    sp.setShippingAddress("");
                                }

                                MyUtil.setSuccessToast(BusinessEditAddressActivity.this, "删除成功");
                                finish();
                            }
                        }
                    }

                    @Override
                    public void onFail(String s) {
                        dismissLoadingDialog();
                        MyUtil.setToast(BusinessEditAddressActivity.this, s);
                    }
                });
                break;
            case R.id.rlt_shipping_address:
                // Without coarse location permission a dialog from MyUtil is shown instead of
                // opening BusinessSelectAddressActivity.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    MyUtil.setAlertDialogWithCancel(BusinessEditAddressActivity.this);
                } else {
                    MyUtil.setIntent(BusinessEditAddressActivity.this, BusinessSelectAddressActivity.class);
                }
                break;

            case R.id.bt_preservation:
                if (isNull()) {
                    String cityId = MyUtil.getCityId(this);

                    HashMap<String, String> map1 = new HashMap<>();
                    map1.put("address_id", "" + user.id);

                    // A picked location wins over the stored one. Both branches stop with a toast
                    // when MyUtil.getCityId returns null, although only this branch sends that
                    // city id; the other sends user.addressCityId.
                    if (location != null && !location.toString().equals("{}")) {
                        map1.put("address_longitude", location.getAddress_longitude());
                        map1.put("address_latitude", location.getAddress_latitude());
                        map1.put("address_name", location.getName());
                        if (cityId == null) {
                            MyUtil.setToast(BusinessEditAddressActivity.this, "城市id获取失败");
                            return;
                        }

                        map1.put("address_city_id", cityId);
                    } else {
                        map1.put("address_longitude", user.longitude);
                        map1.put("address_latitude", user.latitude);
                        map1.put("address_name", user.address);

                        if (cityId == null) {
                            MyUtil.setToast(BusinessEditAddressActivity.this, "城市id获取失败");
                            return;
                        }

                        map1.put("address_city_id", String.valueOf(user.addressCityId));
                    }

                    map1.put("address_detail", et_default_address.getText().toString());

                    // The contact name must measure 4 to 12 inclusive by
                    // EditTextLengthHelper.editTextNum. For example, a count of 3 or 13 stops the
                    // save with a toast and sends nothing.
                    if (MyUtil.EditTextLengthHelper.getInstance().editTextNum(et_name) >= 4 && MyUtil.EditTextLengthHelper.getInstance().editTextNum(et_name) <= 12) {
                        map1.put("name", et_name.getText().toString());
                    } else {
                        MyUtil.setToast(this, "联系人限4-12个字符,一个汉字为2个字符");
                        return;
                    }

                    // Phone format is decided by MyUtil.isMobile, and a rejected number stops the
                    // save before any dialog appears.
                    if (MyUtil.isMobile(et_phone.getText().toString())) {
                        map1.put("address_mobile", et_phone.getText().toString());
                    } else {
                        MyUtil.setToast(BusinessEditAddressActivity.this, "手机号不正确");
                        return;
                    }

                    map1.put("address_gender", gender);
                    // The dialog warns that a saved address goes through a review period during
                    // which orders can't be taken. The request is not sent here; it is handed to
                    // MyUtil.setHttpData and runs only when its OnHttpData callback is invoked.
                    MyUtil.setDeleteAndCancel(this, "您确定要修改地址吗？", true, "地址保存后，我们这边会有一个审核期，在这期间您是不能接单的");
                    MyUtil.setHttpData(new MyUtil.OnHttpData() {
                        @Override
                        public void OnHttpData() {
                            showLoadingDialog();
                            UrlPath.businessEditAddress(BusinessEditAddressActivity.this, map1, new UrlPath.BaseDataCallBack<IsSuccessBean>() {
                                @Override
                                public void onSucess(IsSuccessBean isSuccessBean) {
                                    dismissLoadingDialog();
                                    if (isSuccessBean != null && !isSuccessBean.toString().equals("{}")) {
                                        // Only isSuccess equal to 1 leads to local storage and
                                        // closing. Any other reply leaves the form open.
                                        if (isSuccessBean.isSuccess != 1) {
                                            return;
                                        }

                                        saveAddress(cityId);
                                    }
                                }

                                @Override
                                public void onFail(String s) {
                                    dismissLoadingDialog();
                                    MyUtil.setToast(BusinessEditAddressActivity.this, s);
                                }
                            });
                        }
                    });
                }
                break;
        }
    }

    /**
     * Makes the same choice between location and user that was made when building the request, so
     * local storage matches what was sent. In the location branch, cityId is the value checked
     * non-null before sending, parsed to an int.
     */
    private void saveAddress(String cityId) {
        if (location != null && !location.toString().equals("{}")) {
            MyUtil.setStorageAddress(BusinessEditAddressActivity.this, user.id, location.getName(), et_default_address.getText().toString(), location.getAddress_longitude(), location.getAddress_latitude(), et_name.getText().toString(), et_phone.getText().toString(), "", Integer.parseInt(cityId), 0, user.outOfRange, Integer.parseInt(gender));
        } else {
            MyUtil.setStorageAddress(BusinessEditAddressActivity.this, user.id, user.address, et_default_address.getText().toString(), user.longitude, user.latitude, et_name.getText().toString(), et_phone.getText().toString(), "", user.addressCityId, 0, user.outOfRange, Integer.parseInt(gender));
        }

        // Posts the name that was just stored, with "0" as the event's first value.
        if (location != null && !location.toString().equals("{}")) {
            EventBus.getDefault().post(new HomeEveantBean("0", location.getName()));
        } else {
            EventBus.getDefault().post(new HomeEveantBean("0", user.address));
        }

        MyUtil.setSuccessToast(BusinessEditAddressActivity.this, "修改成功");
        finish();
    }

    /**
     * Returns true only when all four fields are non-empty. Otherwise it shows a message for the
     * first empty one, checked in the order name, phone, address, detail, and returns false.
     */
    private boolean isNull() {
        if (et_name.getText().toString().equals("")) {
            MyUtil.setSuccessToast(this, "联系人不能为空");
            return false;
        } else if (et_phone.getText().toString().equals("")) {
            MyUtil.setSuccessToast(this, "手机号不能为空");
            return false;
        } else if (et_shipping_address.getText().toString().equals("")) {
            MyUtil.setSuccessToast(this, "收货地址不能为空");
            return false;
        } else if (et_default_address.getText().toString().equals("")) {
            MyUtil.setSuccessToast(this, "详细地址不能为空");
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Only the two buttons map to values. A check of any other id leaves gender unchanged.
        switch (checkedId) {
            case R.id.rb_man:
                gender = "1";
                break;
            case R.id.rb_lady:
                gender = "0";
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LocationBean update) {
        // Each delivered place replaces the previous one, so the last pick is what gets saved, and
        // its name is shown in the address field at once.
        if (update != null && !update.equals("[]")) {
            et_shipping_address.setText(update.getName());
            location = update;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus from holding and calling this activity after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getView() {
        return R.layout.activity_address_business;
    }
}
