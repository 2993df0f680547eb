/*
 * Lists the business's stored addresses and lets one be picked as the current address. The list is
 * fetched again in every onResume, so it is reloaded after returning from
 * BusinessAddAddressActivity, and a new adapter is built on each load. An empty list, an empty
 * reply or a failed request shows the default page instead. Tapping a row stores that address
 * through MyUtil.setStorageAddress and closes the screen.
 */
package com.garmevan.fresh.activity.address;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garmevan.fresh.R;
import com.garmevan.fresh.activity.BaseActivity;
import com.garmevan.fresh.home.adapter.MyShippingAddressAdapter;
import com.garmevan.fresh.ui.home.address.addressBean.ShippingAddressBean;
import com.garmevan.fresh.ui.home.util.MyUtil;
import com.garmevan.fresh.ui.widget.TitleBarView;
import com.garmevan.fresh.util.BusinessUrlPath;

import java.util.HashMap;

public class BusinessShippingAddressActivity extends BaseActivity implements View.OnClickListener {

    private TitleBarView viewById;
    private ListView lv_my_shipping_address;
    private MyShippingAddressAdapter myShippingAddressAdapter;
    private TextView tv_order;
    private RelativeLayout rlt_default_page;

    @Override
    protected void initFindViewById() {
        viewById = findViewById(R.id.title_bar_view);
        lv_my_shipping_address = findViewById(R.id.lv_my_shipping_address);
        tv_order = findViewById(R.id.tv_order);
        rlt_default_page = findViewById(R.id.rlt_order_default_page);
    }

    @Override
    protected void initData() {
        viewById.setLeftVisible(true);
        viewById.setTitle("我的店铺地址");
    }

    @Override
    protected void initClick() {
        viewById.setLeftOnClick(this);
        tv_order.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in initData repeats the request each time the screen comes back
        // to the front.
        setMyShippingAddress();
    }

    private void setMyShippingAddress() {

        // The request carries no parameters, so the map is sent empty.
        HashMap<String, String> map = new HashMap<>();
        showLoadingDialog();
        BusinessUrlPath.businessShippingDddress(this, map, new BusinessUrlPath.BaseDataCallBack<ShippingAddressBean>() {
            @Override
            public void onSucess(final ShippingAddressBean shippingAddressBean) {
                dismissLoadingDialog();
                // The default page is hidden only when the reply holds at least one address.
                if (shippingAddressBean != null && !shippingAddressBean.toString().equals("{}")) {
                    if (shippingAddressBean.addressList != null && shippingAddressBean.addressList.size() > 0) {
                        rlt_default_page.setVisibility(View.GONE);
                        lv_my_shipping_address.setDivider(null);
                        myShippingAddressAdapter = new MyShippingAddressAdapter(BusinessShippingAddressActivity.this, shippingAddressBean, R.layout.item_my_shipping_address);
                        lv_my_shipping_address.setAdapter(myShippingAddressAdapter);
                        myShippingAddressAdapter.setOnClickListener(new MyShippingAddressAdapter.OnClickListener() {
                            @Override
                            public void onClick(int position, ImageView imageView) {
                                // The row position indexes the same list the adapter was built
                                // from, so the captured reply is used to find the tapped address.
                                ShippingAddressBean.AddressList addressList = shippingAddressBean.addressList.get(position);
                                // Stores the chosen address in the same argument order used after
                                // editing, with "" and 0 for the same two fixed arguments.
                                MyUtil.setStorageAddress(BusinessShippingAddressActivity.this, addressList.id, addressList.address, addressList.detail, addressList.longitude, addressList.latitude, addressList.receiver, addressList.mobile, "", addressList.addressCityId, 0, addressList.outOfRange, addressList.gender);
                                myShippingAddressAdapter.notifyDataSetChanged();
                                finish();
                            }
                        });
                    } else {
                        rlt_default_page.setVisibility(View.VISIBLE);
                    }
                } else {
                    rlt_default_page.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFail(String s) {
                dismissLoadingDialog();
                // On failure the default page is shown along with the server message, while any
                // list from an earlier load keeps its adapter.
                rlt_default_page.setVisibility(View.VISIBLE);
                MyUtil.setToast(BusinessShippingAddressActivity.this, s);
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_back:
                finish();
                break;
            case R.id.tv_order:
                // New addresses are added in another screen, and onResume reloads this list when
                // the user returns.
                MyUtil.setIntent(BusinessShippingAddressActivity.this, BusinessAddAddressActivity.class);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int getView() {
        return R.layout.activity_my_shipping_address_business;
    }
}
