/*
 * Binds a list of image URL strings to recycler rows: BaseQuickAdapter calls convert for each
 * item, which loads that string into the row's image view through Glide with the shared request
 * options in MyUtil.mOptions.
 */
package com.garmevan.fresh.ui.home.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garmevan.fresh.R;
import com.garmevan.fresh.ui.home.util.MyUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Horizontal strip of commodity images (order rows, order confirmation).
 */
public class ItemListRecyclerAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Used only by Glide.with, which ties each load to this context's lifecycle when it is an
     * activity.
     */
    private Context context;

    public ItemListRecyclerAdapter(Context context, int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, String item) {
        // The layout given as layoutResId must contain a view with id img_item for the load to
        // have a target.
        ImageView imageView = helper.findView(R.id.img_item);
        Glide.with(context).load(item).apply(MyUtil.mOptions).into(imageView);
    }
}
