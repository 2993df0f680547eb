/*
 * Fills the rows of a shipping-address list from ShippingAddressBean.AddressList items through the
 * setItem hook of the project's ListAdapter. Each row gets the address, the detail line, and the
 * receiver with the mobile number, and its selection mark is kept hidden.
 */
package com.garmevan.fresh.home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmevan.fresh.R;
import com.garmevan.fresh.ui.home.address.addressBean.ShippingAddressBean;
import com.garmevan.fresh.ui.base.adapter.list.ListAdapter;

import java.util.List;

public class BusinessHomeSelectAdressAdapter extends ListAdapter<ShippingAddressBean.AddressList> {

    /**
     * Reassigned on every setItem call, so it only refers to the holder of the row bound most
     * recently.
     */
    private MyShippingAddressViewHolder myShippingAddressViewHolder = null;

    public BusinessHomeSelectAdressAdapter(Context context, List<ShippingAddressBean.AddressList> data, int resource) {
        super(context, data, resource);
    }

    @Override
    protected void setItem(View convertView, ShippingAddressBean.AddressList list, int position) {
        // The holder is not stored on convertView, so all four findViewById lookups run again on
        // every bind.
        myShippingAddressViewHolder = new MyShippingAddressViewHolder();
        myShippingAddressViewHolder.tv_address = convertView.findViewById(R.id.tv_address);
        myShippingAddressViewHolder.tv_house_number = convertView.findViewById(R.id.tv_house_number);
        myShippingAddressViewHolder.tv_name = convertView.findViewById(R.id.tv_name);
        myShippingAddressViewHolder.img_selected = convertView.findViewById(R.id.img_selected);

        myShippingAddressViewHolder.tv_address.setText(list.address);
        myShippingAddressViewHolder.tv_house_number.setText(list.detail);
        // Receiver and mobile share one line, joined by a single space.
        myShippingAddressViewHolder.tv_name.setText(list.receiver+" "+list.mobile);
        // The selection mark is hidden for every item in this adapter.
        myShippingAddressViewHolder.img_selected.setVisibility(View.GONE);
    }

    private class MyShippingAddressViewHolder {
        private TextView tv_address,tv_house_number,tv_name;
        private ImageView img_selected;
    }
}
