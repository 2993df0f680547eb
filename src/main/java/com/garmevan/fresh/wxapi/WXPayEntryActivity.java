package com.garmevan.fresh.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.garmevan.fresh.R;
import com.garmevan.fresh.ui.base.BaseActivity;
import com.garmevan.fresh.ui.home.address.activity.PaidResultsActivity;
import com.garmevan.fresh.ui.home.address.activity.PaymentResultsActivity;
import com.garmevan.fresh.ui.home.util.WXPayUtils;
import com.garmevan.fresh.ui.widget.TitleBarView;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付结果: started by the app with "orderNo" and "paySign" after the pay request is sent, then
 * called again by the WeChat app with the result. Paid opens PaidResultsActivity, anything else
 * PaymentResultsActivity (pay again).
 */
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    // Kept static: WeChat's callback may arrive in a new instance without the extras.
    private static String orderNo;
    private static String paySign;
    private IWXAPI api;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxpay_entry);
        getSupportActionBar().hide();
        TitleBarView titleBarView = findViewById(R.id.title_bar_view);
        titleBarView.setTitle("支付结果");
        titleBarView.setLeftVisible(true);
        titleBarView.setRightVisible(false);
        titleBarView.setLeftOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showResult(false);
            }
        });
        if (getIntent().hasExtra("orderNo")) {
            orderNo = getIntent().getStringExtra("orderNo");
            paySign = getIntent().getStringExtra("paySign");
        }
        api = WXAPIFactory.createWXAPI(this, WXPayUtils.appId);
        // Without the WeChat app no request went out and no result will come: the order is unpaid.
        if (!api.handleIntent(getIntent(), this) && !api.isWXAppInstalled()) {
            showResult(false);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // errCode 0 paid, -1 error, -2 cancelled by the user
            showResult(baseResp.errCode == BaseResp.ErrCode.ERR_OK);
        }
    }

    private void showResult(boolean paid) {
        Intent intent = new Intent(this, paid ? PaidResultsActivity.class : PaymentResultsActivity.class);
        intent.putExtra("orderNo", orderNo);
        intent.putExtra("paySign", paySign);
        startActivity(intent);
        finish();
    }
}
