/*
 * Loads the category screen through one endpoint. The request's ids and the topLoaded flag decide
 * which callback gets the reply. The first successful answer, or any answer with topID 0, goes to
 * onTopSucess; later answers with cid 0 go to onLeftSucess; the rest deliver only the commodity
 * page to onRghitSucess. Failures are split by cid alone.
 */
package com.garmevan.fresh.ui.category;

import com.garmevan.fresh.data.model.BaseDataBean;
import com.garmevan.fresh.data.model.CatagroyBean;
import com.garmevan.fresh.data.model.FoodBean;
import com.garmevan.fresh.data.model.PageInfo;
import com.garmevan.fresh.data.service.DataPase;
import com.garmevan.fresh.net.base.HttpException;
import com.garmevan.fresh.net.base.IResponseListener;
import com.garmevan.fresh.net.base.LogUtil;
import com.garmevan.fresh.net.base.NetManger;
import com.garmevan.fresh.net.mtOkHttp.OKHttpRequest;
import com.garmevan.fresh.util.BusinessUrlPath;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Category data: one request (top category, left category, page; 0 = the server's default) gives
 * the top and left category lists and one page of commodities.
 */
public class CategoryModel implements CatagoryContact.ICatgModel {

    public interface CtgModelCallBack {
        void onTopSucess(CatagroyBean bean);

        void onLeftSucess(CatagroyBean bean);

        void onLeftFail(String mess);

        void onRghitSucess(PageInfo pageInfo, List<FoodBean> foodBeanList);

        void onRghitFail(String mess);
    }

    /**
     * Set on the first successful reply and never cleared, so it lasts for this model's life.
     * Example: a first call (3,5,1) goes to onTopSucess, then (3,0,1) to onLeftSucess and (3,7,2)
     * to onRghitSucess; any (0,…) goes to onTopSucess again.
     */
    private boolean topLoaded;

    @Override
    public void getTopData(final int topID, final int cid, int pageNum, final CtgModelCallBack callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("type_id", String.valueOf(topID));
        params.put("category_id", String.valueOf(cid));
        params.put("page_no", String.valueOf(pageNum));
        NetManger.getRequest(OKHttpRequest.class).doPost(BusinessUrlPath.categoryPath, params, new IResponseListener() {
            @Override
            public void onResponse(String response) {
                LogUtil.d("+++++++++++++分类=" + response);
                BaseDataBean<CatagroyBean> baseBean = new BaseDataBean<>();
                try {
                    String dataString = DataPase.getDataString(response, baseBean);
                    baseBean.dataBean = new Gson().fromJson(dataString, CatagroyBean.class);
                } catch (Exception e) {
                    LogUtil.e("json:" + e.getMessage());
                }
                if (!baseBean.success) {
                    // A failed reply, or a body that isn't a JSON object, lands here; the latter
                    // carries a null message.
                    fail(baseBean.errorMessage);
                    return;
                }
                CatagroyBean bean = baseBean.dataBean;
                // The first answer (or one for the default) fills all three lists, a new top category
                // the left and right ones; a left category or a further page only the right list, so
                // the left selection stays.
                if (topID == 0 || !topLoaded) {
                    topLoaded = true;
                    callBack.onTopSucess(bean);
                } else if (cid == 0) {
                    callBack.onLeftSucess(bean);
                } else {
                    callBack.onRghitSucess(bean.commodityInfo.pageInfo, bean.commodityInfo.foodBeanList);
                }
            }

            @Override
            public void onFail(HttpException httpException) {
                fail(httpException.errMsg);
            }

            private void fail(String msg) {
                // There is no top-level failure callback. A failed first load reports through
                // onLeftFail or onRghitFail by cid, and topLoaded stays false, so the next success
                // is still treated as the first.
                if (cid == 0) {
                    callBack.onLeftFail(msg);
                } else {
                    callBack.onRghitFail(msg);
                }
            }
        });
    }
}
