/*
 * Shows each SearchSugBean as one row of item_search_sug: the constructor hands the list and
 * layout to ListAdapter, and setItem writes the bean's sugName into tv_sug_name.
 */
package com.garmevan.fresh.ui.search;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garmevan.fresh.R;
import com.garmevan.fresh.data.model.SearchSugBean;
import com.garmevan.fresh.ui.base.adapter.list.ListAdapter;

import java.util.List;

/**
 * Suggestion words under the search box.
 */
public class SearchSugListAdapter extends ListAdapter<SearchSugBean> {

    public SearchSugListAdapter(Context context, List<SearchSugBean> list) {
        super(context, list, R.layout.item_search_sug);
    }

    @Override
    protected void setItem(View convertView, SearchSugBean item, int position) {
        ((TextView) convertView.findViewById(R.id.tv_sug_name)).setText(item.sugName);
    }
}
