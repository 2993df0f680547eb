package com.garmevan.fresh.ui.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garmevan.fresh.R;
import com.garmevan.fresh.data.model.SearchSugBean;

import java.util.List;

/**
 * Suggestion words under the search box.
 */
public class SearchSugListAdapter extends BaseAdapter {

    private Context mContext;
    private List<SearchSugBean> list;

    public SearchSugListAdapter(Context context, List<SearchSugBean> list) {
        mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_search_sug, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_sug_name)).setText(list.get(position).sugName);
        return convertView;
    }
}
