/*
 * Shows time-slot strings in a BaseQuickAdapter with a radio-style image on each row. The row
 * whose layout position equals timeSign is marked. Each bound image is kept in a list. A row tap
 * marks the tapped image, clears every other image in that list, stores the position in timeSign
 * and then calls the listener. The listener type is the OnClick interface declared in
 * RecyclerViewTimeAdapter.
 */
package com.garmevan.fresh.ui.home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garmevan.fresh.R;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RecyclerViewSelectTimeAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private final Context context;
    /**
     * Collects each image bound by convert. isSelect walks it to clear the other marks.
     */
    private ArrayList<ImageView> list = new ArrayList<>();
    /**
     * Public so callers can read the chosen slot. It starts as the timeMsg passed in.
     */
    public int timeSign;
    private RecyclerViewTimeAdapter.OnClick onClick;

    public RecyclerViewSelectTimeAdapter(Context context, int layoutResId, @Nullable List<String> data, int timeMsg) {
        super(layoutResId, data);
        this.context = context;
        this.timeSign = timeMsg;
    }

    @Override
    protected void convert(@NotNull final BaseViewHolder baseViewHolder, final String item) {

        final RelativeLayout rlt_select = baseViewHolder.findView(R.id.rlt_select);
        final ImageView img_select_1 = baseViewHolder.findView(R.id.img_select_1);
        baseViewHolder.setText(R.id.tv_time_1, item);
        list.add(img_select_1);
        // The image is reset first, so a recycled row shows selected only when its position
        // matches timeSign.
        img_select_1.setBackgroundResource(R.mipmap.order_unslect_img);

        if (baseViewHolder.getLayoutPosition() == timeSign) {

            img_select_1.setBackgroundResource(R.mipmap.order_select_img);
        }

        rlt_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time rather than captured at bind, so it is the
                // row's current layout position.
                isSelect(img_select_1, baseViewHolder.getLayoutPosition());
                if (onClick != null) {
                    onClick.onClick(baseViewHolder.getLayoutPosition());
                }
            }
        });
    }

    public void setOnClick(RecyclerViewTimeAdapter.OnClick onClick) {
        this.onClick = onClick;
    }

    private void isSelect(ImageView img_select_1, final int position) {
        for (ImageView img : list) {

            if (img.equals(img_select_1)) {
                timeSign = position;
                img.setBackgroundResource(R.mipmap.order_select_img);
            } else {
                img.setBackgroundResource(R.mipmap.order_unslect_img);
            }
        }

    }

    /**
     * Declared here, but setOnClick takes RecyclerViewTimeAdapter.OnClick instead.
     */
    public interface OnClick {
        void onClick(int position);
    }
}
