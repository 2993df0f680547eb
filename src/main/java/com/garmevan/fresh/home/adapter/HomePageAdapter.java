/*
 * Binds order packages on the home page, showing package number, order count, expected income,
 * estimated cost, profit, delivery time, delivery area and item summary. Money fields are divided
 * by 100 for display. "View details" opens DetailedListActivity for the package. The grab button
 * hands the package number to the host through OnReceiveOrder and then logs an analytics event.
 * The host registers its OnReceiveOrder with setOnReceiveOrder. It is read only at tap time, so it
 * can be set after binding.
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
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HomePageAdapter extends BaseQuickAdapter<HomePageListBean.OrderPackageListBean, BaseViewHolder> {
    private final int layoutResId;
    @Nullable
    private final List<HomePageListBean.OrderPackageListBean> data;
    private final Context context;
    private int addressId;
    private OnReceiveOrder onReceiveOrder;

    public HomePageAdapter(Context context, int layoutResId, @Nullable List<HomePageListBean.OrderPackageListBean> data, int addressId) {
        super(layoutResId, data);
        this.context = context;
        this.layoutResId = layoutResId;
        this.data = data;
        this.addressId = addressId;
    }

    @Override
    protected void convert(@NotNull BaseViewHolder baseViewHolder, HomePageListBean.OrderPackageListBean orderListBean) {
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
        ittv_total_order_number.setTextContent("总订单号", orderListBean.orderPackageNo);
        ittv_total_order_quantity.setTextContent("总单量", String.valueOf(orderListBean.orderNum));
        // The cast happens before dividing, so the fraction is kept: an income of 1234 shows as
        // ¥12.34. The same pattern is used for cost and profit.
        ittv_total_revenue.setTextContent("预计总收入", "¥" + (double) orderListBean.income / 100);
        ittv_total_cost.setTextContent("预估总成本", "¥" + (double) orderListBean.cost / 100);
        ittv_total_time.setTextContent("送达时间", orderListBean.sendTime);
        tv_total_profit.setText("¥" + (double) orderListBean.profit / 100);
        // Reads desc from the package's distribute object, which must be present for the row to
        // bind.
        tv_address.setText(orderListBean.distribute.desc);
        tv_commodity_summary.setText(orderListBean.summary);
        // The grab button's clickability, label and background are reset on every bind, so a
        // recycled row never keeps another package's button state.
        tv_immediately_grab_order.setClickable(true);
        tv_immediately_grab_order.setText("立即抢单");
        tv_immediately_grab_order.setBackgroundResource(R.drawable.login_btn_shape);
        tv_view_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DetailedListActivity.class);
                // These three extras are what DetailedListActivity receives: the source
                // "main_page", the package number and an empty is_finish value.
                intent.putExtra("req_from", "main_page");
                intent.putExtra("order_package_no", orderListBean.orderPackageNo);
                intent.putExtra("is_finish", "");
                context.startActivity(intent);
            }
        });
        tv_immediately_grab_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener registered, a tap neither grabs the order nor logs the
                // analytics event.
                if (onReceiveOrder != null) {
                    onReceiveOrder.OnReceiveOrder(orderListBean.orderPackageNo);
                    Map<String, String> map = new HashMap<>();
                    // The logged money value is income / 100 / 5. For example, an income of 1000
                    // gives 10.0 and then 2.0.
                    map.put("money", "" + (double)orderListBean.income / 100 / 5);
                    MobclickAgent.onEvent(context, "HomePageClickOrder", map);
                }
            }
        });
    }

    //调用接口 对外访问
    public void setOnReceiveOrder(OnReceiveOrder receiveOrder){
        // Replaces any earlier listener. Rows read it at tap time, so it takes effect for rows
        // already on screen.
        this.onReceiveOrder = receiveOrder;
    }

    //接口
    public interface OnReceiveOrder{
        //参数为总订单号
        void OnReceiveOrder(String orderPackageNo);
    }
}
