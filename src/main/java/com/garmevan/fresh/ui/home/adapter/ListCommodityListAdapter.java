/*
 * ListAdapter for the commodity rows of an order detail. Each row shows image, name, total price,
 * unit price and amount, and its refund button is hidden. Tapping add-to-cart calls
 * DataService.addFoodCar with the item id. On success it shows a toast and passes the returned
 * counts to AddCarAnimation.sendEventMsgFood; on failure it only shows a toast. Both toasts use
 * the inherited mContext.
 */
package com.garmevan.fresh.ui.home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.garmevan.fresh.R;
import com.garmevan.fresh.data.model.AddCarBean;
import com.garmevan.fresh.data.service.DataService;
import com.garmevan.fresh.ui.base.adapter.list.ListAdapter;
import com.garmevan.fresh.ui.home.address.addressBean.DetailAndResultsBean;
import com.garmevan.fresh.ui.widget.AddCarAnimation;

import java.util.List;

public class ListCommodityListAdapter extends ListAdapter<DetailAndResultsBean.CommodityListBean> {

    private Context context;
    private final int layoutRes;
    private final List<DetailAndResultsBean.CommodityListBean> data;
    /**
     * Shared by all rows: center-crop, RGB_565 decoding (2 bytes per pixel instead of 4), and a
     * default image while loading.
     */
    private RequestOptions mOptions = new RequestOptions()
            .centerCrop()
            .format(DecodeFormat.PREFER_RGB_565)
            .placeholder(R.mipmap.icon_image_default);

    public ListCommodityListAdapter(Context context, List<DetailAndResultsBean.CommodityListBean> data, int layoutRes) {
        super(context, data, layoutRes);
        this.context = context;
        this.data = data;
        this.layoutRes = layoutRes;
    }

    @Override
    protected void setItem(View view, DetailAndResultsBean.CommodityListBean data, int position) {

        ImageView imageView = view.findViewById(R.id.img_vegetables);
        TextView tv_vegetable_name = view.findViewById(R.id.tv_vegetable_name);
        TextView tv_price = view.findViewById(R.id.tv_price);
        TextView tv_number = view.findViewById(R.id.tv_number);
        TextView tv_add_shopping_cart = view.findViewById(R.id.tv_add_shopping_cart);
        TextView tv_application_refund = view.findViewById(R.id.tv_application_refund);
        tv_application_refund.setVisibility(View.GONE);

        Glide.with(context).load(data.img).apply(mOptions).into(imageView);
        tv_vegetable_name.setText(data.name);
        // Prices are divided by 100.00: totalPrice 2599 shows "¥25.99", and unitPrice 500 with
        // amount 3 shows "单价¥5.0 数量3".
        tv_price.setText("¥" + data.totalPrice / 100.00);
        tv_number.setText("单价¥" + data.unitPrice / 100.00 + " 数量" + data.amount);

        tv_add_shopping_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap sends its own request; the callback captures this row's item.
                DataService.addFoodCar(data.id, new DataService.DataCallBack<AddCarBean>() {
                    @Override
                    public void onSucess(AddCarBean bean) {
                        // 加入购物车成功
                        Toast.makeText(mContext, "已加入购物车", Toast.LENGTH_SHORT).show();
                        // Forwards the item id along with the food count and total cart count from
                        // the response's numCar.
                        AddCarAnimation.sendEventMsgFood(data.id, bean.numCar.foodNum, bean.numCar.totalNum);
                    }

                    @Override
                    public void onFail(String msgCode) {
                        // 加入购物车失败
                        Toast.makeText(mContext, "加入购物车失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }
}
