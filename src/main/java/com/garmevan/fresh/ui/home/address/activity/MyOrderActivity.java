/*
 * Shows the user's orders in five tabbed lists and carries out the per-order actions that the row
 * adapter reports back. The current tab is kept in status (1 to 5) and the next page in nextPage.
 * getOrderList sends both to one of five UrlPath calls and merges the reply into orderList, which
 * WholeOrderListAdapter draws from. A successful cancel, delete or review reloads page 1,
 * buy-again posts an EventBus event, and onResume reloads page 1 each time the screen returns. The
 * adapter's timers are cancelled before each page-1 replace and in onDestroy.
 */
package com.garmevan.fresh.ui.home.address.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.garmevan.fresh.R;
import com.garmevan.fresh.home.bean.IsSuccessBean;
import com.garmevan.fresh.ui.base.BaseActivity;
import com.garmevan.fresh.ui.home.adapter.WholeOrderListAdapter;
import com.garmevan.fresh.ui.home.address.addressBean.AddCommodityBean;
import com.garmevan.fresh.ui.home.address.addressBean.EvaluateBean;
import com.garmevan.fresh.ui.home.address.addressBean.HomeEveantBean;
import com.garmevan.fresh.ui.home.address.addressBean.OrderCancelBean;
import com.garmevan.fresh.ui.home.address.addressBean.OrderListBean;
import com.garmevan.fresh.ui.home.util.MyUtil;
import com.garmevan.fresh.ui.home.util.UrlPath;
import com.garmevan.fresh.ui.widget.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 我的订单：全部、待支付、配送中、待收货、待评价五个列表
 */
public class MyOrderActivity extends BaseActivity implements View.OnClickListener {

    private TitleBarView titleBarView;
    /**
     * Index i holds the tab for status i + 1, so tabs[0] is 全部 and tabs[4] is 待评价. setTab and the
     * tab branch of onClick both depend on this order.
     */
    private TextView[] tabs;
    private ListView lv_order;
    private TextView tv_more;
    private TextView tv_no_order;
    private WholeOrderListAdapter adapter;
    /**
     * The adapter renders this same list object. It is only cleared and refilled in place, so the
     * adapter never needs a new reference.
     */
    private List<OrderListBean.OrderList> orderList = new ArrayList<>();
    // 当前列表 1全部 2待支付 3配送中 4待收货 5待评价
    private int status = 1;
    /**
     * Set from each reply's nextPageNum and read only by the 更多 button. A tab switch or any reload
     * starts again from page 1.
     */
    private int nextPage = 1;

    /**
     * The status goes in as a String and onCreate parses it. For example, "2" opens the 待支付 tab.
     */
    public static void setIntent(Context context, String status) {
        Intent intent = new Intent(context, MyOrderActivity.class);
        intent.putExtra("status", status);
        context.startActivity(intent);
    }

    @Override
    @SuppressLint("WrongConstant")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        getSupportActionBar().hide();
        String s = getIntent().getStringExtra("status");
        // Without the extra, status stays 1 (全部). It is set before init and initData, so setTab
        // colours the right tab on first draw.
        if (s != null) {
            status = Integer.parseInt(s);
        }
        init();
        initData();
    }

    private void init() {
        titleBarView = findViewById(R.id.title_bar_view);
        tabs = new TextView[]{findViewById(R.id.tv_tab_1), findViewById(R.id.tv_tab_2), findViewById(R.id.tv_tab_3),
                findViewById(R.id.tv_tab_4), findViewById(R.id.tv_tab_5)};
        lv_order = findViewById(R.id.lv_order);
        tv_more = findViewById(R.id.tv_more);
        tv_no_order = findViewById(R.id.tv_no_order);
    }

    private void initData() {
        titleBarView.setLeftVisible(true);
        titleBarView.setTitle("我的订单");
        titleBarView.setLeftOnClick(this);
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        tv_more.setOnClickListener(this);
        setTab();

        adapter = new WholeOrderListAdapter(this, orderList, R.layout.item_whole_order);
        lv_order.setAdapter(adapter);
        // Each callback also receives orderStatus, but these handlers act only on the order
        // number.
        adapter.setCancelOrder(new WholeOrderListAdapter.OnCancelOrder() {
            @Override
            public void onCancelOrder(String orderStatus, String orderNo) {
                setCancelOrDelete("确定要取消订单吗？", orderNo, "cancel");
            }
        });
        adapter.setdeleteOrder(new WholeOrderListAdapter.OnDeleteOrder() {
            @Override
            public void deleteOrder(String orderStatus, String orderNo) {
                setCancelOrDelete("确定要删除订单吗？", orderNo, "delete");
            }
        });
        adapter.setOnBuyAgain(new WholeOrderListAdapter.OnBuyAgain() {
            @Override
            public void onBuyAgain(String orderStatus, String orderNo) {
                setBuyAgain(orderNo);
            }
        });
        adapter.setToPay(new WholeOrderListAdapter.OnToPay() {
            @Override
            public void OnToPay(String orderNo) {
                // The payment screen offers the pay method chooser for this order.
                Intent intent = new Intent(MyOrderActivity.this, PaymentResultsActivity.class);
                intent.putExtra("orderNo", orderNo);
                startActivity(intent);
            }
        });
        adapter.setOnEvaluateClickListener(new WholeOrderListAdapter.OnEvaluateClickListener() {
            @Override
            public void OnEvaluateClickListener(String orderNo) {
                setEvaluate(orderNo);
            }
        });
        adapter.setOnItemClickListener(new WholeOrderListAdapter.OnItemClick() {
            @Override
            public void onItemClickListener(ArrayList<String> data) {
                Intent intent = new Intent(MyOrderActivity.this, DetailsActivity.class);
                intent.putStringArrayListExtra("data", data);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every return, so a cancel, payment or review made elsewhere shows here.
        getOrderList(1);
    }

    @Override
    public void onClick(View v) {
        // Back and 更多 are matched by id. Any other click reaching this listener is treated as a
        // tab and matched by identity against tabs.
        switch (v.getId()) {
            case R.id.title_bar_back:
                finish();
                break;
            case R.id.tv_more:
                getOrderList(nextPage);
                break;
            default:
                for (int i = 0; i < tabs.length; i++) {
                    // Tapping the tab already shown does nothing. For example, tapping tabs[2]
                    // while on 全部 sets status to 3, recolours the tabs and loads page 1 of 配送中.
                    if (tabs[i] == v && status != i + 1) {
                        status = i + 1;
                        setTab();
                        getOrderList(1);
                    }
                }
        }
    }

    private void setTab() {
        for (int i = 0; i < tabs.length; i++) {
            // The selected tab takes global_btn_lv and the others global_text_two. With status 1,
            // only tabs[0] gets the highlight colour.
            tabs[i].setTextColor(getResources().getColor(i + 1 == status ? R.color.global_btn_lv : R.color.global_text_two));
        }
    }

    /**
     * Loads one page of the current list; page 1 replaces the rows, later pages are appended.
     */
    private void getOrderList(final int page) {
        // status is captured once, so the params, the endpoint chosen below and the check in
        // onSucess all use the same value even if the user switches tabs mid-request. For example,
        // a 全部 request answered after a switch to 待支付 compares 1 with 2 and is ignored.
        final int listStatus = status;
        Map<String, String> params = new HashMap<>();
        params.put("order_status", String.valueOf(listStatus));
        params.put("page_no", String.valueOf(page));
        UrlPath.BaseDataCallBack<OrderListBean> callBack = new UrlPath.BaseDataCallBack<OrderListBean>() {
            @Override
            public void onSucess(OrderListBean data) {
                // The dialog is dismissed before the checks, so a dropped or empty reply still
                // closes it.
                dismissLoadingDialog();
                // A reply for a list the user has left is dropped.
                if (listStatus != status || data == null) {
                    return;
                }
                // On page 1 the adapter's timers are cancelled before the rows they belong to are
                // cleared. Later pages append to the rows already shown.
                if (page == 1) {
                    adapter.cancelAllTimers();
                    orderList.clear();
                }
                // A reply without orderList adds no rows, but it still updates nextPage, the 更多
                // button and the empty notice.
                if (data.orderList != null) {
                    orderList.addAll(data.orderList);
                }
                nextPage = data.nextPageNum;
                adapter.notifyDataSetChanged();
                // Whether more pages exist is decided by the server's isShowMoreButton flag;
                // nextPage is not compared with anything here.
                tv_more.setVisibility(data.isShowMoreButton ? View.VISIBLE : View.GONE);
                // The empty notice reflects every row loaded so far, not only this page.
                tv_no_order.setVisibility(orderList.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFail(String msg) {
                dismissLoadingDialog();
                MyUtil.setToast(MyOrderActivity.this, msg);
            }
        };
        // Both onSucess and onFail dismiss this dialog, on every path.
        showLoadingDialog();
        // Statuses 2 to 5 each have their own endpoint; 1 and any other value go to orderList.
        switch (listStatus) {
            case 2:
                UrlPath.orderList2(this, params, callBack);
                break;
            case 3:
                UrlPath.orderList3(this, params, callBack);
                break;
            case 4:
                UrlPath.orderList4(this, params, callBack);
                break;
            case 5:
                UrlPath.orderList5(this, params, callBack);
                break;
            default:
                UrlPath.orderList(this, params, callBack);
        }
    }

    /**
     * 取消或删除订单，先弹确认框
     *
     * @param reqType "cancel" 取消订单, "delete" 删除订单
     */
    private void setCancelOrDelete(String title, final String orderNo, final String reqType) {
        MyUtil.setDeleteAndCancel(this, title, false, "");
        // The request is built inside the OnHttpData callback, so nothing is sent until MyUtil
        // invokes it after the confirmation set up on the line above.
        MyUtil.setHttpData(new MyUtil.OnHttpData() {
            @Override
            public void OnHttpData() {
                Map<String, String> params = new HashMap<>();
                params.put("order_no", orderNo);
                // Cancel and delete share the cancelOrder endpoint; req_type tells them apart, and
                // the same value picks the success toast.
                params.put("req_type", reqType);
                showLoadingDialog();
                UrlPath.cancelOrder(MyOrderActivity.this, params, new UrlPath.BaseDataCallBack<OrderCancelBean>() {
                    @Override
                    public void onSucess(OrderCancelBean data) {
                        dismissLoadingDialog();
                        // Only isSuccess == 1 counts as done. Any other value, or a null body,
                        // leaves the list unchanged and shows no message.
                        if (data != null && data.isSuccess == 1) {
                            MyUtil.setSuccessToast(MyOrderActivity.this, "cancel".equals(reqType) ? "订单已取消" : "订单已删除");
                            getOrderList(1);
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        dismissLoadingDialog();
                        MyUtil.setToast(MyOrderActivity.this, msg);
                    }
                });
            }
        });
    }

    //再次购买：把订单商品加入购物车，然后打开购物车
    private void setBuyAgain(String orderNo) {
        Map<String, String> params = new HashMap<>();
        params.put("order_no", orderNo);
        showLoadingDialog();
        // The server adds the goods of this order to the cart from order_no alone.
        UrlPath.addCommodity(this, params, new UrlPath.BaseDataCallBack<AddCommodityBean>() {
            @Override
            public void onSucess(AddCommodityBean data) {
                dismissLoadingDialog();
                if (data != null && data.isSuccess == 1) {
                    MyUtil.setSuccessToast(MyOrderActivity.this, "已加入购物车");
                    // The cart is reached only through the ORDERCAR event handed to EventBus
                    // subscribers; this activity stays open.
                    EventBus.getDefault().post(new HomeEveantBean(HomeEveantBean.ORDERCAR, ""));
                }
            }

            @Override
            public void onFail(String msg) {
                dismissLoadingDialog();
                MyUtil.setToast(MyOrderActivity.this, msg);
            }
        });
    }

    //评价：取待评价的商品，弹出评价框
    private void setEvaluate(final String orderNo) {
        Map<String, String> params = new HashMap<>();
        params.put("order_no", orderNo);
        showLoadingDialog();
        UrlPath.toBeEvaluated(this, params, new UrlPath.BaseDataCallBack<EvaluateBean>() {
            @Override
            public void onSucess(EvaluateBean data) {
                dismissLoadingDialog();
                // The review dialog opens only when the reply lists goods to rate. A null body or
                // a null list ends quietly.
                if (data != null && data.orderCommodityList != null) {
                    showEvaluateDialog(orderNo, data);
                }
            }

            @Override
            public void onFail(String msg) {
                dismissLoadingDialog();
                MyUtil.setToast(MyOrderActivity.this, msg);
            }
        });
    }

    /**
     * Builds the review form: shop and order rating bars preset to their default ratings, then one
     * inflated row per good. ratingBars and contents are filled in the same order as
     * bean.orderCommodityList, so index i in all three refers to the same good at submit time.
     */
    private void showEvaluateDialog(final String orderNo, final EvaluateBean bean) {
        View view = LayoutInflater.from(this).inflate(R.layout.view_evaluate, null);
        TextView tv_business_name = view.findViewById(R.id.tv_business_name);
        TextView tv_business_rating = view.findViewById(R.id.tv_business_rating);
        final RatingBar rb_business_score = view.findViewById(R.id.rb_business_score);
        TextView tv_order_rating = view.findViewById(R.id.tv_order_rating);
        final RatingBar rb_order_score = view.findViewById(R.id.rb_order_score);
        LinearLayout llt_evaluate_commodity = view.findViewById(R.id.llt_evaluate_commodity);
        TextView tv_submit_evaluate = view.findViewById(R.id.tv_submit_evaluate);
        // A missing bussinessInfo or orderScore leaves those views at their layout defaults.
        if (bean.bussinessInfo != null) {
            tv_business_name.setText(bean.bussinessInfo.name);
            tv_business_rating.setText(bean.bussinessInfo.ratingDesc);
            rb_business_score.setRating(bean.bussinessInfo.defaultRating);
        }
        if (bean.orderScore != null) {
            tv_order_rating.setText(bean.orderScore.ratingDesc);
            rb_order_score.setRating(bean.orderScore.defaultRating);
        }
        final List<RatingBar> ratingBars = new ArrayList<>();
        final List<EditText> contents = new ArrayList<>();
        for (EvaluateBean.OrderCommodityListBean commodity : bean.orderCommodityList) {
            // Inflating against llt_evaluate_commodity with attachToRoot false applies the
            // container's layout params; the row is then added explicitly at the end of the loop.
            View item = LayoutInflater.from(this).inflate(R.layout.item_evaluate_commodity, llt_evaluate_commodity, false);
            ((TextView) item.findViewById(R.id.tv_evaluate_name)).setText(commodity.name);
            RatingBar rb_commodity = item.findViewById(R.id.rb_commodity);
            rb_commodity.setRating(commodity.defaultRating);
            ratingBars.add(rb_commodity);
            contents.add(item.findViewById(R.id.et_evaluate_content));
            llt_evaluate_commodity.addView(item);
        }
        // The dialog returned by show() is kept so a successful submit can dismiss it.
        final AlertDialog dialog = new AlertDialog.Builder(this).setView(view).show();
        tv_submit_evaluate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user's ratings and texts are written back into the bean's own items, which
                // are then sent both as the comm_info string and as the list argument of
                // setEvaluated.
                for (int i = 0; i < bean.orderCommodityList.size(); i++) {
                    // The cast truncates half stars, so 3.5 stars is sent as 3. The same applies
                    // to the shop and order ratings below.
                    bean.orderCommodityList.get(i).rating = (int) ratingBars.get(i).getRating();
                    bean.orderCommodityList.get(i).content = contents.get(i).getText().toString();
                }
                HashMap<String, String> params = new HashMap<>();
                params.put("order_no", orderNo);
                params.put("business_rating", String.valueOf((int) rb_business_score.getRating()));
                params.put("order_rating", String.valueOf((int) rb_order_score.getRating()));
                // Each item's toString gives {"commodity_id", "rating", "content"}, so the list
                // prints as a JSON array.
                params.put("comm_info", bean.orderCommodityList.toString());
                UrlPath.setEvaluated(MyOrderActivity.this, bean.orderCommodityList, params, null, new UrlPath.BaseDataCallBack<IsSuccessBean>() {
                    @Override
                    public void onSucess(final IsSuccessBean data) {
                        // The upload answers on an OkHttp thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // On failure, or when isSuccess is not 1, the dialog stays open
                                // with its input so the user can submit again.
                                if (data != null && data.isSuccess == 1) {
                                    MyUtil.setSuccessToast(MyOrderActivity.this, "评价成功");
                                    dialog.dismiss();
                                    getOrderList(1);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFail(final String msg) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                MyUtil.setToast(MyOrderActivity.this, msg);
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any timers the adapter still runs once the screen is gone.
        adapter.cancelAllTimers();
    }
}
