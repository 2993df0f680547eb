/*
 * Shows the list of nearby order packages a business user can grab, and keeps it current. onResume
 * first makes sure a stored shipping address with a non-zero id exists, fetching the address list
 * when it does not. isBusinessSignIn then puts the address in the title and, with a login token,
 * calls initData for the list. initData's outcome chooses between the RecyclerView and a
 * placeholder with a message and one action button, whose click routes on the static
 * BusinessUrlPath.errorCode. While resumed, a main-looper handler repeats the list request every 5
 * seconds, and pulling down refreshes it at once.
 */
package com.garmevan.fresh.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garmevan.fresh.R;
import com.garmevan.fresh.activity.BusinessLoginActivity;
import com.garmevan.fresh.activity.SignUpActivity;
import com.garmevan.fresh.activity.address.BusinessAddAddressActivity;
import com.garmevan.fresh.activity.address.BusinessShippingAddressActivity;
import com.garmevan.fresh.activity.orderList.DetailedListActivity;
import com.garmevan.fresh.activity.verificationIdentity.BusinessLicenseActivity;
import com.garmevan.fresh.activity.verificationIdentity.VerifyIDCardActivity;
import com.garmevan.fresh.home.adapter.HomePageAdapter;
import com.garmevan.fresh.home.bean.HomePageListBean;
import com.garmevan.fresh.home.bean.IsSuccessBean;
import com.garmevan.fresh.ui.home.address.addressBean.MyShippingAddress;
import com.garmevan.fresh.ui.home.address.addressBean.ShippingAddressBean;
import com.garmevan.fresh.ui.home.util.MyUtil;
import com.garmevan.fresh.ui.home.util.SharedPreferencesUtil;
import com.garmevan.fresh.ui.widget.ToastUtil;
import com.garmevan.fresh.util.BusinessUrlPath;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页列表页面
 */
public class HomePageFragment extends BusinessBaseFragment implements View.OnClickListener {
    private SmartRefreshLayout refreshlayout;
    private TextView tv_home_page_title;
    private RecyclerView rv_home_page;
    /**
     * Null until the first non-empty list response; after that, initData only hands the existing
     * instance each new list.
     */
    private HomePageAdapter homePageAdapter;
    private RelativeLayout rlt_order_default_page;
    private TextView tv_home_page;
    private SharedPreferencesUtil shared;
    /**
     * Id of the stored address sent with the last list request. The grab-order callback reads it
     * at click time, and while it is still 0 that callback fetches addresses instead of grabbing.
     */
    private int addressId;
    private TextView tv_home_page_button;//请先修改收货地址按钮

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_page, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initFindViewById();
    }

    /**
     * Views are looked up through the activity, so this must run after the fragment layout is
     * attached to the activity's hierarchy.
     */
    private void initFindViewById() {
        tv_home_page_title = getActivity().findViewById(R.id.tv_home_page_title);
        rv_home_page = getActivity().findViewById(R.id.rv_home_page);
        refreshlayout = getActivity().findViewById(R.id.refreshlayout);
        rlt_order_default_page = getActivity().findViewById(R.id.rlt_order_default_page);
        tv_home_page = getActivity().findViewById(R.id.tv_home_page);
        tv_home_page_button = getActivity().findViewById(R.id.tv_home_page_button);
        // Pull-down reruns the same request as the timed poll; both the success and failure paths
        // of initData finish the refresh animation.
        refreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                initData();
            }
        });
        // Pull-up loading is turned off, since each response replaces the whole list.
        refreshlayout.setEnableLoadMore(false);
        refreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

            }
        });
        tv_home_page_title.setOnClickListener(this);

        tv_home_page_button.setOnClickListener(this);
        shared = new SharedPreferencesUtil(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts a single 5-second poll chain; onPause clears every queued message, so each resume
        // begins a fresh chain.
        handler.sendEmptyMessageDelayed(0, 5000);
        // A missing address, or one with id 0, triggers an address fetch that calls
        // isBusinessSignIn itself when done. For example, stored id 0 goes through
        // myShippingAddress, while stored id 7 goes straight to isBusinessSignIn.
        if (MyUtil.getShippingAddress(getActivity()) != null) {
            if (MyUtil.getShippingAddress(getActivity()).id == 0) {
                myShippingAddress();
            } else {
                isBusinessSignIn();
            }
        } else {
            myShippingAddress();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removing every queued message and callback stops the poll while the fragment is paused.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Runs on the main looper because initData ends in view updates. A what value of 0 reloads
     * only when a token and a stored address with a non-zero id exist, but it always re-posts
     * itself. The chain therefore keeps going until onPause, onDestroy or an address error in
     * initData removes it.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                if (MyUtil.getShippingAddress(getActivity()) != null && MyUtil.getShippingAddress(getActivity()).id != 0
                        && !TextUtils.isEmpty(MyUtil.getToken(getActivity()))) {
                    initData();
                }
                handler.sendEmptyMessageDelayed(0, 5000);
            }
        }
    };

    /**
     * Shows the stored address in the title, then either loads the list or, without a token, shows
     * the login placeholder. onClick opens the login screen from that placeholder unless errorCode
     * holds 14016 to 14018.
     */
    private void isBusinessSignIn() {
        if (MyUtil.getShippingAddress(getActivity()) != null) {
            MyShippingAddress address = MyUtil.getShippingAddress(getActivity());
            // A null or empty address leaves the title as it was; a non-empty one is shown with
            // the address prefix added.
            if (address.address != null && !address.address.equals("")) {
                if (!address.address.equals(tv_home_page_title.getText().toString())) {
                    tv_home_page_title.setText("地址:" + address.address);
                }
            }
        }
        if (!TextUtils.isEmpty(MyUtil.getToken(getActivity()))) {
            initData();
        } else {
            rlt_order_default_page.setVisibility(View.VISIBLE);
            tv_home_page.setText("未登录，请先登录");
            tv_home_page_button.setVisibility(View.VISIBLE);
            tv_home_page_button.setText("请先登录");
        }
    }

    /**
     * Builds the list request. req_from is always main_page, and address_id is added only for a
     * stored address with a non-zero id. For example, id 12 gives {req_from=main_page,
     * address_id=12}, while a missing address sends req_from alone and leaves addressId at its old
     * value.
     */
    private void initData() {
        MyShippingAddress address = MyUtil.getShippingAddress(getActivity());
        Map<String, String> map = new HashMap<>();
        map.put("req_from", "main_page");
        if (MyUtil.getShippingAddress(getActivity()) != null) {
            if (address.id != 0) {
                addressId = address.id;
                map.put("address_id", String.valueOf(addressId));
            }
        }
        BusinessUrlPath.homePageList(getActivity(), map, new BusinessUrlPath.BaseDataCallBack<HomePageListBean>() {
            @Override
            public void onSucess(HomePageListBean baseBeanList) {
                // Both indicators are finished first, so the pull-down spinner stops whichever
                // branch follows.
                refreshlayout.finishRefresh();
                refreshlayout.finishLoadMore();
                // A null body, or one whose toString prints {}, falls to the final else and is
                // shown like an empty list.
                if (baseBeanList != null && !baseBeanList.toString().equals("{}")) {
                    if (baseBeanList.orderPackageList != null && baseBeanList.orderPackageList.size() > 0) {
                        List<HomePageListBean.OrderPackageListBean> orderPackageList = baseBeanList.orderPackageList;
                        rlt_order_default_page.setVisibility(View.GONE);
                        tv_home_page_button.setVisibility(View.INVISIBLE);
                        rv_home_page.setVisibility(View.VISIBLE);
                        // This layout manager refuses vertical scrolling, so the RecyclerView does
                        // not scroll by itself. A new one is set on every non-empty response.
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity()) {
                            @Override
                            public boolean canScrollVertically() {
                                return false;
                            }
                        };
                        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                        rv_home_page.setLayoutManager(linearLayoutManager);

                        // The adapter is built once, from the list and addressId of the first
                        // non-empty response. Later responses hand their list to that instance.
                        if (homePageAdapter == null) {
                            homePageAdapter = new HomePageAdapter(getActivity(), R.layout.item_home_page, orderPackageList, addressId);
                            rv_home_page.setAdapter(homePageAdapter);
                        } else {
                            homePageAdapter.setList(orderPackageList);
                        }

                        // The grab listener is set again on each non-empty response. It reads the
                        // addressId field when tapped, not the value the adapter was built with.
                        homePageAdapter.setOnReceiveOrder(new HomePageAdapter.OnReceiveOrder() {
                            @Override
                            public void OnReceiveOrder(final String order) {
                                Map<String, String> map1 = new HashMap<>();
                                // A null order number does nothing. With addressId 0, no grab
                                // request is sent and the address list is fetched again instead.
                                if (order != null) {
                                    map1.put("order_package_no", order);
                                    if (addressId != 0) {
                                        map1.put("address_id", String.valueOf(addressId));
                                        showLoadingDialog();
                                        // The loading dialog shown just before is dismissed first
                                        // in both callbacks.
                                        BusinessUrlPath.receiveOrder(getActivity(), map1, new BusinessUrlPath.BaseDataCallBack<IsSuccessBean>() {
                                            @Override
                                            public void onSucess(IsSuccessBean isSuccessBean) {
                                                dismissLoadingDialog();
                                                if (isSuccessBean != null && !isSuccessBean.toString().equals("{}")) {
                                                    // Only isSuccess equal to 1 opens the detail screen
                                                    // with req_from center, the order number and
                                                    // is_finish "0", then shows the success toast and
                                                    // logs the analytics event. Any other value leaves
                                                    // the screen as it is.
                                                    if (isSuccessBean.isSuccess == 1) {
                                                        Intent intent = new Intent(getActivity(), DetailedListActivity.class);
                                                        intent.putExtra("req_from", "center");
                                                        intent.putExtra("order_package_no", order);
                                                        intent.putExtra("is_finish", "0");
                                                        startActivity(intent);
                                                        MyUtil.setSuccessToast(getActivity(), "抢单成功");
                                                        MobclickAgent.onEvent(getContext(), "HomePageClickOrder");
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onFail(String s) {
                                                // A failure only closes the dialog and shows the
                                                // server message; the grab is not retried.
                                                dismissLoadingDialog();
                                                MyUtil.setToast(getActivity(), s);
                                            }
                                        });
                                    } else {
                                        myShippingAddress();
                                    }
                                }
                            }
                        });
                    } else {
                        // A non-empty body with no packages shows the placeholder with the default
                        // text and the button hidden. A non-empty authDesc replaces that text, and
                        // a non-empty buttonDesc shows the button with that label.
                        rv_home_page.setVisibility(View.GONE);
                        rlt_order_default_page.setVisibility(View.VISIBLE);
                        tv_home_page.setText("咦~周边订单刚被抢光了\n\n新的订单正在奔来，请及时刷新关注");
                        tv_home_page_button.setVisibility(View.INVISIBLE);
                        if (baseBeanList.authDesc != null && !baseBeanList.authDesc.equals("")) {
                            tv_home_page.setText(baseBeanList.authDesc);
                        }
                        if (baseBeanList.buttonDesc != null && !baseBeanList.buttonDesc.equals("")) {
                            tv_home_page_button.setVisibility(View.VISIBLE);
                            tv_home_page_button.setText(baseBeanList.buttonDesc);
                        }
                    }
                } else {
                    rv_home_page.setVisibility(View.GONE);
                    rlt_order_default_page.setVisibility(View.VISIBLE);
                    tv_home_page.setText("咦~周边订单刚被抢光了\n\n新的订单正在奔来，请及时刷新关注");
                    tv_home_page_button.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onFail(String s) {
                rv_home_page.setVisibility(View.GONE);
                // Unlike other failures, 1001 and 12010 stop the poll by removing message 0 until
                // onResume posts a new one. 1001 shows fixed text, while 12010 shows the server
                // message; both show the address button.
                if (BusinessUrlPath.errorCode == 1001) {
                    tv_home_page.setText("您当前地址不正确，请选择有效地址");
                    tv_home_page_button.setVisibility(View.VISIBLE);
                    tv_home_page_button.setText("请修改地址");
                    if (handler != null) {
                        handler.removeMessages(0);
                    }
                } else if (BusinessUrlPath.errorCode == 12010) {
                    tv_home_page.setText(s);
                    tv_home_page_button.setVisibility(View.VISIBLE);
                    tv_home_page_button.setText("请修改地址");
                    if (handler != null) {
                        handler.removeMessages(0);
                    }
                } else if (BusinessUrlPath.errorCode == 14001) {
                    // 14001 opens sign-up only when no token is stored. The new-task and
                    // clear-task flags drop the current task's activities, so Back does not return
                    // here.
                    if (TextUtils.isEmpty(MyUtil.getToken(getActivity()))) {
                        Intent intent = new Intent(getActivity(), SignUpActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }
                } else {
                    // Any other code shows the server message as a toast. Every failure path ends
                    // with the placeholder visible and the refresh indicators finished.
                    ToastUtil.showToastNoRepeat(s);
                }
                rlt_order_default_page.setVisibility(View.VISIBLE);
                refreshlayout.finishRefresh();
                refreshlayout.finishLoadMore();
            }
        });
    }

    /**
     * Fetches the address list and stores only its first entry as the current address. Every
     * outcome, including an empty list and a failure, ends in isBusinessSignIn, so the title and
     * order list always get updated; an answer that comes after the fragment was detached is
     * dropped.
     */
    private void myShippingAddress() {
        // The address request carries no parameters. Each callback dismisses the loading dialog
        // before its detached check, so the dialog never stays open.
        HashMap<String, String> params = new HashMap<>();
        showLoadingDialog();
        BusinessUrlPath.businessShippingDddress(getActivity(), params, new BusinessUrlPath.BaseDataCallBack<ShippingAddressBean>() {
            @Override
            public void onSucess(ShippingAddressBean shippingAddressBean) {
                dismissLoadingDialog();
                if (getActivity() == null) {
                    return;
                }
                if (shippingAddressBean != null && !shippingAddressBean.toString().equals("{}")) {
                    if (shippingAddressBean.addressList != null && shippingAddressBean.addressList.size() > 0) {
                        ShippingAddressBean.AddressList addressList = shippingAddressBean.addressList.get(0);
                        MyUtil.setStorageAddress(getActivity(), addressList.id, addressList.address, addressList.detail, addressList.longitude,
                                addressList.latitude, addressList.receiver, addressList.mobile, "", addressList.addressCityId,
                                0, addressList.outOfRange, addressList.gender);
                        isBusinessSignIn();
                    } else {
                        isBusinessSignIn();
                    }
                } else {
                    isBusinessSignIn();
                }
            }

            @Override
            public void onFail(String s) {
                dismissLoadingDialog();
                if (getActivity() == null) {
                    return;
                }
                isBusinessSignIn();
                ToastUtil.showToastNoRepeat(s);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_home_page_button://地址
                // The re-enable runnable is posted through a Handler made without arguments, which
                // binds to the calling thread, here the main thread.
                tv_home_page_button.setClickable(false);
                // 1 秒内防止重复点击
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        tv_home_page_button.setClickable(true);
                    }
                }, 1000);
                // Routing order matters. 14016 to 14018 are checked before the token, so they
                // apply even when logged out, while the later codes apply only with a token. For
                // example, errorCode 1001 with no token opens the login screen, not the address
                // list.
                if (BusinessUrlPath.errorCode == 14016 || BusinessUrlPath.errorCode == 14019) {
                    MyUtil.setIntent(getActivity(), VerifyIDCardActivity.class);
                } else if (BusinessUrlPath.errorCode == 14017) {
                    MyUtil.setIntent(getActivity(), BusinessLicenseActivity.class);
                } else if (BusinessUrlPath.errorCode == 14018) {
                    // The button is hidden before leaving for the add-address screen.
                    tv_home_page_button.setVisibility(View.INVISIBLE);
                    MyUtil.setIntent(getActivity(), BusinessAddAddressActivity.class);
                } else if (TextUtils.isEmpty(MyUtil.getToken(getActivity()))) {
                    startActivity(new Intent(getActivity(), BusinessLoginActivity.class));
                } else if (BusinessUrlPath.errorCode == 12009) {
                    MyUtil.setIntent(getActivity(), BusinessAddAddressActivity.class);
                } else if (BusinessUrlPath.errorCode == 16003) {
                    MyUtil.setIntent(getActivity(), BusinessShippingAddressActivity.class);
                } else if (BusinessUrlPath.errorCode == 1001) {
                    MyUtil.setIntent(getActivity(), BusinessShippingAddressActivity.class);
                } else if (BusinessUrlPath.errorCode == 12010) {
                    MyUtil.setIntent(getActivity(), BusinessShippingAddressActivity.class);
                }
                break;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            // The handler is cleared and set to null, so onPause's null check skips it and no
            // queued poll can run after destruction. A list answer arriving later checks for null.
            handler = null;
        }
    }
}
