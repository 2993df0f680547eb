/*
 * Shows date labels in a BaseQuickAdapter. The label at the layout position held in dateSign is
 * drawn at size 16 and the rest at 12. Each bound TextView is appended to a list. A tap stores the
 * tapped position in dateSign, resizes every listed label through isSelect, and then passes the
 * position to the OnClick listener if one is set.
 */
package com.garmevan.fresh.ui.home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garmevan.fresh.R;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RecyclerViewTimeAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private final Context context;
    /**
     * Holds every label bound so far. isSelect resizes all of them, so only the tapped one stays
     * large.
     */
    private ArrayList<TextView> list = new ArrayList<>();
    private int dateSign;
    private OnClick onClick;

    public RecyclerViewTimeAdapter(Context context, int layoutResId,

                                   @Nullable List<String> data, int timeMsg) {

        super(layoutResId, data);
        this.context = context;

        // The starting selection. For example, a timeMsg of 0 enlarges the first label when it is
        // first bound.
        this.dateSign = timeMsg;
    }


    @Override
    protected void convert(@NotNull final BaseViewHolder baseViewHolder, String item) {
        final TextView tv_time = baseViewHolder.findView(R.id.tv_time);
        tv_time.setText(item);

        list.add(tv_time);

        // Both branches set a size, so a recycled label drops the size left over from its earlier
        // row.
        if (dateSign == baseViewHolder.getLayoutPosition()) {
            tv_time.setTextSize(16f);
        } else {
            tv_time.setTextSize(12f);
        }

        tv_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sizes change before the callback gets the position. dateSign follows, so a rebind
                // keeps the tapped label large.
                dateSign = baseViewHolder.getLayoutPosition();
                isSelect(tv_time);
                if (onClick != null)
                    onClick.onClick(baseViewHolder.getLayoutPosition());
            }
        });


    }

    public void setOnClick(OnClick onClick) {
        this.onClick = onClick;
    }


    private void isSelect(TextView tv_time) {
        //当用户点击tv_time,其他TextView文字大小为12，tv_time为16

        for (TextView text : list) {
            // The tapped label is found by comparing view objects, not text, so two rows with the
            // same date are told apart.
            if (text.equals(tv_time)) {
                text.setTextSize(16f);
            } else {
                text.setTextSize(12f);
            }
        }
    }

    /**
     * Receives the layout position of the tapped label.
     */
    public interface OnClick {
        void onClick(int position);
    }
}
