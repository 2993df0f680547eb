/*
 * Feeds the "me" tab's two-column grid with one header row and then one food row per FoodBean in
 * dataList, so every adapter position and count is the food list shifted by one. Count changes
 * arrive either for a single food id or as a whole id-to-count map; both patch the beans in place
 * and then redraw every row. The header holder is created at most once and kept in a field, so
 * setDestroy can reach it when the page ends.
 */
package com.garmevan.fresh.ui.me.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.garmevan.fresh.R;
import com.garmevan.fresh.data.model.FoodBean;
import com.garmevan.fresh.ui.like.LikeItemViewHolderLiker;
import com.garmevan.fresh.ui.like.LikerBaseViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * "Me" tab list: position 0 is the header (MeHeaderViewHoder, full span), food item i sits at
 * position i + 1.
 */
public class MeListAdapter extends RecyclerView.Adapter<LikerBaseViewHolder> {
    private static final int ITEM_TYPE_HEADER = 0;
    private static final int ITEM_TYPE_CONTENT = 1;
    private ArrayList<FoodBean> dataList = new ArrayList<>();
    private Context mContext;
    /**
     * Null until the first header row is requested; after that the same holder is handed out for
     * every header request.
     */
    private MeHeaderViewHoder headerViewHoder;

    public MeListAdapter(Context context) {
        this.mContext = context;
    }

    //页面销毁时注销头部的EventBus
    public void setDestroy() {
        // Stays null if the list never laid out its header, so there is nothing to release.
        if (headerViewHoder != null) {
            headerViewHoder.setDestroy();
        }
    }

    public int getDataSize() {
        return dataList.size();
    }

    public void notifyFoodDataNum(String foodId, int num) {
        for (FoodBean bean : dataList) {
            // An empty id matches nothing. Only the first bean with that id is updated, and the
            // list is redrawn only when one is found.
            if (!TextUtils.isEmpty(foodId) && foodId.equals(bean.getFoodId())) {
                bean.setNum(num);
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Items missing from the map are reset to 0.
     */
    public void notifyFoodAllData(Map<String, Integer> foodNumMap) {
        // Example: the map {a=2} over items a and b sets a to 2 and b to 0. The map itself must
        // not be null.
        for (FoodBean bean : dataList) {
            if (foodNumMap.containsKey(bean.getFoodId())) {
                bean.setNum(foodNumMap.get(bean.getFoodId()));
            } else {
                bean.setNum(0);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Copies the given items, so the caller's list stays its own.
     */
    public void replaceAll(ArrayList<FoodBean> list) {
        // The list is cleared before the null check, so passing null leaves the tab showing only
        // its header.
        dataList.clear();
        if (list != null) {
            dataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * position indexes the food items, not the adapter rows.
     */
    public void addData(int position, List<FoodBean> data) {
        dataList.addAll(position, data);
        // Adapter rows are one ahead of food indexes because of the header: addData(3, two items)
        // inserts rows 4 and 5.
        notifyItemRangeInserted(position + 1, data.size());
    }

    @Override
    public void onViewAttachedToWindow(LikerBaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Row 0 is always the header. In a staggered grid it would otherwise take up only one
        // column.
        if (holder.getLayoutPosition() == 0) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            }
        }
    }

    @Override
    public LikerBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One header holder only: it registers on EventBus and setDestroy unregisters it.
        if (viewType == ITEM_TYPE_HEADER) {
            if (headerViewHoder == null) {
                headerViewHoder = new MeHeaderViewHoder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.fragment_me_header, parent, false), mContext);
            }
            return headerViewHoder;
        }
        return new LikeItemViewHolderLiker(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_home_food_item, parent, false), mContext);
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? ITEM_TYPE_HEADER : ITEM_TYPE_CONTENT;
    }

    @Override
    public void onBindViewHolder(LikerBaseViewHolder holder, int position) {
        if (position == 0) {
            // The header needs no item, so it is bound with null.
            holder.setData(null, position);
        } else {
            // Row n shows food n - 1, which matches getItemCount below.
            holder.setData(dataList.get(position - 1), position);
        }
    }

    @Override
    public int getItemCount() {
        // With no food the count is 1, so the header still shows.
        return dataList.size() + 1;
    }
}
