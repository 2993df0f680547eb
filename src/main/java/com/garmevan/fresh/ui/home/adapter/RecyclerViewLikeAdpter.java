/*
 * Binds FoodBean items into a BaseQuickAdapter of food cards. Each card shows the name,
 * description, discounted and original price, a Glide-loaded picture and an add-to-cart button.
 * The button keeps its FoodBean in its tag. On a tap, the stored token decides whether
 * DataService.addFoodCar runs at once or only after LoginUtil's login view reports success. When
 * the result has isSuccess equal to 1, the bean's count and the button's number are updated and
 * AddCarAnimation is told the item and cart totals. Failures change nothing.
 */
package com.garmevan.fresh.ui.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garmevan.fresh.R;
import com.garmevan.fresh.data.model.AddCarBean;
import com.garmevan.fresh.data.model.FoodBean;
import com.garmevan.fresh.data.service.DataService;
import com.garmevan.fresh.ui.home.util.MyUtil;
import com.garmevan.fresh.ui.widget.AddCarAnimation;
import com.garmevan.fresh.ui.widget.FoodAddView;
import com.garmevan.fresh.ui.widget.TextUtil;
import com.garmevan.fresh.util.LoginUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class RecyclerViewLikeAdpter extends BaseQuickAdapter<FoodBean, BaseViewHolder> {


    /**
     * This context is used for Glide, for the token lookup and, cast to Activity, for the login
     * view. It must therefore be an Activity whenever a logged-out user taps the button.
     */
    private Context mContext;

    public RecyclerViewLikeAdpter(Context context, int layoutResId, List<FoodBean> data) {
        super(layoutResId, data);
        mContext = context;
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, FoodBean item) {
        // A null item leaves the recycled row showing whatever its previous binding set.
        if (item != null) {
            ImageView imageView = helper.findView(R.id.food_item_img);
            FoodAddView foodBuyImg = helper.findView(R.id.food_buy_img);
            TextView foodItemTitle = helper.findView(R.id.food_item_title);
            TextView foodItemDes = helper.findView(R.id.food_item_des);
            TextView foodItemPrice = helper.findView(R.id.food_item_price);
            foodItemTitle.setText(item.getName());
            foodItemDes.setText(item.getDesc());
            // The discounted price gets a ¥ prefix. The original price is turned into a string by
            // appending an empty string.
            TextUtil.setTextPrice(foodItemPrice, "¥" + item.getDiscountPrice(), item.getPriceFood() + "");
            Glide.with(mContext).load(item.getPicUrl()).into(imageView);
            // The button's count is taken from the bean, so a count written after an earlier tap
            // survives rebinding.
            foodBuyImg.setNumText(item.getNum());
            // The tag ties the button to this bean. The click handler reads it back, so it acts on
            // the item the recycled view shows when tapped.
            foodBuyImg.setTag(item);
            foodBuyImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String token = MyUtil.getToken(mContext);
                    // A null or empty token counts as logged out.
                    if (TextUtils.isEmpty(token)) {
                        LoginUtil loginUtil = new LoginUtil(((Activity) mContext), LoginUtil.from);
                        loginUtil.openLoginView(new LoginUtil.SucessCallBack() {
                            @Override
                            public void onSucess() {
                                // The tag is read only after login succeeds, so the item used is
                                // the one bound to the button at that moment.
                                FoodBean tag = (FoodBean) foodBuyImg.getTag();
                                DataService.addFoodCar(tag.getFoodId(), new DataService.DataCallBack<AddCarBean>() {
                                    @Override
                                    public void onSucess(AddCarBean addCarBean) {
                                        // Only isSuccess equal to 1 changes anything. Any other
                                        // value, like onFail, leaves the count and the badge as
                                        // they were.
                                        if (addCarBean.isSuccess == 1) {
                                            // The server's count is written into the bean so the
                                            // row shows it again when rebound.
                                            tag.setNum(addCarBean.numCar.foodNum);
                                            foodBuyImg.setNumText(addCarBean.numCar.foodNum);
                                            // Like the logged-in path, this sends the item's new
                                            // count and the cart total through AddCarAnimation.
                                            AddCarAnimation.sendEventMsgFood(tag, addCarBean.numCar.foodNum, addCarBean.numCar.totalNum);
                                        }
                                    }

                                    @Override
                                    public void onFail(String message) {

                                    }
                                });
                            }

                            // A login that fails or is dismissed does nothing, so the item is not
                            // added.
                            @Override
                            public void onFail() {

                            }
                        });
                    } else {
                        // With a token present, the request goes out straight away and its success
                        // is handled the same way as after login.
                        FoodBean tag = (FoodBean) foodBuyImg.getTag();
                        DataService.addFoodCar(tag.getFoodId(), new DataService.DataCallBack<AddCarBean>() {
                            @Override
                            public void onSucess(AddCarBean addCarBean) {
                                if (addCarBean.isSuccess == 1) {
                                    tag.setNum(addCarBean.numCar.foodNum);
                                    foodBuyImg.setNumText(addCarBean.numCar.foodNum);
                                    AddCarAnimation.sendEventMsgFood(tag, addCarBean.numCar.foodNum, addCarBean.numCar.totalNum);
                                }
                            }

                            @Override
                            public void onFail(String message) {

                            }
                        });
                    }
                }
            });
        }
    }
}
