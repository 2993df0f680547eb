/*
 * Collects one free-text remark: confirm posts the trimmed text to EventBus and closes the screen,
 * while back closes it without posting anything.
 */
package com.garmevan.fresh.ui.home.address.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.garmevan.fresh.R;
import com.garmevan.fresh.ui.base.BaseActivity;
import com.garmevan.fresh.ui.home.address.addressBean.HomeEveantBean;
import com.garmevan.fresh.ui.widget.TitleBarView;

import org.greenrobot.eventbus.EventBus;

/**
 * 订单备注: the text goes back to OrderDownActivity as HomeEveantBean("1", remark).
 */
public class FillRemarksActivity extends BaseActivity {

    private EditText et_remarks;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fill_remarks);
        getSupportActionBar().hide();
        TitleBarView titleBarView = findViewById(R.id.title_bar_view);
        titleBarView.setTitle("订单备注");
        titleBarView.setLeftVisible(true);
        titleBarView.setRightVisible(false);
        titleBarView.setLeftOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        et_remarks = findViewById(R.id.et_remarks);
        findViewById(R.id.tv_remarks_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // EventBus delivers this only to subscribers registered at the moment of posting;
                // an empty box still posts an empty string.
                EventBus.getDefault().post(new HomeEveantBean("1", et_remarks.getText().toString().trim()));
                finish();
            }
        });
    }
}
