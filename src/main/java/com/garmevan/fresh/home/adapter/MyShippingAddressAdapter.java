/*
 * Binds a list of shipping addresses into rows of a BaseAdapter. Each row shows the address,
 * detail, receiver and mobile. The row whose id equals the address stored by MyUtil is marked as
 * selected. The item's status decides whether a status label or an edit icon is shown. Rows are
 * recycled through a view holder kept as the view's tag, and the holder field is shared and
 * overwritten on every getView call. Tapping a row is forwarded to the OnClickListener set by the
 * caller, and tapping the edit icon starts BusinessEditAddressActivity with that address.
 */
package com.garmevan.fresh.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garmevan.fresh.R;
import com.garmevan.fresh.activity.address.BusinessEditAddressActivity;
import com.garmevan.fresh.ui.home.address.addressBean.ShippingAddressBean;
import com.garmevan.fresh.ui.home.util.MyUtil;

public class MyShippingAddressAdapter extends BaseAdapter {
    private OnClickListener onClickListener;
    /**
     * getCount, getItem and getView read this list directly, so it and its addressList must be
     * non-null. The adapter stores the caller's reference, so the list is shared with the caller.
     */
    private ShippingAddressBean data;
    /**
     * Holds the holder of whichever row getView is binding at the moment. It is replaced on each
     * call, so click handlers must not read it later.
     */
    private MyShippingAddressViewHolder myShippingAddressViewHolder = null;
    private Context context;
    /**
     * Layout inflated for each new row; it must contain every view id that getView looks up.
     */
    private int layoutRes;

    public MyShippingAddressAdapter(Context context, ShippingAddressBean data, int layoutRes) {
        this.context = context;
        this.data = data;
        this.layoutRes = layoutRes;
    }


    @Override
    public int getCount() {
        return data.addressList.size();
    }

    @Override
    public Object getItem(int position) {
        return data.addressList.get(position);
    }

    /**
     * Uses the row index as the id, so ids change when items are inserted or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * Caches the row's looked-up views so that a recycled row skips findViewById.
     */
    private class MyShippingAddressViewHolder {
        private RelativeLayout rlt_address_item;
        private ImageView rb_is_default_address;//是否默认地址
        private TextView tv_state;
        private TextView tv_shipping_address;
        private TextView tv_detailed_address;
        private TextView tv_contacts;
        private TextView tv_phone_number;
        private ImageView img_edit;//编辑
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Only a new row is inflated and searched for its views; a recycled convertView already
        // carries its holder as its tag.
        if (convertView == null) {
            myShippingAddressViewHolder = new MyShippingAddressViewHolder();
            // attachToRoot is false because the AdapterView adds the row itself. Passing parent
            // still lets the layout params from the XML apply.
            convertView = LayoutInflater.from(context).inflate(layoutRes, parent, false);

            myShippingAddressViewHolder.rlt_address_item = convertView.findViewById(R.id.rlt_address_item);
            myShippingAddressViewHolder.rb_is_default_address = convertView.findViewById(R.id.rb_is_default_address);
            myShippingAddressViewHolder.tv_state = convertView.findViewById(R.id.tv_state);
            myShippingAddressViewHolder.tv_shipping_address = convertView.findViewById(R.id.tv_shipping_address);
            myShippingAddressViewHolder.tv_detailed_address = convertView.findViewById(R.id.tv_detailed_address);
            myShippingAddressViewHolder.tv_contacts = convertView.findViewById(R.id.tv_contacts);
            myShippingAddressViewHolder.tv_phone_number = convertView.findViewById(R.id.tv_phone_number);
            myShippingAddressViewHolder.img_edit = convertView.findViewById(R.id.img_edit);

            convertView.setTag(myShippingAddressViewHolder);
        } else {
            myShippingAddressViewHolder = (MyShippingAddressViewHolder) convertView.getTag();
        }
        // The row of the stored current address gets the selected image.
        if (MyUtil.getShippingAddress(context) != null && MyUtil.getShippingAddress(context).id == data.addressList.get(position).id) {
            myShippingAddressViewHolder.rb_is_default_address.setBackgroundResource(R.mipmap.order_select_img);
        } else {
            myShippingAddressViewHolder.rb_is_default_address.setBackgroundResource(R.mipmap.order_unslect_img);
        }



        // Status 1 and 3 show the edit icon and hide the label, and status 2 hides the icon and
        // shows the item's statusDesc. Any other value changes neither view, so a recycled row
        // keeps the visibility it had for its previous item.
        if (data.addressList.get(position).status == 1){

            myShippingAddressViewHolder.tv_state.setVisibility(View.GONE);
            myShippingAddressViewHolder.img_edit.setVisibility(View.VISIBLE);
        }else if (data.addressList.get(position).status == 2){

            myShippingAddressViewHolder.img_edit.setVisibility(View.GONE);
            myShippingAddressViewHolder.tv_state.setVisibility(View.VISIBLE);
            myShippingAddressViewHolder.tv_state.setText(data.addressList.get(position).statusDesc);
        }else  if (data.addressList.get(position).status == 3){
            myShippingAddressViewHolder.tv_state.setVisibility(View.GONE);
            myShippingAddressViewHolder.img_edit.setVisibility(View.VISIBLE);
        }


        myShippingAddressViewHolder.tv_shipping_address.setText(data.addressList.get(position).address);
        myShippingAddressViewHolder.tv_detailed_address.setText(data.addressList.get(position).detail);
        myShippingAddressViewHolder.tv_contacts.setText(data.addressList.get(position).receiver);
        myShippingAddressViewHolder.tv_phone_number.setText(data.addressList.get(position).mobile);
        // keep this row's holder; the field changes as other rows are bound
        final MyShippingAddressViewHolder holder = myShippingAddressViewHolder;
        // Hands the caller the row's position and its selection image view so it can update the
        // selection. Nothing happens until setOnClickListener has been called.
        myShippingAddressViewHolder.rlt_address_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickListener != null) {
                    onClickListener.onClick(position, holder.rb_is_default_address);
                }
            }
        });
        // Passes the whole address item under the key "data" through putSerializable, so the
        // item's class must implement Serializable for this to compile.
        myShippingAddressViewHolder.img_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BusinessEditAddressActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", data.addressList.get(position));
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Can be called at any time, because rows bound earlier read this field only when clicked and
     * so pick up a new listener too.
     */
    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Row tap callback: the position in addressList and that row's selection ImageView.
     */
    public interface OnClickListener {
        void onClick(int position, ImageView imageView);
    }
}
