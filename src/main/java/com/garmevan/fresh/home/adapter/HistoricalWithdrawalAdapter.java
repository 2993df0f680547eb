/*
 * Binds withdrawal applications into rows showing order number, status text, amount and
 * description. Tapping a row opens WithdrawalDetailsActivity for that application's order number.
 */
package com.garmevan.fresh.home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garmevan.fresh.R;
import com.garmevan.fresh.activity.aboutMoney.WithdrawalDetailsActivity;
import com.garmevan.fresh.home.bean.WithdrawHistoryBean;
import com.garmevan.fresh.ui.home.util.MyUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HistoricalWithdrawalAdapter extends BaseQuickAdapter<WithdrawHistoryBean.WithdrawHistoryListBean, BaseViewHolder> {

    private final Context context;

    public HistoricalWithdrawalAdapter(Context context, int layoutResId, @Nullable List<WithdrawHistoryBean.WithdrawHistoryListBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(@NotNull BaseViewHolder baseViewHolder, WithdrawHistoryBean.WithdrawHistoryListBean historyListBean) {
        RelativeLayout rlt_withdraw = baseViewHolder.findView(R.id.rlt_withdraw);
        baseViewHolder.setText(R.id.tv_application_order_number, "申请单号：" + historyListBean.orderNo)
                .setText(R.id.tv_type, historyListBean.statusDesc)
                .setText(R.id.tv_cash_withdrawal, "提现金额¥" + historyListBean.withdrawPrice/100.00)
                .setText(R.id.tv_desc, historyListBean.desc);
        // The listener is set on every bind, so a recycled row always opens the order it currently
        // shows.
        rlt_withdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyUtil.setIntent(context, WithdrawalDetailsActivity.class, historyListBean.orderNo);
            }
        });
    }
}
