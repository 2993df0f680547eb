/*
 * Shows the details of one withdrawal request whose order number comes in the launching intent.
 * initData sets the titles, then, when an order number is present, fetches the record through
 * BusinessUrlPath.withdrawDetail while a loading dialog is shown. The callback fills the header
 * labels and up to three progress rows, picking each row by the entry's position in the process
 * list. isRadioButton gives each row its done or not-done look from a status flag, and the title
 * bar's back button closes the screen.
 */
package com.garmevan.fresh.activity.aboutMoney;

import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garmevan.fresh.R;
import com.garmevan.fresh.activity.BaseActivity;
import com.garmevan.fresh.home.bean.WithdrawDetailBean;
import com.garmevan.fresh.ui.home.util.MyUtil;
import com.garmevan.fresh.ui.widget.TitleBarView;
import com.garmevan.fresh.util.BusinessUrlPath;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WithdrawalDetailsActivity extends BaseActivity implements View.OnClickListener {
    private TitleBarView titleBarView;
    private TextView tv_order_number;
    private TextView tv_application_time;
    private TextView tv_amount;
    private TextView tv_state;
    private TextView tv_progress;
    private RadioButton rb_refund_success;
    private RadioButton rb_refund_in_progress;
    private RadioButton rb_submit_application;
    private TextView tv_success;
    private TextView tv_success_tips;
    private TextView tv_success_time;
    private TextView tv_in_progress;
    private TextView tv_in_progress_tips;
    private TextView tv_in_progress_time;
    private TextView tv_submit_application;
    private TextView tv_submit_application_tips;
    private TextView tv_submit_application_time;

    @Override
    public int getView() {
        return R.layout.activity_withdrawal_details;
    }

    @Override
    protected void initFindViewById() {
        titleBarView = findViewById(R.id.title_bar_view);


        tv_order_number = findViewById(R.id.tv_order_number);
        tv_application_time = findViewById(R.id.tv_application_time);
        tv_amount = findViewById(R.id.tv_amount);
        tv_state = findViewById(R.id.tv_state);
        tv_progress = findViewById(R.id.tv_progress);
        rb_refund_success = findViewById(R.id.rb_refund_success);
        rb_refund_in_progress = findViewById(R.id.rb_refund_in_progress);
        rb_submit_application = findViewById(R.id.rb_submit_application);

        tv_success = findViewById(R.id.tv_success);
        tv_success_tips = findViewById(R.id.tv_success_tips);
        tv_success_time = findViewById(R.id.tv_success_time);

        tv_in_progress = findViewById(R.id.tv_in_progress);
        tv_in_progress_tips = findViewById(R.id.tv_in_progress_tips);
        tv_in_progress_time = findViewById(R.id.tv_in_progress_time);

        tv_submit_application = findViewById(R.id.tv_submit_application);
        tv_submit_application_tips = findViewById(R.id.tv_submit_application_tips);
        tv_submit_application_time = findViewById(R.id.tv_submit_application_time);


    }

    @Override
    protected void initData() {
        titleBarView.setLeftVisible(true);
        titleBarView.setTitle("提现详情");

        tv_progress.setText("提现进度");
        // The order number is read from the extra named "string"; when it is null or empty no
        // request is made, and the screen keeps only its titles and layout defaults.
        String orderNo = getIntent().getStringExtra("string");
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(orderNo)) {
            params.put("order_no", orderNo);
            showLoadingDialog();
            BusinessUrlPath.withdrawDetail(this, params, new BusinessUrlPath.BaseDataCallBack<WithdrawDetailBean>() {
                @Override
                public void onSucess(WithdrawDetailBean bean) {
                    dismissLoadingDialog();
                    // A null bean, or one whose string form is "{}", leaves every label untouched;
                    // the loading dialog has already been closed by then.
                    if (bean != null && !bean.toString().equals("{}")) {
                        tv_order_number.setText("提现单号:" + bean.orderNo);
                        tv_application_time.setText("申请时间:" + bean.applyTime);
                        tv_amount.setText("提现金额\u00a5" + MyUtil.intConversionDouble(bean.withdrawPrice));
                        tv_state.setText(bean.statusDesc);

                        if (bean.withdrawProcess != null && bean.withdrawProcess.size() > 0) {
                            List<WithdrawDetailBean.WithdrawProcessBean> withdrawProcess = bean.withdrawProcess;
                            // Rows are chosen by list position, not by content: entry 0 fills the
                            // success row from its success part, entry 1 the in-progress row from
                            // checked, and entry 2 the submit row from apply. Entries past index 2
                            // are ignored, and a list of two leaves the submit row at its layout
                            // defaults. Each entry must carry the part its position reads.
                            for (int i = 0; i < withdrawProcess.size(); i++) {
                                WithdrawDetailBean.WithdrawProcessBean bean1 = withdrawProcess.get(i);
                                switch (i) {
                                    case 0:
                                        // The row is styled from its status before its title,
                                        // description and time are set.
                                        isRadioButton(rb_refund_success, tv_success, bean1.success.status);
                                        tv_success.setText(bean1.success.title);
                                        tv_success_tips.setText(bean1.success.desc);
                                        tv_success_time.setText(bean1.success.time);
                                        break;
                                    case 1:
                                        isRadioButton(rb_refund_in_progress, tv_in_progress, bean1.checked.status);
                                        tv_in_progress.setText(bean1.checked.title);
                                        tv_in_progress_tips.setText(bean1.checked.desc);
                                        tv_in_progress_time.setText(bean1.checked.time);
                                        break;
                                    case 2:
                                        isRadioButton(rb_submit_application, tv_submit_application, bean1.apply.status);
                                        tv_submit_application.setText(bean1.apply.title);
                                        tv_submit_application_tips.setText(bean1.apply.desc);
                                        tv_submit_application_time.setText(bean1.apply.time);
                                        break;
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFail(String error) {
                    dismissLoadingDialog();
                    // On failure the dialog is closed and the error text is shown as a toast; the
                    // labels keep whatever they held.
                    MyUtil.setToast(WithdrawalDetailsActivity.this, error);
                }
            });
        }

    }

    @Override
    protected void initClick() {
        titleBarView.setLeftOnClick(this);
    }

    @Override
    public void onClick(View v) {
        // Only the title bar back id closes the screen; any other view id falls through with no
        // effect.
        switch (v.getId()) {
            case R.id.title_bar_back:
                finish();
                break;
        }
    }

    /**
     * A status of 0 gives the muted global_text_two colour and the unselected image. Any other
     * value, including a negative one, gives the selected look. For example, status 1 shows
     * global_text_one with order_select_img.
     */
    private void isRadioButton(RadioButton radioButton, TextView textView, int status) {
        if (status == 0) {
            textView.setTextColor(getResources().getColor(R.color.global_text_two));
            radioButton.setBackgroundResource(R.mipmap.hx_photo_taker_unselect2x);
        } else {
            textView.setTextColor(getResources().getColor(R.color.global_text_one));
            radioButton.setBackgroundResource(R.mipmap.order_select_img);
        }
    }
}
