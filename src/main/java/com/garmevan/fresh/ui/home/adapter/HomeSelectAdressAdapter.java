/*
 * ListAdapter that fills each shipping-address row with address, house number, receiver and phone.
 * It marks the row whose id equals the shipping address stored through MyUtil.getShippingAddress.
 * Each setItem call looks the views up again and reads the stored address again.
 */
package com.garmevan.fresh.ui.home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmevan.fresh.R;
import com.garmevan.fresh.ui.base.adapter.list.ListAdapter;
import com.garmevan.fresh.ui.home.address.addressBean.MyShippingAddress;
import com.garmevan.fresh.ui.home.address.addressBean.ShippingAddressBean;
import com.garmevan.fresh.ui.home.util.MyUtil;

import java.util.List;

public class HomeSelectAdressAdapter extends ListAdapter<ShippingAddressBean.AddressList> {
    /**
     * Overwritten on every setItem call, so it only refers to the views of the row bound last.
     */
    private MyShippingAddressViewHolder myShippingAddressViewHolder = null;
    private Context context;

    public HomeSelectAdressAdapter(Context context, List<ShippingAddressBean.AddressList> list, int layoutRes) {
        super(context, list, layoutRes);
        this.context = context;
    }

    @Override
    protected void setItem(View view, ShippingAddressBean.AddressList item, int position) {
        // A new holder is made on every bind; the views are found by id each time instead of being
        // cached on the row.
        myShippingAddressViewHolder = new MyShippingAddressViewHolder();
        myShippingAddressViewHolder.tv_address = view.findViewById(R.id.tv_address);
        myShippingAddressViewHolder.tv_house_number = view.findViewById(R.id.tv_house_number);
        myShippingAddressViewHolder.tv_name = view.findViewById(R.id.tv_name);
        myShippingAddressViewHolder.img_selected = view.findViewById(R.id.img_selected);

        myShippingAddressViewHolder.tv_address.setText(item.address);
        myShippingAddressViewHolder.tv_house_number.setText(item.detail);
        myShippingAddressViewHolder.tv_name.setText(item.receiver + " " + item.mobile);
        // Hidden first, so when no stored address exists no row shows the mark, including reused
        // rows.
        myShippingAddressViewHolder.img_selected.setVisibility(View.GONE);

        // Read once per row; a null result leaves every row unmarked.
        MyShippingAddress myShippingAddress = MyUtil.getShippingAddress(context);
        if (myShippingAddress != null) {
            if (item.id == myShippingAddress.id) {
                myShippingAddressViewHolder.img_selected.setVisibility(View.VISIBLE);
            } else {
                myShippingAddressViewHolder.img_selected.setVisibility(View.GONE);
            }
        }
    }

    private class MyShippingAddressViewHolder {
        private TextView tv_address;
        private TextView tv_house_number;
        private TextView tv_name;
        private ImageView img_selected;
    }
}
