/*
 * Binds one order of an order package to a RecyclerView row. BaseQuickAdapter calls convert for
 * each PackageDetailListBean.OrderListBean. convert loads the customer's head image with Glide and
 * fills the name, order number, delivery time and summary text. It then shows or hides the review
 * text, paints two five-star rows from the delivery and commodity scores, and sets the status
 * label through setOrderStatus. Rows are recycled, so the star and status views keep their
 * previous look for any value that no branch below matches.
 */
package com.garmevan.fresh.home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garmevan.fresh.R;
import com.garmevan.fresh.home.bean.PackageDetailListBean;
import com.garmevan.fresh.ui.home.util.MyUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BusinessDetailedListAdapter extends BaseQuickAdapter<PackageDetailListBean.OrderListBean,BaseViewHolder> {
    /**
     * Used only for Glide.with, which ties each image request to this context's lifecycle.
     */
    private Context context;

    /**
     * layoutResId is the row layout handed to BaseQuickAdapter and must contain every view id that
     * convert looks up.
     */
    public BusinessDetailedListAdapter(Context context, int layoutResId, @Nullable List<PackageDetailListBean.OrderListBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    /**
     * BaseQuickAdapter calls this for each row being bound, and the holder may still show an
     * earlier order, so each view is written again here.
     */
    @Override
    protected void convert(@NotNull BaseViewHolder helper, PackageDetailListBean.OrderListBean orderList) {
        ImageView img_head_portrait = helper.findView(R.id.img_head_portrait);
        // The shared request options come from MyUtil.mOptions, and Glide drops any load still
        // pending on this view from an earlier bind before starting this one.
        Glide.with(context).load(orderList.headImg).apply(MyUtil.mOptions).into(img_head_portrait);
        // setText returns the holder, so the four texts are chained; the order number and delivery
        // time get the prefixes "Order number:" and "Delivery time:".
        helper.setText(R.id.tv_name,orderList.username)
                .setText(R.id.tv_order_number,"订单编号："+orderList.orderNo)
                .setText(R.id.tv_time,"配送时间："+orderList.sendTime)
                .setText(R.id.tv_commodity_summary,orderList.summary);
        //评价
        TextView tv_evaluation = helper.findView(R.id.tv_evaluation);
        // The review is compared with the literal text "null", so a comment that arrived as that
        // word hides the view, and any other text is shown as is.
        if (!orderList.comment.equals("null")){
            tv_evaluation.setVisibility(View.VISIBLE);
            tv_evaluation.setText(orderList.comment);
        }else {
            // GONE rather than INVISIBLE, so the row also gives up the space the review would
            // take.
            tv_evaluation.setVisibility(View.GONE);
        }

        //配送评分
        ImageView img_huise_1 = helper.findView(R.id.img_huise_1);
        ImageView img_huise_2 = helper.findView(R.id.img_huise_2);
        ImageView img_huise_3 = helper.findView(R.id.img_huise_3);
        ImageView img_huise_4 = helper.findView(R.id.img_huise_4);
        ImageView img_huise_5 = helper.findView(R.id.img_huise_5);
        // Score n paints the first n stars with the plain star icon and the rest with the _huise
        // icon; for example 3 gives stars 1 to 3 plain and stars 4 and 5 _huise. A score outside 0
        // to 5 matches no branch and leaves the five views as a recycled row last set them.
        if (orderList.delivery_evaluate == 0){//灰色
            img_huise_1.setBackgroundResource(R.mipmap.qixing_icon_shouye_xingxing_huise);
            img_huise_2.setBackgroundResource(R.mipmap.qixing_icon_shouye_xingxing_huise);
            img_huise_3.setBackgroundResource(R.mipmap.qixing_icon_shouye_xingxing_huise);
            img_huise_4.setBackgroundResource(R.mipmap.qixing_icon_shouye_xingxing_huise);
            img_huise_5.setBackgroundResource(R.mipmap.qixing_icon_shouye_xingxing_huise);
        }else if (orderList.delivery_evaluate == 1){
            img_huise_1.setBackgroundResource(R.mipmap.qixing_icon_shouye_xingxing);
            img_huise_2.setBackgroundResource(R.mipmap.qixing_icon_shouye_xingxing_huise);
            img_huise_3.setBackgroundResource(R.mipmap.qixing_icon_shouye_xingxing_huise);
            img_huise_4.setBackgroundResource(R.mipmap.qixing_icon_shouye_xingxing_huise);
            img_huise_5.setBackgroundResource(R.mipmap.qixing_icon_shouye_xingxing_huise);
        }else if (orderList.delivery_evaluate == 2){
            img_huise_1.setBackgroundResource(R.mipmap.qixing_icon_shouye_xingxing);
            img_huise_2.setBackgroundResource(R.mipmap.qixing_icon_shouye_xingxing);
            img_huise_3.setBackgroundResource(R.mipmap.qixing_icon_shouye_xingxing_huise);
            img_huise_4.setBackgroundResource(R.mipmap.qixing_icon_shouye_xingxing_huise);
            img_huise_5.setBackgroundResource(R.mipmap.qixing_icon_shouye_xingxing_huise);
        }else if (orderList.delivery_evaluate == 3){
            img_huise_1.setBackgroundResource(R.mipmap.qixing_icon_shouye_xingxing);
            img_huise_2.setBackgroundResource(R.mipmap.qixing_icon_shouye_xingxing);
            img_huise_3.setBackgroundResource(R.mipmap.qixing_icon_shouye_xingxing);
            img_huise_4.setBackgroundResource(R.mipmap.qixing_icon_shouye_xingxing_huise);
            img_huise_5.setBackgroundResource(R.mipmap.qixing_icon_shouye_xingxing_huise);
        }else if (orderList.delivery_evaluate == 4){
            img_huise_1.setBackgroundResource(R.mipmap.qixing_icon_shouye_xingxing);
            img_huise_2.setBackgroundResource(R.mipmap.qixing_icon_shouye_xingxing);
            img_huise_3.setBackgroundResource(R.mipmap.qixing_icon_shouye_xingxing);
            img_huise_4.setBackgroundResource(R.mipmap.qixing_icon_shouye_xingxing);
            img_huise_5.setBackgroundResource(R.mipmap.qixing_icon_shouye_xingxing_huise);
        }else if (orderList.delivery_evaluate == 5){
            // Score 5 is the only case with no _huise star.
            img_huise_1.setBackgroundResource(R.mipmap.qixing_icon_shouye_xingxing);
            img_huise_2.setBackgroundResource(R.mipmap.qixing_icon_shouye_xingxing);
            img_huise_3.setBackgroundResource(R.mipmap.qixing_icon_shouye_xingxing);
            img_huise_4.setBackgroundResource(R.mipmap.qixing_icon_shouye_xingxing);
            img_huise_5.setBackgroundResource(R.mipmap.qixing_icon_shouye_xingxing);
        }

        //商品评分
        ImageView img_huise_1_1 = helper.findView(R.id.img_huise_1_1);
        ImageView img_huise_2_1 = helper.findView(R.id.img_huise_2_1);
        ImageView img_huise_3_1 = helper.findView(R.id.img_huise_3_1);
        ImageView img_huise_4_1 = helper.findView(R.id.img_huise_4_1);
        ImageView img_huise_5_1 = helper.findView(R.id.img_huise_5_1);
        // The commodity score drives the second star row, the views ending in _1, by the same rule
        // as the delivery score; for example 2 makes stars 1 and 2 plain and stars 3 to 5 _huise.
        if (orderList.commodity_evaluate == 0){//灰色
            img_huise_1_1.setBackgroundResource(R.mipmap.qixing_icon_shouye_xingxing_huise);
            img_huise_2_1.setBackgroundResource(R.mipmap.qixing_icon_shouye_xingxing_huise);
            img_huise_3_1.setBackgroundResource(R.mipmap.qixing_icon_shouye_xingxing_huise);
            img_huise_4_1.setBackgroundResource(R.mipmap.qixing_icon_shouye_xingxing_huise);
            img_huise_5_1.setBackgroundResource(R.mipmap.qixing_icon_shouye_xingxing_huise);
        }else if (orderList.commodity_evaluate == 1){
            img_huise_1_1.setBackgroundResource(R.mipmap.qixing_icon_shouye_xingxing);
            img_huise_2_1.setBackgroundResource(R.mipmap.qixing_icon_shouye_xingxing_huise);
            img_huise_3_1.setBackgroundResource(R.mipmap.qixing_icon_shouye_xingxing_huise);
            img_huise_4_1.setBackgroundResource(R.mipmap.qixing_icon_shouye_xingxing_huise);
            img_huise_5_1.setBackgroundResource(R.mipmap.qixing_icon_shouye_xingxing_huise);
        }else if (orderList.commodity_evaluate == 2){
            img_huise_1_1.setBackgroundResource(R.mipmap.qixing_icon_shouye_xingxing);
            img_huise_2_1.setBackgroundResource(R.mipmap.qixing_icon_shouye_xingxing);
            img_huise_3_1.setBackgroundResource(R.mipmap.qixing_icon_shouye_xingxing_huise);
            img_huise_4_1.setBackgroundResource(R.mipmap.qixing_icon_shouye_xingxing_huise);
            img_huise_5_1.setBackgroundResource(R.mipmap.qixing_icon_shouye_xingxing_huise);
        }else if (orderList.commodity_evaluate == 3){
            img_huise_1_1.setBackgroundResource(R.mipmap.qixing_icon_shouye_xingxing);
            img_huise_2_1.setBackgroundResource(R.mipmap.qixing_icon_shouye_xingxing);
            img_huise_3_1.setBackgroundResource(R.mipmap.qixing_icon_shouye_xingxing);
            img_huise_4_1.setBackgroundResource(R.mipmap.qixing_icon_shouye_xingxing_huise);
            img_huise_5_1.setBackgroundResource(R.mipmap.qixing_icon_shouye_xingxing_huise);
        }else if (orderList.commodity_evaluate == 4){
            img_huise_1_1.setBackgroundResource(R.mipmap.qixing_icon_shouye_xingxing);
            img_huise_2_1.setBackgroundResource(R.mipmap.qixing_icon_shouye_xingxing);
            img_huise_3_1.setBackgroundResource(R.mipmap.qixing_icon_shouye_xingxing);
            img_huise_4_1.setBackgroundResource(R.mipmap.qixing_icon_shouye_xingxing);
            img_huise_5_1.setBackgroundResource(R.mipmap.qixing_icon_shouye_xingxing_huise);
        }else if (orderList.commodity_evaluate == 5){
            img_huise_1_1.setBackgroundResource(R.mipmap.qixing_icon_shouye_xingxing);
            img_huise_2_1.setBackgroundResource(R.mipmap.qixing_icon_shouye_xingxing);
            img_huise_3_1.setBackgroundResource(R.mipmap.qixing_icon_shouye_xingxing);
            img_huise_4_1.setBackgroundResource(R.mipmap.qixing_icon_shouye_xingxing);
            img_huise_5_1.setBackgroundResource(R.mipmap.qixing_icon_shouye_xingxing);
        }

        // The label is set only for the three status codes below, and any other orderStatus leaves
        // the text, clickability and background from the last bind.
        TextView tv_order_status = helper.findView(R.id.tv_order_status);
        switch (orderList.orderStatus){
            // "customer_comment" shows "Reviewed" and is the only case that makes the label
            // clickable.
            case "customer_comment":
                setOrderStatus(tv_order_status,"已评价",true,R.drawable.login2_btn_shape);
                break;
            // "customer_received" shows "Completed" and "cancel_after_ar" shows "Cancelled"; both
            // pass false, which clears a clickable state left by a recycled reviewed row.
            case "customer_received":
                setOrderStatus(tv_order_status,"已完成",false,R.drawable.login2_btn_shape);
                break;
            case "cancel_after_ar":
                setOrderStatus(tv_order_status,"已取消",false,R.drawable.login2_btn_shape);
                break;
        }
    }

    /**
     * Every status case sets text, clickability and background together through this helper, and
     * all three cases pass the same drawable.
     */
    private void setOrderStatus(TextView view,String msg,boolean clickable,int resId) {
        view.setText(msg);
        view.setClickable(clickable);
        view.setBackgroundResource(resId);
    }
}
