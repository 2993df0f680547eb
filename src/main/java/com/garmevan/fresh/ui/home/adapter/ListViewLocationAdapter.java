/*
 * ListAdapter for location rows, which it treats in two modes. A non-empty distance marks a search
 * result: the name is bold, the distance is shown, and the search color callback runs. Otherwise
 * the row belongs to a nearby list, and its handling depends on which activity name appears in the
 * host context's toString text. The color callbacks are optional and are installed through the two
 * setters.
 */
package com.garmevan.fresh.ui.home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garmevan.fresh.R;
import com.garmevan.fresh.ui.base.adapter.list.ListAdapter;
import com.garmevan.fresh.ui.home.address.addressBean.LocationBean;

import java.util.List;

public class ListViewLocationAdapter extends ListAdapter<LocationBean> {
    private final Context context;
    private final List<LocationBean> data;
    private final int layoutRes;
    private ListViewLocationAdapter.OnNearbyListTextColor onNearbyListTextColor;
    private ListViewLocationAdapter.OnSearchListTextColor onSearchListTextColor;

    public ListViewLocationAdapter(Context context, List<LocationBean> data, int layoutRes) {
        super(context, data, layoutRes);
        this.context = context;
        this.data = data;
        this.layoutRes = layoutRes;
    }

    @Override
    protected void setItem(View view, LocationBean item, int position) {
        TextView tv_name = view.findViewById(R.id.tv_name);
        TextView tv_address = view.findViewById(R.id.tv_address);
        TextView tv_distance = view.findViewById(R.id.tv_distance);
        // Activity does not override toString, so this text starts with the host class name, which
        // the branches below search for.
        String cls = context.toString();
        tv_address.setText(item.getAddress());
        //如果distance不为空则为搜索内容
        if (!item.getDistance().equals("")) {
            // Fake bold is set in both branches, so a reused row does not keep the previous row's
            // weight.
            tv_name.getPaint().setFakeBoldText(true);
            tv_name.setText(item.getName());
            tv_distance.setVisibility(View.VISIBLE);
            tv_distance.setText(item.getDistance());
            if (onSearchListTextColor != null) {
                onSearchListTextColor.onSearchListTextColor(tv_name, tv_address);
            }
        } else {
            tv_distance.setVisibility(View.GONE);
            tv_name.getPaint().setFakeBoldText(false);
            //如果来自选择地址页面的附近列表
            if (cls.indexOf("HomeSelectAddressActivity") != -1) {
                tv_name.setText(item.getName());
                if (onNearbyListTextColor != null) {
                    onNearbyListTextColor.onNearbyListTextColor(tv_name, tv_address, position);
                }
            }
            //如果来自地址选择页面，则首位显示“当前位置”
            else if (cls.indexOf("SelectAddressActivity") != -1) {
                // Row 0 is prefixed with "当前位置：", and the other rows show the plain name.
                if (position == 0) {
                    tv_name.setText("当前位置：" + item.getName());
                } else {
                    tv_name.setText(item.getName());
                }
                if (onNearbyListTextColor != null) {
                    onNearbyListTextColor.onNearbyListTextColor(tv_name, tv_address, position);
                }
            }
        }
    }

    public void setOnNearbyListTextColor(ListViewLocationAdapter.OnNearbyListTextColor onNearbyListTextColor) {
        this.onNearbyListTextColor = onNearbyListTextColor;
    }

    public void setOnSearchListTextColor(ListViewLocationAdapter.OnSearchListTextColor onSearchListTextColor) {
        this.onSearchListTextColor = onSearchListTextColor;
    }

    /**
     * Lets the host restyle the name and address of search-result rows.
     */
    public interface OnSearchListTextColor {
        void onSearchListTextColor(TextView tv_name, TextView tv_address);
    }

    /**
     * Lets the host restyle nearby rows; it also receives the row position.
     */
    public interface OnNearbyListTextColor {
        void onNearbyListTextColor(TextView tv_name, TextView tv_address, int position);
    }

    private class ListViewLocationViewHolder {
        TextView tv_name;
        TextView tv_address;
        TextView tv_distance;
    }
}
