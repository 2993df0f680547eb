/*
 * Binds the home page header from the FirstPageBean passed to the constructor: the saved shipping
 * address, a banner carousel, a flipping strip of sale items at three per page, and category rows
 * at three per row. The constructor sets the address text and registers the holder on the default
 * EventBus, and setDestroy must be called later to unregister it. setData does the rest of the
 * binding and can run many times, so it clears the flipper and the category layout before
 * rebuilding them. Taps open product details, search, address selection or a web page for banners;
 * category taps are logged to analytics and broadcast as a "category" event.
 */
package com.garmevan.fresh.ui.home;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.garmevan.fresh.R;
import com.garmevan.fresh.data.model.FirstPageBean;
import com.garmevan.fresh.net.base.LogUtil;
import com.garmevan.fresh.ui.home.address.activity.HomeSelectAddressActivity;
import com.garmevan.fresh.ui.home.address.activity.ProductDetailsActivity;
import com.garmevan.fresh.ui.home.address.activity.WebviewActivity;
import com.garmevan.fresh.ui.home.address.addressBean.HomeEveantBean;
import com.garmevan.fresh.ui.home.address.addressBean.MyShippingAddress;
import com.garmevan.fresh.ui.home.presenter.HomePresenter;
import com.garmevan.fresh.ui.home.util.MyUtil;
import com.garmevan.fresh.ui.home.util.WebViewTitleUtil;
import com.garmevan.fresh.ui.like.LikerBaseViewHolder;
import com.garmevan.fresh.ui.search.SearchActvity;
import com.garmevan.fresh.ui.widget.CornersTransform;
import com.garmevan.fresh.ui.widget.TextUtil;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The holder is itself the click listener for every sale item image, and each image's tag carries
 * the food id that onClick reads back.
 */
public class HomeViewHolder extends LikerBaseViewHolder implements View.OnClickListener {
    /**
     * Used to start activities, to inflate item layouts and as the Glide context.
     */
    private Context mContext;
    /**
     * Used only to reload page data when an event with sign "0" arrives.
     */
    private HomePresenter homePresenter;
    private LinearLayout layoutCategory;
    private ViewFlipper viewFlipper;
    private TextView addressText;
    private RelativeLayout searchText;
    private final Banner banner;
    private TextView saleTiteOne,saleTiteTwo,saleTiteThree;
    /**
     * Held by reference from the constructor, and setData binds from this field rather than from
     * its own data argument.
     */
    private FirstPageBean homeData;


    public HomeViewHolder(View itemView, Context mContext, HomePresenter homePresenter, FirstPageBean homeData) {
        super(itemView, mContext);
        this.mContext=mContext;
        this.homePresenter=homePresenter;
        layoutCategory=itemView.findViewById(R.id.home_categort_layout);
        viewFlipper = itemView.findViewById(R.id. view_flipper);
        addressText=itemView.findViewById(R.id.text_home);
        searchText=itemView.findViewById(R.id.home_search_background);
        banner=itemView.findViewById(R.id.home_banner_id);
        saleTiteOne=itemView.findViewById(R.id.houme_sale_text_one);
        saleTiteTwo=itemView.findViewById(R.id.houme_sale_text_two);
        saleTiteThree=itemView.findViewById(R.id.houme_sale_text_three);
        this.homeData=homeData;

        // A saved, non-empty address is shown after the prefix; a null address object and a null
        // or empty address both give the fallback text.
        MyShippingAddress myShippingAddress=MyUtil.getShippingAddress(mContext);
        if (myShippingAddress!=null){
            if (myShippingAddress.address!=null&&!myShippingAddress.address.equals("")){
                addressText.setText("送至："+myShippingAddress.address);
            }else {
                addressText.setText("无法定位位置");
            }
        }else {
            addressText.setText("无法定位位置");
        }

        // From here on, onEvent receives bus events on the main thread until setDestroy
        // unregisters this holder.
        EventBus.getDefault().register(this);

    }

    /**
     * Copies each banner's image URL and jump URL in list order, configures and starts the
     * carousel, then attaches a click handler. For example, two banners give images [a, b], and
     * tapping position 1 opens b's jump URL.
     */
    private void setBanner(){
        ArrayList<String> images=new ArrayList<>();
        // kept parallel to images so a click position maps to its own banner's link
        final ArrayList<String> jumpUrl=new ArrayList<>();
        for (FirstPageBean.BannerList bannerList:homeData.banner){
            images.add(bannerList.imageUrl);
            jumpUrl.add(bannerList.jumpUrl);
        }

        //设置banner样式
        banner.setBannerStyle(1);
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        //设置图片集合
        banner.setImages(images);
        //设置banner动画效果
        banner.setBannerAnimation(Transformer.Default);
        //设置轮播时间
        banner.setDelayTime(2000);
        //设置自动轮播，默认为true
        banner.isAutoPlay(true);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(6).start();

        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // A position outside the list does nothing, and a null or empty URL returns early,
                // so a banner without a link can be shown but not tapped.
                if (jumpUrl!=null&&jumpUrl.size()>position) {
                    String url=jumpUrl.get(position);
                    if (url==null||url.equals("")) {
                        return;
                    }
                    Intent intent = new Intent(mContext, WebviewActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("title", WebViewTitleUtil.homePageBanner);
                    mContext.startActivity(intent);
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Appending "" turns the food id tag into a String, and a view with no tag would pass the
        // text "null".
        ProductDetailsActivity.startFoodDetails(mContext,v.getTag()+"");
    }

    private class GlideImageLoader implements ImageLoaderInterface {
        //重写displayImage方法，这里使用Glide加载图片
        @Override
        public void displayImage(Context context, Object path, View imageView) {
            // Each banner image gets corners rounded with radius 20 and a cross-fade. The path is
            // cast to String because setBanner fills the image list with URL strings only.
            RequestOptions options = new RequestOptions()
                    .transform(new CornersTransform(20));
            Glide.with(context).load((String) path).apply(options).transition(DrawableTransitionOptions.withCrossFade()).into((ImageView) imageView);
        }

        @Override
        public View createImageView(Context context) {
            return null;
        }
    }

    /**
     * Sign "0" rereads the saved address and asks the presenter to reload the page. Unlike the
     * constructor, this branch leaves the old text in place when no address object is saved. Sign
     * "logOut" resets the text to the fallback. "category" events posted by clickCategory also
     * arrive here and match neither branch.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HomeEveantBean bean) {
        if ("0".equals(bean.getSign())) {
            MyShippingAddress myShippingAddress=MyUtil.getShippingAddress(mContext);
            if (myShippingAddress!=null){
                if (myShippingAddress.address!=null&&!myShippingAddress.address.equals("")){
                    addressText.setText("送至："+myShippingAddress.address);
                }else {
                    addressText.setText("无法定位位置");
                }
            }
            homePresenter.getPageData();
        }
        if (bean.getSign().equals("logOut")){
            addressText.setText("无法定位位置");
        }
    }

    /**
     * Must be called when the holder is discarded; until then the default bus keeps a reference to
     * it and goes on delivering events.
     */
    public void setDestroy(){
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setData(Object data, final int pos) {
        // Takes the first three entries of descList, one for each sale title.
        saleTiteOne.setText(homeData.saleList.descList[0]);
        saleTiteTwo.setText(homeData.saleList.descList[1]);
        saleTiteThree.setText(homeData.saleList.descList[2]);
        setBanner();
        searchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchActvity.startSerachActivity(mContext);
            }
        });

        addressText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeSelectAddressActivity.setIntent(mContext);
            }
        });

        // Page count is the item count divided by three, rounded up. 7 items give 7/3 = 2 with
        // remainder 1, so 3 pages; 6 items give 2 pages; 0 items give 0 pages and the loop is
        // skipped.
        int viewNum=0;
        if (homeData.saleList.foodList.size()%3>0){
            viewNum=(homeData.saleList.foodList.size()/3)+1;
        }else {
            viewNum=homeData.saleList.foodList.size()/3;
        }

        // Page i shows items i*3, i*3+1 and i*3+2. The first slot always exists because i*3 is
        // below the list size. The header is bound again on every list change: old pages go first.
        viewFlipper.removeAllViews();
        for (int i=0;i<viewNum;i++){
            View view= LayoutInflater.from(mContext).inflate(R.layout.fragment_home_operate_item, null);
            ImageView imageOne=view.findViewById(R.id.food_image_one);
            ImageView imageTwo=view.findViewById(R.id.food_image_two);
            ImageView imageThree=view.findViewById(R.id.food_image_three);
            TextView priceOne=view.findViewById(R.id.food_price_one);
            TextView priceTwo=view.findViewById(R.id.food_price_two);
            TextView priceThree=view.findViewById(R.id.food_price_three);
            // Logs the first item of each page.
            LogUtil.e("url:"+homeData.saleList.foodList.get(i*3));

            // Slot one of page i always shows item i*3 with its picture, tag, click handler and
            // discount and original prices.
            Glide.with(mContext).load(homeData.saleList.foodList.get(i*3).getPicUrl()).into(imageOne);
            imageOne.setTag(homeData.saleList.foodList.get(i*3).getFoodId());
            imageOne.setOnClickListener(this);
            TextUtil.setTextPrice(priceOne ,"¥"+homeData.saleList.foodList.get(i*3).getDiscountPrice(),""+homeData.saleList.foodList.get(i*3).getPriceFood());

            // Slots two and three start hidden and are shown only when their item exists.
            // INVISIBLE, unlike GONE, keeps their space, so a short last page keeps the same
            // layout.
            priceTwo.setVisibility(View.INVISIBLE);
            priceThree.setVisibility(View.INVISIBLE);
            imageTwo.setVisibility(View.INVISIBLE);
            imageThree.setVisibility(View.INVISIBLE);

            // With 7 items, the last page (i = 2) shows item 6 in slot one; 7 > 7 and 7 > 8 are
            // both false, so slots two and three stay hidden.
            if (homeData.saleList.foodList.size()>(i*3+1)){
                Glide.with(mContext).load(homeData.saleList.foodList.get(i*3+1).getPicUrl()).into(imageTwo);
                imageTwo.setVisibility(View.VISIBLE);
                imageTwo.setOnClickListener(this);
                imageTwo.setTag(homeData.saleList.foodList.get(i*3+1).getFoodId());
                priceTwo.setVisibility(View.VISIBLE);
                TextUtil.setTextPrice(priceTwo ,"¥"+homeData.saleList.foodList.get(i*3+1).getDiscountPrice(),""+homeData.saleList.foodList.get(i*3+1).getPriceFood());
            }

            if (homeData.saleList.foodList.size()>(i*3+2)){
                Glide.with(mContext).load(homeData.saleList.foodList.get(i*3+2).getPicUrl()).into(imageThree);
                imageThree.setVisibility(View.VISIBLE);
                imageThree.setTag(homeData.saleList.foodList.get(i*3+2).getFoodId());
                imageThree.setOnClickListener(this);
                priceThree.setVisibility(View.VISIBLE);
                TextUtil.setTextPrice(priceThree ,"¥"+homeData.saleList.foodList.get(i*3+2).getDiscountPrice(),""+homeData.saleList.foodList.get(i*3+2).getPriceFood());

            }
            viewFlipper.addView(view);
        }
        //动画播放间隔
        viewFlipper.setFlipInterval(2000);
        viewFlipper.startFlipping();


        // The layout is cleared before the early return, so a null or empty category list leaves
        // no rows from an earlier bind.
        layoutCategory.removeAllViews();
        if (homeData.categroyList==null||homeData.categroyList.size()<1)
            return;
        // Rows of three, rounded up in the same way as the sale pages: 5 categories give 2 rows.
        int categroyNum=0;
        if (homeData.categroyList.size()%3>0){
            categroyNum=(homeData.categroyList.size()/3)+1;
        }else {
            categroyNum=(homeData.categroyList.size()/3);
        }
        for (int i=0;i<categroyNum;i++){
            View view= LayoutInflater.from(mContext).inflate(R.layout.fragment_home_operate_item, null);
            ImageView imageOne=view.findViewById(R.id.food_image_one);
            ImageView imageTwo=view.findViewById(R.id.food_image_two);
            ImageView imageThree=view.findViewById(R.id.food_image_three);
            TextView priceOne=view.findViewById(R.id.food_price_one);
            TextView priceTwo=view.findViewById(R.id.food_price_two);
            TextView priceThree=view.findViewById(R.id.food_price_three);
            // The item layout is shared with the sale strip, so the price text view holds the
            // category name here.
            Glide.with(mContext).load(homeData.categroyList.get(i*3).picUrl).into(imageOne);
            priceOne.setText(homeData.categroyList.get(i*3).catagroyName);

            priceTwo.setVisibility(View.INVISIBLE);
            priceThree.setVisibility(View.INVISIBLE);
            imageTwo.setVisibility(View.INVISIBLE);
            imageThree.setVisibility(View.INVISIBLE);
            // The category id is stored as the tag, and the listener reads it back through getTag
            // and passes it to clickCategory.
            imageOne.setTag(homeData.categroyList.get(i*3).cid);
            imageOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickCategory(v.getTag()+"");
                }
            });
            // In lists other than two, the second item of each row goes in the middle slot. With 5
            // categories, row 0 holds items 0, 1 and 2, and row 1 holds item 3 on the left and
            // item 4 in the middle, with the right slot hidden.
            if (homeData.categroyList.size()>(i*3+1)){
                // with exactly two categories the second one goes to the right-hand slot
                if(homeData.categroyList.size()==2){
                    Glide.with(mContext).load(homeData.categroyList.get(i*3+1).picUrl).into(imageThree);
                    imageThree.setVisibility(View.VISIBLE);
                    priceThree.setVisibility(View.VISIBLE);
                    priceThree.setText(homeData.categroyList.get(i*3+1).catagroyName);
                    imageThree.setTag(homeData.categroyList.get(i*3+1).cid);
                    imageThree.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            clickCategory(v.getTag()+"");
                        }
                    });
                }else {
                    Glide.with(mContext).load(homeData.categroyList.get(i*3+1).picUrl).into(imageTwo);
                    imageTwo.setVisibility(View.VISIBLE);
                    priceTwo.setVisibility(View.VISIBLE);
                    priceTwo.setText(homeData.categroyList.get(i*3+1).catagroyName);
                    imageTwo.setTag(homeData.categroyList.get(i*3+1).cid);
                    imageTwo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            clickCategory(v.getTag()+"");
                        }
                    });
                }
            }
            // Fills the right slot with the third item of the row. A two-item list never reaches
            // this, since 2 > 2 is false, so its right slot keeps the second item.
            if (homeData.categroyList.size()>(i*3+2)){
                Glide.with(mContext).load(homeData.categroyList.get(i*3+2).picUrl).into(imageThree);
                imageThree.setVisibility(View.VISIBLE);
                priceThree.setVisibility(View.VISIBLE);
                priceThree.setText(homeData.categroyList.get(i*3+2).catagroyName);
                imageThree.setTag(homeData.categroyList.get(i*3+2).cid);
                imageThree.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickCategory(v.getTag()+"");
                    }
                });
            }

            // Rows are appended in order, so row i holds categories i*3 to i*3+2.
            layoutCategory.addView(view);
        }
    }

    /**
     * Records an analytics event whose map has the category id as its key and 1 as its value, then
     * posts a "category" event carrying that id on the default bus.
     */
    void clickCategory(String cid){
        Map map=new HashMap();
        map.put(cid,1);
        MobclickAgent.onEvent(mContext,"HomePageClickCategory",map);
        EventBus.getDefault().post(new HomeEveantBean("category",cid));
    }
}
