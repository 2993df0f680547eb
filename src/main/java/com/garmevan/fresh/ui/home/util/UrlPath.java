/*
 * Adds endpoints on top of BusinessUrlPath. Most public calls pair one URL with one
 * BusinessBaseDataPase parser and pass both to the shared post helper; businessEditAddress and
 * homeSelectAddress only forward to inherited methods. post initialises NetManger with the context
 * and sends the params. On a reply it calls back with the parsed bean's data or its error message.
 * On a network failure it calls back with the HTTP error message.
 */
package com.garmevan.fresh.ui.home.util;

import android.content.Context;

import com.garmevan.fresh.data.model.BaseDataBean;
import com.garmevan.fresh.net.base.HttpException;
import com.garmevan.fresh.net.base.IResponseListener;
import com.garmevan.fresh.net.base.LogUtil;
import com.garmevan.fresh.net.base.NetManger;
import com.garmevan.fresh.net.base.NetUtils;
import com.garmevan.fresh.net.mtOkHttp.OKHttpRequest;
import com.garmevan.fresh.util.BusinessBaseDataPase;
import com.garmevan.fresh.util.BusinessUrlPath;

import java.util.Map;
import java.util.function.Function;

/**
 * The calls BusinessUrlPath lacks; every other UrlPath call reaches BusinessUrlPath. Each posts
 * the caller's params, reads the reply with the BusinessBaseDataPase parser named beside it and
 * answers onSucess(dataBean) or onFail(message).
 */
public class UrlPath extends BusinessUrlPath {
    /**
     * Built from baseUrl once, when the class is initialised.
     */
    public static String openCityId = baseUrl + "api/common/opencity";//开通城市
    public static String frontPage = baseUrl + "api/business/frontpage";//商家首页（轮播、问题）
    public static String coordinate = baseUrl + "api/common/coordinate";//城市配送范围
    public static String deleteAddressBusiness = baseUrl + "api/business/deleteaddress";//商家删除地址
    public static String activityInfo = baseUrl + "api/commodity/activityInfo";//首页活动
    public static String submitActivityInfo = baseUrl + "api/commodity/submitActivityInfo";//参与活动
    public static String alipay = baseUrl + "api/order/customer/createalipay";//支付宝支付
    public static String againWeChat = baseUrl + "api/order/customer/repaywechat";//微信重新支付
    public static String againAliPay = baseUrl + "api/order/customer/repayalipay";//支付宝重新支付

    //开通城市列表
    public static void getOpenCityId(Context context, Map<String, String> params, final BaseDataCallBack callBack) {
        // Passes null as the option, unlike frontPageData and businessDeleteAddress, which pass a
        // NetUtils.checkNetworkOption built from the caller's class name.
        post(context, openCityId, params, null, BusinessBaseDataPase::getOpenCityIdBean, callBack);
    }

    //商家首页数据
    public static void frontPageData(Context context, Map<String, String> params, final BaseDataCallBack callBack) {
        // The option is built from the calling context's fully qualified class name, e.g. the
        // activity that made the call.
        post(context, frontPage, params, NetUtils.checkNetworkOption(null, context.getClass().getName()), BusinessBaseDataPase::getFrontPageBean, callBack);
    }

    //配送范围
    public static void selectCoordinate(Context context, Map<String, String> params, final BaseDataCallBack callBack) {
        post(context, coordinate, params, null, BusinessBaseDataPase::getSelectCoordinateBean, callBack);
    }

    //商家 删除收货地址
    public static void businessDeleteAddress(Context context, Map<String, String> params, final BaseDataCallBack callBack) {
        post(context, deleteAddressBusiness, params, NetUtils.checkNetworkOption(null, context.getClass().getName()), BusinessBaseDataPase::getSignInHttp, callBack);
    }

    //商家 修改收货地址
    public static void businessEditAddress(Context context, Map<String, String> params, final BaseDataCallBack callBack) {
        // Inherited call, made available under this name.
        editAddressBusiness(context, params, callBack);
    }

    //首页选择地址：我的收货地址
    public static void homeSelectAddress(Context context, Map<String, String> params, final BaseDataCallBack callBack) {
        myShippingAddress(context, params, callBack);
    }

    //首页活动
    public static void activityInfo(Context context, Map<String, String> params, final BaseDataCallBack callBack) {
        post(context, activityInfo, params, null, BusinessBaseDataPase::getActivityPageBean, callBack);
    }

    //参与活动
    public static void submitActivityInfo(Context context, Map<String, String> params, final BaseDataCallBack callBack) {
        post(context, submitActivityInfo, params, null, BusinessBaseDataPase::getIsSuccessBean, callBack);
    }

    //支付宝支付
    public static void setAlipay(Context context, Map<String, String> params, final BaseDataCallBack callBack) {
        // The first Alipay payment and the Alipay repayment use the same parser, so both callbacks
        // receive the same bean type.
        post(context, alipay, params, null, BusinessBaseDataPase::getAlipayBean, callBack);
    }

    //微信重新支付
    public static void againPayWeChat(Context context, Map<String, String> params, final BaseDataCallBack callBack) {
        post(context, againWeChat, params, null, BusinessBaseDataPase::getWeChatBean, callBack);
    }

    //支付宝重新支付
    public static void againPayAliPay(Context context, Map<String, String> params, final BaseDataCallBack callBack) {
        post(context, againAliPay, params, null, BusinessBaseDataPase::getAlipayBean, callBack);
    }

    private static void post(Context context, final String url, Map<String, String> params, Object option,
                             final Function<String, ? extends BaseDataBean<?>> parser, final BaseDataCallBack callBack) {
        // NetManger is initialised with the context on every call, before the request object is
        // fetched.
        NetManger.init(context);
        NetManger.getRequest(OKHttpRequest.class).doPost(url, params, option, new IResponseListener() {
            @Override
            public void onResponse(String response) {
                LogUtil.d("+++++++++++++" + url + "=" + response);
                // The parser turns the raw reply into a bean whose success flag picks the
                // callback.
                BaseDataBean<?> baseBean = parser.apply(response);
                if (baseBean.success) {
                    // dataBean is passed on as is, so its type is whatever the chosen parser
                    // produces, and the caller's callback must expect that type.
                    callBack.onSucess(baseBean.dataBean);
                } else {
                    callBack.onFail(baseBean.errorMessage);
                }
            }

            @Override
            public void onFail(HttpException httpException) {
                // The caller is told first, then the full exception is logged.
                callBack.onFail(httpException.errMsg);
                LogUtil.i("onFail: httpException=" + httpException.toString());
            }
        });
    }
}
