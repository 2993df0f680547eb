/*
 * Runs the sign-up landing screen: a city title, a hidden city picker, a banner and four help
 * rows. initData sets a default title and calls cityList; when the request succeeds, the open city
 * names go into list, and initButton enables or disables the sign-up button by matching the stored
 * location's city against them. onResume calls frontPageData on every resume, which fills the
 * banner and questionUrlList, the URLs that the four help rows read by index 0 to 3. initOverlay
 * loads delivery polygons into drawPolygon, and isPolygonContains tests the saved shipping address
 * against them to set the same button.
 */
package com.garmevan.fresh.activity;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.baidu.mapapi.model.LatLng;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.garmevan.fresh.HomeBusinessActivity;
import com.garmevan.fresh.R;
import com.garmevan.fresh.business.bean.FrontPageBean;
import com.garmevan.fresh.ui.home.adapter.ListViewCityAdapter;
import com.garmevan.fresh.ui.home.address.activity.WebviewActivity;
import com.garmevan.fresh.ui.home.address.addressBean.LocationBean;
import com.garmevan.fresh.ui.home.address.addressBean.MyShippingAddress;
import com.garmevan.fresh.ui.home.address.addressBean.OpenCityIdBean;
import com.garmevan.fresh.ui.home.address.addressBean.SelectCoordinateBean;
import com.garmevan.fresh.ui.home.address.baidu.CaiYaoWuDongApplication;
import com.garmevan.fresh.ui.home.address.baidu.drawPolygon.SpatialRelationUtil;
import com.garmevan.fresh.ui.home.util.MyUtil;
import com.garmevan.fresh.ui.home.util.SharedPreferencesUtil;
import com.garmevan.fresh.ui.home.util.UrlPath;
import com.garmevan.fresh.ui.home.util.WebViewTitleUtil;
import com.garmevan.fresh.ui.widget.CornersTransform;
import com.garmevan.fresh.util.BusinessLoginUtil;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 注册页
 */
public class SignUpActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_home_page_title;
    private TextView tv_sign_up;
    private RelativeLayout rlt_city;
    private ListView lv_city;
    private Banner banner;
    private RelativeLayout rlt_sign_up;
    private RelativeLayout rlt_receive_order;
    private RelativeLayout rlt_guaranteed_revenue;
    private RelativeLayout rlt_withdraw;

    private SharedPreferencesUtil shared;
    /**
     * One LatLng list per delivery polygon, cleared and rebuilt on each successful initOverlay
     * response and read by isPolygonContains.
     */
    private List<List<LatLng>> drawPolygon = new ArrayList<>();
    /**
     * Result of the latest containment check, reset to false at the start of each
     * isPolygonContains call that passes its guard.
     */
    private boolean isNearbyListLatLng = false;
    /**
     * True while the city picker is hidden; title clicks toggle it, and picking a city sets it
     * back to true so the next title click reopens the picker.
     */
    private boolean flag = true;
    /**
     * Open city names in server order, so a ListView position indexes straight into this list in
     * the item click handler.
     */
    private ArrayList<String> list = new ArrayList<>();
    /**
     * Stays null until frontPageData gets a non-empty URL list; help row n opens element n only
     * when the list is long enough.
     */
    private List<String> questionUrlList;
    /**
     * Starts false and is only ever assigned true, so once a city has matched, later initButton
     * calls skip the disabled branch.
     */
    private boolean isAddress = false;

    @Override
    protected void initFindViewById() {
        tv_home_page_title = findViewById(R.id.tv_home_page_title);
        tv_sign_up = findViewById(R.id.tv_sign_up);
        rlt_city = findViewById(R.id.rlt_city);
        lv_city = findViewById(R.id.lv_city);
        banner = findViewById(R.id.home_banner_id);
        rlt_sign_up = findViewById(R.id.rlt_sign_up);
        // A local is enough because this text is set once and never updated.
        TextView tv1 = findViewById(R.id.tv_1);
        tv1.setText("如何注册成为" + getString(R.string.app_name));
        rlt_receive_order = findViewById(R.id.rlt_receive_order);
        rlt_guaranteed_revenue = findViewById(R.id.rlt_guaranteed_revenue);
        rlt_withdraw = findViewById(R.id.rlt_withdraw);
    }

    @Override
    protected void initData() {
        shared = new SharedPreferencesUtil(this);
        //set本地城市信息
        tv_home_page_title.setText("地址:北京市");
        //判断位置权限
        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            MyUtil.setAlertDialogWithCancel(this);
        }
        // 获取开通城市数据,网络请求
        cityList();
    }

    /**
     * 设置轮播
     *
     * @param images 图片地址
     */
    private void setBanner(List<String> images) {
        //设置banner样式
        banner.setBannerStyle(1);
        //设置图片加载器,图片轮播效果
        banner.setImageLoader(new GlideImageLoader());
        //设置图片网址或地址的集合
        banner.setImages(images);
        //设置轮播的动画效果
        banner.setBannerAnimation(Transformer.Default);
        //设置轮播间隔时间
        banner.setDelayTime(2000);
        //设置是否循环播放
        banner.isAutoPlay(true);
        //设置指示器的位置
        banner.setIndicatorGravity(6).start();
        //设置图片点击事件
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {

            }
        });
    }

    /**
     * 自定义的图片加载器
     */
    private class GlideImageLoader implements ImageLoaderInterface {
        @Override
        public void displayImage(Context context, Object path, View imageView) {
            //Glide 加载图片简单用法
            RequestOptions request = new RequestOptions().transform(new CornersTransform(20));
            Glide.with(context).load((String) path).apply(request)
                    .transition(DrawableTransitionOptions.withCrossFade()).into((ImageView) imageView);
        }

        @Override
        public View createImageView(Context context) {
            return null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching here refreshes the banner and help URLs each time the user comes back, for
        // example from a help web page.
        frontPageData();//商家端页面数据
    }

    //开通城市数据,网络请求
    private void cityList() {
        Map<String, String> params = new HashMap<>();
        // The loading dialog is dismissed in both onSucess and onFail, so it cannot stay open
        // after the request ends.
        showLoadingDialog();
        UrlPath.getOpenCityId(SignUpActivity.this, params, new UrlPath.BaseDataCallBack<OpenCityIdBean>() {

            @Override
            public void onSucess(OpenCityIdBean bean) {
                dismissLoadingDialog();
                if (null != bean) {
                    // Clearing first keeps a repeated request from adding the same city names
                    // twice.
                    list.clear();
                    List<OpenCityIdBean.OpenCityListBean> openCityList = bean.openCityList;
                    //把数据加到list集合中
                    for (int i = 0; i < openCityList.size(); i++) {
                        list.add(openCityList.get(i).cityName);
                    }
                    // 初始化
                    initButton();
                    lv_city.setDivider(null);
                    ListViewCityAdapter adapter = new ListViewCityAdapter(SignUpActivity.this, list, R.layout.item_text_view_city);
                    lv_city.setAdapter(adapter);
                    lv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Choosing any open city enables the button even when the stored
                            // location did not match.
                            tv_home_page_title.setText("地址:" + list.get(position));
                            flag = true;
                            rlt_city.setVisibility(View.GONE);
                            tv_sign_up.setText("立即开始注册或登录，开始赚钱");
                            tv_sign_up.setBackgroundResource(R.drawable.login_btn_shape);
                            tv_sign_up.setClickable(true);
                        }
                    });
                }
            }

            @Override
            public void onFail(String msg) {
                dismissLoadingDialog();
                MyUtil.setToast(SignUpActivity.this, msg);
            }
        });
    }

    //初始化 按钮
    private void initButton() {
        // A null result means no stored location: the button keeps its current state and the
        // analytics event falls back to the default city.
        if (MyUtil.getAddressData(this) != null) { //存在定位信息
            LocationBean addressData = MyUtil.getAddressData(this);
            tv_home_page_title.setText("地址:" + addressData.getCityName());
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    // This is a substring test on the whole title text: a stored city 北京市 gives
                    // 地址:北京市, which contains 北京市; a stored city 北京 gives 地址:北京, which does not
                    // contain 北京市, so it finds no match.
                    if (tv_home_page_title.getText().toString().indexOf(list.get(i)) != -1) {
                        isAddress = true;
                        tv_sign_up.setText("立即开始注册或登录，开始赚钱");
                        tv_sign_up.setBackgroundResource(R.drawable.login_btn_shape);
                        tv_sign_up.setClickable(true);
                        // Leaving the loop here still sends the analytics event below.
                        break;
                    }
                }
            }
            // No open city matched, so the button shows the not-yet-open text and stops taking
            // clicks.
            if (!isAddress) {
                tv_sign_up.setText("此地址暂未开通，敬请期待~");
                tv_sign_up.setBackgroundResource(R.drawable.login2_btn_shape);
                tv_sign_up.setClickable(false);
            }
            Map<String, String> params = new HashMap<>();
            params.put("cityName", addressData.getCityName());
            // The event carries the located city name; the else branch sends the default city
            // instead.
            MobclickAgent.onEvent(this, "RegisterLoginPageShow", params);
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("cityName", "北京市");
            MobclickAgent.onEvent(this, "RegisterLoginPageShow", params);
        }
    }

    @Override
    protected void initClick() {
        tv_home_page_title.setOnClickListener(this);
        tv_sign_up.setOnClickListener(this);
        rlt_sign_up.setOnClickListener(this);
        rlt_receive_order.setOnClickListener(this);
        rlt_guaranteed_revenue.setOnClickListener(this);
        rlt_withdraw.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_home_page_title:
                // Shows or hides the picker and flips flag to match.
                if (flag) {
                    flag = false;
                    rlt_city.setVisibility(View.VISIBLE);
                } else {
                    flag = true;
                    rlt_city.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_sign_up: //注册，登录，开始赚钱
                // With no token the login view opens; on success the screen goes to the home
                // activity and finishes, and on failure the page stays as it is.
                if (TextUtils.isEmpty(MyUtil.getToken(this))) {
                    //首先判断是否登录
                    BusinessLoginUtil loginUtil = new BusinessLoginUtil(this, BusinessLoginUtil.from);
                    loginUtil.openLoginView(new BusinessLoginUtil.SucessCallBack() {
                        @Override
                        public void onSucess() {
                            isAddress = true;
                            tv_sign_up.setText("去首页，开始赚钱");
                            tv_sign_up.setBackgroundResource(R.drawable.login_btn_shape);
                            tv_sign_up.setClickable(true);
                            MyUtil.setIntent(SignUpActivity.this, HomeBusinessActivity.class);
                            finish();
                        }

                        @Override
                        public void onFail() {
                        }
                    });
                } else {
                    MyUtil.setIntent(this, HomeBusinessActivity.class);
                    finish();
                }
                // Sent on every tap in both branches, before any login finishes.
                MobclickAgent.onEvent(this,"RegisterLoginPageClickRegister");
                break;
            case R.id.rlt_sign_up:
                // Each help row checks the list size before reading its index; with two URLs only
                // this row and the order row open a page, and the other two taps do nothing.
                if (questionUrlList != null && questionUrlList.size() > 0) {
                    String url = questionUrlList.get(0);
                    String signUp = WebViewTitleUtil.signUp;
                    // Only this row builds its title from a prefix plus the app name; the other
                    // rows pass fixed titles from WebViewTitleUtil.
                    String appName = CaiYaoWuDongApplication.getContext().getString(R.string.app_name);
                    MyUtil.setIntent(SignUpActivity.this, WebviewActivity.class, url, signUp + appName);
                }
                break;
            case R.id.rlt_receive_order:
                if (questionUrlList != null && questionUrlList.size() > 1) {
                    String orderUrl = questionUrlList.get(1);
                    MyUtil.setIntent(SignUpActivity.this, WebviewActivity.class, orderUrl, WebViewTitleUtil.businessOrder);
                }
                break;
            case R.id.rlt_guaranteed_revenue:
                if (questionUrlList != null && questionUrlList.size() > 2) {
                    String profitUrl = questionUrlList.get(2);
                    MyUtil.setIntent(SignUpActivity.this, WebviewActivity.class, profitUrl, WebViewTitleUtil.businessProfit);
                }
                break;
            case R.id.rlt_withdraw:
                if (questionUrlList != null && questionUrlList.size() > 3) {
                    String withdrawUrl = questionUrlList.get(3);
                    MyUtil.setIntent(SignUpActivity.this, WebviewActivity.class, withdrawUrl, WebViewTitleUtil.withdrawCash);
                }
                break;
        }
    }


    /***
     * 商家端页面数据
     */
    private void frontPageData() {
        Map<String, String> params = new HashMap<>();
        UrlPath.frontPageData(this, params, new UrlPath.BaseDataCallBack<FrontPageBean>() {
            @Override
            public void onSucess(FrontPageBean bean) {
                // Skips a null response and one whose toString is exactly "{}", and applies the
                // same check to frontInfo.
                if (bean != null && !(bean.toString().equals("{}"))) {
                    if (bean.frontInfo != null && !bean.frontInfo.toString().equals("{}")) {
                        if (bean.frontInfo.headImgs != null && bean.frontInfo.headImgs.size() > 0) {
                            setBanner(bean.frontInfo.headImgs);
                        }
                        if (bean.frontInfo.questionUrlList != null && bean.frontInfo.questionUrlList.size() > 0) {
                            // The reference is replaced only by a non-empty list, so an empty
                            // reply keeps the URLs from an earlier response.
                            questionUrlList = bean.frontInfo.questionUrlList;
                        }
                    }
                }
            }

            @Override
            public void onFail(String msg) {
            }
        });
    }


    /**
     * Polygon  仓库经纬数据
     */
    public void initOverlay() {
        Map<String, String> params = new HashMap<>();
        UrlPath.selectCoordinate(SignUpActivity.this, params, new UrlPath.BaseDataCallBack<SelectCoordinateBean>() {
            @Override
            public void onSucess(SelectCoordinateBean bean) {
                if (bean != null && !(bean.toString().equals("{}"))) {
                    if (bean.coordinate != null && bean.coordinate.size() > 0) {
                        List<List<SelectCoordinateBean.CoordinateBean>> coordinate = bean.coordinate;
                        drawPolygon.clear();
                        for (int i = 0; i < coordinate.size(); i++) {
                            List<LatLng> drawPolygonList = new ArrayList<>();
                            for (int j = 0; j < coordinate.get(i).size(); j++) {
                                SelectCoordinateBean.CoordinateBean coordinateBean = coordinate.get(i).get(j);
                                // Coordinates arrive as strings; a non-numeric lat or lng makes
                                // Double.parseDouble throw NumberFormatException inside this
                                // callback.
                                LatLng latLng = new LatLng(Double.parseDouble(coordinateBean.lat), Double.parseDouble(coordinateBean.lng));
                                drawPolygonList.add(latLng);
                            }
                            // Each inner coordinate list becomes one polygon, in response order.
                            drawPolygon.add(drawPolygonList);
                        }
                        // The containment check runs only when a shipping address is stored;
                        // otherwise the button is left as it was.
                        if (MyUtil.getShippingAddress(SignUpActivity.this) != null) {
                            MyShippingAddress address = MyUtil.getShippingAddress(SignUpActivity.this);
                            LatLng latLng = new LatLng(Double.parseDouble(address.addressLatitude), Double.parseDouble(address.addressLongitude));
                            isPolygonContains(latLng);
                        }
                    }
                    // This runs after isPolygonContains, so type "all" overrides the background
                    // and clickable state it set, but leaves the button text as it is.
                    if ("all".equals(bean.type)) {
                        tv_sign_up.setBackgroundResource(R.drawable.login_btn_shape);
                        tv_sign_up.setClickable(true);
                    }
                }
            }

            @Override
            public void onFail(String msg) {
                MyUtil.setToast(SignUpActivity.this, msg);
            }
        });
    }

    /**
     * 判断绘制的区域内 是否包含 此点
     */
    private void isPolygonContains(LatLng latLng) {
        // With no polygons or a null point the button is left untouched.
        if (drawPolygon != null && drawPolygon.size() > 0 && latLng != null) {
            isNearbyListLatLng = false;
            for (List<LatLng> list : drawPolygon) {
                // The first polygon that contains the point enables the button, and the loop stops
                // there.
                if (SpatialRelationUtil.isPolygonContainsPoint(list, latLng)) {
                    isNearbyListLatLng = true;
                    //可以下单
                    tv_sign_up.setBackgroundResource(R.drawable.login_btn_shape);
                    tv_sign_up.setClickable(true);
                    break;
                }
            }
            // The point lies in none of the polygons, so the button is disabled with the
            // not-yet-open text.
            if (!isNearbyListLatLng) {
                //不能下单
                tv_sign_up.setText("此地址暂未开通，敬请期待~");
                tv_sign_up.setBackgroundResource(R.drawable.login2_btn_shape);
                tv_sign_up.setClickable(false);
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int getView() {
        // Layout resource inflated for this screen.
        return R.layout.activity_sign_up;
    }
}
