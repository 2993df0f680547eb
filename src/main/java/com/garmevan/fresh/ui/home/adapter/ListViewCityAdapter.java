/*
 * Shows a list of strings one per row: setItem writes the string for a position into the
 * tv_city_name text view of the row it is handed, so the layout passed as layoutRes must contain
 * that id.
 */
package com.garmevan.fresh.ui.home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garmevan.fresh.R;
import com.garmevan.fresh.ui.base.adapter.list.ListAdapter;

import java.util.List;

/**
 * 开通城市列表：每行一个城市名
 */
public class ListViewCityAdapter extends ListAdapter<String> {

    public ListViewCityAdapter(Context context, List<String> data, int layoutRes) {
        super(context, data, layoutRes);
    }

    @Override
    protected void setItem(View view, String item, int position) {
        TextView tv_city_name = view.findViewById(R.id.tv_city_name);
        tv_city_name.setText(item);
    }
}
