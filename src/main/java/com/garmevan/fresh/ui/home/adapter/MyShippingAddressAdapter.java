/*
 * Lists the shipping addresses held in a ShippingAddressBean through a ListView-style BaseAdapter.
 * The row whose id matches the address returned by MyUtil.getShippingAddress for the context is
 * marked as selected. getView binds each row through a view holder cached on the row's tag. A tap
 * on the row body goes to the OnClickListener set through setOnClickListener, with the row
 * position. A tap on the edit icon opens EditAddressActivity with that row's address in a Bundle
 * under the key "data". Every count and bind reads data.addressList directly, so that list must be
 * non-null before the adapter is attached.
 */
package com.garmevan.fresh.ui.home.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garmevan.fresh.R;
import com.garmevan.fresh.ui.home.address.activity.EditAddressActivity;
import com.garmevan.fresh.ui.home.address.addressBean.MyShippingAddress;
import com.garmevan.fresh.ui.home.address.addressBean.ShippingAddressBean;
import com.garmevan.fresh.ui.home.util.MyUtil;

public class MyShippingAddressAdapter extends BaseAdapter {

    private final Context context;
    private final int                    layoutRes;
    private       ShippingAddressBean    data;
    private       String                 label;
    /**
     * Optional receiver of row taps. While it is null, taps on the row body do nothing.
     */
    private       OnClickListener onClickListener;

    public MyShippingAddressAdapter(Context context, String label,
                               ShippingAddressBean data, int layoutRes) {
        this.context = context;
        this.label = label;
        this.data = data;
        this.layoutRes = layoutRes;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public int getCount() {
        // The row count follows the current size of addressList, so rows appear and disappear as
        // that list changes.
        return data.addressList.size();
    }

    @Override
    public Object getItem(int i) {
        return data.addressList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id names a slot, not an address, and changes when
        // the list is reordered.
        return i;
    }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            MyShippingAddressViewHolder myShippingAddressViewHolder;
            // A null convertView means there is no recycled row. A new row is inflated with parent
            // for layout params but not attached. Its child views are found once and stored in a
            // holder on the tag, so later rebinds skip findViewById.
            if (convertView == null) {
                myShippingAddressViewHolder = new MyShippingAddressViewHolder();
                convertView = LayoutInflater.from(context).inflate(layoutRes, parent, false);

                myShippingAddressViewHolder.rlt_address_item = convertView.findViewById(R.id.rlt_address_item);
                myShippingAddressViewHolder.rb_is_default_address = convertView.findViewById(R.id.rb_is_default_address);
                myShippingAddressViewHolder.tv_shipping_address = convertView.findViewById(R.id.tv_shipping_address);
                myShippingAddressViewHolder.tv_detailed_address = convertView.findViewById(R.id.tv_detailed_address);
                myShippingAddressViewHolder.tv_contacts = convertView.findViewById(R.id.tv_contacts);
                myShippingAddressViewHolder.tv_phone_number = convertView.findViewById(R.id.tv_phone_number);
                myShippingAddressViewHolder.img_edit = convertView.findViewById(R.id.img_edit);
                convertView.setTag(myShippingAddressViewHolder);
            } else {
                myShippingAddressViewHolder = (MyShippingAddressViewHolder) convertView.getTag();
            }

            // The indicator only displays the choice. Making it unclickable leaves taps to the
            // row.
            myShippingAddressViewHolder.rb_is_default_address.setClickable(false);


            // The saved address is read again for each row bound. When nothing is saved, the
            // result is null and every row shows the unselected image.
            MyShippingAddress myShippingAddress = MyUtil.getShippingAddress(context);
            if(myShippingAddress != null && data.addressList.get(position).id == myShippingAddress.id){
                // Both branches set a background, so a recycled row never keeps the previous row's
                // mark.
                myShippingAddressViewHolder.rb_is_default_address.setBackgroundResource(R.mipmap.order_select_img);
            }else{
                myShippingAddressViewHolder.rb_is_default_address.setBackgroundResource(R.mipmap.order_unslect_img);
            }
            myShippingAddressViewHolder.tv_shipping_address.setText(data.addressList.get(position).address);
            myShippingAddressViewHolder.tv_detailed_address.setText(data.addressList.get(position).detail);
            myShippingAddressViewHolder.tv_contacts.setText(data.addressList.get(position).receiver);
            myShippingAddressViewHolder.tv_phone_number.setText(data.addressList.get(position).mobile);



            // Listeners are set again on each bind, so the captured final position matches the row
            // shown now, not the row the view was first inflated for.
            myShippingAddressViewHolder.rlt_address_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onClickListener!=null){
                        onClickListener.onClick(position);
                    }
                }
            });

            myShippingAddressViewHolder.img_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Bundle bundle = new Bundle();
                    // The address goes into the Bundle as a Serializable, so its class must
                    // implement Serializable for putSerializable to accept it.
                    bundle.putSerializable("data",data.addressList.get(position));
                    MyUtil.setIntent(context, EditAddressActivity.class,bundle);
                }
            });

            return convertView;


    }
    /**
     * Callback for taps on a row body. It is given the row's adapter position.
     */
    public interface OnClickListener{

        void onClick(int position);

    }

    /**
     * Holds the child views of one inflated row. It is stored in that row's tag.
     */
    private class MyShippingAddressViewHolder {
        private RelativeLayout rlt_address_item;
        private ImageView rb_is_default_address;
        private TextView tv_shipping_address;
        private TextView tv_detailed_address;
        private TextView tv_contacts;
        private TextView tv_phone_number;
        private ImageView img_edit;


    }
}
