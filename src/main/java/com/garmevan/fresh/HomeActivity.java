/*
 * Main shell for the shopper build: a five-tab bottom bar (home, category, message, cart, me)
 * hosts one fragment per tab. EventBus events delivered on the main thread keep the cart badge in
 * sync, switch tabs or open the order screen; registration in onCreate is paired with
 * unregistration in onDestroy. Tab clicks gate the cart behind login, recolour the bar and log
 * Umeng page events. onCreate also schedules a cart count fetch, checks coarse location and asks
 * the server for a version update whose downloader is paused and resumed with the activity.
 */
package com.garmevan.fresh;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.garmevan.fresh.data.model.UpdateInfo;
import com.garmevan.fresh.data.service.DataService;
import com.garmevan.fresh.ui.base.LikeBaseActivity;
import com.garmevan.fresh.ui.base.TabBaseFragment;
import com.garmevan.fresh.ui.category.CategoryFragmentTab;
import com.garmevan.fresh.ui.home.HomeFragmentTab;
import com.garmevan.fresh.ui.home.address.addressBean.HomeEveantBean;
import com.garmevan.fresh.ui.home.address.baidu.RequestPermissions;
import com.garmevan.fresh.ui.home.util.MyUtil;
import com.garmevan.fresh.ui.home.util.SharedPreferencesUtil;
import com.garmevan.fresh.ui.me.MeFragmentTab;
import com.garmevan.fresh.ui.message.MessageFragmentTab;
import com.garmevan.fresh.ui.order.OrderFragmentActivity;
import com.garmevan.fresh.ui.order.OrderFragmentTab;
import com.garmevan.fresh.ui.viewmodel.AddFoodMessage;
import com.garmevan.fresh.ui.widget.UpdateDialogUtil;
import com.garmevan.fresh.util.LoginUtil;
import com.next.easynavigation.view.EasyNavigationBar;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeActivity extends LikeBaseActivity {
    private EasyNavigationBar navigationBar;
    private String messenger;
    /**
     * Titles, normal icons and selected icons are matched by index, and that index is also the
     * fragment position, so all four lists must keep the same order; index 3 is the cart
     * throughout.
     */
    private String[] tabText = {"首页", "分类", "消息", "购物车", "我的"};
    private int[] normalIcon = {R.mipmap.home_icon_tabbar_home, R.mipmap.home_icon_tabbar_classify,
            R.mipmap.home_icon_tabbar_message, R.mipmap.home_icon_tabbar_shopping_car, R.mipmap.home_icon_tabbar_mine};
    private int[] selectIcon = {R.mipmap.home_icon_tabbar_home_selected, R.mipmap.home_icon_tabbar_classify_selected,
            R.mipmap.home_icon_tabbar_message_selected, R.mipmap.home_icon_tabbar_shopping_car_selected,
            R.mipmap.home_icon_tabbar_mine_selected};
    private List<Fragment> fragments = new ArrayList<>();
    private UpdateDialogUtil dialogUtil;

    /**
     * Stores the cart count in the static OrderFragmentTab.orderNum, shows it on the tab 3 badge,
     * then hands the message to each fragment, which must be a TabBaseFragment or the cast throws.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCartChanged(AddFoodMessage message) {
        OrderFragmentTab.orderNum = message.getCarNum();
        setMsgPostion(3, message.getCarNum());
        for (Fragment fragment : fragments) {
            ((TabBaseFragment) fragment).onCartChanged(message);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HomeEveantBean homeEveantBean) {
        if (homeEveantBean != null) {
            // Signs are compared exactly. homePage selects tab 0; category first passes the
            // messenger value to the category fragment and then selects tab 1; ORDERCAR opens the
            // order screen rather than the cart tab.
            if (homeEveantBean.getSign().equals("homePage")) {
                navigationBar.selectTab(0, false);
            } else if (homeEveantBean.getSign().equals("category")) {
                ((CategoryFragmentTab) fragments.get(1)).selectCategory(homeEveantBean.getMessenger());
                navigationBar.selectTab(1, false);
            } else if (homeEveantBean.getSign().equals("ORDERCAR")) {
                OrderFragmentActivity.starOrderFragment(this);
            }
            // This is checked separately from the chain above. A messenger of exactly "0" skips
            // the permission check, and any other value, including null, triggers it.
            if (homeEveantBean.getSign().equals("title_bar_back")) {
                if (!"0".equals(homeEveantBean.getMessenger())) {
                    //检查授权 获取定位
                    RequestPermissions.checkPermission(this);
                }
            }
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_main);
        navigationBar = findViewById(R.id.navigationBar);
        // The order of these adds defines the tab positions used elsewhere, such as
        // fragments.get(1) cast to CategoryFragmentTab and tab 3 as the cart.
        fragments.add(new HomeFragmentTab());
        fragments.add(new CategoryFragmentTab());
        fragments.add(new MessageFragmentTab());
        fragments.add(new OrderFragmentTab());
        fragments.add(new MeFragmentTab());
        navigationBar.titleItems(tabText)
                .normalIconItems(normalIcon)
                .selectIconItems(selectIcon)
                .normalTextColor(getResources().getColor(R.color.global_text_two))
                .selectTextColor(getResources().getColor(R.color.global_btn_lv))
                .fragmentList(fragments)
                .fragmentManager(getSupportFragmentManager())
                .canScroll(false)
                .build();
        navigationBar.setOnTabClickListener(new EasyNavigationBar.OnTabClickListener() {
            @Override
            public boolean onTabSelectEvent(View view, int position) {
                // Without a stored token the cart tab is refused. Returning true stops the switch,
                // and only a successful login selects tab 3 programmatically; a failed login
                // leaves the current tab in place.
                if (position == 3 && TextUtils.isEmpty(MyUtil.getToken(HomeActivity.this))) {
                    new LoginUtil(HomeActivity.this, LoginUtil.from).openLoginView(new LoginUtil.SucessCallBack() {
                        @Override
                        public void onSucess() {
                            navigationBar.selectTab(3, false);
                        }

                        @Override
                        public void onFail() {

                        }
                    });
                    return true;
                }
                // Tab 4 gets the global_btn_one bar colour and every other tab gets white.
                if (position == 4) {
                    setBarBackground(R.color.global_btn_one);
                } else {
                    setBarBackground(R.color.global_white);
                }
                if (position == 0) {
                    // The home page event carries the stored city id and city name as event
                    // attributes.
                    Map<String, String> map = new HashMap<>();
                    SharedPreferencesUtil preferencesUtil = new SharedPreferencesUtil(HomeActivity.this);
                    map.put("cityCode",preferencesUtil.getCityId());
                    map.put("cityName",preferencesUtil.getCityName());
                    MobclickAgent.onEvent(HomeActivity.this, "HomePageShow",map);
                } else if (position == 1) {
                    MobclickAgent.onEvent(HomeActivity.this, "CategoryPageShow");
                } else if (position == 2) {
                    MobclickAgent.onEvent(HomeActivity.this, "MessagePageShow");
                } else if (position == 3) {
                    MobclickAgent.onEvent(HomeActivity.this, "ShoppingCartShow");
                } else if (position == 4) {
                    MobclickAgent.onEvent(HomeActivity.this, "MePageShow");
                }
                // Returning false lets the navigation bar complete the switch.
                return false;
            }

            @Override
            public boolean onTabReSelectEvent(View view, int position) {
                return false;
            }
        });
        // After a one-second delay, and only when a login token exists, the cart count is fetched.
        // The result must be a decimal integer string: for example, "3" sets the tab 3 badge and
        // orderNum to 3, while a null result changes nothing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(MyUtil.getToken(HomeActivity.this))) {
                    //只有在登录态时给出购物车数量
                    DataService.getCarNum(new DataService.DataCallBack() {
                        @Override
                        public void onSucess(Object o) {
                            if (o != null) {
                                navigationBar.setMsgPointCount(3, Integer.parseInt(o.toString()));
                                OrderFragmentTab.orderNum = Integer.parseInt(o.toString());
                            }
                        }

                        @Override
                        public void onFail(String des) {

                        }
                    });
                }
            }
        }, 1000);
        // Registration comes after the navigation bar and fragments exist, since both subscribers
        // above use them.
        EventBus.getDefault().register(this);
        // Checks coarse location now.
        checkLocationPermission();
        MobclickAgent.onEvent(this, "HomePageCreate");
        checkUpdate();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // dialogUtil is assigned in checkUpdate during onCreate; the null check covers any call
        // before that.
        if (dialogUtil != null) {
            dialogUtil.downLoaderManager.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (dialogUtil != null) {
            dialogUtil.downLoaderManager.resume();
        }
        SharedPreferencesUtil preferencesUtil = new SharedPreferencesUtil(this);
        // The address is re-initialised on every resume when coarse location is granted and the
        // stored address state allows it, matching the granted branch of checkLocationPermission.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            if (preferencesUtil.getAddressState()) {
                MyUtil.initAddress(this);
            }
        }
    }

    public void setTab(int position) {
        navigationBar.selectTab(position, false);
    }

    @Override
    public View getCarView() {
        // Returns the cart tab's view from the navigation bar's tab list, so index 3 must stay the
        // cart.
        return navigationBar.getTabList().get(3);
    }

    @Override
    public void setMsgPostion(int positon, int msgNum) {
        navigationBar.setMsgPointCount(positon, msgNum);
    }

    /**
     * 检查地址权限
     */
    public void checkLocationPermission() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Without coarse location a dialog from MyUtil is shown; with it, the address is
            // initialised only when the stored address state is true.
            MyUtil.setAlertDialog(this);
        } else {
            SharedPreferencesUtil preferencesUtil = new SharedPreferencesUtil(this);
            if (preferencesUtil.getAddressState()) {
                MyUtil.initAddress(this);
            }
        }
    }

    /**
     * This static handler and flag implement double-Back to exit and are shared by every instance
     * of the class. The first press sets isExit and posts a message that clears it after 2000 ms.
     * For example, presses at 0 s and 1.5 s finish the activity, while presses at 0 s and 2.5 s
     * just show the toast twice.
     */
    private static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };
    private static boolean isExit = false;

    @Override
    public void onBackPressed() {
        // onBackRemove runs on every press, before the exit check.
        onBackRemove();
        exit();
    }

    private void exit() {
        if (!isExit) {
            isExit = true;
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();

            mHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            finish();
        }
    }

    private void checkUpdate() {
        dialogUtil = new UpdateDialogUtil(this, this);
        DataService.checkVersion(new DataService.DataCallBack<UpdateInfo>() {
            @Override
            public void onSucess(UpdateInfo updateInfo) {
                if (updateInfo != null) {
                    // Only a defaultStr of 1 opens the update dialog; any other value, a null
                    // result or a failure is ignored.
                    if (updateInfo.defaultStr == 1) {
                        dialogUtil.apiUpdate(updateInfo, true, true, true);
                    }
                }
            }

            @Override
            public void onFail(String des) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
