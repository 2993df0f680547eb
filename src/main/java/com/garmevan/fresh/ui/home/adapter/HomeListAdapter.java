/*
 * RecyclerView adapter for the home list: one header row built from FirstPageBean, followed by one
 * row per FoodBean. Adapter position equals list index plus mHeaderCount (1), and every insert,
 * remove and bind applies that offset. Callers replace or patch the list with replaceAll, addData
 * and removeData. notifyFoodDataNum and notifyFoodAllData rewrite per-food counts and then redraw
 * everything. The header holder is cached so that setDestroy can reach it.
 */
package com.garmevan.fresh.ui.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.garmevan.fresh.R;
import com.garmevan.fresh.data.model.FirstPageBean;
import com.garmevan.fresh.data.model.FoodBean;
import com.garmevan.fresh.ui.home.HomeViewHolder;
import com.garmevan.fresh.ui.home.presenter.HomePresenter;
import com.garmevan.fresh.ui.like.LikeItemViewHolderLiker;
import com.garmevan.fresh.ui.like.LikerBaseViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HomeListAdapter extends RecyclerView.Adapter<LikerBaseViewHolder> {
    public static final int ITEM_TYPE_HEADER = 0;
    private OnItemClickLitener mOnItemClickLitener;
    public static final int ITEM_TYPE_CONTENT = 1;
    public static final int ITEM_TYPE_BOTTOM = 2;
    private ArrayList<FoodBean> dataList = new ArrayList<>();
    private Context mContext;
    /**
     * Offset between list index and adapter position: with 1, list index 0 is drawn at position 1.
     */
    private int mHeaderCount = 1;//头部View个数
    private int mBottomCount = 1;//底部View个数
    private FirstPageBean pageData;
    /**
     * Built once in onCreateViewHolder and returned again for every later header request.
     */
    private HomeViewHolder homeViewHolder;
    private HomePresenter homePresenter;

    public HomeListAdapter(Context context, HomePresenter presenter, FirstPageBean pageData) {
        this.mContext = context;
        this.pageData = pageData;
        this.homePresenter = presenter;
    }

    /**
     * Does nothing if the header has not been created yet.
     */
    public void setDestroy() {
        if (homeViewHolder != null) {
            homeViewHolder.setDestroy();
        }
    }

    public int getDataSize() {
        return dataList.size();
    }

    /**
     * Sets the count on the first bean whose id equals foodId, redraws, and stops. A null or empty
     * foodId matches nothing, so no redraw happens.
     */
    public void notifyFoodDataNum(String foodId, int num) {
        if (dataList.isEmpty()) {
            return;
        }
        for (FoodBean bean : dataList) {
            if (!TextUtils.isEmpty(foodId)) {
                if (foodId.equals(bean.getFoodId())) {
                    bean.setNum(num);
                    notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * Every bean's count is overwritten: ids found in the map get the mapped value, and all others
     * get 0. For example, the map {"a"=2} over beans a and b gives a=2 and b=0. The map must be
     * non-null when the list has items, and the redraw happens once after the loop.
     */
    public void notifyFoodAllData(Map<String, Integer> foodNumMap) {
        if (dataList.isEmpty()) {
            return;
        }
        for (FoodBean bean : dataList) {
            if (foodNumMap.containsKey(bean.getFoodId())) {
                bean.setNum(foodNumMap.get(bean.getFoodId()));
            } else {
                bean.setNum(0);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onViewAttachedToWindow(LikerBaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Position 0 is the header; in a staggered grid it is made full-span with no side margins
        // so it covers the whole width.
        if (holder.getLayoutPosition() == 0) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp != null
                    && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
                p.rightMargin = 0;
                p.leftMargin = 0;
                p.setFullSpan(true);
            }
        }
    }

    /**
     * The list is cleared first, so a null or empty argument leaves only the header.
     */
    public void replaceAll(ArrayList<FoodBean> list) {
        dataList.clear();
        if (list != null && list.size() > 0) {
            this.dataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public int getContentItemCount() {
        return dataList.size();
    }

    public boolean isHeaderView(int position) {
        return mHeaderCount != 0 && position < mHeaderCount;
    }

    public boolean isBottomView(int position) {
        // With 1 header and 5 items, this is true for positions 6 and above.
        return mBottomCount != 0 && (position >= (mHeaderCount + getContentItemCount()));
    }

    /**
     * position is an index into dataList; the notification is shifted by the header, so inserting
     * 3 items at index 0 reports the range from position 1, count 3.
     */
    public void addData(int position, List<FoodBean> data) {
        dataList.addAll(position, data);
        notifyItemRangeInserted(position + mHeaderCount, data.size());
    }

    public void removeData(int position) {
        dataList.remove(position);
        // Removing list index 2 reports adapter position 3.
        notifyItemRemoved(position + mHeaderCount);
    }

    @Override
    public LikerBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_HEADER) {
            //头部
            if (homeViewHolder == null) {
                homeViewHolder = new HomeViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.fragment_home_header, parent, false), mContext, homePresenter, pageData);
            }
            return homeViewHolder;
        } else if (viewType == ITEM_TYPE_CONTENT) {
            //内容
            return new LikeItemViewHolderLiker(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_home_food_item, parent, false), mContext);
        } else {
            //底部
            return new LikeItemViewHolderLiker(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_home_food_item, parent, false), mContext);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only the header and content types are returned.
        if (mHeaderCount != 0 && position < mHeaderCount) {
            return ITEM_TYPE_HEADER;
        } else {
            return ITEM_TYPE_CONTENT;
        }
    }

    @Override
    public void onBindViewHolder(final LikerBaseViewHolder holder, final int position) {
        // Position 0 binds the page data; any other position binds dataList[position -
        // mHeaderCount], e.g. position 4 binds index 3.
        if (position == 0) {
            holder.setData(pageData, position);
        } else {
            holder.setData(dataList.get(position - mHeaderCount), position);
            // A click listener is attached only if one is registered at bind time. It reports a
            // null view and the adapter position that was captured when the row was bound.
            if (mOnItemClickLitener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickLitener.onItemClick(null, position);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // Item count is the list size plus the header, so an empty list still shows 1 row.
        return dataList != null ? dataList.size() + mHeaderCount : 0;
    }

    public static class BottomViewHolder extends RecyclerView.ViewHolder {
        public BottomViewHolder(View view) {
            super(view);
        }
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    // 定义接口
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

}
