/*
 * Cart, search, recommendation and version-check requests for the shopper side, all funnelled
 * through post. Each public method only fills a form map and picks the URL and result class. post
 * sends the map through the OKHttpRequest that NetManger hands out, reads the envelope with
 * DataPase.getDataString and maps data with Gson. The envelope's success flag alone decides
 * between onSucess and onFail.
 */
package com.garmevan.fresh.data.service;

import android.content.Context;

import com.garmevan.fresh.data.model.AddCarBean;
import com.garmevan.fresh.data.model.BaseDataBean;
import com.garmevan.fresh.data.model.BuyAllFoodBean;
import com.garmevan.fresh.data.model.LikeDataBean;
import com.garmevan.fresh.data.model.SearchDataBean;
import com.garmevan.fresh.data.model.UpdateInfo;
import com.garmevan.fresh.net.base.HttpException;
import com.garmevan.fresh.net.base.IResponseListener;
import com.garmevan.fresh.net.base.LogUtil;
import com.garmevan.fresh.net.base.NetManger;
import com.garmevan.fresh.net.mtOkHttp.OKHttpRequest;
import com.garmevan.fresh.util.BusinessUrlPath;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * The shopper's data calls. Each posts the form fields named on it (plus MapUtil's common fields)
 * and answers on the main thread with the reply's data parsed into the callback's type.
 */
public class DataService {
    /**
     * These four URLs are joined once, when the class is loaded, from BusinessUrlPath.baseUrl's
     * value at that moment. The paths taken from BusinessUrlPath are read at each call instead.
     */
    public static String carNumPath = BusinessUrlPath.baseUrl + "api/commodity/cart/num";//购物车数量
    public static String checkVersionPath = BusinessUrlPath.baseUrl + "api/user/checkversion";//用户端版本
    public static String businessCheckVersionPath = BusinessUrlPath.baseUrl + "api/business/checkversion";//商家端版本
    public static String searchPath = BusinessUrlPath.baseUrl + "api/commodity/search";//搜索

    public interface DataCallBack<T> {
        void onSucess(T data);

        void onFail(String msg);
    }

    //购物车商品数量（data 为数字）。无字段
    public static void getCarNum(DataCallBack callBack) {
        // The raw callback receives an Integer, which is the reply's numeric data parsed by Gson.
        post(carNumPath, new HashMap<>(), Integer.class, callBack);
    }

    //用户端版本检查。无字段（服务端按公共字段 sv、os 判断）
    public static void checkVersion(DataCallBack<UpdateInfo> callBack) {
        post(checkVersionPath, new HashMap<>(), UpdateInfo.class, callBack);
    }

    //商家端版本检查。无字段（服务端按公共字段 sv、os 判断）
    public static void businessCheckVersion(DataCallBack<UpdateInfo> callBack) {
        post(businessCheckVersionPath, new HashMap<>(), UpdateInfo.class, callBack);
    }

    //加入购物车一件。字段：commodity_id
    public static void addFoodCar(String foodId, DataCallBack<AddCarBean> callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("commodity_id", foodId);
        post(BusinessUrlPath.addCarPath, params, AddCarBean.class, callBack);
    }

    //猜你喜欢。字段：page_no
    public static void getLikeData(int page, DataCallBack<LikeDataBean> callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("page_no", String.valueOf(page));
        post(BusinessUrlPath.likePath, params, LikeDataBean.class, callBack);
    }

    //搜索。字段：keyword、sort（如 price_desc）、page_no
    public static void searchData(Context context, String keyword, String sort, int page, DataCallBack<SearchDataBean> callBack) {
        // Stores the application context as the fallback that NetManger.getContext returns when
        // the application has none.
        NetManger.init(context);
        Map<String, String> params = new HashMap<>();
        params.put("keyword", keyword);
        params.put("sort", sort);
        params.put("page_no", String.valueOf(page));
        post(searchPath, params, SearchDataBean.class, callBack);
    }

    //购物车列表。无字段
    public static void getCarData(DataCallBack<BuyAllFoodBean> callBack) {
        post(BusinessUrlPath.carPath, new HashMap<>(), BuyAllFoodBean.class, callBack);
    }

    //选中/取消选中。字段：is_checked（1 选中、0 取消）、cart_id（"" 为全部商品）
    public static void selectCarData(String selected, String carId, DataCallBack<BuyAllFoodBean> callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("is_checked", selected);
        params.put("cart_id", carId);
        post(BusinessUrlPath.carSelectPath, params, BuyAllFoodBean.class, callBack);
    }

    //数量加减。字段：is_add（1 加一件、0 减一件，减到 0 即删除）、commodity_id
    public static void addOrDelCarData(String count, String foodId, DataCallBack<BuyAllFoodBean> callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("is_add", count);
        params.put("commodity_id", foodId);
        post(BusinessUrlPath.carAddOrDelPath, params, BuyAllFoodBean.class, callBack);
    }

    //删除。字段：not_sale（1 清空已下架商品，否则删除 cart_id/commodity_id 所指商品）、cart_id、commodity_id
    public static void destoryCarData(String desNotOnSale, String carId, String foodId, DataCallBack<BuyAllFoodBean> callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("not_sale", desNotOnSale);
        params.put("cart_id", carId);
        params.put("commodity_id", foodId);
        post(BusinessUrlPath.carAddOrDelPath, params, BuyAllFoodBean.class, callBack);
    }

    /**
     * The callback is the raw interface, so the parsed T reaches onSucess unchecked; the caller's
     * generic type must match type.
     */
    private static <T> void post(final String url, Map<String, String> params, final Class<T> type, final DataCallBack callBack) {
        NetManger.getRequest(OKHttpRequest.class).doPost(url, params, new IResponseListener() {
            @Override
            public void onResponse(String response) {
                LogUtil.d("+++++++++++++" + url + "=" + response);
                BaseDataBean<T> baseBean = new BaseDataBean<>();
                // Parse errors are only logged. A body that isn't a JSON object leaves success
                // false and errorMessage null, so onFail gets null. If the envelope says success
                // but Gson can't map data, success is already true and onSucess receives null.
                try {
                    // getDataString returns null for a failed reply, and Gson's fromJson on a null
                    // string returns null, so dataBean stays null then.
                    baseBean.dataBean = new Gson().fromJson(DataPase.getDataString(response, baseBean), type);
                } catch (Exception e) {
                    LogUtil.e("json:" + e.getMessage());
                }
                if (baseBean.success) {
                    callBack.onSucess(baseBean.dataBean);
                } else {
                    callBack.onFail(baseBean.errorMessage);
                }
            }

            @Override
            public void onFail(HttpException httpException) {
                // Transport errors and non-2xx statuses arrive here already on the main thread,
                // carrying OKHttpRequest's text, e.g. "HTTP 500 Internal Server Error".
                callBack.onFail(httpException.errMsg);
                LogUtil.i("onFail: httpException=" + httpException.toString());
            }
        });
    }
}
