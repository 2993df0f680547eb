/*
 * Binds each order of one package into a list row. Each row shows the customer's name, order
 * details and avatar. It also wires four actions: riding directions in the Baidu Map app, a phone
 * call, a print request passed to the host screen, and a status button. The status button moves
 * the order from business_received to commodity_ready by sending business_ready. It then moves the
 * order to customer_received by sending business_arrive after a confirm dialog. The bean's status
 * changes only when the server's reply arrives through setHttp, and each tap reads the status at
 * click time to choose its branch.
 */
package com.garmevan.fresh.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garmevan.fresh.R;
import com.garmevan.fresh.home.bean.IsSuccessBean;
import com.garmevan.fresh.home.bean.PackageDetailListBean;
import com.garmevan.fresh.ui.home.address.addressBean.MyShippingAddress;
import com.garmevan.fresh.ui.home.util.MyUtil;
import com.garmevan.fresh.util.BusinessUrlPath;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DetailedListAdapter extends BaseQuickAdapter<PackageDetailListBean.OrderListBean, BaseViewHolder> {

    private int layoutResId;
    /**
     * Kept alongside the copy given to the base adapter so that convert can compare a row's
     * position with the last index.
     */
    @Nullable
    private List<PackageDetailListBean.OrderListBean> data;
    private Context context;
    private OnStateRefresh onStateRefresh;
    private OnPrintOrder onPrintOrder;
    /**
     * Host hook that receives each row's llt_1 container on every bind, so the host can show or
     * hide the row's button bar.
     */
    private IsShowButton isShowButton;

    public DetailedListAdapter(Context context, int layoutResId, @Nullable List<PackageDetailListBean.OrderListBean> data) {
        super(layoutResId, data);
        this.context = context;
        this.layoutResId = layoutResId;
        this.data = data;
    }

    @Override
    protected void convert(@NotNull BaseViewHolder baseViewHolder, PackageDetailListBean.OrderListBean orderListBean) {
        View v_line = baseViewHolder.findView(R.id.v_line);
        View v_footer = baseViewHolder.findView(R.id.v_footer);
        // The first row hides its top divider. With three orders, position 0 has no divider while
        // positions 1 and 2 show one, and only position 2 (data.size() - 1) shows the footer.
        if (baseViewHolder.getLayoutPosition() == 0) {
            v_line.setVisibility(View.GONE);
        } else {
            v_line.setVisibility(View.VISIBLE);
        }
        if (baseViewHolder.getLayoutPosition() == data.size() - 1) {
            v_footer.setVisibility(View.VISIBLE);
        } else {
            v_footer.setVisibility(View.GONE);
        }
        ImageView imageView = baseViewHolder.findView(R.id.img_head_portrait);
        // The avatar comes from headImg through Glide, using the shared request options in
        // MyUtil.mOptions.
        Glide.with(context).load(orderListBean.headImg).apply(MyUtil.mOptions).into(imageView);
        baseViewHolder.setText(R.id.tv_name, orderListBean.username)
                .setText(R.id.tv_order_number, "订单编号：" + orderListBean.orderNo)
                .setText(R.id.tv_time, "配送时间：" + orderListBean.sendTime)
                .setText(R.id.tv_order, "配送地址：" + orderListBean.address)
                .setText(R.id.tv_remarks, orderListBean.remark)
                .setText(R.id.tv_commodity_details, orderListBean.summary);

        TextView tv_order = baseViewHolder.findView(R.id.tv_order);
        TextView tv_waiting_stock = baseViewHolder.findView(R.id.tv_waiting_stock);
        TextView tv_telephone = baseViewHolder.findView(R.id.tv_telephone);
        TextView tv_print_order = baseViewHolder.findView(R.id.tv_print_order);
        LinearLayout llt_1 = baseViewHolder.findView(R.id.llt_1);
        // Called on every bind because row views are recycled, so a container hidden for one order
        // must be decided again for the next.
        if (isShowButton != null) {
            isShowButton.isShowButton(llt_1);
        }
        tv_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two %s slots are filled with origin and destination, in that order.
                String directionUrl = "baidumap://map/direction?region=beijing&origin=%s&destination=%s&8coord_type=bd09ll&mode=riding&src=andr.baidu.openAPIdemo";
                // Fallback store page, opened only when the map app is not installed.
                Uri uri = Uri.parse("market://details?id=com.baidu.BaiduMap");
                if (isAvilible(context, "com.baidu.BaiduMap")) {
                    Intent intent = new Intent();
                    MyShippingAddress shippingAddress = MyUtil.getShippingAddress(context);
                    // The origin is the saved shipping address and the destination is this order's
                    // coordinates, each in latlng:lat,lng|name:address form, for example latitude
                    // 39.9, longitude 116.4 and name A give "latlng:39.9,116.4|name:A".
                    String start = "latlng:" + shippingAddress.addressLatitude + "," + shippingAddress.addressLongitude + "|name:" + shippingAddress.address;
                    String end = "latlng:" + orderListBean.latitude + "," + orderListBean.longitude + "|name:" + orderListBean.address;
                    String busRouteUrl = String.format(directionUrl, start, end);
                    intent.setData(Uri.parse(busRouteUrl));
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "您尚未安装百度地图", Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    context.startActivity(intent);
                }
            }
        });
        tv_telephone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "OrderDetailPageClickTel");
                // The call goes to the receiver name and mobile in printInfo, not to the username
                // shown on the row.
                MyUtil.setCallPhone(context, orderListBean.printInfo.receiveName, orderListBean.printInfo.mobile);
            }
        });
        tv_print_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPrintOrder != null) {
                    // The position is read when the tap happens, not captured at bind time, so it
                    // matches the row's current place in the list.
                    onPrintOrder.onOnPrintOrder(baseViewHolder.getLayoutPosition(), orderListBean.printInfo);
                }
            }
        });
        // Sets the button's label, clickability and background from the bound status. Any other
        // status leaves all three as the recycled view last had them.
        switch (orderListBean.orderStatus) {
            case "business_received":
                setOrderStatus(tv_waiting_stock, "备货", true, R.drawable.login_btn_shape);
                break;
            case "commodity_ready":
                setOrderStatus(tv_waiting_stock, "配送中", true, R.drawable.login_btn_shape);
                break;
            case "customer_received":
                setOrderStatus(tv_waiting_stock, "已完成", false, R.drawable.login2_btn_shape);
                break;
            case "cancel_after_ar":
                setOrderStatus(tv_waiting_stock, "已取消", false, R.drawable.login2_btn_shape);
                break;
            default:
                break;
        }
        // Taps on rows whose status is neither business_received nor commodity_ready fall to the
        // default branch and send nothing.
        tv_waiting_stock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (orderListBean.orderStatus) {
                    case "business_received":
                        // The bean's status is advanced only by the server's reply (setHttp), so
                        // after a failure the next tap sends the prepare request again.
                        Map<String, String> map = new HashMap<>();
                        map.put("req_type", "business_ready");
                        map.put("order_no", orderListBean.orderNo);
                        setHttp(map, tv_waiting_stock, orderListBean);
                        MobclickAgent.onEvent(context, "OrderDetailPageClickPrepare");
                        break;
                    case "commodity_ready":
                        Map<String, String> map2 = new HashMap<>();
                        map2.put("req_type", "business_arrive");
                        map2.put("order_no", orderListBean.orderNo);
                        // The confirm dialog asks whether the order has been printed. The
                        // business_arrive request only happens inside the callback handed to
                        // MyUtil.setHttpData.
                        MyUtil.setDeleteAndCancel(context, "确定完成", true, "订单打印了吗？");
                        MyUtil.setHttpData(new MyUtil.OnHttpData() {
                            @Override
                            public void OnHttpData() {
                                setHttp(map2, tv_waiting_stock, orderListBean);
                            }
                        });
                        MobclickAgent.onEvent(context, "OrderDetailPageClickDeliveryFinish");
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Applies label, clickable flag and background together, so a recycled button never mixes two
     * statuses' looks.
     */
    private void setOrderStatus(TextView tv_waiting_stock, String msg, boolean clickable, int resId) {
        tv_waiting_stock.setText(msg);
        tv_waiting_stock.setClickable(clickable);
        tv_waiting_stock.setBackgroundResource(resId);
    }

    public void setStateRefresh(OnStateRefresh stateRefresh) {
        this.onStateRefresh = stateRefresh;
    }

    public interface OnStateRefresh {
        void onStateRefresh(Map<String, String> map, String state, TextView tv_waiting_stock);
    }

    /**
     * Stored and read only when a print tap happens, so it can be set after rows are bound.
     */
    public void setOnPrintOrder(OnPrintOrder onPrintOrder) {
        this.onPrintOrder = onPrintOrder;
    }

    public interface OnPrintOrder {
        void onOnPrintOrder(int position, PackageDetailListBean.OrderListBean.PrintInfoBean printInfoBean);
    }

    /**
     * Stored and read during convert, so rows already bound pick it up only when they are bound
     * again.
     */
    public void isShowButton(IsShowButton isShowButton) {
        this.isShowButton = isShowButton;
    }

    public interface IsShowButton {
        void isShowButton(LinearLayout llt_1);
    }

    /**
     * Collects the names of all installed packages and checks for an exact match. If the package
     * manager returns null, the list stays empty and the result is false.
     */
    public static boolean isAvilible(Context context, String packageName) {
        //获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        //获取所有已安装程序的包信息
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        //用于存储所有已安装程序的包名
        List<String> packageNames = new ArrayList<String>();
        //从packageInfos中将包名逐一取出，压入packageNames中
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                packageNames.add(packageInfos.get(i).packageName);
            }
        }
        //判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
        return packageNames.contains(packageName);
    }

    /**
     * Sends the status change to the server. The button and the bean's status are updated from
     * the server's reply. On failure only a toast is shown, and the bean keeps its status.
     */
    private void setHttp(Map<String, String> map, TextView tv_waiting_stock, PackageDetailListBean.OrderListBean orderListBean) {
        BusinessUrlPath.btnDetailStatus(context, map, new BusinessUrlPath.BaseDataCallBack<IsSuccessBean>() {
            @Override
            public void onSucess(IsSuccessBean data) {
                // A null reply, or one whose toString() is "{}", is treated as empty and changes
                // nothing.
                if (data != null && !data.toString().equals("{}")) {
                    // Only isSuccess == 1 with a reply status of commodity_ready or
                    // customer_received updates the bean and button. Any other successful status
                    // leaves both unchanged.
                    if (data.isSuccess == 1) {
                        if ("commodity_ready".equals(data.orderStatus)) {
                            orderListBean.orderStatus = data.orderStatus;
                            tv_waiting_stock.setText("配送中");
                            tv_waiting_stock.setBackgroundResource(R.drawable.login_btn_shape);
                        } else if ("customer_received".equals(data.orderStatus)) {
                            orderListBean.orderStatus = data.orderStatus;
                            tv_waiting_stock.setText("已完成");
                            tv_waiting_stock.setBackgroundResource(R.drawable.login2_btn_shape);
                        }
                    }
                }
            }

            @Override
            public void onFail(String msg) {
                // The failure message is shown as a toast. The button and the bean are not
                // touched.
                MyUtil.setToast(context, msg);
            }
        });
    }
}
