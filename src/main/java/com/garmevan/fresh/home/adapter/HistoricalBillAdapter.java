/*
 * Binds wallet history entries into rows showing type, order number, time, a signed amount and the
 * balance after the entry. Amounts go through MyUtil.intConversionDouble for display. A header
 * view appears only on the first row, and the divider below each row is hidden only on the last
 * row.
 */
package com.garmevan.fresh.home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garmevan.fresh.R;
import com.garmevan.fresh.home.bean.WalletHistoryBean;
import com.garmevan.fresh.ui.home.util.MyUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HistoricalBillAdapter extends BaseQuickAdapter<WalletHistoryBean.HistoryListBean, BaseViewHolder> {

    private final int layoutResId;
    @Nullable
    private final List<WalletHistoryBean.HistoryListBean> data;
    private final Context context;

    public HistoricalBillAdapter(Context context, int layoutResId, @Nullable List<WalletHistoryBean.HistoryListBean> data) {
        super(layoutResId, data);
        this.context = context;
        this.layoutResId = layoutResId;
        this.data = data;
    }

    @Override
    protected void convert(@NotNull BaseViewHolder baseViewHolder, WalletHistoryBean.HistoryListBean historyListBean) {
        View v_head = baseViewHolder.findView(R.id.v_head);
        View v_historical = baseViewHolder.findView(R.id.v_historical);
        TextView tv_price = baseViewHolder.findView(R.id.tv_price);
        // True when the entry's type is the withdrawal label or a substring of it. Those entries
        // show a minus sign, and every other type shows a plus sign.
        if ("提现".indexOf(historyListBean.type) != -1) {
            tv_price.setText("-¥" + MyUtil.intConversionDouble(historyListBean.price));
        } else {
            tv_price.setText("+¥" + MyUtil.intConversionDouble(historyListBean.price));
        }
        baseViewHolder.setText(R.id.tv_type,historyListBean.type)
                .setText(R.id.tv_order_no,historyListBean.orderNo)
                .setText(R.id.tv_time,historyListBean.time)
                .setText(R.id.tv_balance,"¥"+MyUtil.intConversionDouble(historyListBean.balance));
        if (baseViewHolder.getLayoutPosition() == 0) {
            v_head.setVisibility(View.VISIBLE);
        } else {
            v_head.setVisibility(View.GONE);
        }

        // Uses the list stored here, so the last row is position data.size() - 1. With 4 entries,
        // only position 3 hides the divider.
        if (baseViewHolder.getLayoutPosition() == data.size() - 1) {
            v_historical.setVisibility(View.GONE);
        } else {
            v_historical.setVisibility(View.VISIBLE);
        }
    }
}
