package com.garmevan.fresh.ui.base.adapter.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView adapter over the caller's own list (kept by reference, so the caller may change it and
 * call notifyDataSetChanged). Each row is layoutRes, filled by setItem.
 */
public abstract class ListAdapter<T> extends BaseAdapter {
    protected Context mContext;
    private List<T> data;
    private int layoutRes;

    public ListAdapter(Context context, List<T> data, int layoutRes) {
        this.mContext = context;
        this.data = data;
        this.layoutRes = layoutRes;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(layoutRes, parent, false);
        }
        setItem(convertView, getItem(position), position);
        return convertView;
    }

    protected abstract void setItem(View convertView, T item, int position);
}
