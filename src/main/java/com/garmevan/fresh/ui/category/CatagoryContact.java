/*
 * Sets out the three roles of the category screen. A model fetches data for a top id, category id
 * and page number and answers through a callback. A presenter starts such a request. A view takes
 * top, left and right results, or left and right failures.
 */
package com.garmevan.fresh.ui.category;

import com.garmevan.fresh.data.model.CatagoryLeftBean;
import com.garmevan.fresh.data.model.CatagroyTopBean;
import com.garmevan.fresh.data.model.FoodBean;
import com.garmevan.fresh.data.model.PageInfo;

import java.util.List;

public interface CatagoryContact {
     interface ICatgModel{
        void getTopData(int topID, int cid, int pageNum, CategoryModel.CtgModelCallBack callBack);
    }
    abstract class  CCatgPresenters{
        public abstract  void getTopList(int topID, int cid, int pageNum);
    }
    interface ICatgView{
         void  topSuccess(List<CatagroyTopBean> topList);
         void  leftSuccess(List<CatagoryLeftBean> leftList);
          void  rightSuccess(PageInfo pageInfo,List<FoodBean> foodBeans);
         void  leftfailure(String msg);
         void  rightfailure(String msg);
    }
}
