/*
 * Builds the message list by hand: each order becomes an inflated item_message view appended to
 * listLayout, with one text line per commodity inside it. Loading starts from onViewCreated
 * through lazyLoad, which goes on only once the views exist and the tab is visible. getMessage
 * then either empties the list when no token is stored, or asks UrlPath.messageHttp for the data
 * while the loading dialog shows. A successful reply rebuilds the list from scratch, with the
 * current package first and then the history in reply order. A failure shows the base fragment's
 * empty layout, whose reload retries getMessage.
 */
package com.garmevan.fresh.ui.message;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.garmevan.fresh.R;
import com.garmevan.fresh.data.model.MessageBean;
import com.garmevan.fresh.ui.base.BaseFragment;
import com.garmevan.fresh.ui.base.TabBaseFragment;
import com.garmevan.fresh.ui.home.util.MyUtil;
import com.garmevan.fresh.ui.home.util.UrlPath;
import com.garmevan.fresh.ui.viewmodel.AddFoodMessage;

import java.util.HashMap;
import java.util.List;

/**
 * Message tab: the shopper's current order package (with its guide and a customer-service button)
 * and the order history, reloaded each time the tab is shown.
 */
public class MessageFragmentTab extends TabBaseFragment {

    /**
     * This flag is set at the end of onCreateView, so lazyLoad never touches the views before they
     * have been found.
     */
    private boolean isPrepared;
    private RelativeLayout rootLayout;
    private LinearLayout listLayout;
    private TextView emptyText;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message, container, false);
        rootLayout = view.findViewById(R.id.message_root_layout);
        listLayout = view.findViewById(R.id.message_list_layout);
        emptyText = view.findViewById(R.id.message_empty_text);
        isPrepared = true;
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lazyLoad();
    }

    @Override
    protected void lazyLoad() {
        if (!isPrepared || !isVisible) {
            return;
        }
        getMessage();
    }

    private void getMessage() {
        // The messages are the user's orders: without a login there are none.
        if (TextUtils.isEmpty(MyUtil.getToken(getActivity()))) {
            // Rows from an earlier load are removed, so only the empty text remains.
            listLayout.removeAllViews();
            emptyText.setVisibility(View.VISIBLE);
            return;
        }
        showLoadingDialog();
        // The request sends an empty parameter map. Both callbacks dismiss the loading dialog
        // before doing anything else.
        UrlPath.messageHttp(getActivity(), new HashMap<String, String>(), new UrlPath.BaseDataCallBack<MessageBean>() {
            @Override
            public void onSucess(MessageBean bean) {
                dismissLoadingDialog();
                // The list is cleared first so that reloading on each visit does not add a second
                // copy of the orders.
                listLayout.removeAllViews();
                if (bean.orderPackage != null) {
                    MessageBean.OrderPackageBean p = bean.orderPackage;
                    // The package row is added before any history row, so it stays on top. addItem
                    // returns it so that the package-only guide and button can be filled in below.
                    View item = addItem(p.headImg, p.title, p.time, p.orderStatusDesc, p.orderDesc,
                            p.commodityList, p.commodityDesc, p.commodityPrice);
                    TextView guide = item.findViewById(R.id.tv_message_guide);
                    TextView button = item.findViewById(R.id.tv_message_button);
                    guide.setText(p.guideDesc);
                    // An empty text hides the guide or the button instead of leaving a blank line.
                    guide.setVisibility(TextUtils.isEmpty(p.guideDesc) ? View.GONE : View.VISIBLE);
                    button.setText(p.buttonDesc);
                    button.setVisibility(TextUtils.isEmpty(p.buttonDesc) ? View.GONE : View.VISIBLE);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The number dialled comes from MyUtil.phoneNumer; buttonDesc only
                            // decides whether the button shows.
                            MyUtil.setCallPhone(getActivity(), "联系客服", MyUtil.phoneNumer);
                        }
                    });
                }
                if (bean.orderHistory != null) {
                    for (MessageBean.OrderHistoryBean h : bean.orderHistory) {
                        addItem(h.headImg, h.title, h.time, h.orderStatusDesc, h.orderDesc,
                                h.commodityList, h.commodityDesc, h.commodityPrice);
                    }
                }
                // Counting children covers every case: no package and a missing or empty history
                // leave the list empty, and the empty text shows.
                emptyText.setVisibility(listLayout.getChildCount() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFail(String msg) {
                dismissLoadingDialog();
                // The reload calls getMessage again, which checks the token again and shows the
                // loading dialog anew.
                showEmptLayout(rootLayout, new BaseFragment.OnReload() {
                    @Override
                    public void onReload() {
                        getMessage();
                    }
                });
            }
        });
    }

    private View addItem(String headImg, String title, String time, String status, String orderDesc,
                         List<MessageBean.CommodityListBean> commodityList, String commodityDesc, String commodityPrice) {
        // The item is inflated with listLayout as parent so it gets that layout's params, but it
        // is attached only at the end of this method.
        View item = LayoutInflater.from(getActivity()).inflate(R.layout.item_message, listLayout, false);
        Glide.with(this).load(headImg).apply(MyUtil.mOptions).into((ImageView) item.findViewById(R.id.img_message_head));
        ((TextView) item.findViewById(R.id.tv_message_title)).setText(title);
        ((TextView) item.findViewById(R.id.tv_message_time)).setText(time);
        ((TextView) item.findViewById(R.id.tv_message_status)).setText(status);
        ((TextView) item.findViewById(R.id.tv_message_order_desc)).setText(orderDesc);
        ((TextView) item.findViewById(R.id.tv_message_commodity_desc)).setText(commodityDesc);
        ((TextView) item.findViewById(R.id.tv_message_commodity_price)).setText(commodityPrice);
        LinearLayout commodityLayout = item.findViewById(R.id.llt_message_commodity);
        if (commodityList != null) {
            for (MessageBean.CommodityListBean c : commodityList) {
                // Prices arrive in cents: 1250 shows as ¥12.5.
                TextView line = new TextView(getActivity());
                // A null specs prints as nothing and leaves both separators in place. Amount 2
                // with totalPrice 300 ends the line with "x2  ¥3.0".
                line.setText(c.name + "  " + (c.specs == null ? "" : c.specs) + "  x" + c.amount + "  ¥" + c.totalPrice / 100.0);
                commodityLayout.addView(line);
            }
        }
        listLayout.addView(item);
        return item;
    }

    @Override
    public void onCartChanged(AddFoodMessage message) {
        // Cart counts are not shown here.
    }
}
