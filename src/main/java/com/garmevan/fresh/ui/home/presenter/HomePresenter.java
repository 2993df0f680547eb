/*
 * Fetches the home page data and the paged "guess you like" list, and passes each outcome to the
 * HomeView. getPageData posts the stored delivery address to the home path, parses the reply into
 * a FirstPageBean, and reports either the data or the server's error. getLikePageData hands the
 * page number to DataService and forwards its result. Each call reports only through its own pair
 * of success and fail methods on the view.
 */
package com.garmevan.fresh.ui.home.presenter;

import android.app.Activity;

import com.garmevan.fresh.data.model.BaseDataBean;
import com.garmevan.fresh.data.model.FirstPageBean;
import com.garmevan.fresh.data.model.LikeDataBean;
import com.garmevan.fresh.data.service.DataPase;
import com.garmevan.fresh.data.service.DataService;
import com.garmevan.fresh.net.base.HttpException;
import com.garmevan.fresh.net.base.IResponseListener;
import com.garmevan.fresh.net.base.LogUtil;
import com.garmevan.fresh.net.base.NetManger;
import com.garmevan.fresh.net.mtOkHttp.OKHttpRequest;
import com.garmevan.fresh.ui.home.HomeView;
import com.garmevan.fresh.ui.home.address.addressBean.MyShippingAddress;
import com.garmevan.fresh.ui.home.util.MyUtil;
import com.garmevan.fresh.util.BusinessUrlPath;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the home page (banner, sale, categories) for the stored delivery address and the pages of
 * the "guess you like" list, and reports them to the HomeView.
 */
public class HomePresenter {

    private Activity mContext;
    private HomeView homeView;

    public HomePresenter(Activity mContext, HomeView homeView) {
        this.mContext = mContext;
        this.homeView = homeView;
    }

    //首页数据
    public void getPageData() {
        Map<String, String> params = new HashMap<>();
        // The page (and in_template) depends on where the goods are delivered.
        MyShippingAddress address = MyUtil.getShippingAddress(mContext);
        // Without a stored address, the request goes out with no location fields.
        if (address != null) {
            params.put("address_city_id", String.valueOf(address.cityCode));
            params.put("address_longitude", address.addressLongitude);
            params.put("address_latitude", address.addressLatitude);
        }
        NetManger.getRequest(OKHttpRequest.class).doPost(BusinessUrlPath.homePath, params, new IResponseListener() {
            @Override
            public void onResponse(String response) {
                LogUtil.d("+++++++++++++首页=" + response);
                // Created before the try so it can still be read after a parse failure, which is
                // only logged.
                BaseDataBean<FirstPageBean> baseBean = new BaseDataBean<>();
                try {
                    // Returns the data part of the reply, which Gson maps to FirstPageBean;
                    // baseBean is passed in as well, and its success and errorMessage fields
                    // decide the outcome below.
                    String dataString = DataPase.getDataString(response, baseBean);
                    baseBean.dataBean = new Gson().fromJson(dataString, FirstPageBean.class);
                } catch (Exception e) {
                    LogUtil.e("json:" + e.getMessage());
                }
                if (baseBean.success) {
                    homeView.dataPageSucess(baseBean.dataBean);
                } else {
                    homeView.dataPageFail(baseBean.errorMessage);
                }
            }

            @Override
            public void onFail(HttpException httpException) {
                // A network failure reports the HttpException message through the same fail method
                // as a server error.
                homeView.dataPageFail(httpException.errMsg);
            }
        });
    }

    //猜你喜欢
    public void getLikePageData(int pageNum) {
        // pageNum is passed through unchanged; DataService does the request and the parsing.
        DataService.getLikeData(pageNum, new DataService.DataCallBack<LikeDataBean>() {
            @Override
            public void onSucess(LikeDataBean likeDataBean) {
                homeView.dataLikeSucess(likeDataBean);
            }

            @Override
            public void onFail(String msg) {
                homeView.dataLikeFail(msg);
            }
        });
    }
}
