/*
 * Sends category-page requests to a CategoryModel and passes each result back to the view, acting
 * as the model's own callback. A top result fills the top, left and right parts of the view. A
 * left result refills the left and right parts, and a right result fills only the food page. Each
 * failure message goes straight to the view.
 */
package com.garmevan.fresh.ui.category.presenter;

import com.garmevan.fresh.data.model.CatagroyBean;
import com.garmevan.fresh.data.model.FoodBean;
import com.garmevan.fresh.data.model.PageInfo;
import com.garmevan.fresh.ui.category.CatagoryContact;
import com.garmevan.fresh.ui.category.CategoryModel;

import java.util.List;

public class CatagoryPresenter extends CatagoryContact.CCatgPresenters  implements  CategoryModel.CtgModelCallBack{

    private CategoryModel model;
    private CatagoryContact.ICatgView view;

    public CatagoryPresenter(CatagoryContact.ICatgView view) {
        this.view = view;
        // The model is created here, so each presenter owns its own CategoryModel.
        model = new CategoryModel();
    }

    @Override
    public void getTopList(int topID,int cid,int pageNum) {
        // Passes this presenter as the callback, so the result comes back through the on* methods
        // below.
        model.getTopData(topID,cid,pageNum,this);
    }

    @Override
    public void onTopSucess(CatagroyBean bean) {
        view.topSuccess(bean.topBeanList);
        view.leftSuccess(bean.leftBeanList);
        // The right side gets the page info and the food list from the bean's commodityInfo.
        view.rightSuccess(bean.commodityInfo.pageInfo,bean.commodityInfo.foodBeanList);
    }

    @Override
    public void onLeftSucess(CatagroyBean bean) {
        view.leftSuccess(bean.leftBeanList);
        view.rightSuccess(bean.commodityInfo.pageInfo,bean.commodityInfo.foodBeanList);
    }

    @Override
    public void onLeftFail(String mess) {
        view.leftfailure(mess);
    }

    @Override
    public void onRghitSucess(PageInfo pageInfo, List<FoodBean> foodBeanList) {
        view.rightSuccess(pageInfo,foodBeanList);
    }

    @Override
    public void onRghitFail(String mess) {
        view.rightfailure(mess);
    }
}
