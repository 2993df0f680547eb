/*
 * ViewHolder that looks up a child view by id on every call. It sets that view's text, colour, tag
 * or click listener, or loads an image into it with Glide.
 */
package com.garmevan.fresh.ui.base.adapter.recycler;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

/**
 * Sets the views of a row by id.
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {

    public RecyclerViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    /**
     * There is no view cache: each setter runs findViewById. An id in the row that isn't a
     * TextView throws ClassCastException; an id not in the row throws NullPointerException.
     */
    public void setText(int viewId, String text) {
        ((TextView) itemView.findViewById(viewId)).setText(text);
    }

    public void setTextColor(int viewId, int color) {
        ((TextView) itemView.findViewById(viewId)).setTextColor(color);
    }

    public void setTag(int viewId, Object tag) {
        itemView.findViewById(viewId).setTag(tag);
    }

    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        itemView.findViewById(viewId).setOnClickListener(listener);
    }

    /**
     * Loads the image at url into the ImageView viewId.
     */
    public void setImageResource(Context context, int viewId, String url) {
        // Glide binds the load to context's lifecycle and cancels any earlier load into the same
        // ImageView, which suits recycled rows.
        Glide.with(context).load(url).into((ImageView) itemView.findViewById(viewId));
    }
}
