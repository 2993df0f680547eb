/*
 * Maps each adapter position straight to dataList: getItemCount is the list size, and every row,
 * title rows included, binds dataList.get(position). getItemViewType picks a title layout by
 * comparing the position with headerIndex and likeIndex, and onCreateViewHolder inflates the
 * matching holder. onViewAttachedToWindow stretches title holders across both columns. Count
 * updates patch a FoodBean in place and then refresh every row.
 */
package com.garmevan.fresh.ui.search;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.garmevan.fresh.R;
import com.garmevan.fresh.data.model.FoodBean;
import com.garmevan.fresh.ui.like.LikeItemViewHolderLiker;
import com.garmevan.fresh.ui.like.LikerBaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Search results in the two-column grid: food rows, plus two full-width title rows at the indexes
 * the screen sets, "no result" (headerIndex) and "guess you like" (likeIndex); -1 = none. The list
 * is kept by reference: the screen appends to it and calls notifyDataSetChanged.
 */
public class SearchListAdapter extends RecyclerView.Adapter<LikerBaseViewHolder> {

    private static final int ITEM_TYPE_FOOD = 0;
    private static final int ITEM_TYPE_HEADER = 1;
    private static final int ITEM_TYPE_LIKE = 2;

    private Context mContext;
    private List<FoodBean> dataList = new ArrayList<>();
    /**
     * -1 never equals a position, so by default no title row shows.
     */
    private int headerIndex = -1;
    private int likeIndex = -1;

    public SearchListAdapter(Context context) {
        mContext = context;
    }

    public void setHeaderIndex(int headerIndex) {
        this.headerIndex = headerIndex;
    }

    public void setLikeIndex(int likeIndex) {
        this.likeIndex = likeIndex;
    }

    public void replaceAll(List<FoodBean> list) {
        dataList = list;
        notifyDataSetChanged();
    }

    public void notifyFoodDataNum(String foodID, int num) {
        // An empty id is ignored. Only the first bean with the id is changed, and rows are
        // refreshed only when one matches.
        if (TextUtils.isEmpty(foodID)) return;
        for (FoodBean foodBean : dataList) {
            if (foodID.equals(foodBean.getFoodId())) {
                foodBean.setNum(num);
                notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The header is tested first, so if both indexes are equal that row is the "no result"
        // title.
        if (position == headerIndex) return ITEM_TYPE_HEADER;
        if (position == likeIndex) return ITEM_TYPE_LIKE;
        return ITEM_TYPE_FOOD;
    }

    @Override
    public LikerBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == ITEM_TYPE_HEADER) {
            return new TitleViewHolder(inflater.inflate(R.layout.item_search_empty_header, parent, false));
        } else if (viewType == ITEM_TYPE_LIKE) {
            return new TitleViewHolder(inflater.inflate(R.layout.item_search_like_header, parent, false));
        }
        return new LikeItemViewHolderLiker(inflater.inflate(R.layout.fragment_home_food_item, parent, false), mContext);
    }

    @Override
    public void onBindViewHolder(LikerBaseViewHolder holder, int position) {
        // Title rows read the list too, so it must hold an entry at headerIndex and at likeIndex,
        // which TitleViewHolder ignores. Example: likeIndex 0 with three liked foods needs a list
        // of four, with the foods at 1 to 3.
        holder.setData(dataList.get(position), position);
    }

    @Override
    public void onViewAttachedToWindow(LikerBaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Title rows span both columns.
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        // Food rows keep to one column; only a TitleViewHolder is stretched.
        if (holder instanceof TitleViewHolder && params instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) params).setFullSpan(true);
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    private class TitleViewHolder extends LikerBaseViewHolder {

        TitleViewHolder(View itemView) {
            super(itemView, mContext);
        }

        /**
         * The title layouts are static, so there is nothing to bind.
         */
        @Override
        public void setData(Object data, int position) {
        }
    }
}
