/*
 * Holds titles and page addresses for the web view screens as static strings that are built once,
 * when the class is first loaded. Some titles put the app name from resources in front of a fixed
 * suffix. Each address joins the base URL with a path. Because the initializers call the
 * application context, that context must exist before anything touches this class.
 */
package com.garmevan.fresh.ui.home.util;

import com.garmevan.fresh.R;
import com.garmevan.fresh.ui.home.address.baidu.CaiYaoWuDongApplication;
import com.garmevan.fresh.util.BusinessUrlPath;

public class WebViewTitleUtil {
    //首页轮播图弹层标题 web
    public static String homePageBanner = "特价";
    //首页商品列表弹层标题 web
    public static String homePageCommodityList = "活动";

    //隐私政策
    public static String PrivacyPolicy =  CaiYaoWuDongApplication.getContext().getString(R.string.app_name) + "隐私政策";
    //服务协议
    public static String serviceAgreement =  CaiYaoWuDongApplication.getContext().getString(R.string.app_name) + "服务协议";
    //商家招募
    public static String businessRecruitment =  CaiYaoWuDongApplication.getContext().getString(R.string.app_name) + "商家招募";

    //如何注册成为
    public static String signUp = "如何注册成为";
    //如何接单
    public static String businessOrder = "如何接单";
    //怎么保证收益
    public static String businessProfit = "怎么保证收益";
    //如何提现
    public static String withdrawCash = "如何提现";

    public static String activityUrl = "";
    public static String imageUrl = "https://www.baidu.com";


    /**
     * The device ID and version name are read once at class load and stay in this string until the
     * field is reassigned.
     */
    public static String businessRecruitmentUrl = BusinessUrlPath.baseUrl + "app/Business/businessRegister?os=android&device_id=" +
            MapUtil.getAndroidId(CaiYaoWuDongApplication.getContext()) +
            "&sv=" + MyUtil.getAppVersionName(CaiYaoWuDongApplication.getContext());

    public static String agreementUrl = BusinessUrlPath.baseUrl + "app/Agreement/serviceAgreement";

    public static String privacyAgreementUrl = BusinessUrlPath.baseUrl + "app/Agreement/privacyAgreement";

    //商家服务协议、隐私政策
    public static String businessAgreementUrl = BusinessUrlPath.baseUrl + "app/Agreement/businessServiceAgreement";

    public static String businessPrivacyAgreementUrl = BusinessUrlPath.baseUrl + "app/Agreement/businessPrivacyAgreement";

}
