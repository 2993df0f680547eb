/*
 * Lists the user's orders that have refundable goods, with one card per order holding its own
 * nested list of goods. The list is fetched when the view is created. It is fetched again on
 * resume when the static reloadOnResume flag is 1; the flag is cleared before that fetch. Each
 * order card hands its goods and order number to an ItemRecyclerAdapter that uses the refund goods
 * row layout.
 */
package com.garmevan.fresh.ui.home.address.myOrderFragment.refundFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garmevan.fresh.R;
import com.garmevan.fresh.ui.base.BaseFragment;
import com.garmevan.fresh.ui.home.adapter.ItemRecyclerAdapter;
import com.garmevan.fresh.ui.home.address.addressBean.RefundCommodityListBean;
import com.garmevan.fresh.ui.home.util.MyUtil;
import com.garmevan.fresh.ui.home.util.UrlPath;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * 售后申请：可退款的订单商品，每个商品可进入申请退款页面
 */
public class AfterSaleApplicationFragment extends BaseFragment {

    /**
     * Set to 1 when a refund application is opened from this list; the list reloads on return.
     */
    public static int reloadOnResume;

    /**
     * Empty-list notice, shown only when the server returns an empty order list.
     */
    private TextView tv_no_after_sale;
    private BaseQuickAdapter<RefundCommodityListBean.RefundOrderListBean, BaseViewHolder> adapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_after_sale_application, container, false);
        RecyclerView rv_after_sale_order = view.findViewById(R.id.rv_after_sale_order);
        tv_no_after_sale = view.findViewById(R.id.tv_no_after_sale);
        rv_after_sale_order.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Starts with no data; each fetch replaces the rows through setList.
        adapter = new BaseQuickAdapter<RefundCommodityListBean.RefundOrderListBean, BaseViewHolder>(R.layout.item_after_sale_order, null) {
            @Override
            protected void convert(@NotNull BaseViewHolder helper, RefundCommodityListBean.RefundOrderListBean item) {
                helper.setText(R.id.tv_after_sale_order_no, "订单编号：" + item.orderNo);
                RecyclerView rv_after_sale_commodity = helper.findView(R.id.rv_after_sale_commodity);
                // Every bind gives the card a fresh layout manager and goods adapter, so a
                // recycled card shows the new order's goods.
                rv_after_sale_commodity.setLayoutManager(new LinearLayoutManager(getActivity()));
                rv_after_sale_commodity.setAdapter(new ItemRecyclerAdapter(getActivity(), R.layout.item_refund_commodity, item.commodityList, item.orderNo));
            }
        };
        rv_after_sale_order.setAdapter(adapter);
        getRefundCommodityList();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (reloadOnResume == 1) {
            // Cleared before the fetch so a later resume does not reload again unless the flag is
            // set anew.
            reloadOnResume = 0;
            getRefundCommodityList();
        }
    }

    private void getRefundCommodityList() {
        Map<String, String> params = new HashMap<>();
        params.put("req_type", "commodity");
        showLoadingDialog();
        UrlPath.refundCommodityList(getActivity(), params, new UrlPath.BaseDataCallBack<RefundCommodityListBean>() {
            @Override
            public void onSucess(RefundCommodityListBean data) {
                dismissLoadingDialog();
                // A null reply or a null list leaves the current rows and the notice as they are.
                if (data != null && data.refundOrderList != null) {
                    adapter.setList(data.refundOrderList);
                    tv_no_after_sale.setVisibility(data.refundOrderList.isEmpty() ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onFail(String msg) {
                dismissLoadingDialog();
                // The failure text is shown as a toast, and the list keeps its old rows.
                MyUtil.setToast(getActivity(), msg);
            }
        });
    }
}
