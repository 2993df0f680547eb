/*
 * Single-view-type RecyclerView adapter. Every row inflates itemLayoutRes into a
 * RecyclerViewHolder, and subclasses fill the row in onBindData with the element and its position.
 */
package com.garmevan.fresh.ui.base.adapter.deprecated;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garmevan.fresh.ui.base.adapter.recycler.RecyclerViewHolder;

import java.util.List;

/**
 * One row of itemLayoutRes per element of the caller's list, filled by onBindData.
 */
public abstract class RecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {
    private Context context;
    /**
     * Kept by reference: after changing the list, the caller must notify this adapter for the
     * RecyclerView to follow.
     */
    private List<T> data;
    private int itemLayoutRes;

    public RecyclerAdapter(Context context, List<T> data, int itemLayoutRes) {
        this.context = context;
        this.data = data;
        this.itemLayoutRes = itemLayoutRes;
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerViewHolder(LayoutInflater.from(context).inflate(itemLayoutRes, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
        onBindData(holder, data.get(position), position);
    }

    @Override
    public int getItemCount() {
        // Counts the caller's list directly, so a null list throws NullPointerException here.
        return data.size();
    }

    protected abstract void onBindData(RecyclerViewHolder holder, T bean, int position);
}
