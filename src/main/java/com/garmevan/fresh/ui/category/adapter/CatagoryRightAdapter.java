/*
 * Lists the foods of one category with image, name, description, price and an in-cart count. The
 * count is kept on each FoodBean: the two notify methods and a successful add-to-cart reply write
 * it with setNum, and binding reads it into the FoodAddView. Tapping a row passes its food id to
 * the listener. Tapping the add view sends a cart request, then on success starts the fly-to-cart
 * animation and logs an analytics event.
 */
package com.garmevan.fresh.ui.category.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.garmevan.fresh.R;
import com.garmevan.fresh.data.model.AddCarBean;
import com.garmevan.fresh.data.model.FoodBean;
import com.garmevan.fresh.data.service.DataService;
import com.garmevan.fresh.ui.base.LikeBaseActivity;
import com.garmevan.fresh.ui.widget.AddCarAnimation;
import com.garmevan.fresh.ui.widget.FoodAddView;
import com.garmevan.fresh.ui.widget.TextUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CatagoryRightAdapter extends RecyclerView.Adapter<CatagoryRightAdapter.rightViewHolder> {

    private List<FoodBean> list;
    private Context context;
    private ItemClickListener itemClickListener;
    /**
     * Used only as the "subFreshKind" value in the add-to-cart analytics event.
     */
    private String categoryType ;

    public CatagoryRightAdapter(List<FoodBean> list, Context context,String categoryType) {
        this.list = list;
        this.context = context;
        this.categoryType=categoryType;
    }

    /**
     * Appends a further page of foods and redraws. Nothing happens if either list is null.
     */
    public void addFoodData(List<FoodBean> list) {
        if (this.list == null || list == null)
            return;
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Sets the count on the first food whose id equals foodID, then redraws once and stops. A null
     * or empty foodID matches nothing.
     */
    public void notifyFoodDataNum(String foodID, int num) {
        if (list.isEmpty())
            return;

        for (FoodBean bean : list) {
            if (!TextUtils.isEmpty(foodID) && foodID.equals(bean.getFoodId())) {
                bean.setNum(num);
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Treats the map of food id to count as the whole cart, so any food missing from it drops to
     * 0. For example, cars {"a"=2} over foods a and b gives a=2 and b=0. The rows are redrawn once
     * after the loop.
     */
    public void notifyFoodAllData(Map<String, Integer> cars) {
        if (list.isEmpty())
            return;
        for (FoodBean bean : list) {
            if (cars.containsKey(bean.getFoodId())) {
                bean.setNum(cars.get(bean.getFoodId()));
            } else {
                bean.setNum(0);
            }
        }
        notifyDataSetChanged();


    }


    @NonNull
    @Override
    public rightViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.fragment_catagory_food_item,parent,false);
        return new rightViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull  rightViewHolder holder, int position) {
        FoodBean bean=list.get(position);
        holder.tv_name.setText(bean.getName());
        Glide.with(context).load(bean.getPicUrl()).into(holder.food_img);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itemClickListener!=null){
                    itemClickListener.click(bean.getFoodId());
                }
            }
        });
        // The price view receives the discount price with a yuan sign in front and the plain food
        // price as a string.
        TextUtil.setTextPrice(holder.tv_price,"¥" + bean.getDiscountPrice(), bean.getPriceFood() + "");
        holder.foodAddView.setNumText(bean.getNum());
        holder.tv_desc.setText(bean.getDesc());
        holder.foodAddView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks DataService to add this food to the cart. Only a reply whose isSuccess is 1
                // changes anything, and a failure is ignored.
                DataService.addFoodCar(bean.getFoodId(), new DataService.DataCallBack<AddCarBean>() {
                    @Override
                    public void onSucess(AddCarBean addCarBean) {
                        if (addCarBean.isSuccess == 1) {
                            // The server's foodNum for this item becomes the bean's count. The
                            // same count and the cart total are then sent through
                            // AddCarAnimation.sendEventMsgFood.
                            bean.setNum(addCarBean.numCar.foodNum);
                            AddCarAnimation.sendEventMsgFood(bean, addCarBean.numCar.foodNum, addCarBean.numCar.totalNum);

                            // The adapter's context must be a LikeBaseActivity, or this cast
                            // throws ClassCastException. The animation runs from the tapped add
                            // view to that activity's cart view.
                            LikeBaseActivity likeBaseActivity = (LikeBaseActivity) context;
                            AddCarAnimation.showAssignView(likeBaseActivity, v, likeBaseActivity.getCarView());

                            // Logs a "CategoryPageClickIntoCart" event carrying the category type
                            // and the food name.
                            Map<String ,String > map=new HashMap<>();
                            map.put("subFreshKind",categoryType);
                            map.put("freshName",bean.getName());
                            MobclickAgent.onEvent(context,"CategoryPageClickIntoCart",map);
                        }
                    }

                    @Override
                    public void onFail(String mes) {

                    }
                });
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list shows as zero rows.
        return list==null?0:list.size();
    }


    class rightViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_name;
        private final ImageView food_img;
        private final FoodAddView foodAddView;
        private final TextView tv_desc;
        private final TextView tv_price;
        public rightViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_name=itemView.findViewById(R.id.food_item_title);
            food_img=itemView.findViewById(R.id.food_item_img);
            foodAddView=itemView.findViewById(R.id.food_buy_add_view);
            tv_desc=itemView.findViewById(R.id.food_item_des);
            tv_price=itemView.findViewById(R.id.food_item_price);
        }
    }


    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface ItemClickListener{
        void click(String foodID);
    }
}
