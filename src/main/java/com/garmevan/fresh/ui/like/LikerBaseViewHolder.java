package com.garmevan.fresh.ui.like;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder of the food lists (home, me, cart): setData binds the row's item.
 */
public abstract class LikerBaseViewHolder extends RecyclerView.ViewHolder {
    public LikerBaseViewHolder(View itemView, Context mContext) {
        super(itemView);
    }

    public abstract void setData(Object data, int position);
}
