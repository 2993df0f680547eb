/*
 * Shows one product's detail page. startFoodDetails launches it with the product id, onCreate
 * binds the views, and initData requests the details. The reply fills a banner, the prices, up to
 * five detail rows, up to four mission rows and a price note. The reply is kept in detailsBean,
 * which addCar needs for the add-to-cart request, so the cart button does nothing until a load
 * succeeds. A user without a token goes through the login view first. The cart badge is refreshed
 * by EventBus AddFoodMessage events while the activity is registered, from onCreate to onDestroy.
 */
package com.garmevan.fresh.ui.home.address.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.garmevan.fresh.R;
import com.garmevan.fresh.data.model.AddCarBean;
import com.garmevan.fresh.data.service.DataService;
import com.garmevan.fresh.ui.base.BaseActivity;
import com.garmevan.fresh.ui.home.address.addressBean.ProductDetailsBean;
import com.garmevan.fresh.ui.home.address.widget.TextViewBarView;
import com.garmevan.fresh.ui.home.util.MyUtil;
import com.garmevan.fresh.ui.home.util.UrlPath;
import com.garmevan.fresh.ui.order.OrderFragmentTab;
import com.garmevan.fresh.ui.viewmodel.AddFoodMessage;
import com.garmevan.fresh.ui.widget.AddCarAnimation;
import com.garmevan.fresh.ui.widget.ShoppingCarView;
import com.garmevan.fresh.util.LoginUtil;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.loader.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProductDetailsActivity extends BaseActivity implements View.OnClickListener {

    private ImageView title_bar_back;
    private ViewGroup rootLayout;
    private Banner banner;
    private ImageView detailImage;
    private View footerView;
    private View inflate;
    private ListView lv_commodity_details;
    private TextView tv_price;
    private TextView tv_original_price;
    private TextView tv_number;
    private TextView tv_dish_name;
    private TextView tv_dish_name2;
    private TextView tv_distribution;
    private TextView tv_distribution_time;
    private ArrayList<String> strings = new ArrayList<>();
    /**
     * Detail rows filled in order from commodityInfo.details: entry 0 goes to tvbv_1, and so on up
     * to entry 4 in tvbv_5.
     */
    private TextViewBarView tvbv_1;
    private TextViewBarView tvbv_2;
    private TextViewBarView tvbv_3;
    private TextViewBarView tvbv_4;
    private TextViewBarView tvbv_5;
    /**
     * Rows 1 to 4 show extr.mission entries 0 to 3, and row 5 shows extr.priceDesc.
     */
    private TextView tv_name_1;
    private TextView tv_value_1;
    private ImageView image_2;
    private TextView tv_name_2;
    private TextView tv_value_2;
    private ImageView image_3;
    private TextView tv_name_3;
    private TextView tv_value_3;
    private ImageView image_4;
    private TextView tv_name_4;
    private TextView tv_value_4;
    private TextView tv_name_5;
    private TextView tv_value_5;
    private ShoppingCarView carView;
    private TextView tv_shopping_cart;
    /**
     * Stays null until initData gets a reply that is neither null nor "{}"; addCar returns early
     * while it is null.
     */
    private ProductDetailsBean detailsBean;

    /**
     * Logs an analytics event on each launch. The id travels under the "foodid" key that initData
     * reads back, so the two keys must change together.
     */
    public static void startFoodDetails(Context context, String commodityId) {
        MobclickAgent.onEvent(context,"FreshDetailPageShow");
        Intent intent = new Intent(context, ProductDetailsActivity.class);
        intent.putExtra("foodid", commodityId);
        context.startActivity(intent);
    }

    /**
     * Runs on the main thread because it touches carView. It reads the count from the static
     * OrderFragmentTab.orderNum, not from the message, so the message works only as a signal.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCartChanged(AddFoodMessage message) {
        carView.setNumText(OrderFragmentTab.orderNum);
    }

    @Override
    @SuppressLint("WrongConstant")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_details);
        init();
        initData();
        // Registering after init means carView is already bound when the first AddFoodMessage is
        // delivered.
        EventBus.getDefault().register(this);
    }

    private void init() {
        rootLayout = findViewById(R.id.root_layout);
        banner = findViewById(R.id.banner);
        title_bar_back = findViewById(R.id.title_bar_back);
        tv_price = findViewById(R.id.tv_price);
        tv_original_price = findViewById(R.id.tv_original_price);
        tv_number = findViewById(R.id.tv_number);
        tv_dish_name = findViewById(R.id.tv_dish_name);
        tv_dish_name2 = findViewById(R.id.tv_dish_name2);
        tv_distribution = findViewById(R.id.tv_distribution);
        tv_distribution_time = findViewById(R.id.tv_distribution_time);

        tvbv_1 = findViewById(R.id.tvbv_1);
        tvbv_2 = findViewById(R.id.tvbv_2);
        tvbv_3 = findViewById(R.id.tvbv_3);
        tvbv_4 = findViewById(R.id.tvbv_4);
        tvbv_5 = findViewById(R.id.tvbv_5);

        tv_name_1 = findViewById(R.id.tv_name_1);
        tv_value_1 = findViewById(R.id.tv_value_1);
        image_2 = findViewById(R.id.image_2);
        tv_name_2 = findViewById(R.id.tv_name_2);
        tv_value_2 = findViewById(R.id.tv_value_2);
        image_3 = findViewById(R.id.image_3);
        tv_name_3 = findViewById(R.id.tv_name_3);
        tv_value_3 = findViewById(R.id.tv_value_3);
        image_4 = findViewById(R.id.image_4);
        tv_name_4 = findViewById(R.id.tv_name_4);
        tv_value_4 = findViewById(R.id.tv_value_4);
        tv_name_5 = findViewById(R.id.tv_name_5);
        tv_value_5 = findViewById(R.id.tv_value_5);


        carView = findViewById(R.id.shopping_cart_view);
        tv_shopping_cart = findViewById(R.id.tv_shopping_cart);
        tv_shopping_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty token means no login. The add then runs only from the login success
                // callback, so a failed login leaves the cart unchanged.
                if (TextUtils.isEmpty(MyUtil.getToken(ProductDetailsActivity.this))) {
                    new LoginUtil(ProductDetailsActivity.this,LoginUtil.from).openLoginView(new LoginUtil.SucessCallBack() {
                        @Override
                        public void onSucess() {
                            addCar();
                        }

                        @Override
                        public void onFail() {

                        }
                    });
                } else {
                    addCar();
                }
            }
        });
    }

    /**
     * Does nothing until detailsBean holds a completed load, since the request sends
     * detailsBean.commodityInfo.id.
     */
    private void addCar() {
        if (detailsBean == null) {
            return;
        }
        showLoadingDialog();
        DataService.addFoodCar("" + detailsBean.commodityInfo.id, new DataService.DataCallBack<AddCarBean>() {
            @Override
            public void onSucess(AddCarBean response) {
                dismissLoadingDialog();
                // Only isSuccess == 1 counts, and any other value just closes the dialog. On
                // success the product id and the counts from numCar are passed on, then the add
                // animation runs from the banner to the cart view.
                if (response.isSuccess == 1) {
                    AddCarAnimation.sendEventMsgFood(detailsBean.commodityInfo.id + "", response.numCar.foodNum, response.numCar.totalNum);
                    AddCarAnimation.showAssignView(ProductDetailsActivity.this, banner, carView);
                }
            }

            @Override
            public void onFail(String errorMsg) {
                dismissLoadingDialog();
            }
        });
    }

    private void initData() {
        // The id is sent as it comes from the intent, so a start without the "foodid" extra sends
        // a null comm_id.
        String comm_id = getIntent().getStringExtra("foodid");
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("comm_id", comm_id);
        showLoadingDialog();
        UrlPath.productDetails(this, paramsMap, new UrlPath.BaseDataCallBack<ProductDetailsBean>() {
            @Override
            public void onSucess(ProductDetailsBean response) {
                dismissLoadingDialog();
                // The dialog is closed before this check, so an empty reply does not leave it on
                // screen. Returning here also leaves detailsBean unset, which keeps addCar
                // inactive.
                if (response == null || response.toString().equals("{}")) {
                    return;
                }
                detailsBean = response;

                ProductDetailsBean.CommodityInfoBean commodityInfo = response.commodityInfo;
                List<String> images = new ArrayList<>();
                // Copies the carousel array into a list. A null or empty array gives an empty
                // list, and the banner is still set up with it.
                if (commodityInfo.carouselImgs != null && commodityInfo.carouselImgs.length > 0) {
                    for (int i = 0; i < commodityInfo.carouselImgs.length; i++) {
                        images.add(commodityInfo.carouselImgs[i]);
                    }
                }
                setBanner(images);
                tv_original_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                // Prices come in hundredths and are divided by 100.0: a value of 1250 shows as
                // ¥12.5, and 1200 shows as ¥12.0, because the double keeps one decimal.
                tv_price.setText("¥" + commodityInfo.discountPrice / 100.0);
                tv_original_price.setText("¥" + commodityInfo.price / 100.0 + "/份");
                tv_number.setText("月销量" + commodityInfo.monthSale + "件");
                tv_dish_name.setText(commodityInfo.name);
                tv_dish_name2.setText(commodityInfo.description);
                tv_distribution.setText(response.commodityInfo.delivery.name);
                tv_distribution_time.setText(response.commodityInfo.delivery.value);

                // Only indexes 0 to 4 have rows. Later entries are read but not shown, and rows
                // without an entry keep their layout text.
                if (commodityInfo.details != null && commodityInfo.details.size() > 0) {
                    List<ProductDetailsBean.CommodityInfoBean.DetailsBean> details = commodityInfo.details;
                    for (int i = 0; i < details.size(); i++) {
                        String name = details.get(i).name;
                        String value = details.get(i).value;
                        if(i == 0){
                            tvbv_1.setTextContent(name,value);
                        }
                        if(i == 1){
                            tvbv_2.setTextContent(name,value);
                        }
                        if(i == 2){
                            tvbv_3.setTextContent(name,value);
                        }
                        if(i == 3){
                            tvbv_4.setTextContent(name,value);
                        }
                        if(i == 4){
                            tvbv_5.setTextContent(name,value);
                        }
                    }
                }

                // An empty extr ends the method here, so neither the mission rows nor the
                // priceDesc row is filled.
                if(response.extr == null || response.extr.toString().equals("{}")){
                    return;
                }

                // At most four mission rows are shown. The first has no image, and the others fall
                // back to their placeholder icons while the image loads or if it fails. As in
                // setBanner, Glide is not started once the activity is destroyed.
                if(response.extr.mission != null && response.extr.mission.size() > 0 && !isDestroyed()){
                    List<ProductDetailsBean.ExtrBean.MissionBean> mission = response.extr.mission;
                    for (int i = 0; i < mission.size(); i++) {
                        String name = mission.get(i).name;
                        String value = mission.get(i).value;
                        String img = mission.get(i).img;
                        if(i == 0){
                            tv_name_1.setText(name);
                            tv_value_1.setText(value);
                        }
                        if(i == 1){
                            Glide.with(ProductDetailsActivity.this).load(img)
                                    .placeholder(R.mipmap.home_icon_travel).into(image_2);
                            tv_name_2.setText(name);
                            tv_value_2.setText(value);
                        }
                        if(i == 2){
                            Glide.with(ProductDetailsActivity.this).load(img)
                                    .placeholder(R.mipmap.home_icon_money).into(image_3);
                            tv_name_3.setText(name);
                            tv_value_3.setText(value);
                        }
                        if(i == 3){
                            Glide.with(ProductDetailsActivity.this).load(img)
                                    .placeholder(R.mipmap.home_icon_safe_refund).into(image_4);
                            tv_name_4.setText(name);
                            tv_value_4.setText(value);
                        }
                    }
                }

                // A missing priceDesc leaves row 5 as laid out, while the mission rows above stay
                // filled.
                if(response.extr.priceDesc == null || response.extr.priceDesc.toString().equals("{}")){
                    return;
                }

                ProductDetailsBean.ExtrBean.PriceDescBean priceDesc = response.extr.priceDesc;
                tv_name_5.setText(priceDesc.name);
                tv_value_5.setText(priceDesc.value);
            }

            @Override
            public void onFail(String errorMsg) {
                dismissLoadingDialog();
                // The empty layout offers a reload that repeats the whole request, including the
                // badge refresh and back listener set below.
                showEmptLayout(rootLayout, new OnReload() {
                    @Override
                    public void onReload() {
                        initData();
                    }
                });
                MyUtil.setToast(ProductDetailsActivity.this, getString(R.string.net_no));
            }
        });
        // These two lines run as soon as the request is started, not when it returns, so the badge
        // and the back button work while loading and after a failure.
        carView.setNumText(OrderFragmentTab.orderNum);
        title_bar_back.setOnClickListener(this);
    }

    private void setBanner(List<String> images) {
        // A reply can arrive after the activity is gone, and Glide refuses to start a load for a
        // destroyed activity.
        if (isDestroyed()) {
            return;
        }
        banner.setBannerStyle(1);
        banner.setImageLoader(new GlideImageLoader());
        banner.setImages(images);
        banner.setBannerAnimation(Transformer.Default);
        // Slides change every 2000 ms with autoplay on. onStart and onStop resume and pause it
        // with the page's visibility.
        banner.setDelayTime(2000);
        banner.isAutoPlay(true);
        banner.setIndicatorGravity(6).start();
    }

    private class GlideImageLoader implements ImageLoaderInterface {
        @Override
        public void displayImage(Context context, Object path, View imageView) {
            // The banner passes each path as an Object. The casts expect a String path and an
            // ImageView, and MyUtil.mOptions supplies the shared request options.
            Glide.with(((Activity) context)).load((String) path).apply(MyUtil.mOptions).into((ImageView) imageView);
        }

        @Override
        public View createImageView(Context context) {
            return null;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_bar_back) {
            this.finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with stopAutoPlay in onStop, so the banner does not keep scrolling while the page
        // is hidden.
        banner.startAutoPlay();
    }

    @Override
    protected void onStop() {
        super.onStop();
        banner.stopAutoPlay();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate. Without it EventBus would keep this activity and
        // go on calling onCartChanged after it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
