/*
 * Shows the paid order's number and pay method and leaves the screen on any click it handles. The
 * two buttons and the back button share onClick, which always ends in finish(). 查看订单 opens
 * MyOrderActivity; 返回首页 brings HomeActivity to the front and posts a HOMEPAGE event.
 */
package com.garmevan.fresh.ui.home.address.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.garmevan.fresh.HomeActivity;
import com.garmevan.fresh.R;
import com.garmevan.fresh.ui.base.BaseActivity;
import com.garmevan.fresh.ui.home.address.addressBean.HomeEveantBean;
import com.garmevan.fresh.ui.home.util.MyUtil;
import com.garmevan.fresh.ui.widget.TitleBarView;

import org.greenrobot.eventbus.EventBus;

/**
 * 支付成功: extras "orderNo" and "paySign" ("1" Alipay, "2" WeChat); view the orders or go back to
 * the home tab.
 */
public class PaidResultsActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paid_results);
        getSupportActionBar().hide();
        TitleBarView titleBarView = findViewById(R.id.title_bar_view);
        titleBarView.setTitle("支付结果");
        titleBarView.setLeftVisible(true);
        titleBarView.setRightVisible(false);
        titleBarView.setLeftOnClick(this);
        String orderNo = getIntent().getStringExtra("orderNo");
        String paySign = getIntent().getStringExtra("paySign");
        TextView tv_paid_order_no = findViewById(R.id.tv_paid_order_no);
        TextView tv_paid_method = findViewById(R.id.tv_paid_method);
        tv_paid_order_no.setText("订单编号：" + orderNo);
        // Only "1" shows 支付宝; any other value, including a missing extra, shows 微信支付.
        tv_paid_method.setText("支付方式：" + ("1".equals(paySign) ? "支付宝" : "微信支付"));
        findViewById(R.id.tv_paid_view_order).setOnClickListener(this);
        findViewById(R.id.tv_paid_back_home).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_paid_view_order) {
            MyUtil.setIntent(this, MyOrderActivity.class);
        } else if (v.getId() == R.id.tv_paid_back_home) {
            Intent intent = new Intent(this, HomeActivity.class);
            // CLEAR_TOP with SINGLE_TOP removes the activities above an existing HomeActivity and
            // hands this Intent to that instance instead of creating a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            // The HOMEPAGE event is left to EventBus subscribers; this screen does not choose the
            // home tab itself.
            EventBus.getDefault().post(new HomeEveantBean(HomeEveantBean.HOMEPAGE, ""));
        }
        // Runs for both buttons and for the title bar's back button, so each of them closes this
        // screen.
        finish();
    }
}
