/*
 * Shows the wallet summary: the account balance, the latest income entry, a titled two-part
 * description, and a prompt with an action button when the account still needs a step. initData
 * sends one BusinessUrlPath.walletInfo request with an empty parameter map and fills whichever
 * sections the response carries. A failure shows the message either in the default layout or as a
 * toast. Clicks open WithdrawalActivity from the balance row and HistoricalBillActivity from the
 * recent-income row. The prompt button picks its target from the static BusinessUrlPath.errorCode
 * as it stands at the moment of the tap.
 */
package com.garmevan.fresh.activity.aboutMoney;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garmevan.fresh.R;
import com.garmevan.fresh.activity.BaseActivity;
import com.garmevan.fresh.activity.BusinessLoginActivity;
import com.garmevan.fresh.activity.address.BusinessAddAddressActivity;
import com.garmevan.fresh.activity.address.BusinessShippingAddressActivity;
import com.garmevan.fresh.activity.verificationIdentity.BusinessLicenseActivity;
import com.garmevan.fresh.activity.verificationIdentity.VerifyIDCardActivity;
import com.garmevan.fresh.home.bean.WalletInfoBean;
import com.garmevan.fresh.ui.home.util.MyUtil;
import com.garmevan.fresh.ui.widget.TitleBarView;
import com.garmevan.fresh.util.BusinessUrlPath;

import java.util.HashMap;

public class WalletActivity extends BaseActivity implements View.OnClickListener {

    private TitleBarView viewById;
    private RelativeLayout rlt_account_balance;
    private TextView tv_balanceInfo;
    private TextView tv_balance;
    private RelativeLayout rlt_recent_order;
    private TextView tv_recent_income_info;
    private TextView tv_recent_income;
    private TextView tv_time;
    private TextView tv_order_no;
    private TextView tv_title;
    private TextView tv_desc;
    private RelativeLayout rlt_default_page;
    private TextView tv_home_page_button;
    private TextView tv_default_page;

    @Override
    protected void initFindViewById() {
        viewById = findViewById(R.id.title_bar_view);
        rlt_account_balance = findViewById(R.id.rlt_account_balance);
        tv_balanceInfo = findViewById(R.id.tv_balanceInfo);
        tv_balance = findViewById(R.id.tv_balance);
        rlt_recent_order = findViewById(R.id.rlt_recent_order);
        tv_recent_income_info = findViewById(R.id.tv_recent_income_info);
        tv_recent_income = findViewById(R.id.tv_recent_income);
        tv_time = findViewById(R.id.tv_time);
        tv_order_no = findViewById(R.id.tv_order_no);
        tv_title = findViewById(R.id.tv_title);
        tv_desc = findViewById(R.id.tv_desc);
        rlt_default_page = findViewById(R.id.rlt_default_page);
        tv_home_page_button = findViewById(R.id.tv_home_page_button);
        tv_default_page = findViewById(R.id.tv_default_page);
    }

    @Override
    protected void initData() {
        viewById.setLeftVisible(true);
        viewById.setTitle("钱包");

        HashMap<String, String> map = new HashMap<>();

        showLoadingDialog();
        BusinessUrlPath.walletInfo(this, map, new BusinessUrlPath.BaseDataCallBack<WalletInfoBean>() {
            @Override
            public void onSucess(WalletInfoBean walletInfo) {
                dismissLoadingDialog();

                // An empty response shows the default layout with a fixed no-data text and keeps
                // the action button hidden.
                if (walletInfo == null || walletInfo.toString().equals("{}")) {
                    rlt_default_page.setVisibility(View.VISIBLE);
                    tv_default_page.setText("暂时还没有数据");
                    tv_home_page_button.setVisibility(View.INVISIBLE);
                } else {
                    // The default layout and button start hidden here and come back below only if
                    // authDesc or buttonDesc is non-empty.
                    rlt_default_page.setVisibility(View.GONE);
                    tv_home_page_button.setVisibility(View.INVISIBLE);

                    // Each section is filled only when its object is present; an absent one leaves
                    // that part of the layout as it was.
                    if (walletInfo.balanceInfo != null && !walletInfo.balanceInfo.equals("{}")) {
                        tv_balanceInfo.setText(walletInfo.balanceInfo.desc);
                        // The balance goes through MyUtil.intConversionDouble and gets a ¥ prefix;
                        // the income below is formatted the same way.
                        tv_balance.setText("¥"+MyUtil.intConversionDouble(walletInfo.balanceInfo.balance));
                    }

                    if (walletInfo.recentIncomeInfo != null && !walletInfo.recentIncomeInfo.equals("{}")) {
                        tv_recent_income_info.setText(walletInfo.recentIncomeInfo.desc);
                        tv_recent_income.setText("¥"+MyUtil.intConversionDouble(walletInfo.recentIncomeInfo.income));
                        tv_time.setText(walletInfo.recentIncomeInfo.time);
                        tv_order_no.setText(walletInfo.recentIncomeInfo.orderNo);
                    }

                    if (walletInfo.desc != null && !walletInfo.desc.equals("{}")) {
                        tv_title.setText(walletInfo.desc.title);
                        // The two description strings are joined with a blank line between them,
                        // so desc.desc must hold at least two items or get(1) throws
                        // IndexOutOfBoundsException.
                        tv_desc.setText(walletInfo.desc.desc.get(0)+"\n\n"+walletInfo.desc.desc.get(1));
                    }

                    // A non-empty authDesc puts the default layout back on top of the filled
                    // sections with authDesc as its text; because this runs after the GONE above,
                    // it wins.
                    if(walletInfo.authDesc != null && !walletInfo.authDesc.equals("")){
                        rlt_default_page.setVisibility(View.VISIBLE);
                        tv_default_page.setText(walletInfo.authDesc);
                    }

                    // The button appears only with a non-empty buttonDesc, which becomes its
                    // label; otherwise it stays INVISIBLE and still takes up its space.
                    if(walletInfo.buttonDesc != null && !walletInfo.buttonDesc.equals("")){
                        tv_home_page_button.setVisibility(View.VISIBLE);
                        tv_home_page_button.setText(walletInfo.buttonDesc);
                    }
                }
            }

            @Override
            public void onFail(String msg) {
                dismissLoadingDialog();

                // Code 14009 shows the server message inside the default layout; every other
                // failure only toasts it and leaves the layout as it was.
                if (BusinessUrlPath.errorCode == 14009) {
                    rlt_default_page.setVisibility(View.VISIBLE);
                    tv_default_page.setText(msg);
                } else {
                    MyUtil.setToast(WalletActivity.this, msg);
                }
            }
        });
    }

    @Override
    protected void initClick() {
        viewById.setLeftOnClick(this);
        rlt_account_balance.setOnClickListener(this);
        rlt_recent_order.setOnClickListener(this);
        tv_home_page_button.setOnClickListener(this);
    }

    @Override
    public int getView() {
        return R.layout.activity_wallet;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_back:
                finish();
                break;
            case R.id.rlt_account_balance://账户余额
                MyUtil.setIntent(WalletActivity.this, WithdrawalActivity.class);
                break;
            case R.id.rlt_recent_order://最近收益
                MyUtil.setIntent(WalletActivity.this, HistoricalBillActivity.class);
                break;
            case R.id.tv_home_page_button:
                // The button is disabled for 1000 ms through a Handler on the current thread, so a
                // quick double tap cannot open the target screen twice.
                tv_home_page_button.setClickable(false);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        tv_home_page_button.setClickable(true);
                    }
                }, 1000);

                // The order of checks decides the target: codes 14016 to 14019 are tried before
                // the login check, and an empty token sends the user to login before codes 12009,
                // 16003 and 1001 are tried. With no match, the tap only triggers the one-second
                // lock.
                if (BusinessUrlPath.errorCode == 14016 || BusinessUrlPath.errorCode == 14019) {//认证
                    MyUtil.setIntent(WalletActivity.this, VerifyIDCardActivity.class);
                } else if (BusinessUrlPath.errorCode == 14017) {
                    MyUtil.setIntent(WalletActivity.this, BusinessLicenseActivity.class);
                } else if (BusinessUrlPath.errorCode == 14018) {
                    // For 14018 the button is hidden before the add-address screen opens, and it
                    // stays hidden until something sets it visible again.
                    tv_home_page_button.setVisibility(View.INVISIBLE);
                    MyUtil.setIntent(WalletActivity.this, BusinessAddAddressActivity.class);
                }else if (TextUtils.isEmpty(MyUtil.getToken(this))) {
                    startActivity(new Intent(this, BusinessLoginActivity.class));
                } else if (BusinessUrlPath.errorCode == 12009) {
                    MyUtil.setIntent(WalletActivity.this, BusinessAddAddressActivity.class);
                } else if (BusinessUrlPath.errorCode == 16003) {
                    MyUtil.setIntent(WalletActivity.this, BusinessShippingAddressActivity.class);
                } else if (BusinessUrlPath.errorCode == 1001) {
                    MyUtil.setIntent(WalletActivity.this, BusinessShippingAddressActivity.class);
                }
                break;
        }
    }
}
