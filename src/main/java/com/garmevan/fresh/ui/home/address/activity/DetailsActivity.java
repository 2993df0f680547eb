/*
 * Shows one order's details from a string list extra. The order number and request type from that
 * list go to detailHttp, whose reply fills the status, address, shop, commodity list, price lines
 * and order info in setDetail. getMessage starts at the same time as a separate request and shows
 * the delivery note only when a package comes back. The two replies do not depend on each other.
 * The commodity rows come from a list that the activity shares with the adapter and refills in
 * place.
 */
package com.garmevan.fresh.ui.home.address.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.garmevan.fresh.R;
import com.garmevan.fresh.data.model.MessageBean;
import com.garmevan.fresh.ui.base.BaseActivity;
import com.garmevan.fresh.ui.home.adapter.ListCommodityListAdapter;
import com.garmevan.fresh.ui.home.address.addressBean.DetailAndResultsBean;
import com.garmevan.fresh.ui.home.util.MyUtil;
import com.garmevan.fresh.ui.home.util.UrlPath;
import com.garmevan.fresh.ui.widget.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单详情。extra "data" = [订单状态, 订单号, 请求类型("detail"), 状态描述]
 */
public class DetailsActivity extends BaseActivity implements View.OnClickListener {

    private TitleBarView titleBarView;
    private TextView tv_status_desc;
    private TextView tv_desc;
    private TextView tv_message;
    private TextView tv_receiver;
    private TextView tv_business;
    private ListView lv_commodity;
    private TextView tv_price_info;
    private TextView tv_order_info;
    /**
     * Passed to the adapter and refilled in place by setDetail, followed by notifyDataSetChanged,
     * instead of being replaced.
     */
    private List<DetailAndResultsBean.CommodityListBean> commodityList = new ArrayList<>();
    private ListCommodityListAdapter adapter;
    private String orderNo;

    @Override
    @SuppressLint("WrongConstant")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        getSupportActionBar().hide();
        init();
        initData();
    }

    private void init() {
        titleBarView = findViewById(R.id.title_bar_view);
        tv_status_desc = findViewById(R.id.tv_status_desc);
        tv_desc = findViewById(R.id.tv_desc);
        tv_message = findViewById(R.id.tv_message);
        tv_receiver = findViewById(R.id.tv_receiver);
        tv_business = findViewById(R.id.tv_business);
        lv_commodity = findViewById(R.id.lv_commodity);
        tv_price_info = findViewById(R.id.tv_price_info);
        tv_order_info = findViewById(R.id.tv_order_info);
    }

    private void initData() {
        titleBarView.setLeftVisible(true);
        titleBarView.setTitle("订单详情");
        titleBarView.setLeftOnClick(this);
        // The adapter is attached before any request, so the list shows empty until the details
        // arrive.
        adapter = new ListCommodityListAdapter(this, commodityList, R.layout.item_order_commodity);
        lv_commodity.setAdapter(adapter);

        ArrayList<String> data = getIntent().getStringArrayListExtra("data");
        // With fewer than 4 entries neither request is made and the page keeps only its title;
        // index 0 is not read here.
        if (data == null || data.size() < 4) {
            return;
        }
        orderNo = data.get(1);
        // The status from the extra shows right away; setDetail overwrites it with the server's
        // orderStatusDesc.
        tv_status_desc.setText(data.get(3));
        Map<String, String> params = new HashMap<>();
        params.put("order_no", orderNo);
        params.put("req_type", data.get(2));
        showLoadingDialog();
        UrlPath.detailHttp(this, params, new UrlPath.BaseDataCallBack<DetailAndResultsBean>() {
            @Override
            public void onSucess(DetailAndResultsBean bean) {
                dismissLoadingDialog();
                if (bean != null) {
                    setDetail(bean);
                }
            }

            @Override
            public void onFail(String msg) {
                dismissLoadingDialog();
                MyUtil.setToast(DetailsActivity.this, msg);
            }
        });
        // Starts without waiting for the detail reply; both requests use the same orderNo.
        getMessage();
    }

    private void setDetail(DetailAndResultsBean bean) {
        tv_status_desc.setText(bean.orderStatusDesc);
        tv_desc.setText(bean.desc);
        if (bean.address != null) {
            tv_receiver.setText(bean.address.userName + " " + bean.address.genderDesc + "  " + bean.address.mobile
                    + "\n" + bean.address.prefixAddress + bean.address.detailAddress);
        }
        if (bean.businessInfo != null) {
            tv_business.setText("商家：" + bean.businessInfo.name + "  " + bean.businessInfo.mobile);
        }
        // Clear before addAll so that a second reply replaces the rows instead of appending to
        // them.
        commodityList.clear();
        if (bean.commodityList != null) {
            commodityList.addAll(bean.commodityList);
        }
        adapter.notifyDataSetChanged();
        StringBuilder price = new StringBuilder();
        if (bean.priceInfo != null) {
            for (DetailAndResultsBean.PriceInfoBean info : bean.priceInfo) {
                // Each entry becomes one "name：¥value" line; two entries give "A：¥x\nB：¥y\n", and
                // the trim below drops the final newline.
                price.append(info.name).append("：¥").append(MyUtil.intConversionDouble(info.value)).append("\n");
            }
        }
        tv_price_info.setText(price.toString().trim());
        tv_order_info.setText("订单编号：" + bean.orderNo + "\n下单时间：" + bean.createTime + "\n送达时间：" + bean.sendTime);
    }

    //订单留言（配送进度说明）
    private void getMessage() {
        Map<String, String> params = new HashMap<>();
        params.put("order_no", orderNo);
        UrlPath.messageHttp(this, params, new UrlPath.BaseDataCallBack<MessageBean>() {
            @Override
            public void onSucess(MessageBean bean) {
                // The guide line is appended only when guideDesc is non-null; with no package,
                // tv_message is left as the layout set it.
                if (bean != null && bean.orderPackage != null) {
                    MessageBean.OrderPackageBean orderPackage = bean.orderPackage;
                    tv_message.setVisibility(View.VISIBLE);
                    tv_message.setText(orderPackage.title + "  " + orderPackage.time + "\n" + orderPackage.orderDesc
                            + (orderPackage.guideDesc != null ? "\n" + orderPackage.guideDesc : ""));
                }
            }

            @Override
            public void onFail(String msg) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_bar_back) {
            finish();
        }
    }
}
