/*
 * BaseQuickAdapter listing the commodities of one refund order. Each row shows image, name, price
 * and remaining amount. The refund button opens ApplicationRefundActivity with the order number
 * and commodity id, but only while some amount remains; otherwise it shows a toast. The context is
 * cast to Activity both for Glide and for starting the activity, so a non-Activity context throws
 * ClassCastException.
 */
package com.garmevan.fresh.ui.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garmevan.fresh.R;
import com.garmevan.fresh.ui.home.address.activity.ApplicationRefundActivity;
import com.garmevan.fresh.ui.home.address.addressBean.RefundCommodityListBean;
import com.garmevan.fresh.ui.home.address.myOrderFragment.refundFragment.AfterSaleApplicationFragment;
import com.garmevan.fresh.ui.home.util.MyUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ItemRecyclerAdapter extends BaseQuickAdapter<RefundCommodityListBean.RefundOrderListBean.CommodityListBean, BaseViewHolder> {

    private Context context;
    private final int layoutResId;
    @Nullable
    private final List<RefundCommodityListBean.RefundOrderListBean.CommodityListBean> data;
    /**
     * The same order number is sent with every row's refund request.
     */
    private final String orderNo;

    public ItemRecyclerAdapter(Context context, int layoutResId, @Nullable List<RefundCommodityListBean.RefundOrderListBean.CommodityListBean> data, String orderNo) {
        super(layoutResId, data);
        this.context = context;
        this.layoutResId = layoutResId;
        this.data = data;
        this.orderNo = orderNo;
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, RefundCommodityListBean.RefundOrderListBean.CommodityListBean item) {
        View v = helper.findView(R.id.v);
        // The divider view is hidden on the first row, so dividers appear only between rows.
        if (helper.getLayoutPosition() == 0) {
            v.setVisibility(View.GONE);
        } else {
            v.setVisibility(View.VISIBLE);
        }
        // The price is divided by 100.00, which gives a double: 1250 shows "¥12.5" and 1200 shows
        // "¥12.0".
        helper.setText(R.id.tv_vegetable_name, item.name)
                .setText(R.id.tv_price, "¥" + item.price / 100.00)
                .setText(R.id.tv_number, "数量" + item.remainAmount);

        ImageView imageView = helper.findView(R.id.img_vegetables);

        Glide.with((Activity) context).load(item.listImg).apply(MyUtil.mOptions).into(imageView);

        TextView tv_application_refund = helper.findView(R.id.tv_application_refund);
        // A new listener is set on each bind, so the button always acts on the item currently
        // bound to this row.
        tv_application_refund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.remainAmount > 0) {
                    // The static flag is set only on the branch that launches the refund screen.
                    AfterSaleApplicationFragment.reloadOnResume = 1;
                    Intent intent = new Intent(context, ApplicationRefundActivity.class);
                    intent.putExtra("orderNo", orderNo);
                    // The extras use the keys "orderNo" and "commId", and the receiving activity
                    // must read those same keys.
                    intent.putExtra("commId", item.commId);
                    ((Activity) context).startActivity(intent);
                } else {
                    // A remaining amount of zero or less shows this toast and does not navigate.
                    Toast.makeText(context, "没有退款数量", Toast.LENGTH_LONG).show();
                }

            }
        });
    }

}
