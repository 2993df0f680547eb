/*
 * Main shell for the business build: a two-tab bottom bar holds a home page fragment and a my page
 * fragment, built on the BaseActivity template methods. getView supplies the layout,
 * initFindViewById binds the navigation bar and initData builds the tabs, so initData relies on
 * the bar already being bound. Tab clicks log analytics and recolour the bar. Back must be pressed
 * twice within 2000 ms to exit. The business version check can open an update dialog whose
 * downloader follows onPause and onResume.
 */
package com.garmevan.fresh;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.garmevan.fresh.activity.BaseActivity;
import com.garmevan.fresh.data.model.UpdateInfo;
import com.garmevan.fresh.data.service.DataService;
import com.garmevan.fresh.fragment.HomePageFragment;
import com.garmevan.fresh.fragment.MyPageFragment;
import com.garmevan.fresh.ui.widget.UpdateDialogUtil;
import com.garmevan.fresh.util.SystemBarTintManager;
import com.next.easynavigation.view.EasyNavigationBar;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class HomeBusinessActivity extends BaseActivity {
    private EasyNavigationBar navigationBar;
    /**
     * Titles, icons and the fragments added in initData are matched by index: 0 is the home page
     * and 1 is my page.
     */
    private String[] tabText = {"首页", "我的"};
    private int[] normalIcon = {R.mipmap.home_icon_tabbar_home,  R.mipmap.home_icon_tabbar_mine};
    private int[] selectIcon = {R.mipmap.home_icon_tabbar_home_selected,
            R.mipmap.home_icon_tabbar_mine_selected};
    private List<Fragment> fragments = new ArrayList<>();
    private UpdateDialogUtil dialogUtil;

    /**
     * Static entry point that starts this activity from the given context with no extras.
     */
    public static void setIntent(Context context) {
        Intent intent = new Intent(context, HomeBusinessActivity.class);
        context.startActivity(intent);
    }
    @Override
    protected void initFindViewById() {
        navigationBar = findViewById(R.id.navigationBar);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The tint is applied in onPostCreate, after onCreate has finished, and its colour matches
        // the one tab 0 restores.
        SystemBarTintManager.setActivityBar(this, R.color.color_2DBDAE);
    }

    /**
     * 加载布局
     */
    @Override
    public int getView() {
        return R.layout.activity_main;
    }

    @Override
    protected void initData() {
        fragments.add(new HomePageFragment());
        fragments.add(new MyPageFragment());
        navigationBar.titleItems(tabText)
                .normalIconItems(normalIcon)
                .selectIconItems(selectIcon)
                .fragmentList(fragments)
                .fragmentManager(getSupportFragmentManager())
                .build();

        navigationBar.setOnTabClickListener(new EasyNavigationBar.OnTabClickListener() {
            @Override
            public boolean onTabSelectEvent(View view, int position) {
                // Only tab 0 logs a HomePageShow event, and it sends none of the city attributes
                // the shopper build adds.
                if (position == 0) {
                    MobclickAgent.onEvent(HomeBusinessActivity.this, "HomePageShow");
                }
                if (position == 1) {
                    setBarBackground(R.color.global_btn_one);
                } else {
                    // Tab 1 uses global_btn_one and tab 0 restores color_2DBDAE; any other
                    // position would keep the current colour.
                    if (position == 0) {
                        setBarBackground(R.color.color_2DBDAE);
                    }
                }
                return false;
            }

            @Override
            public boolean onTabReSelectEvent(View view, int position) {
                return false;
            }
        });
        MobclickAgent.onEvent(this, "SellerHomePageCreate");
        checkUpdate();
    }

    @Override
    protected void initClick() {

    }


    @Override
    protected void onPause() {
        super.onPause();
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
    }

    /**
     * This uses the same double-Back scheme as the shopper shell: the first press sets the static
     * isExit and a message clears it after 2000 ms, so only a second press inside that window
     * finishes the activity.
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
        // Asks the business version endpoint; only a defaultStr equal to 1 opens the dialog, and
        // failures are ignored.
        DataService.businessCheckVersion(new DataService.DataCallBack<UpdateInfo>() {
            @Override
            public void onSucess(UpdateInfo updateInfo) {
                if (updateInfo != null) {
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


}
