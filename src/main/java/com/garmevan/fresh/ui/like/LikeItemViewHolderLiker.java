/*
 * Binds one food item to its row views and handles two taps: adding the item to the cart and
 * opening its details. setData stores the bound FoodBean as the add button's tag, and both click
 * listeners read it back from there. A tap therefore acts on whichever item was bound last. Adding
 * checks for a login token first; without one it opens the login flow and adds only after that
 * succeeds. A response with isSuccess of 1 goes to AddCarAnimation with the two counts from
 * numCar. The variant called depends on setOrderType, and the fly-to-cart view is shown only
 * inside a LikeBaseActivity.
 */
package com.garmevan.fresh.ui.like;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garmevan.fresh.R;
import com.garmevan.fresh.data.model.AddCarBean;
import com.garmevan.fresh.data.model.FoodBean;
import com.garmevan.fresh.data.service.DataService;
import com.garmevan.fresh.ui.base.LikeBaseActivity;
import com.garmevan.fresh.ui.home.address.activity.ProductDetailsActivity;
import com.garmevan.fresh.ui.home.util.MyUtil;
import com.garmevan.fresh.ui.widget.AddCarAnimation;
import com.garmevan.fresh.ui.widget.FoodAddView;
import com.garmevan.fresh.ui.widget.TextUtil;
import com.garmevan.fresh.util.LoginUtil;

public class LikeItemViewHolderLiker extends LikerBaseViewHolder {
    private View itemView;
    private ImageView ivImage;
    private FoodAddView addView;
    private Context context;
    private TextView foodNameText;
    private TextView foodDesText;
    private TextView foodPriceText;
    /**
     * 0 by default; setOrderType makes it 1, which switches both add paths to
     * sendEventMsgFoodOrder, and nothing sets it back.
     */
    private int orderType=0;
    /**
     * mContext must be an Activity when the user is logged out, because the add listener casts it
     * for LoginUtil and would throw ClassCastException otherwise.
     */
    public LikeItemViewHolderLiker(View itemView, final Context mContext) {
        super(itemView, mContext);
        context=mContext;
        this.itemView = itemView;
        ivImage = itemView.findViewById(R.id.food_item_img);
        addView = itemView.findViewById(R.id.food_buy_img);
        foodNameText = itemView.findViewById(R.id.food_item_title);
        foodDesText = itemView.findViewById(R.id.food_item_des);
        foodPriceText = itemView.findViewById(R.id.food_item_price);

        addView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty treats a null token the same as an empty one, so both take the
                // login path.
                if(TextUtils.isEmpty(MyUtil.getToken(mContext))){
                    //没有登录则登录
                    new LoginUtil((Activity) mContext, LoginUtil.from).openLoginView(new LoginUtil.SucessCallBack() {
                        @Override
                        public void onSucess() {
                            // The tag is read when login completes, not when the button was
                            // tapped, so a row rebound in the meantime adds its new item.
                            final FoodBean tag = (FoodBean) addView.getTag();
                            //加入购物车
                            DataService.addFoodCar(tag.getFoodId(), new DataService.
                                    DataCallBack<AddCarBean>() {
                                @Override
                                public void onSucess(AddCarBean addCarBean) {
                                    // Only isSuccess of 1 shows anything; any other value, like
                                    // onFail below, leaves the screen unchanged.
                                    if(addCarBean.isSuccess==1){
                                        //发送购物车动画
                                        if(orderType == 1){
                                            AddCarAnimation.sendEventMsgFoodOrder(tag,addCarBean.numCar.foodNum,
                                                    addCarBean.numCar.totalNum);
                                        }else{
                                            //发送动画
                                            AddCarAnimation.sendEventMsgFood(tag,addCarBean.numCar.foodNum,
                                                    addCarBean.numCar.totalNum);
                                        }
                                        // As on the logged-in path, the fly-to-cart view is shown
                                        // only inside a LikeBaseActivity.
                                        if(mContext instanceof LikeBaseActivity){
                                            LikeBaseActivity likeBaseActivity = (LikeBaseActivity) mContext;
                                            //购物车view
                                            AddCarAnimation.showAssignView(likeBaseActivity, addView,
                                                    likeBaseActivity.getCarView());
                                        }

                                    }

                                }
                                @Override
                                public void onFail(String errorMsg) {

                                }
                            });

                        }

                        @Override
                        public void onFail() {

                        }
                    });

                }else{
                    // Already logged in: the item is added right away, with the same success
                    // handling as after login.
                    final FoodBean foodBean = (FoodBean) addView.getTag();
                    //加入购物车
                    DataService.addFoodCar(foodBean.getFoodId(), new DataService.
                            DataCallBack<AddCarBean>() {
                        @Override
                        public void onSucess(AddCarBean addCarBean) {
                            if(addCarBean.isSuccess==1){
                                //发送购物车动画
                                if(orderType ==1){
                                    AddCarAnimation.sendEventMsgFoodOrder(foodBean,addCarBean.numCar.foodNum,
                                            addCarBean.numCar.totalNum);
                                }else{
                                    //发送动画
                                    AddCarAnimation.sendEventMsgFood(foodBean,addCarBean.numCar.foodNum,
                                            addCarBean.numCar.totalNum);
                                }
                                // Tests the field context but casts mContext; both hold the same
                                // object from the constructor.
                                if(context instanceof LikeBaseActivity){
                                    LikeBaseActivity likeBaseActivity = (LikeBaseActivity) mContext;
                                    AddCarAnimation.showAssignView(likeBaseActivity, addView,
                                            likeBaseActivity.getCarView());
                                }
                            }

                        }
                        @Override
                        public void onFail(String errorMsg) {

                        }
                    });
                }

            }
        });
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If setData has never bound an item, the tag is null and getFoodId throws.
                FoodBean tag = (FoodBean) addView.getTag();
                ProductDetailsActivity.startFoodDetails(mContext,tag.getFoodId());

            }
        });
    }

    /**
     * One-way switch with no parameter; once called, this holder keeps using the order variant.
     */
    public void setOrderType(){
        this.orderType = 1;
    }
    @Override
    public void setData(Object mData,int position) {
        // A null item returns before anything changes, so the views and tag keep the previous
        // binding and taps still act on that item.
        if(mData==null)
            return;
        FoodBean item = (FoodBean) mData;
        foodNameText.setText(item.getName());
        foodDesText.setText(item.getDesc());
        // The discount price gets a "¥" prefix and the regular price is passed bare, e.g. 9.9 and
        // 12 become "¥9.9" and "12".
        TextUtil.setTextPrice(foodPriceText,"¥"+item.getDiscountPrice(),""+item.getPriceFood());
        Glide.with(context).load(item.getPicUrl()).into(ivImage);
        addView.setNumText(item.getNum());
        // Set last; both click listeners read the item from this tag.
        addView.setTag(item);


    }

}
