/*
 * Binds each row of the full order list: it fills in the creation time, status, summary, price and
 * a horizontal strip of product images, then shows and labels up to three action buttons according
 * to the order's status string. The buttons' click handlers branch on the same status. They either
 * call listener interfaces the host sets (open detail, pay, buy again, cancel, delete, evaluate)
 * or call setDateAndTime, which fetches delivery slots, opens a picker popup and submits the
 * chosen slot. For an unpaid order with time left, a CountDownTimer counts down the payment window
 * on the third button. Timers are kept in a SparseArray so that a rebound row can cancel its old
 * timer. The host should call cancelAllTimers when the screen goes away.
 */
package com.garmevan.fresh.ui.home.adapter;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garmevan.fresh.R;
import com.garmevan.fresh.ui.base.adapter.list.ListAdapter;
import com.garmevan.fresh.ui.home.address.addressBean.DateAndTimeBean;
import com.garmevan.fresh.home.bean.IsSuccessBean;
import com.garmevan.fresh.ui.home.address.addressBean.OrderListBean;
import com.garmevan.fresh.ui.home.util.MyUtil;
import com.garmevan.fresh.ui.home.util.UrlPath;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * 全部订单界面适配器
 */
public class WholeOrderListAdapter extends ListAdapter<OrderListBean.OrderList> {

    /**
     * Stored alongside the copies handed to the base class; used here for resources, layout
     * managers, toasts and the UrlPath and MyUtil calls.
     */
    private final Context context;
    private final List<OrderListBean.OrderList> data;
    private final int layoutRes;
    /**
     * All listener fields stay null until the host sets them. Every click path checks for null
     * first, so an unset listener turns that action into a no-op.
     */
    private OnBuyAgain onBuyAgain;
    private OnToPay onToPay;
    private OnDeleteOrder onDeleteOrder;
    private OnCancelOrder onCancelOrder;
    /**
     * Payment countdowns keyed by the third button's hashCode. A put with the same key replaces
     * the entry, entries are never removed here, and cancelAllTimers stops every timer still held.
     */
    private SparseArray<CountDownTimer> countDownCounters;
    //存放更改配送时间的数据
    private ArrayList<String> dates = new ArrayList<>();
    /**
     * dates and times are shared by every row and refilled on each successful slot fetch. They
     * hold display names in the same order as the response lists, so a picker index maps straight
     * back into dateAndTimes, which keeps the whole reply for the confirm handler.
     */
    private ArrayList<String> times = new ArrayList<>();
    //配送时间数据实体bean对象
    private DateAndTimeBean dateAndTimes;
    private OnItemClick onItemClickListener;
    private OnEvaluateClickListener onEvaluateClickListener;


    /**
     * WholeOrderListAdapter构造方法
     *
     * @param context 上下文对象
     * @param data    数据源List
     * @param res     布局
     */
    public WholeOrderListAdapter(Context context, List<OrderListBean.OrderList> data, int res) {
        super(context, data, res);
        this.context = context;
        this.data = data;
        this.layoutRes = res;
        // Created before any bind so setItem can always look up and store timers without a null
        // check.
        countDownCounters = new SparseArray<>();
    }

    //立即支付回调接口方法
    public void setToPay(OnToPay onToPay) {
        this.onToPay = onToPay;
    }

    //再次购买回调接口方法
    public void setOnBuyAgain(OnBuyAgain onBuyAgain) {
        this.onBuyAgain = onBuyAgain;
    }

    //删除订单回调接口方法
    public void setdeleteOrder(OnDeleteOrder onDeleteOrder) {
        this.onDeleteOrder = onDeleteOrder;
    }

    //取消订单回调接口方法
    public void setCancelOrder(OnCancelOrder onCancelOrder) {
        this.onCancelOrder = onCancelOrder;
    }

    /**
     * 给item布局控件填充数据
     *
     * @param convertView   item布局view对象
     * @param infoBean      当前条目的数据
     * @param position      下标索引
     */
    @Override
    protected void setItem(View convertView, final OrderListBean.OrderList infoBean, final int position) {
        //找控件
        LinearLayout llt_order_item = convertView.findViewById(R.id.llt_order_item);
        TextView tv_time = convertView.findViewById(R.id.tv_time);
        TextView tv_state = convertView.findViewById(R.id.tv_state);
        RecyclerView rv_img = convertView.findViewById(R.id.rv_img);
        TextView tv_commodity = convertView.findViewById(R.id.tv_commodity);
        TextView tv_price = convertView.findViewById(R.id.tv_price);
        final TextView bt_cancellation_of_order = convertView.findViewById(R.id.bt_cancellation_of_order);
        final TextView bt_modify_delivery_time = convertView.findViewById(R.id.bt_modify_delivery_time);
        final TextView bt_buy_again = convertView.findViewById(R.id.bt_buy_again);
        //控件设置文字
        tv_time.setText(infoBean.createTime + "");
        tv_state.setText(infoBean.orderStatusDesc);
        tv_commodity.setText(infoBean.desc.amountDesc);
        // payPrice is divided by 100.0 for display. A payPrice of 1250 shows as ¥12.5 and 1200 as
        // ¥12.0, because the double prints with Java's default formatting.
        double realPrice = infoBean.desc.payPrice;
        tv_price.setText("¥" + (realPrice / 100.0));

        llt_order_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //传递一个数组
                ArrayList<String> data = new ArrayList<>();
                // The detail payload is positional: index 0 is the status, 1 the order number, 2
                // the fixed tag "detail" and 3 the status description. The listener must read it
                // in this order.
                data.add(infoBean.orderStatus);
                data.add(infoBean.orderNo);
                data.add("detail");
                data.add(infoBean.orderStatusDesc);
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClickListener(data);
                }
            }
        });
        //图片显示布局
        final String[] commodity_img_list = infoBean.commodityImgList;
        // Copies the image array into a list for ItemListRecyclerAdapter. A fresh horizontal
        // layout manager and adapter are set on every bind, replacing whatever the recycled row
        // showed.
        List<String> img_list = new ArrayList<>();
        for (int i = 0; i < commodity_img_list.length; i++) {
            img_list.add(commodity_img_list[i]);
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_img.setLayoutManager(linearLayoutManager);
        rv_img.setAdapter(new ItemListRecyclerAdapter(context, R.layout.item_list_item_recycler_img, img_list));

        //如果存在倒计时,则,取消再重新设置一个监听
        CountDownTimer countDownTimer = countDownCounters.get(bt_buy_again.hashCode());
        // A recycled row view keeps the same buy button object, so its hashCode finds the timer
        // started for the order previously bound here. Cancelling it stops that timer from writing
        // the old order's countdown onto this row.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        //根据订单状态显示第二行控件并设置相应文字
        switch (infoBean.orderStatus) {
            //待支付订单状态
            case "wait_pay":
                // Unpaid orders show all three buttons, with the third styled as the highlighted
                // pay button. Colour, background and clickability are reset first because a
                // recycled view may still carry the grey expired look.
                bt_cancellation_of_order.setVisibility(View.VISIBLE);
                bt_cancellation_of_order.setText("取消订单");
                bt_modify_delivery_time.setVisibility(View.VISIBLE);
                bt_modify_delivery_time.setText("修改送达时间");
                bt_buy_again.setVisibility(View.VISIBLE);
                bt_buy_again.setClickable(true);
                bt_buy_again.setTextColor(context.getResources().getColor(R.color.global_white));
                bt_buy_again.setBackground(context.getResources().getDrawable(R.drawable.login_btn_shape));
                // waitLastTime counts seconds left to pay. The timer runs that many seconds,
                // ticking once a second. Zero or less skips the timer and shows the expired state
                // at once.
                if (infoBean.waitLastTime > 0) {
                    CountDownTimer countDownCounter = new CountDownTimer(infoBean.waitLastTime * 1000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            //sdf的格式转化为mm:ss
                            SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
                            // Formatting in GMT keeps the device's time-zone offset out of a
                            // duration. The remaining time is cut to whole seconds, so 125400 ms
                            // becomes 125 s and shows "去支付02:05". Only minutes and seconds are
                            // printed.
                            sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
                            String str = sdf.format(new Date(Long.valueOf(millisUntilFinished / 1000) * 1000));
                            bt_buy_again.setText("去支付"+str);
                        }

                        @Override
                        public void onFinish() {
                            bt_buy_again.setClickable(false);
                            bt_buy_again.setText("付款取消");
                            bt_buy_again.setBackground(context.getResources().getDrawable(R.drawable.login2_btn_shape));
                        }
                    }.start();
                    // Stored under the same key looked up above, so the next bind of this view, or
                    // cancelAllTimers, can stop it.
                    countDownCounters.put(bt_buy_again.hashCode(), countDownCounter);
                } else {
                    bt_buy_again.setClickable(false);
                    bt_buy_again.setText("付款取消");
                    bt_buy_again.setBackground(context.getResources().getDrawable(R.drawable.login2_btn_shape));
                }
                break;
            //待出货
            case "paid":
                // setTextView puts its first text on the first button, its second text on the
                // middle button and its third text on the third button. Here the middle button
                // reads "再次购买" and the third reads "修改送达时间", and that third button's click opens
                // the slot picker for paid orders.
                setTextView(true, true, true, "取消订单", "再次购买", "修改送达时间", R.color.global_text_two, R.drawable.login2_btn_shape, bt_cancellation_of_order, bt_modify_delivery_time, bt_buy_again);
                break;
            //支付超时已取消
            case "cancel_pay_timeout":
                // Cancelled orders offer deletion on the first button and buy again on the middle
                // one; the third button is hidden. The same call repeats for each cancel status
                // below.
                setTextView(true, true, false, "删除订单", "再次购买", null, R.color.global_text_two, R.drawable.login2_btn_shape, bt_cancellation_of_order, bt_modify_delivery_time, bt_buy_again);
                break;
            //支付前取消
            case "cancel_before_pay":
                setTextView(true, true, false, "删除订单", "再次购买", null, R.color.global_text_two, R.drawable.login2_btn_shape, bt_cancellation_of_order, bt_modify_delivery_time, bt_buy_again);
                break;
            //已经开始配送取消
            case "cancel_before_br":
                setTextView(true, true, false, "删除订单", "再次购买", null, R.color.global_text_two, R.drawable.login2_btn_shape, bt_cancellation_of_order, bt_modify_delivery_time, bt_buy_again);
                break;
            //收货超时取消
            case "cancel_receive_timeout":
                setTextView(true, true, false, "删除订单", "再次购买", null, R.color.global_text_two, R.drawable.login2_btn_shape, bt_cancellation_of_order, bt_modify_delivery_time, bt_buy_again);
                break;
            //到达配送地点之后取消
            case "cancel_after_ar":
                setTextView(true, true, false, "删除订单", "再次购买", null, R.color.global_text_two, R.drawable.login2_btn_shape, bt_cancellation_of_order, bt_modify_delivery_time, bt_buy_again);
                break;
            //待配送
            case "business_received":
                // Orders the merchant has received can still be cancelled or bought again. The
                // third button is removed, so its empty text is never seen.
                setTextView(true, true, false, "取消订单", "再次购买", "", R.color.global_text_two, R.drawable.login2_btn_shape, bt_cancellation_of_order, bt_modify_delivery_time, bt_buy_again);
                break;
            //待收货
            case "commodity_ready":
                // Orders ready for pickup keep only the middle buy-again button, so neither cancel
                // nor delete is offered.
                setTextView(false, true, false, "", "再次购买", "", R.color.global_text_two, R.drawable.login2_btn_shape, bt_cancellation_of_order, bt_modify_delivery_time, bt_buy_again);
                break;
            //已取货
            case "customer_received":
                // Picked-up orders turn the third button into the highlighted evaluate button,
                // which the third button's click routes to the evaluate listener.
                setTextView(true, true, true, "删除订单", "再次购买", "评价一下", R.color.global_white, R.drawable.login_btn_shape, bt_cancellation_of_order, bt_modify_delivery_time, bt_buy_again);
                break;
            //已评价
            case "customer_comment":
                // Commented orders reuse the cancelled layout. A status listed in no case leaves
                // the buttons with the visibility, text and style this view had before.
                setTextView(true, true, false, "删除订单", "再次购买", null, R.color.global_text_two, R.drawable.login2_btn_shape, bt_cancellation_of_order, bt_modify_delivery_time, bt_buy_again);
                break;
        }

        //取消订单点击事件
        bt_cancellation_of_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disables the button for 500 ms to absorb double taps. new Handler() posts to the
                // looper of the thread that binds the row.
                bt_cancellation_of_order.setClickable(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bt_cancellation_of_order.setClickable(true);
                    }
                }, 500);
                // Statuses whose first button reads "删除订单" go to the delete listener. Every other
                // status that shows this button reads "取消订单" and goes to the cancel listener. Both
                // paths need a non-null order number.
                switch (infoBean.orderStatus) {
                    case "cancel_pay_timeout"://支付超时
                    case "cancel_before_pay"://支付前取消
                    case "cancel_before_br"://已经开始配送
                    case "cancel_receive_timeout"://收货超时
                    case "cancel_after_ar"://到达配送地点之后取消
                    case "customer_received": //已取货
                    case "customer_comment": //已评价
                        if (infoBean.orderNo != null) {
                            if (onDeleteOrder != null) {
                                onDeleteOrder.deleteOrder(infoBean.orderStatus, infoBean.orderNo);
                            }
                        }
                        break;
                    default:
                        if (infoBean.orderNo != null) {
                            if (onCancelOrder != null) {
                                onCancelOrder.onCancelOrder(infoBean.orderStatus, infoBean.orderNo);
                            }
                        }
                }
            }
        });

        //修改送达时间点击事件
        bt_modify_delivery_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same 500 ms guard. For unpaid orders the middle button reads "修改送达时间" and opens
                // the slot picker. Every other status shows "再次购买" there, so the buy-again
                // listener receives the status and order number.
                bt_modify_delivery_time.setClickable(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bt_modify_delivery_time.setClickable(true);
                    }
                }, 500);
                if ("wait_pay".equals(infoBean.orderStatus)) {
                    setDateAndTime(infoBean.orderStatus, infoBean.orderNo);
                } else {
                    if (onBuyAgain != null) {
                        onBuyAgain.onBuyAgain(infoBean.orderStatus, infoBean.orderNo);
                    }
                }
            }
        });

        //再次购买点击事件
        bt_buy_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Third button: unpaid orders go to the pay listener, picked-up orders to the
                // evaluate listener and paid orders to the slot picker. The other listed statuses
                // hide this button, so they need no branch.
                bt_buy_again.setClickable(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bt_buy_again.setClickable(true);
                    }
                }, 500);
                if ("wait_pay".equals(infoBean.orderStatus)) {
                    if (onToPay != null) {
                        onToPay.OnToPay(infoBean.orderNo);
                    }
                } else {
                    if ("customer_received".equals(infoBean.orderStatus)) {
                        if (onEvaluateClickListener != null) {
                            onEvaluateClickListener.OnEvaluateClickListener(infoBean.orderNo);
                        }
                    } else {
                        if ("paid".equals(infoBean.orderStatus)) {
                            setDateAndTime(infoBean.orderStatus, infoBean.orderNo);
                        }
                    }
                }
            }
        });

    }

    /**
     * 逻辑代码简化,根据状态显示相应信息 封装的方法
     *
     * @param tvCancellation         是否显示第一个按钮
     * @param tvModifyDeliveryTime   是否显示第二个按钮
     * @param tvBuyAgain             是否显示第三个按钮
     * @param cancellationText       第一个按钮文本
     * @param buyAgainText           第二个按钮文本
     * @param modifyDeliveryTimeText 第三个按钮文本
     * @param textColor              第三个按钮文字颜色
     * @param buttonBackground       第三个按钮背景
     * @param tvCancellation1        第一个按钮
     * @param tvModifyDeliveryTime1  第二个按钮
     * @param tvBuyAgain1            第三个按钮
     */
    public void setTextView(boolean tvCancellation, boolean tvModifyDeliveryTime, boolean tvBuyAgain,
                            String cancellationText, String buyAgainText, String modifyDeliveryTimeText, int textColor, int buttonBackground,
                            TextView tvCancellation1, TextView tvModifyDeliveryTime1, TextView tvBuyAgain1) {
        // Each flag either shows its button with its text or sets it GONE so it takes no space.
        // Only the third button gets a colour and background, so the other two keep their layout
        // styling. The argument named buyAgainText is written to the middle button and
        // modifyDeliveryTimeText to the third.
        if (tvCancellation) {
            tvCancellation1.setVisibility(View.VISIBLE);
            tvCancellation1.setText(cancellationText);
        } else {
            tvCancellation1.setVisibility(View.GONE);
        }
        if (tvModifyDeliveryTime) {
            tvModifyDeliveryTime1.setVisibility(View.VISIBLE);
            tvModifyDeliveryTime1.setText(buyAgainText);
        } else {
            tvModifyDeliveryTime1.setVisibility(View.GONE);
        }
        if (tvBuyAgain) {
            tvBuyAgain1.setVisibility(View.VISIBLE);
            tvBuyAgain1.setText(modifyDeliveryTimeText);
            tvBuyAgain1.setTextColor(context.getResources().getColor(textColor));
            tvBuyAgain1.setBackground(context.getResources().getDrawable(buttonBackground));
        } else {
            tvBuyAgain1.setVisibility(View.GONE);
        }
    }

    /**
     * 设置配送时间
     *
     * @param orderStatus
     * @param orderNo
     */
    public void setDateAndTime(final String orderStatus, String orderNo) {
        // Runs in two steps. First it requests the slot list for the order with req_type time_list
        // and shows the picker on a non-empty reply. On confirm it sends req_type change with the
        // chosen start and end. A failure in either request is shown through MyUtil.setToast.
        Map<String, String> params = new HashMap<>();
        params.put("order_no", orderNo);
        params.put("req_type", "time_list");
        UrlPath.changeAppointTime(context, params, new UrlPath.BaseDataCallBack<DateAndTimeBean>() {
            // Fresh per call and starting at 0, so a reply with no default opens the picker at the
            // first date and first slot.
            private int currentItemDate;
            private int currentItemTime;

            @Override
            public void onSucess(DateAndTimeBean dateAndTimeBean) {
                // A null reply, or one whose toString is "{}", is treated as empty and shows
                // nothing.
                if (dateAndTimeBean != null && !dateAndTimeBean.toString().equals("{}")) {
                    //给集合赋值
                    dateAndTimes = dateAndTimeBean;
                    // Cleared before refilling so names from an earlier fetch, possibly for
                    // another order, do not linger and shift the indices.
                    dates.clear();
                    times.clear();
                    List<DateAndTimeBean.AppointTimeBean.DateBean> date_res = dateAndTimeBean.appointTime.date;
                    List<DateAndTimeBean.AppointTimeBean.TimeBean> time_res = dateAndTimeBean.appointTime.time;
                    for (int i = 0; i < date_res.size(); i++) {
                        dates.add(date_res.get(i).name);
                    }
                    for (int i = 0; i < time_res.size(); i++) {
                        times.add(time_res.get(i).name);
                    }
                    //TextView是PopupWindow中的代理模式需要，有了这个父布局的存在，PopupWindow就能更完美的显示，此处setVisibility(View.GONE)的目的是不让它显示，只是需要其背景
                    TextView textView = new TextView(context);
                    textView.setVisibility(View.GONE);
                    // The outer loop never breaks, so the last default date wins; the inner break
                    // keeps the first default time. For example, date flags [0,1,1] and time flags
                    // [1,1] give date 2 and time 0. A default date with no default time leaves
                    // both indices unchanged.
                    for (int i = 0; i < dates.size(); i++) {
                        if (dateAndTimeBean.appointTime.date.get(i).isDefault == 1) {
                            for (int j = 0; j < times.size(); j++) {
                                if (dateAndTimeBean.appointTime.time.get(j).isDefault == 1) {
                                    currentItemDate = i;
                                    currentItemTime = j;
                                    break;
                                }
                            }
                        }
                    }
                    //调用弹窗方法
                    MyUtil.setPopupWindow(context, textView, dates, times, orderStatus, orderNo, currentItemDate, currentItemTime, "");
                    //给弹窗内确定按钮的时间选择器时间重写接口方法，输出选择的时间
                    MyUtil.setOnClick(new MyUtil.OnClickDateAndTime() {
                        @Override
                        public void onClickDateAndTime(int dateCurrentItem, int timeCurrentItem, String orderNo) {
                            // The picker's indices are read back from dateAndTimes, the most
                            // recently fetched reply. That field is shared by all rows, so a newer
                            // fetch from any row replaces it.
                            final int dateValue = dateAndTimes.appointTime.date.get(dateCurrentItem).value;
                            DateAndTimeBean.AppointTimeBean.TimeBean appointTime = dateAndTimes.appointTime.time.get(timeCurrentItem);
                            Map<String, String> params = new HashMap<>();
                            params.put("req_type", "change");
                            params.put("order_no", orderNo);
                            // Evaluated left to right, the slot's start or end is combined with
                            // dateValue before + "" makes it a string. Numeric fields are
                            // therefore added, not concatenated.
                            params.put("appoint_time_start", appointTime.start + dateValue + "");
                            params.put("appoint_time_end", dateValue + appointTime.end + "");
                            UrlPath.changeDateAndTime(context, params, new UrlPath.BaseDataCallBack<IsSuccessBean>() {
                                @Override
                                public void onSucess(IsSuccessBean isSuccessBean) {
                                    Toast.makeText(context, "配送时间修改成功", Toast.LENGTH_LONG).show();
                                    //将修改的时间记录下来
                                    currentItemDate = dateCurrentItem;
                                    currentItemTime = timeCurrentItem;
                                }

                                @Override
                                public void onFail(String e) {
                                    MyUtil.setToast(context, e);
                                }
                            });
                        }
                    });
                }
            }

            @Override
            public void onFail(String e) {
                MyUtil.setToast(context, e);
            }
        });
    }

    //点击item时回调的接口
    public void setOnItemClickListener(OnItemClick onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClick {
        /**
         * Receives the positional list built in the row click handler: status, order number,
         * "detail", status description.
         */
        void onItemClickListener(ArrayList<String> infoBean);
    }

    //去评论
    public void setOnEvaluateClickListener(OnEvaluateClickListener onEvaluateClickListener) {
        this.onEvaluateClickListener = onEvaluateClickListener;
    }

    public interface OnEvaluateClickListener {
        /**
         * Receives the order number of a picked-up order whose evaluate button was tapped.
         */
        void OnEvaluateClickListener(String s);
    }


    /**
     * 立即支付回调接口
     */
    public interface OnToPay {
        /**
         * Called with the order number when the third button of an unpaid order is tapped.
         */
        void OnToPay(String orderNo);
    }

    /**
     * 再次购买回调接口
     */
    public interface OnBuyAgain {
        /**
         * Called from the middle button for every status except wait_pay.
         */
        void onBuyAgain(String orderStatus, String orderNo);
    }

    /**
     * 删除订单回调接口
     */
    public interface OnDeleteOrder {
        /**
         * Called for cancelled, picked-up and commented orders when the first button is tapped.
         */
        void deleteOrder(String orderStatus, String orderNo);
    }

    /**
     * 取消订单回调接口
     */
    public interface OnCancelOrder {
        /**
         * Called for the remaining statuses whose first button is visible, such as wait_pay, paid
         * and business_received.
         */
        void onCancelOrder(String orderStatus, String orderNo);
    }

    /**
     * 在 退出当前Activity或者Fragment的时候取消倒计时
     */
    public void cancelAllTimers() {
        // Cancels each stored timer in turn but leaves the entries in the SparseArray. The loop
        // only reads, so the size taken once stays valid.
        if (countDownCounters == null) return;
        int length = countDownCounters.size();
        CountDownTimer cdt;
        for (int i = 0; i < length; i++) {
            int key = countDownCounters.keyAt(i);
            cdt = countDownCounters.get(key);
            if (cdt != null) {
                cdt.cancel();
            }
        }
    }

}
