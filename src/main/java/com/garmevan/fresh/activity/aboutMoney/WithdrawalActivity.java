/*
 * Hosts a two-tab withdrawal screen. One fragment applies for a withdrawal and one shows the
 * withdrawal history; both sit in the same container and are switched with hide and show, so each
 * keeps its state while hidden. initData clears any fragments the manager restored, creates and
 * shows the apply tab, and logs a Umeng event; the history tab is built on its first tap. Each tab
 * tap calls isShow to restyle the tab headers and switchFragment to bring the fragment forward,
 * then logs an event. The title bar's right text offers a customer-service call.
 */
package com.garmevan.fresh.activity.aboutMoney;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.garmevan.fresh.R;
import com.garmevan.fresh.activity.BaseActivity;
import com.garmevan.fresh.fragment.ApplicationWithdrawalFragment;
import com.garmevan.fresh.fragment.HistoricalWithdrawalFragment;
import com.garmevan.fresh.ui.home.util.MyUtil;
import com.garmevan.fresh.ui.widget.TitleBarView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class WithdrawalActivity extends BaseActivity implements View.OnClickListener {

    private TitleBarView viewById;
    private LinearLayout llt_after_sale_application;
    private TextView tv_after_sale_application;
    private View v_after_sale_application;
    private LinearLayout llt_application_record;
    private TextView tv_application_record;
    private View v_application_record;

    /**
     * list, tabTexts and tabLines run in parallel. Index i of each belongs to the same tab, and a tab is
     * appended only when it is first opened.
     */
    private List<Fragment> list = new ArrayList<>();
    private List<TextView> tabTexts = new ArrayList<>();
    private List<View> tabLines = new ArrayList<>();
    /**
     * The apply fragment exists from initData on; the history fragment stays null until its tab is
     * first tapped.
     */
    private ApplicationWithdrawalFragment applicationWithdrawalFragment;
    private HistoricalWithdrawalFragment historicalWithdrawalFragment;

    @Override
    protected void initFindViewById() {
        viewById = findViewById(R.id.title_bar_view);
        llt_after_sale_application = findViewById(R.id.llt_after_sale_application);
        tv_after_sale_application = findViewById(R.id.tv_after_sale_application);
        v_after_sale_application = findViewById(R.id.v_after_sale_application);
        llt_application_record = findViewById(R.id.llt_application_record);
        tv_application_record = findViewById(R.id.tv_application_record);
        v_application_record = findViewById(R.id.v_application_record);
    }

    @Override
    protected void initData() {
        viewById.setLeftVisible(true);
        // The title is left empty; the two tab headers set below name the screen's sections.
        viewById.setTitle("");
        viewById.setRightVisible(true);
        viewById.setRightTitle("联系客服");
        viewById.setRightTitleColor(R.color.global_text_one);

        tv_after_sale_application.setText("申请提现");
        tv_application_record.setText("历史提现");

        // Only the apply tab is created up front. The history fragment waits for its first tap.
        // Tabs the fragment manager brought back after a recreate are removed first, so the new
        // ones are not added on top of them.
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            getSupportFragmentManager().beginTransaction().remove(f).commit();
        }
        applicationWithdrawalFragment = new ApplicationWithdrawalFragment();
        list.add(applicationWithdrawalFragment);
        tabTexts.add(tv_after_sale_application);
        tabLines.add(v_after_sale_application);
        isShow(tv_after_sale_application, v_after_sale_application);
        switchFragment(applicationWithdrawalFragment);

        // This is the same event as a tap on the apply tab, so opening the screen counts as
        // selecting it.
        MobclickAgent.onEvent(this, "WalletPageClickWithDraw");
    }

    @Override
    protected void initClick() {
        viewById.setLeftOnClick(this);
        viewById.setRightOnClick(this);
        llt_after_sale_application.setOnClickListener(this);
        llt_application_record.setOnClickListener(this);
    }

    @Override
    public int getView() {
        return R.layout.activity_refund_after_sale;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_bar_back:
                finish();
                break;
            case R.id.title_bar_delete:
                // The right title's click arrives under title_bar_delete, and its handler passes
                // the label and MyUtil.phoneNumer to MyUtil.setCallPhone.
                MyUtil.setCallPhone(WithdrawalActivity.this, "联系客服", MyUtil.phoneNumer);
                break;
            case R.id.llt_after_sale_application://申请提现
                isShow(tv_after_sale_application, v_after_sale_application);
                switchFragment(applicationWithdrawalFragment);

                MobclickAgent.onEvent(this, "WalletPageClickWithDraw");
                break;
            case R.id.llt_application_record://历史提现
                // The null check makes the history tab register only once, keeping list, tabTexts
                // and tabLines at one entry per tab however often it is tapped.
                if (historicalWithdrawalFragment == null) {
                    historicalWithdrawalFragment = new HistoricalWithdrawalFragment();
                    list.add(historicalWithdrawalFragment);
                    tabTexts.add(tv_application_record);
                    tabLines.add(v_application_record);
                }
                isShow(tv_application_record, v_application_record);
                switchFragment(historicalWithdrawalFragment);

                MobclickAgent.onEvent(this, "WalletPageClickHistoryBill");
                break;
        }
    }

    /**
     * 显示已选中的View隐藏其他的未被选中的View，并且改变文本颜色
     */
    private void isShow(TextView textView, View view) {
        // Every other registered tab text is set to global_text_two; a tab not yet in tabTexts
        // keeps its current colour.
        for (TextView t : tabTexts) {
            if (!t.equals(textView)) {
                t.setTextColor(getResources().getColor(R.color.global_text_two));
            }
        }
        for (View view1 : tabLines) {
            if (!view1.equals(tabLines)) {
                view1.setVisibility(View.GONE);
            }
        }
        // The chosen tab is styled last, so it ends with global_text_one and a visible line
        // whatever the loops above did to it.
        textView.setTextColor(getResources().getColor(R.color.global_text_one));
        view.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏其他的Fragment，使用show()和hide()方法。已添加的直接显示，未添加的先添加。
     */
    private void switchFragment(Fragment fragment) {
        // Each other fragment that is still visible is hidden in its own committed transaction;
        // fragments that are already hidden are skipped.
        for (Fragment f : list) {
            if (!f.equals(fragment)) {
                if (!f.isHidden()) {
                    getSupportFragmentManager().beginTransaction().hide(f).commit();
                }
            }
        }
        // A fragment that is already added is only shown again, keeping its state; a new one is
        // added into flt_refund_after_sale, which also makes it visible.
        if (fragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().show(fragment).commit();
        } else {
            getSupportFragmentManager().beginTransaction().add(R.id.flt_refund_after_sale, fragment).commit();
        }
    }

    /**
     * 每次都会销毁以前的Fragment，重新创建一个Fragment。
     * @param fragment
     */
    private void replaceFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        transaction.replace(R.id.flt_refund_after_sale, fragment);
        transaction.commit();
    }
}
