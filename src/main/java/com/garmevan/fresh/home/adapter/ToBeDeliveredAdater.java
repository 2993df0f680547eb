/*
 * Binds to-be-delivered order packages into RecyclerView rows through BaseQuickAdapter, which
 * calls convert for each bound item with a recycled BaseViewHolder. Each row shows the package
 * number, order count, delivery time and summary. Income, cost and profit are formatted from
 * integer amounts into yuan strings. Tapping the details view opens DetailedListActivity for that
 * package.
 */
package com.garmevan.fresh.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garmevan.fresh.R;
import com.garmevan.fresh.activity.orderList.DetailedListActivity;
import com.garmevan.fresh.home.bean.HomePageListBean;
import com.garmevan.fresh.widget.ItemTextTextView;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

//待配送订单
public class ToBeDeliveredAdater extends BaseQuickAdapter<HomePageListBean.OrderPackageListBean, BaseViewHolder> {
    /**
     * Used to start DetailedListActivity from a row click.
     */
    private final Context context;
    private final int layoutResId;
    /**
     * Same list reference that the constructor hands to the base class.
     */
    @Nullable
    private final List<HomePageListBean.OrderPackageListBean> data;

    public ToBeDeliveredAdater(Context context, int layoutResId, @Nullable List<HomePageListBean.OrderPackageListBean> data) {
        super(layoutResId,data);
        this.context=context;
        this.layoutResId=layoutResId;
        this.data=data;
    }

    /**
     * Every view is looked up by id from the row layout, so the layout must contain each of them.
     * Texts and listeners are set again on every call because the holder may be reused for another
     * package.
     */
    @Override
    protected void convert(@NotNull BaseViewHolder baseViewHolder, final HomePageListBean.OrderPackageListBean orderPackageListBean) {
        TextView tv_immediately_grab_order = baseViewHolder.findView(R.id.tv_immediately_grab_order);
        TextView tv_view_details = baseViewHolder.findView(R.id.tv_view_details);
        TextView tv_total_profit = baseViewHolder.findView(R.id.tv_total_profit);

        RelativeLayout rlt_address = baseViewHolder.findView(R.id.rlt_address);
        TextView tv_address = baseViewHolder.findView(R.id.tv_address);
        TextView tv_commodity_summary = baseViewHolder.findView(R.id.tv_commodity_summary);
        ItemTextTextView ittv_total_order_number = baseViewHolder.findView(R.id.ittv_total_order_number);
        ItemTextTextView ittv_total_order_quantity = baseViewHolder.findView(R.id.ittv_total_order_quantity);
        ItemTextTextView ittv_total_revenue = baseViewHolder.findView(R.id.ittv_total_revenue);
        ItemTextTextView ittv_total_cost = baseViewHolder.findView(R.id.ittv_total_cost);
        ItemTextTextView ittv_total_time = baseViewHolder.findView(R.id.ittv_total_time);

        ittv_total_order_number.setTextContent("总订单号", orderPackageListBean.orderPackageNo);
        ittv_total_order_quantity.setTextContent("总单量", String.valueOf(orderPackageListBean.orderNum));
        // Amounts arrive as ints and are divided by 100.00 in double arithmetic, with no rounding
        // or fixed decimals. For example, 40000 shows as "¥400.0" and 12345 as "¥123.45".
        double income = orderPackageListBean.income;
        ittv_total_revenue.setTextContent("预计总收入", "¥" + income / 100.00);
        double cost = orderPackageListBean.cost;
        ittv_total_cost.setTextContent("预估总成本", "¥" + cost / 100.00);
        ittv_total_time.setTextContent("送达时间", orderPackageListBean.sendTime);
        double profit = orderPackageListBean.profit;
        tv_total_profit.setText("¥" + profit / 100.00);
        // The area text is a fixed string and does not come from the package data.
        tv_address.setText("在你周边5公里范围内的6个小区");
        tv_commodity_summary.setText(orderPackageListBean.summary);//商品概要

        tv_immediately_grab_order.setText("待配送");

        //查看详情
        tv_view_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener captures this call's final item, so each row opens its own package.
                // All extras are strings, including is_finish "0", so they must be read with
                // getStringExtra.
                Intent intent=new Intent(context, DetailedListActivity.class);
                intent.putExtra("req_from","center");
                intent.putExtra("order_package_no",orderPackageListBean.orderPackageNo);
                intent.putExtra("is_finish","0");
                context.startActivity(intent);
            }
        });

        //立即抢单
        tv_immediately_grab_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });


    }
}
