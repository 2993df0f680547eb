/*
 * Lists the user's saved delivery addresses and lets the user add one; the "string" extra, kept in
 * label, sets the mode. Each onResume fetches the list again and, when it is non-empty, builds a
 * fresh MyShippingAddressAdapter with that label. In "fill_order" mode a row tap stores the
 * address through MyUtil.setStorageAddress and closes the screen; other modes ignore row taps.
 * Empty, null or failed replies show the no-address notice instead of the list.
 */
package com.garmevan.fresh.ui.home.address.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.garmevan.fresh.R;
import com.garmevan.fresh.ui.base.BaseActivity;
import com.garmevan.fresh.ui.home.adapter.MyShippingAddressAdapter;
import com.garmevan.fresh.ui.home.address.addressBean.ShippingAddressBean;
import com.garmevan.fresh.ui.home.util.MyUtil;
import com.garmevan.fresh.ui.home.util.UrlPath;
import com.garmevan.fresh.ui.widget.TitleBarView;

import java.util.HashMap;

/**
 * 我的收货地址。extra "string": "user_center"（个人中心）或 "fill_order"（填写订单时选择地址）
 */
public class MyShippingAddressActivity extends BaseActivity implements View.OnClickListener {

    private TitleBarView titleBarView;
    private ListView lv_my_shipping_address;
    private TextView tv_no_address;
    private TextView tv_add_address;
    /**
     * Only "fill_order" turns on picking; null or any other value behaves as the user-centre view.
     * The adapter receives the label as well.
     */
    private String label;

    @Override
    @SuppressLint("WrongConstant")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_shipping_address);
        getSupportActionBar().hide();
        label = getIntent().getStringExtra("string");
        init();
        initData();
    }

    private void init() {
        titleBarView = findViewById(R.id.title_bar_view);
        lv_my_shipping_address = findViewById(R.id.lv_my_shipping_address);
        tv_no_address = findViewById(R.id.tv_no_address);
        tv_add_address = findViewById(R.id.tv_add_address);
    }

    private void initData() {
        titleBarView.setLeftVisible(true);
        // The title follows the same label test used for row taps.
        titleBarView.setTitle("fill_order".equals(label) ? "选择收货地址" : "我的收货地址");
        titleBarView.setLeftOnClick(this);
        tv_add_address.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        // Reloaded on every return, so added, edited or deleted addresses show.
        super.onResume();
        setMyShippingAddress();
    }

    private void setMyShippingAddress() {
        showLoadingDialog();
        UrlPath.myShippingAddress(this, new HashMap<String, String>(), new UrlPath.BaseDataCallBack<ShippingAddressBean>() {
            @Override
            public void onSucess(final ShippingAddressBean data) {
                dismissLoadingDialog();
                // A null body, a null list and an empty list all take the same branch, which shows
                // the notice and hides the list.
                if (data == null || data.addressList == null || data.addressList.isEmpty()) {
                    tv_no_address.setVisibility(View.VISIBLE);
                    lv_my_shipping_address.setVisibility(View.GONE);
                    return;
                }
                tv_no_address.setVisibility(View.GONE);
                lv_my_shipping_address.setVisibility(View.VISIBLE);
                // A new adapter and listener are made on each load, so rows and positions always
                // match the latest reply.
                MyShippingAddressAdapter adapter = new MyShippingAddressAdapter(MyShippingAddressActivity.this, label, data, R.layout.item_user_shipping_address);
                lv_my_shipping_address.setAdapter(adapter);
                adapter.setOnClickListener(new MyShippingAddressAdapter.OnClickListener() {
                    @Override
                    public void onClick(int position) {
                        // Only the order form picks an address here; it reads the stored one on
                        // return.
                        if ("fill_order".equals(label)) {
                            // position indexes the same data.addressList the adapter was built
                            // from, so the tapped row's address is the one stored.
                            ShippingAddressBean.AddressList address = data.addressList.get(position);
                            MyUtil.setStorageAddress(MyShippingAddressActivity.this, address.id, address.address, address.detail,
                                    address.longitude, address.latitude, address.receiver, address.mobile, address.tag,
                                    address.addressCityId, address.isDefault, address.outOfRange, address.gender);
                            finish();
                        }
                    }
                });
            }

            @Override
            public void onFail(String msg) {
                dismissLoadingDialog();
                // A failed request looks the same to the user as an empty list.
                tv_no_address.setVisibility(View.VISIBLE);
                lv_my_shipping_address.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_back:
                finish();
                break;
            case R.id.tv_add_address:
                // After AddAddressActivity closes, onResume fetches the list again, so the new
                // address appears.
                AddAddressActivity.setIntent(this);
                break;
        }
    }
}
