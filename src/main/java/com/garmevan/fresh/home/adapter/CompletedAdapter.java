/*
 * Binds each completed order package on the home page to a row. BaseQuickAdapter calls convert for
 * each HomePageListBean.OrderPackageListBean. convert shows the package number and expected
 * income, paints a five-star row from the package score, and shows the total income or a
 * calculating notice. It also sets the time, count, summary and calculation rule, and wires the
 * details link. The constructor's Context builds and starts the Intent that opens
 * BusinessDetailedListActivity for the tapped package.
 */
package com.garmevan.fresh.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garmevan.fresh.R;
import com.garmevan.fresh.activity.orderList.BusinessDetailedListActivity;
import com.garmevan.fresh.home.bean.HomePageListBean;
import com.garmevan.fresh.ui.home.util.MyUtil;
import com.garmevan.fresh.widget.ItemTextTextView;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CompletedAdapter extends BaseQuickAdapter<HomePageListBean.OrderPackageListBean,BaseViewHolder> {
    /**
     * Used by the click listener to create the details Intent and call startActivity.
     */
    private Context context;
    public CompletedAdapter(Context context, int layoutResId, @Nullable List<HomePageListBean.OrderPackageListBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    /**
     * BaseQuickAdapter calls this for each row bound; a recycled holder gets every text rewritten
     * here, while the stars keep their old look for a score outside 0 to 5.
     */
    @Override
    protected void convert(@NotNull BaseViewHolder helper, HomePageListBean.OrderPackageListBean orderPackageList) {
        ItemTextTextView ittv_total_order_number = helper.findView(R.id.ittv_total_order_number);
        ItemTextTextView ittv_total_cost = helper.findView(R.id.ittv_total_cost);
        ItemTextTextView ittv_total_profit = helper.findView(R.id.ittv_total_profit);

        // setTextContent takes a label and a value; the package number is shown as is, while the
        // expected income goes through MyUtil.intConversionDouble and gets the ¥ sign in front.
        ittv_total_order_number.setTextContent("总订单号",orderPackageList.orderPackageNo);
        ittv_total_cost.setTextContent("预估总收入:","\u00a5" + MyUtil.intConversionDouble(orderPackageList.expectIncome));

        ImageView img_huise_1 = helper.findView(R.id.img_huise_1);
        ImageView img_huise_2 = helper.findView(R.id.img_huise_2);
        ImageView img_huise_3 = helper.findView(R.id.img_huise_3);
        ImageView img_huise_4 = helper.findView(R.id.img_huise_4);
        ImageView img_huise_5 = helper.findView(R.id.img_huise_5);
        // Score n shows the plain star icon on the first n views and the _huise icon on the rest,
        // so 4 gives four plain stars and one _huise star.
        if (orderPackageList.evaluate == 0){//灰色
            img_huise_1.setBackgroundResource(R.mipmap.qixing_icon_shouye_xingxing_huise);
            img_huise_2.setBackgroundResource(R.mipmap.qixing_icon_shouye_xingxing_huise);
            img_huise_3.setBackgroundResource(R.mipmap.qixing_icon_shouye_xingxing_huise);
            img_huise_4.setBackgroundResource(R.mipmap.qixing_icon_shouye_xingxing_huise);
            img_huise_5.setBackgroundResource(R.mipmap.qixing_icon_shouye_xingxing_huise);
        }else if (orderPackageList.evaluate == 1){
            img_huise_1.setBackgroundResource(R.mipmap.qixing_icon_shouye_xingxing);
            img_huise_2.setBackgroundResource(R.mipmap.qixing_icon_shouye_xingxing_huise);
            img_huise_3.setBackgroundResource(R.mipmap.qixing_icon_shouye_xingxing_huise);
            img_huise_4.setBackgroundResource(R.mipmap.qixing_icon_shouye_xingxing_huise);
            img_huise_5.setBackgroundResource(R.mipmap.qixing_icon_shouye_xingxing_huise);
        }else if (orderPackageList.evaluate == 2){
            img_huise_1.setBackgroundResource(R.mipmap.qixing_icon_shouye_xingxing);
            img_huise_2.setBackgroundResource(R.mipmap.qixing_icon_shouye_xingxing);
            img_huise_3.setBackgroundResource(R.mipmap.qixing_icon_shouye_xingxing_huise);
            img_huise_4.setBackgroundResource(R.mipmap.qixing_icon_shouye_xingxing_huise);
            img_huise_5.setBackgroundResource(R.mipmap.qixing_icon_shouye_xingxing_huise);
        }else if (orderPackageList.evaluate == 3){
            img_huise_1.setBackgroundResource(R.mipmap.qixing_icon_shouye_xingxing);
            img_huise_2.setBackgroundResource(R.mipmap.qixing_icon_shouye_xingxing);
            img_huise_3.setBackgroundResource(R.mipmap.qixing_icon_shouye_xingxing);
            img_huise_4.setBackgroundResource(R.mipmap.qixing_icon_shouye_xingxing_huise);
            img_huise_5.setBackgroundResource(R.mipmap.qixing_icon_shouye_xingxing_huise);
        }else if (orderPackageList.evaluate == 4){
            img_huise_1.setBackgroundResource(R.mipmap.qixing_icon_shouye_xingxing);
            img_huise_2.setBackgroundResource(R.mipmap.qixing_icon_shouye_xingxing);
            img_huise_3.setBackgroundResource(R.mipmap.qixing_icon_shouye_xingxing);
            img_huise_4.setBackgroundResource(R.mipmap.qixing_icon_shouye_xingxing);
            img_huise_5.setBackgroundResource(R.mipmap.qixing_icon_shouye_xingxing_huise);
        }else if (orderPackageList.evaluate == 5){
            img_huise_1.setBackgroundResource(R.mipmap.qixing_icon_shouye_xingxing);
            img_huise_2.setBackgroundResource(R.mipmap.qixing_icon_shouye_xingxing);
            img_huise_3.setBackgroundResource(R.mipmap.qixing_icon_shouye_xingxing);
            img_huise_4.setBackgroundResource(R.mipmap.qixing_icon_shouye_xingxing);
            img_huise_5.setBackgroundResource(R.mipmap.qixing_icon_shouye_xingxing);
        }

        //查看详情与总收入
        TextView tv_view_details = helper.findView(R.id.tv_view_details);
        TextView tv_total_revenue = helper.findView(R.id.tv_total_revenue);
        // Only the exact value -1 triggers the notice; any other number, 0 included, goes through
        // MyUtil.intConversionDouble and is shown after the ¥ sign.
        if (orderPackageList.income == -1){//返回-1时为计算中
            tv_total_revenue.setText("计算中");
        }else {
            tv_total_revenue.setText("\u00a5" + MyUtil.intConversionDouble(orderPackageList.income));
        }

        // orderNum goes through String.valueOf because BaseViewHolder's setText, given an int,
        // takes it as a string resource id instead of as text.
        helper.setText(R.id.tv_time,orderPackageList.sendTime)
              .setText(R.id.tv_quantity,String.valueOf(orderPackageList.orderNum))
              .setText(R.id.tv_commodity_summary,orderPackageList.summary)
              .setText(R.id.tv_content_1,orderPackageList.calRule);

        // A new listener replaces the old one on each bind, so a recycled row opens the package it
        // shows now, read from this call's orderPackageList.
        tv_view_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent  = new Intent(context, BusinessDetailedListActivity.class);
                // The details screen receives three string extras: req_from set to "center", the
                // package number under order_package_no, and is_finish set to "1"; the keys are
                // plain strings, so renaming one means renaming it where it is read too.
                intent.putExtra("req_from","center");
                intent.putExtra("order_package_no",orderPackageList.orderPackageNo);
                intent.putExtra("is_finish","1");
                context.startActivity(intent);
            }
        });
    }
}
