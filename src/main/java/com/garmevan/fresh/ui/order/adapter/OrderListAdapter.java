/*
 * Adapts a RecyclerView into a cart page: adapter position 0 is a header that draws the cart's
 * active and sold-out items, and every later position shows one FoodBean from dataList.
 * setBuyAllFoodBean keeps the stored cart in step, either replacing it or applying one change
 * described by the incoming bean's flags. It then broadcasts the per-food counts through
 * AddCarAnimation, and notifyFoodDataNum and notifyFoodAllData push counts back into the list
 * rows. The header's buttons only call OrderPersenter; they change no cart data themselves, so the
 * displayed cart changes only when a new bean arrives.
 */
package com.garmevan.fresh.ui.order.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.garmevan.fresh.HomeActivity;
import com.garmevan.fresh.R;
import com.garmevan.fresh.data.model.BuyAllFoodBean;
import com.garmevan.fresh.data.model.BuyFoodBean;
import com.garmevan.fresh.data.model.FoodBean;
import com.garmevan.fresh.ui.home.address.activity.ProductDetailsActivity;
import com.garmevan.fresh.ui.home.address.activity.WebviewActivity;
import com.garmevan.fresh.ui.home.util.SharedPreferencesUtil;
import com.garmevan.fresh.ui.home.util.WebViewTitleUtil;
import com.garmevan.fresh.ui.like.LikeItemViewHolderLiker;
import com.garmevan.fresh.ui.like.LikerBaseViewHolder;
import com.garmevan.fresh.ui.order.OrderPersenter;
import com.garmevan.fresh.ui.widget.AddCarAnimation;
import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderListAdapter extends RecyclerView.Adapter<LikerBaseViewHolder> {
    private OnItemClickLitener mOnItemClickLitener;

    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder.
     */
    public static final int ITEM_TYPE_HEADER = 0;
    public static final int ITEM_TYPE_HEADER_TWO = 1;
    public static final int ITEM_TYPE_CONTENT = 2;
    public static final int ITEM_TYPE_BOTTOM = 3;

    /**
     * Number of leading header positions; every conversion between adapter position and dataList
     * index adds or subtracts it.
     */
    private int mHeaderCount = 1;
    private int mBottomCount = 1;

    private OrderPersenter orderPersenter;
    private ArrayList<FoodBean> dataList = new ArrayList<>();
    private Context mContext;
    /**
     * Cart shown by the header; set by setBuyAllFoodBean and read by the header holder and
     * getCheckArray.
     */
    private BuyAllFoodBean buyAllFoodBean;
    /**
     * Recomputed on every setBuyAllFoodBean call that gets past its null check: true when any cart
     * item has activiySale == 1.
     */
    public boolean isNewUserSale;

    /**
     * Sets the count on the first list item whose id matches, then redraws the whole list; a null
     * or empty id matches nothing.
     */
    public void notifyFoodDataNum(String foodID, int num) {
        if (dataList.isEmpty()) {
            return;
        }
        for (FoodBean foodBean : dataList) {
            if (!TextUtils.isEmpty(foodID) && foodID.equals(foodBean.getFoodId())) {
                foodBean.setNum(num);
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Makes the list counts mirror a full cart snapshot, so a food absent from the map is reset to
     * 0. Example: map {"12"=3} gives food "12" a count of 3 and every other food 0.
     */
    public void notifyFoodAllData(Map<String, Integer> stringHashMap) {
        if (dataList.isEmpty()) {
            return;
        }
        for (FoodBean foodBean : dataList) {
            if (stringHashMap.containsKey(foodBean.getFoodId())) {
                foodBean.setNum(stringHashMap.get(foodBean.getFoodId()));
            } else {
                foodBean.setNum(0);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * The flags on the incoming bean pick one change to apply to the stored cart: isAdd sets or
     * removes a count, isCheck sets one item's check, isCheckAll sets every check, isDestory drops
     * checked items and isClear empties the sold-out list. Only a bean with none of these flags
     * replaces the stored cart. After any branch, the food-to-count map is rebuilt and sent with
     * the incoming bean's totalNum.
     */
    public void setBuyAllFoodBean(BuyAllFoodBean buyAllFoodBean) {
        isNewUserSale = false;
        if (buyAllFoodBean == null) return;
        // A matching item whose new count is not 0 is updated and the scan goes on, so repeated
        // ids are all updated.
        if (buyAllFoodBean.isAdd) {
            list:
            for (BuyFoodBean buyFoodBean : this.buyAllFoodBean.carList.listBuyFood) {
                if (buyFoodBean.getFoodId().equals(buyAllFoodBean.commodityId)) {
                    if (buyAllFoodBean.itemNum == 0) {
                        // Removing during the for-each loop is only valid because the loop is left
                        // right away; taking another step would make the list iterator throw
                        // ConcurrentModificationException.
                        this.buyAllFoodBean.carList.listBuyFood.remove(buyFoodBean);
                        break list;
                    }
                    buyFoodBean.setNum(buyAllFoodBean.itemNum);
                }
            }
        } else if (buyAllFoodBean.isCheck) {
            for (BuyFoodBean buyFoodBean : this.buyAllFoodBean.carList.listBuyFood) {
                if (buyFoodBean.getFoodId().equals(buyAllFoodBean.commodityId)) {
                    buyFoodBean.checked = buyAllFoodBean.itemCheck;
                    break;
                }
            }
        } else if (buyAllFoodBean.isCheckAll) {
            for (BuyFoodBean buyFoodBean : this.buyAllFoodBean.carList.listBuyFood) {
                buyFoodBean.checked = buyAllFoodBean.checkAll;
            }
        } else if (buyAllFoodBean.isDestory) {
            // Walking from the end means each removal only shifts elements already visited, so no
            // checked item is skipped.
            for (int i = this.buyAllFoodBean.carList.listBuyFood.size() - 1; i >= 0; i--) {
                BuyFoodBean buyFoodBean = this.buyAllFoodBean.carList.listBuyFood.get(i);
                if (buyFoodBean.checked == 1) {
                    this.buyAllFoodBean.carList.listBuyFood.remove(buyFoodBean);
                }
            }
        } else if (buyAllFoodBean.isClear) {
            if (!this.buyAllFoodBean.carList.listOverFood.isEmpty()) {
                this.buyAllFoodBean.carList.listOverFood.clear();
            }
        } else {
            this.buyAllFoodBean = buyAllFoodBean;
        }
        // Example: a cart with items 5 (count 2) and 9 (count 1) yields {5=2, 9=1}.
        Map<String, Integer> stringHashMap = new HashMap<>();
        for (int i = 0; i < this.buyAllFoodBean.carList.listBuyFood.size(); i++) {
            BuyFoodBean buyFoodBean = this.buyAllFoodBean.carList.listBuyFood.get(i);
            stringHashMap.put(buyFoodBean.getFoodId(), buyFoodBean.getNum());
            if (buyFoodBean.activiySale == 1) {
                isNewUserSale = true;
            }
        }
        AddCarAnimation.sendEventMsgFood(stringHashMap, buyAllFoodBean.totalNum);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onViewAttachedToWindow(LikerBaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Under a StaggeredGridLayoutManager the header at position 0 is stretched across all
        // spans instead of sitting in one column.
        int position = holder.getLayoutPosition();
        if (position == 0) {
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            if (params != null && params instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) params).setFullSpan(true);
            }
        }
    }

    public OrderListAdapter(Context context, OrderPersenter orderPersenter) {
        this.orderPersenter = orderPersenter;
        mContext = context;
    }


    /**
     * A null or empty argument simply clears the list.
     */
    public void replaceAll(ArrayList<FoodBean> elements) {
        dataList.clear();
        if (elements != null && elements.size() > 0) {
            dataList.addAll(elements);
        }
        notifyDataSetChanged();
    }

    public int getContentItemCount() {
        return dataList.size();
    }

    /**
     * Inserted rows are reported at shifted adapter positions: position 0 with 3 items notifies
     * positions 1 to 3, after the header.
     */
    public void addData(int position, ArrayList<FoodBean> list) {
        dataList.addAll(position, list);
        notifyItemRangeInserted(position + mHeaderCount, list.size());
    }

    /**
     * position is a dataList index; the removal is reported one header slot later.
     */
    public void removeData(int position) {
        dataList.remove(position);
        notifyItemRemoved(position + mHeaderCount);
    }

    @Override
    public LikerBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only type 0 gets the header layout; every other type gets the food item holder in its
        // order mode.
        if (viewType == ITEM_TYPE_HEADER) {
            return new HeaderViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_order_header, parent, false));
        } else if (viewType == ITEM_TYPE_CONTENT) {
            LikeItemViewHolderLiker likeItemViewHolderLiker = new LikeItemViewHolderLiker(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_home_food_item, parent, false),mContext);
            likeItemViewHolderLiker.setOrderType();
            return likeItemViewHolderLiker;
        } else {
            LikeItemViewHolderLiker likeItemViewHolderLiker = new LikeItemViewHolderLiker(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_home_food_item, parent, false),mContext);
            likeItemViewHolderLiker.setOrderType();
            return likeItemViewHolderLiker;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With mHeaderCount at 1, only position 0 falls inside the header range.
        if (mHeaderCount != 0 && position < mHeaderCount) {
            if (position == 0) {
                return ITEM_TYPE_HEADER;
            } else if (position == 1) {
                return ITEM_TYPE_HEADER_TWO;
            }
        }
        return ITEM_TYPE_CONTENT;
    }

    @Override
    public void onBindViewHolder(LikerBaseViewHolder holder, int position) {
        // Header positions bind the cart, not a list item; content positions map back to dataList
        // by subtracting the header count.
        if (position < mHeaderCount) {
            holder.setData(buyAllFoodBean, position);
        } else {
            FoodBean item = dataList.get(position - mHeaderCount);
            holder.setData(item, position);
            if (mOnItemClickLitener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener gets the adapter position captured at bind time and a null
                        // view.
                        mOnItemClickLitener.onItemClick(null, position);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // One header slot plus one slot per food.
        return dataList != null ? dataList.size() + mHeaderCount : 1;
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    /**
     * Same as the ArrayList overload, for any List.
     */
    public void addData(int position, List<FoodBean> list) {
        dataList.addAll(position, list);
        notifyItemRangeInserted(position + mHeaderCount, list.size());
    }

    public int getDataSize() {
        return dataList.size();
    }


    /**
     * Fills its two containers by hand from the outer buyAllFoodBean on every bind and ignores the
     * data argument. Each active item row stores what its buttons need in view tags: the add and
     * select buttons hold the food id, the remove button holds the row index, and the row itself
     * holds its BuyFoodBean.
     */
    private class HeaderViewHolder extends LikerBaseViewHolder {
        private LinearLayout orderLayout;
        private LinearLayout orderOrverLayout;
        private RelativeLayout emptLayout;

        public HeaderViewHolder(View itemView) {
            super(itemView, mContext);
            orderLayout = itemView.findViewById(R.id.order_food_list_layout);
            orderOrverLayout = itemView.findViewById(R.id.order_over_food_list_layout);
            emptLayout = itemView.findViewById(R.id.order_empt_header_layout);
        }

        @Override
        public void setData(Object data, int position) {
            // Rows are rebuilt from scratch each bind, so old rows must go first or they would
            // pile up.
            orderLayout.removeAllViews();
            if (buyAllFoodBean == null) {
                return;
            }
            List<BuyFoodBean> listOrder = buyAllFoodBean.carList.listBuyFood;
            List<BuyFoodBean> listOverFood = buyAllFoodBean.carList.listOverFood;
            // The empty state shows only when both active and sold-out lists are empty.
            if (listOrder.isEmpty() && listOverFood.isEmpty()) {
                emptLayout.setVisibility(View.VISIBLE);
                emptLayout.findViewById(R.id.tv_empt_go_home).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Inside HomeActivity the button switches to tab 0; in any other host
                        // mContext must be an Activity, which is finished.
                        if (mContext instanceof HomeActivity) {
                            ((HomeActivity) mContext).setTab(0);
                        } else {
                            ((Activity) mContext).finish();
                        }
                    }
                });
            } else {
                emptLayout.setVisibility(View.GONE);
            }
            for (int i = 0; i < listOrder.size(); i++) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_order_food_item, null);
                orderLayout.addView(view);

                ImageView imageViewSelect = view.findViewById(R.id.order_select_image);
                if (listOrder.get(i).checked == 1)
                    imageViewSelect.setImageResource(R.mipmap.order_select_img);
                else
                    imageViewSelect.setImageResource(R.mipmap.order_unslect_img);

                TextView textViewNum = view.findViewById(R.id.order_num_textview);
                textViewNum.setText(listOrder.get(i).getNum() + "");
                ImageView imageViewAdd = view.findViewById(R.id.order_add_imgeview);
                ImageView imageViewDel = view.findViewById(R.id.order_del_imgeview);
                View lineView = view.findViewById(R.id.view_line);
                imageViewAdd.setTag(listOrder.get(i).getFoodId());
                // The remove button keeps the index rather than the id because its handler reads
                // the count from listOrder.
                imageViewDel.setTag(i);
                imageViewSelect.setTag(listOrder.get(i).getFoodId());

                imageViewAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String id = v.getTag().toString();
                        orderPersenter.addOrDelFood(id, 1);
                    }
                });
                imageViewDel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int index = Integer.parseInt(v.getTag().toString());
                        BuyFoodBean buyFoodBean = listOrder.get(index);
                        // Counts above 1 are lowered straight away; at 1 the user must confirm in
                        // a dialog, and both paths call addOrDelFood with 0.
                        if (buyFoodBean.getNum() > 1) {
                            orderPersenter.addOrDelFood(buyFoodBean.getFoodId(), 0);
                        } else {//删除
                            final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                            final View dialogView = View.inflate(mContext, R.layout.view_alert_dialog_clear_cache, null);
                            TextView textViewTitle = dialogView.findViewById(R.id.tv_title);
                            TextView textViewContent = dialogView.findViewById(R.id.tv_content);
                            TextView textViewNo = dialogView.findViewById(R.id.tv_no);
                            TextView textViewIs = dialogView.findViewById(R.id.tv_is);
                            textViewTitle.setText("是否确认要删除?");
                            textViewContent.setVisibility(View.GONE);
                            textViewNo.setText("否");
                            textViewIs.setText("是");
                            builder.setView(dialogView).create();
                            final AlertDialog dialog = builder.show();
                            textViewNo.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            textViewIs.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    orderPersenter.addOrDelFood(buyFoodBean.getFoodId(), 0);
                                    dialog.dismiss();
                                }
                            });
                        }
                    }
                });

                imageViewSelect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String id = v.getTag().toString();
                        // The new check state is the flip of the one stored in the row's
                        // BuyFoodBean tag, which is set further down in this loop: 1 gives 0 and
                        // anything else gives 1.
                        orderPersenter.checkFood(id, ((BuyFoodBean) view.getTag()).checked == 1 ? 0 : 1);
                    }
                });


                TextView textViewFoodName = view.findViewById(R.id.food_item_title);
                ImageView imageViewFoodImage = view.findViewById(R.id.food_item_img);
                TextView textViewDes = view.findViewById(R.id.food_item_des);
                TextView textViewPrice = view.findViewById(R.id.food_item_price);

                textViewFoodName.setText(listOrder.get(i).getName());
                textViewDes.setText(listOrder.get(i).getDesc());
                textViewPrice.setText("¥" + listOrder.get(i).getDiscountPrice());

                // The last active row hides its divider line.
                if (i == listOrder.size() - 1)
                    lineView.setVisibility(View.GONE);
                Glide.with(mContext).load(listOrder.get(i).getPicUrl()).into(imageViewFoodImage);

                // Promotion items get greyed count and buttons and cannot be changed here.
                // setClickable(false) must come after the setOnClickListener calls above, because
                // setting a click listener makes a view clickable again.
                if (listOrder.get(i).activiySale == 1) {
                    textViewNum.setTextColor(mContext.getResources().getColor(R.color.global_line_two));
                    imageViewAdd.setImageResource(R.mipmap.image_add_activity);
                    imageViewDel.setImageResource(R.mipmap.image_subtract_activity_commodity);
                    imageViewAdd.setClickable(false);
                    imageViewDel.setClickable(false);
                } else {
                    textViewNum.setTextColor(mContext.getResources().getColor(R.color.global_text_two));
                    imageViewAdd.setImageResource(R.mipmap.order_add_img);
                    imageViewDel.setImageResource(R.mipmap.order_remove_img);
                    imageViewAdd.setClickable(true);
                    imageViewDel.setClickable(true);
                }
                view.setTag(listOrder.get(i));
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BuyFoodBean buyFoodBean = (BuyFoodBean) v.getTag();
                        // Promotion rows open the promotion page stored in preferences; other rows
                        // open the product's detail screen.
                        if (buyFoodBean.activiySale == 1) {
                            Intent intent = new Intent(mContext, WebviewActivity.class);
                            intent.putExtra("url", new SharedPreferencesUtil(mContext).getActivityUrl());
                            intent.putExtra("title", WebViewTitleUtil.homePageCommodityList);
                            mContext.startActivity(intent);
                        } else {
                            ProductDetailsActivity.startFoodDetails(mContext, buyFoodBean.getFoodId() + "");
                        }
                    }
                });
            }


            // Sold-out rows are redrawn only when there are any; otherwise the whole section is
            // hidden.
            if (listOverFood != null && !listOverFood.isEmpty()) {
                orderOrverLayout.setVisibility(View.VISIBLE);
                orderOrverLayout.removeAllViews();
                for (int i = 0; i < listOverFood.size(); i++) {
                    View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_order_over_food_item, null);
                    orderOrverLayout.addView(view);
                    // A single clear button is appended after the last sold-out row; its handler
                    // asks the presenter to delete the sold-out foods.
                    if (i == listOverFood.size() - 1) {
                        View viewLinkout = LayoutInflater.from(mContext).inflate(R.layout.view_button_layout, null);
                        viewLinkout.findViewById(R.id.tv_clear_over_food).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                orderPersenter.deleteFood("1", "0", "");
                            }
                        });
                        orderOrverLayout.addView(viewLinkout);
                    }
                    TextView textViewFoodName = view.findViewById(R.id.food_item_title);
                    ImageView imageViewFoodImage = view.findViewById(R.id.food_item_img);
                    TextView textViewDes = view.findViewById(R.id.food_item_des);
                    TextView textViewPrice = view.findViewById(R.id.food_item_price);
                    textViewFoodName.setText(listOverFood.get(i).getName());
                    textViewDes.setText(listOverFood.get(i).getDesc());
                    textViewPrice.setText(listOverFood.get(i).getDiscountPrice() + "");
                    Glide.with(mContext).load(listOverFood.get(i).getPicUrl()).into(imageViewFoodImage);
                }
            } else {
                orderOrverLayout.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Minimal holder whose setData binds nothing; subclasses override it.
     */
    public class BaseViewHolder extends RecyclerView.ViewHolder {

        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        void setData(Object data, int position) {
        }

    }

    /**
     * Treats its data as a drawable resource id and shows it; null data leaves the image
     * untouched.
     */
    private class OneViewHolder extends BaseViewHolder {
        private ImageView ivImage;

        public OneViewHolder(View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.food_item_img);
        }

        @Override
        void setData(Object data, int position) {
            if (data != null) {
                int image = (int) data;
                ivImage.setImageResource(image);
            }
        }
    }

    /**
     * Builds a JSON array of the ids of checked cart items, parsed as integers: checked ids "12"
     * and "40" give "[12,40]". It needs a cart to have been set, and any id that is not a whole
     * number makes Integer.parseInt throw NumberFormatException.
     */
    public String getCheckArray() {
        JsonArray jsonArray = new JsonArray();
        for (BuyFoodBean buyFoodBean : buyAllFoodBean.carList.listBuyFood) {
            if (buyFoodBean.checked == 1) {
                jsonArray.add(Integer.parseInt(buyFoodBean.getFoodId()));
            }
        }
        return jsonArray.toString();
    }
}
