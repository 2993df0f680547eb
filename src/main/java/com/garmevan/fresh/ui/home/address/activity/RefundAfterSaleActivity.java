/*
 * Shows the refund/after-sale screen as two tabs sharing one container: the application tab is an
 * AfterSaleApplicationFragment, and the record tab is a list view inflated by hand beside it.
 * setTab switches between them by showing or hiding the fragment and the list, and by recolouring
 * the tab labels and their underline views. Each time the record tab is chosen,
 * getRefundRecordList asks the server again for the shopper's refund applications. It then refills
 * the records list that the adapter reads.
 */
package com.garmevan.fresh.ui.home.address.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.garmevan.fresh.R;
import com.garmevan.fresh.ui.base.BaseActivity;
import com.garmevan.fresh.ui.base.adapter.list.ListAdapter;
import com.garmevan.fresh.ui.home.address.addressBean.RefundRecordListBean;
import com.garmevan.fresh.ui.home.address.myOrderFragment.refundFragment.AfterSaleApplicationFragment;
import com.garmevan.fresh.ui.home.util.MyUtil;
import com.garmevan.fresh.ui.home.util.UrlPath;
import com.garmevan.fresh.ui.widget.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 退款/售后：售后申请（AfterSaleApplicationFragment）和申请记录两页
 */
public class RefundAfterSaleActivity extends BaseActivity implements View.OnClickListener {

    private TitleBarView titleBarView;
    private TextView tv_after_sale_application;
    private View v_after_sale_application;
    private TextView tv_application_record;
    private View v_application_record;
    private AfterSaleApplicationFragment afterSaleApplicationFragment;
    private View recordView;
    private TextView tv_no_record;
    /**
     * Given to recordAdapter when the adapter is built, and afterwards only cleared and refilled,
     * never reassigned.
     */
    private List<RefundRecordListBean> records = new ArrayList<>();
    private ListAdapter<RefundRecordListBean> recordAdapter;

    /**
     * Opens the screen from any context; no extras are passed.
     */
    public static void setIntent(Context context) {
        context.startActivity(new Intent(context, RefundAfterSaleActivity.class));
    }

    @Override
    @SuppressLint("WrongConstant")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_after_sale);
        getSupportActionBar().hide();
        // init must run before initData, because initData uses the views that init looks up.
        init();
        initData();
    }

    private void init() {
        titleBarView = findViewById(R.id.title_bar_view);
        tv_after_sale_application = findViewById(R.id.tv_after_sale_application);
        v_after_sale_application = findViewById(R.id.v_after_sale_application);
        tv_application_record = findViewById(R.id.tv_application_record);
        v_application_record = findViewById(R.id.v_application_record);
    }

    private void initData() {
        titleBarView.setLeftVisible(true);
        titleBarView.setTitle("退款/售后");
        titleBarView.setLeftOnClick(this);
        tv_after_sale_application.setText("售后申请");
        tv_application_record.setText("申请记录");
        findViewById(R.id.llt_after_sale_application).setOnClickListener(this);
        findViewById(R.id.llt_application_record).setOnClickListener(this);

        // The record list sits in the same container as the fragment, hidden until its tab is
        // chosen.
        ViewGroup container = findViewById(R.id.flt_refund_after_sale);
        recordView = LayoutInflater.from(this).inflate(R.layout.view_refund_record, container, false);
        recordView.setVisibility(View.GONE);
        container.addView(recordView);
        tv_no_record = recordView.findViewById(R.id.tv_no_record);
        // Each row shows name ×amount, the status text, the refund (kept in fen) passed through
        // MyUtil.intConversionDouble, and the order number with the creation time; for example,
        // name "Apple" with amount 2 reads "Apple ×2".
        recordAdapter = new ListAdapter<RefundRecordListBean>(this, records, R.layout.item_refund_record) {
            @Override
            protected void setItem(View view, RefundRecordListBean item, int position) {
                ((TextView) view.findViewById(R.id.tv_record_name)).setText(item.name + " ×" + item.amount);
                ((TextView) view.findViewById(R.id.tv_record_status)).setText(item.statusDesc);
                ((TextView) view.findViewById(R.id.tv_record_price)).setText("退款金额 ¥" + MyUtil.intConversionDouble(item.refundPrice));
                ((TextView) view.findViewById(R.id.tv_record_time)).setText(item.orderNo + "  " + item.createTime);
            }
        };
        ((ListView) recordView.findViewById(R.id.lv_refund_record)).setAdapter(recordAdapter);

        // The fragment goes into the same container, added after the record view.
        afterSaleApplicationFragment = new AfterSaleApplicationFragment();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.flt_refund_after_sale, afterSaleApplicationFragment).commit();
        // Starts on the application tab, with the record list hidden and the fragment shown.
        setTab(true);
    }

    /**
     * true selects the application tab and false the record tab; the chosen label gets
     * global_text_one, the other gets global_text_two, and only the chosen tab's underline view is
     * visible.
     */
    private void setTab(boolean application) {
        tv_after_sale_application.setTextColor(getResources().getColor(application ? R.color.global_text_one : R.color.global_text_two));
        tv_application_record.setTextColor(getResources().getColor(application ? R.color.global_text_two : R.color.global_text_one));
        v_after_sale_application.setVisibility(application ? View.VISIBLE : View.GONE);
        v_application_record.setVisibility(application ? View.GONE : View.VISIBLE);
        recordView.setVisibility(application ? View.GONE : View.VISIBLE);
        // The fragment is shown or hidden rather than removed, so the same instance stays in place
        // across tab switches.
        if (application) {
            getSupportFragmentManager().beginTransaction().show(afterSaleApplicationFragment).commit();
        } else {
            getSupportFragmentManager().beginTransaction().hide(afterSaleApplicationFragment).commit();
        }
    }

    //申请记录
    private void getRefundRecordList() {
        // Only req_type "record" is sent, with no paging, so each reply replaces the whole list.
        Map<String, String> params = new HashMap<>();
        params.put("req_type", "record");
        showLoadingDialog();
        UrlPath.refundRecordList(this, params, new UrlPath.BaseDataCallBackList<RefundRecordListBean>() {
            @Override
            public void onSucessList(List<RefundRecordListBean> data) {
                dismissLoadingDialog();
                // Cleared before adding, so repeated visits to the tab do not append duplicates; a
                // null reply leaves the list empty and shows tv_no_record.
                records.clear();
                if (data != null) {
                    records.addAll(data);
                }
                recordAdapter.notifyDataSetChanged();
                tv_no_record.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFail(String msg) {
                // On failure the list and the no-record hint stay as they were, and only the
                // message is shown as a toast.
                dismissLoadingDialog();
                MyUtil.setToast(RefundAfterSaleActivity.this, msg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_back:
                finish();
                break;
            case R.id.llt_after_sale_application:
                setTab(true);
                break;
            // Choosing the record tab fetches again on every click, even when that tab is already
            // showing.
            case R.id.llt_application_record:
                setTab(false);
                getRefundRecordList();
                break;
        }
    }
}
