/*
 * Turns a raw JSON response string into a BaseDataBean wrapper that carries one typed payload.
 * Each static method builds an empty wrapper and passes it, together with the JSON, to a DataPase
 * helper that returns the payload text. Gson then binds that text to a single bean class. Methods
 * up to getRefundRecordListBean use DataPase.getDataString, and the methods after it use
 * DataPase.getBusinessDataString. Any exception is logged and swallowed, so the caller gets the
 * wrapper back, possibly without a payload.
 */
package com.garmevan.fresh.util;

import com.garmevan.fresh.data.model.BaseDataBean;
import com.garmevan.fresh.data.model.MessageBean;
import com.garmevan.fresh.data.service.DataPase;
import com.garmevan.fresh.business.bean.BussinessSignInBean;
import com.garmevan.fresh.business.bean.FrontPageBean;
import com.garmevan.fresh.home.bean.HomePageListBean;
import com.garmevan.fresh.home.bean.IsSuccessBean;
import com.garmevan.fresh.home.bean.PackageDetailListBean;
import com.garmevan.fresh.home.bean.WalletHistoryBean;
import com.garmevan.fresh.home.bean.WalletInfoBean;
import com.garmevan.fresh.home.bean.WithdrawDetailBean;
import com.garmevan.fresh.home.bean.WithdrawHistoryBean;
import com.garmevan.fresh.net.base.LogUtil;
import com.garmevan.fresh.ui.home.adapter.FillOrderBean;
import com.garmevan.fresh.ui.home.address.addressBean.ActivityPageBean;
import com.garmevan.fresh.ui.home.address.addressBean.AddCommodityBean;
import com.garmevan.fresh.ui.home.address.addressBean.AlipayBean;
import com.garmevan.fresh.ui.home.address.addressBean.AmountBean;
import com.garmevan.fresh.ui.home.address.addressBean.DateAndTimeBean;
import com.garmevan.fresh.ui.home.address.addressBean.DetailAndResultsBean;
import com.garmevan.fresh.ui.home.address.addressBean.EvaluateBean;
import com.garmevan.fresh.ui.home.address.addressBean.FillRefundBean;
import com.garmevan.fresh.ui.home.address.addressBean.HeadImgListBean;
import com.garmevan.fresh.ui.home.address.addressBean.OpenCityIdBean;
import com.garmevan.fresh.ui.home.address.addressBean.OrderCancelBean;
import com.garmevan.fresh.ui.home.address.addressBean.OrderListBean;
import com.garmevan.fresh.ui.home.address.addressBean.ProductDetailsBean;
import com.garmevan.fresh.ui.home.address.addressBean.RefundCommodityListBean;
import com.garmevan.fresh.ui.home.address.addressBean.RefundDetailBean;
import com.garmevan.fresh.ui.home.address.addressBean.RefundRecordListBean;
import com.garmevan.fresh.ui.home.address.addressBean.SelectCoordinateBean;
import com.garmevan.fresh.ui.home.address.addressBean.ShippingAddressBean;
import com.garmevan.fresh.ui.home.address.addressBean.SubmitApplicationBean;
import com.garmevan.fresh.ui.home.address.addressBean.UserCenterBean;
import com.garmevan.fresh.ui.home.address.addressBean.WeChatBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Holds only static parsers and no fields, so calls share no state. Each call also builds its own
 * Gson instance.
 */
public class BusinessBaseDataPase{


    /**
     * Parses a response whose payload is an IsSuccessBean, extracted with getDataString.
     * getSignInHttp targets the same bean through the business helper.
     */
    public static BaseDataBean<IsSuccessBean> getIsSuccessBean(String json){
        // The wrapper is created before the try block, so when extraction or binding throws, the
        // caller receives this object instead of an exception.
        BaseDataBean<IsSuccessBean> dataBaseBean=new BaseDataBean<>();

        try{
            // The wrapper goes to the helper along with the raw JSON. If the helper throws, the
            // Gson step below is skipped and dataBean is never assigned.
            String dataString=DataPase.getDataString(json,dataBaseBean);
            // Gson returns null for a null data string, so dataBean can end up null without any
            // exception being logged.
            // The assignment runs only after fromJson succeeds, so a failed parse never leaves a
            // half-built payload in dataBean.
            dataBaseBean.dataBean=new Gson().fromJson(dataString,IsSuccessBean.class);
        }catch(Exception e){
            // Only the exception message is logged, not the stack trace. An exception without a
            // message logs as "json:null".
            LogUtil.e("json:"+e.getMessage());
        }
        // Every failure path above still reaches this return, so callers must test dataBean before
        // reading it.
        return dataBaseBean;
    }

    /**
     * Binds the payload to UserCenterBean. JSON keys must match that class's field names for Gson
     * to fill them, and keys with no matching field are ignored.
     */
    public static BaseDataBean<UserCenterBean> getUserCenterBean(String json){
        BaseDataBean<UserCenterBean> dataBaseBean=new BaseDataBean<>();

        try{
            String dataString=DataPase.getDataString(json,dataBaseBean);
            dataBaseBean.dataBean=new Gson().fromJson(dataString,UserCenterBean.class);
        }catch(Exception e){
            LogUtil.e("json:"+e.getMessage());
        }
        return dataBaseBean;
    }

    /**
     * Binds to HeadImgListBean as a single object. A payload that is a bare JSON array would make
     * Gson throw here; getRefundRecordListBean handles that case with a list type.
     */
    public static BaseDataBean<HeadImgListBean> getHeadImgListBean(String json){
        BaseDataBean<HeadImgListBean> dataBaseBean=new BaseDataBean<>();

        try{
            String dataString=DataPase.getDataString(json,dataBaseBean);
            dataBaseBean.dataBean=new Gson().fromJson(dataString,HeadImgListBean.class);
        }catch(Exception e){
            LogUtil.e("json:"+e.getMessage());
        }
        return dataBaseBean;
    }

    /**
     * Yields the same bean class as getBusinessShippingDddress; the two differ only in which
     * DataPase helper extracts the payload.
     */
    public static BaseDataBean<ShippingAddressBean> getShippingAddressBean(String json){
        BaseDataBean<ShippingAddressBean> dataBaseBean=new BaseDataBean<>();

        try{
            String dataString=DataPase.getDataString(json,dataBaseBean);
            dataBaseBean.dataBean=new Gson().fromJson(dataString,ShippingAddressBean.class);
        }catch(Exception e){
            LogUtil.e("json:"+e.getMessage());
        }
        return dataBaseBean;
    }

    /**
     * Binds to ProductDetailsBean. Fields with no key in the JSON keep whatever value the object
     * has when Gson constructs it.
     */
    public static BaseDataBean<ProductDetailsBean> getProductDetailsBean(String json){
        BaseDataBean<ProductDetailsBean> dataBaseBean=new BaseDataBean<>();

        try{
            String dataString=DataPase.getDataString(json,dataBaseBean);
            dataBaseBean.dataBean=new Gson().fromJson(dataString,ProductDetailsBean.class);
        }catch(Exception e){
            LogUtil.e("json:"+e.getMessage());
        }
        return dataBaseBean;
    }

    /**
     * Reads an AddCommodityBean through the general getDataString helper rather than the business
     * one.
     */
    public static BaseDataBean<AddCommodityBean> getAddCommodityBean(String json){
        BaseDataBean<AddCommodityBean> dataBaseBean=new BaseDataBean<>();

        try{
            String dataString=DataPase.getDataString(json,dataBaseBean);
            dataBaseBean.dataBean=new Gson().fromJson(dataString,AddCommodityBean.class);
        }catch(Exception e){
            LogUtil.e("json:"+e.getMessage());
        }
        return dataBaseBean;
    }

    /**
     * Reads an OrderCancelBean. Malformed JSON is caught, leaving the returned wrapper's dataBean
     * unset.
     */
    public static BaseDataBean<OrderCancelBean> getOrderCancelBean(String json){
        BaseDataBean<OrderCancelBean> dataBaseBean=new BaseDataBean<>();

        try{
            String dataString=DataPase.getDataString(json,dataBaseBean);
            dataBaseBean.dataBean=new Gson().fromJson(dataString,OrderCancelBean.class);
        }catch(Exception e){
            LogUtil.e("json:"+e.getMessage());
        }
        return dataBaseBean;
    }

    /**
     * Reads a FillRefundBean with the same extract-then-bind steps.
     */
    public static BaseDataBean<FillRefundBean> getFillRefundBean(String json){
        BaseDataBean<FillRefundBean> dataBaseBean=new BaseDataBean<>();

        try{
            String dataString=DataPase.getDataString(json,dataBaseBean);
            dataBaseBean.dataBean=new Gson().fromJson(dataString,FillRefundBean.class);
        }catch(Exception e){
            LogUtil.e("json:"+e.getMessage());
        }
        return dataBaseBean;
    }

    /**
     * Reads an AmountBean with the same extract-then-bind steps.
     */
    public static BaseDataBean<AmountBean> getAmountBean(String json){
        BaseDataBean<AmountBean> dataBaseBean=new BaseDataBean<>();

        try{
            String dataString=DataPase.getDataString(json,dataBaseBean);
            dataBaseBean.dataBean=new Gson().fromJson(dataString,AmountBean.class);
        }catch(Exception e){
            LogUtil.e("json:"+e.getMessage());
        }
        return dataBaseBean;
    }

    /**
     * Reads a SubmitApplicationBean. Binding uses a plain Class token because the bean is not
     * generic.
     */
    public static BaseDataBean<SubmitApplicationBean> getSubmitApplicationBean(String json){
        BaseDataBean<SubmitApplicationBean> dataBaseBean=new BaseDataBean<>();

        try{
            String dataString=DataPase.getDataString(json,dataBaseBean);
            dataBaseBean.dataBean=new Gson().fromJson(dataString,SubmitApplicationBean.class);
        }catch(Exception e){
            LogUtil.e("json:"+e.getMessage());
        }
        return dataBaseBean;
    }

    /**
     * OrderListBean is bound as one object through a Class token, unlike the TypeToken list parse
     * in getRefundRecordListBean.
     */
    public static BaseDataBean<OrderListBean> getOrderListBean(String json){
        BaseDataBean<OrderListBean> dataBaseBean=new BaseDataBean<>();

        try{
            String dataString=DataPase.getDataString(json,dataBaseBean);
            dataBaseBean.dataBean=new Gson().fromJson(dataString,OrderListBean.class);
        }catch(Exception e){
            LogUtil.e("json:"+e.getMessage());
        }
        return dataBaseBean;
    }

    /**
     * Reads a DetailAndResultsBean with the same extract-then-bind steps.
     */
    public static BaseDataBean<DetailAndResultsBean> getDetailAndResultsBean(String json){
        BaseDataBean<DetailAndResultsBean> dataBaseBean=new BaseDataBean<>();

        try{
            String dataString=DataPase.getDataString(json,dataBaseBean);
            dataBaseBean.dataBean=new Gson().fromJson(dataString,DetailAndResultsBean.class);
        }catch(Exception e){
            LogUtil.e("json:"+e.getMessage());
        }
        return dataBaseBean;
    }

    /**
     * Reads a RefundDetailBean as a single object through getDataString.
     */
    public static BaseDataBean<RefundDetailBean> getRefundDetailBean(String json){
        BaseDataBean<RefundDetailBean> dataBaseBean=new BaseDataBean<>();

        try{
            String dataString=DataPase.getDataString(json,dataBaseBean);
            dataBaseBean.dataBean=new Gson().fromJson(dataString,RefundDetailBean.class);
        }catch(Exception e){
            LogUtil.e("json:"+e.getMessage());
        }
        return dataBaseBean;
    }

    /**
     * Reads an EvaluateBean with the same extract-then-bind steps.
     */
    public static BaseDataBean<EvaluateBean> getEvaluateBean(String json){
        BaseDataBean<EvaluateBean> dataBaseBean=new BaseDataBean<>();

        try{
            String dataString=DataPase.getDataString(json,dataBaseBean);
            dataBaseBean.dataBean=new Gson().fromJson(dataString,EvaluateBean.class);
        }catch(Exception e){
            LogUtil.e("json:"+e.getMessage());
        }
        return dataBaseBean;
    }

    /**
     * MessageBean lives in the data.model package rather than with the address beans, but it is
     * parsed the same way.
     */
    public static BaseDataBean<MessageBean> getMessageBean(String json){
        BaseDataBean<MessageBean> dataBaseBean=new BaseDataBean<>();

        try{
            String dataString=DataPase.getDataString(json,dataBaseBean);
            dataBaseBean.dataBean=new Gson().fromJson(dataString,MessageBean.class);
        }catch(Exception e){
            LogUtil.e("json:"+e.getMessage());
        }
        return dataBaseBean;
    }

    /**
     * Reads a FillOrderBean with the same extract-then-bind steps.
     */
    public static BaseDataBean<FillOrderBean> getFillOrderBean(String json){
        BaseDataBean<FillOrderBean> dataBaseBean=new BaseDataBean<>();

        try{
            String dataString=DataPase.getDataString(json,dataBaseBean);
            dataBaseBean.dataBean=new Gson().fromJson(dataString,FillOrderBean.class);
        }catch(Exception e){
            LogUtil.e("json:"+e.getMessage());
        }
        return dataBaseBean;
    }

    /**
     * Reads a DateAndTimeBean. Gson fills its fields from whatever JSON types the payload holds,
     * and a type mismatch throws and is logged below.
     */
    public static BaseDataBean<DateAndTimeBean> getDateAndTimeBean(String json){
        BaseDataBean<DateAndTimeBean> dataBaseBean=new BaseDataBean<>();

        try{
            String dataString=DataPase.getDataString(json,dataBaseBean);
            dataBaseBean.dataBean=new Gson().fromJson(dataString,DateAndTimeBean.class);
        }catch(Exception e){
            LogUtil.e("json:"+e.getMessage());
        }
        return dataBaseBean;
    }

    /**
     * Reads a WeChatBean with the same extract-then-bind steps.
     */
    public static BaseDataBean<WeChatBean> getWeChatBean(String json){
        BaseDataBean<WeChatBean> dataBaseBean=new BaseDataBean<>();

        try{
            String dataString=DataPase.getDataString(json,dataBaseBean);
            dataBaseBean.dataBean=new Gson().fromJson(dataString,WeChatBean.class);
        }catch(Exception e){
            LogUtil.e("json:"+e.getMessage());
        }
        return dataBaseBean;
    }

    /**
     * RefundCommodityListBean is bound as one object, so its JSON payload must be an object, not
     * an array.
     */
    public static BaseDataBean<RefundCommodityListBean> getRefundCommodityListBean(String json){
        BaseDataBean<RefundCommodityListBean> dataBaseBean=new BaseDataBean<>();

        try{
            String dataString=DataPase.getDataString(json,dataBaseBean);
            dataBaseBean.dataBean=new Gson().fromJson(dataString,RefundCommodityListBean.class);
        }catch(Exception e){
            LogUtil.e("json:"+e.getMessage());
        }
        return dataBaseBean;
    }

    /**
     * Reads an OpenCityIdBean with the same extract-then-bind steps.
     */
    public static BaseDataBean<OpenCityIdBean> getOpenCityIdBean(String json){
        BaseDataBean<OpenCityIdBean> dataBaseBean=new BaseDataBean<>();

        try{
            String dataString=DataPase.getDataString(json,dataBaseBean);
            dataBaseBean.dataBean=new Gson().fromJson(dataString,OpenCityIdBean.class);
        }catch(Exception e){
            LogUtil.e("json:"+e.getMessage());
        }
        return dataBaseBean;
    }

    /**
     * Reads a SelectCoordinateBean with the same extract-then-bind steps.
     */
    public static BaseDataBean<SelectCoordinateBean> getSelectCoordinateBean(String json){
        BaseDataBean<SelectCoordinateBean> dataBaseBean=new BaseDataBean<>();

        try{
            String dataString=DataPase.getDataString(json,dataBaseBean);
            dataBaseBean.dataBean=new Gson().fromJson(dataString,SelectCoordinateBean.class);
        }catch(Exception e){
            LogUtil.e("json:"+e.getMessage());
        }
        return dataBaseBean;
    }

    /**
     * Reads an ActivityPageBean with the same extract-then-bind steps.
     */
    public static BaseDataBean<ActivityPageBean> getActivityPageBean(String json){
        BaseDataBean<ActivityPageBean> dataBaseBean=new BaseDataBean<>();

        try{
            String dataString=DataPase.getDataString(json,dataBaseBean);
            dataBaseBean.dataBean=new Gson().fromJson(dataString,ActivityPageBean.class);
        }catch(Exception e){
            LogUtil.e("json:"+e.getMessage());
        }
        return dataBaseBean;
    }

    /**
     * Reads an AlipayBean. It is the last method that extracts with getDataString.
     */
    public static BaseDataBean<AlipayBean> getAlipayBean(String json){
        BaseDataBean<AlipayBean> dataBaseBean=new BaseDataBean<>();

        try{
            String dataString=DataPase.getDataString(json,dataBaseBean);
            dataBaseBean.dataBean=new Gson().fromJson(dataString,AlipayBean.class);
        }catch(Exception e){
            LogUtil.e("json:"+e.getMessage());
        }
        return dataBaseBean;
    }

    /**
     * Unlike every other method here, fills the wrapper's dataList with a list of beans and leaves
     * dataBean untouched.
     */
    public static BaseDataBean<RefundRecordListBean> getRefundRecordListBean(String json){
        BaseDataBean<RefundRecordListBean> dataBaseBean=new BaseDataBean<>();

        try{
            String dataString=DataPase.getDataString(json,dataBaseBean);
            // The anonymous TypeToken subclass keeps the element type that erasure would drop from
            // a List class literal. The payload must be a JSON array; an object payload throws and
            // leaves dataList unset.
            List<RefundRecordListBean> refundRecordListBean=new Gson().fromJson(dataString,new TypeToken<List<RefundRecordListBean>>(){}.getType());
            // Assigned only after the whole array parses, so a failure midway does not leave a
            // partial list in the wrapper.
            dataBaseBean.dataList=refundRecordListBean;
        }catch(Exception e){
            LogUtil.e("json:"+e.getMessage());
        }
        return dataBaseBean;
    }

    /**
     * From here to the end of the class, payloads come from getBusinessDataString instead of
     * getDataString; binding and error handling are unchanged.
     */
    public static BaseDataBean<IsSuccessBean> getSignInHttp(String json){
        BaseDataBean<IsSuccessBean> dataBaseBean=new BaseDataBean<>();

        try{
            String dataString= DataPase.getBusinessDataString(json,dataBaseBean);
            dataBaseBean.dataBean=new Gson().fromJson(dataString,IsSuccessBean.class);
        }catch(Exception e){
            LogUtil.e("json:"+e.getMessage());
        }
        return dataBaseBean;
    }

    /**
     * Reads a BussinessSignInBean through the business helper.
     */
    public static BaseDataBean<BussinessSignInBean> getBussinessSignInBean(String json){
        BaseDataBean<BussinessSignInBean> dataBaseBean=new BaseDataBean<>();

        try{
            String dataString= DataPase.getBusinessDataString(json,dataBaseBean);
            dataBaseBean.dataBean=new Gson().fromJson(dataString,BussinessSignInBean.class);
        }catch(Exception e){
            LogUtil.e("json:"+e.getMessage());
        }
        return dataBaseBean;
    }

    /**
     * Business-side counterpart of getShippingAddressBean, producing the same ShippingAddressBean
     * class.
     */
    public static BaseDataBean<ShippingAddressBean> getBusinessShippingDddress(String json){
        BaseDataBean<ShippingAddressBean> dataBaseBean=new BaseDataBean<>();

        try{
            String dataString= DataPase.getBusinessDataString(json,dataBaseBean);
            dataBaseBean.dataBean=new Gson().fromJson(dataString,ShippingAddressBean.class);
        }catch(Exception e){
            LogUtil.e("json:"+e.getMessage());
        }
        return dataBaseBean;
    }

    /**
     * Reads a FrontPageBean through the business helper.
     */
    public static BaseDataBean<FrontPageBean> getFrontPageBean(String json){
        BaseDataBean<FrontPageBean> dataBaseBean=new BaseDataBean<>();

        try{
            String dataString= DataPase.getBusinessDataString(json,dataBaseBean);
            dataBaseBean.dataBean=new Gson().fromJson(dataString,FrontPageBean.class);
        }catch(Exception e){
            LogUtil.e("json:"+e.getMessage());
        }
        return dataBaseBean;
    }

    /**
     * HomePageListBean is bound as one object through a Class token, so its payload must be a JSON
     * object.
     */
    public static BaseDataBean<HomePageListBean> getHomePageListBean(String json){
        BaseDataBean<HomePageListBean> dataBaseBean=new BaseDataBean<>();

        try{
            String dataString= DataPase.getBusinessDataString(json,dataBaseBean);
            dataBaseBean.dataBean=new Gson().fromJson(dataString,HomePageListBean.class);
        }catch(Exception e){
            LogUtil.e("json:"+e.getMessage());
        }
        return dataBaseBean;
    }

    /**
     * Reads a PackageDetailListBean as a single object through the business helper.
     */
    public static BaseDataBean<PackageDetailListBean> getPackageDetailListBean(String json){
        BaseDataBean<PackageDetailListBean> dataBaseBean=new BaseDataBean<>();

        try{
            String dataString= DataPase.getBusinessDataString(json,dataBaseBean);
            dataBaseBean.dataBean=new Gson().fromJson(dataString,PackageDetailListBean.class);
        }catch(Exception e){
            LogUtil.e("json:"+e.getMessage());
        }
        return dataBaseBean;
    }

    /**
     * Reads a WalletInfoBean through the business helper.
     */
    public static BaseDataBean<WalletInfoBean> getWalletInfoBean(String json){
        BaseDataBean<WalletInfoBean> dataBaseBean=new BaseDataBean<>();
        try{
            String dataString= DataPase.getBusinessDataString(json,dataBaseBean);
            dataBaseBean.dataBean=new Gson().fromJson(dataString,WalletInfoBean.class);
        }catch(Exception e){
            LogUtil.e("json:"+e.getMessage());
        }
        return dataBaseBean;
    }

    /**
     * Reads a WalletHistoryBean as a single object through the business helper.
     */
    public static BaseDataBean<WalletHistoryBean> getWalletHistoryBean(String json){
        BaseDataBean<WalletHistoryBean> dataBaseBean=new BaseDataBean<>();
        try{
            String dataString= DataPase.getBusinessDataString(json,dataBaseBean);
            dataBaseBean.dataBean=new Gson().fromJson(dataString,WalletHistoryBean.class);
        }catch(Exception e){
            LogUtil.e("json:"+e.getMessage());
        }
        return dataBaseBean;
    }

    /**
     * Reads a WithdrawHistoryBean as a single object through the business helper.
     */
    public static BaseDataBean<WithdrawHistoryBean> getWithdrawHistoryBean(String json){
        BaseDataBean<WithdrawHistoryBean> dataBaseBean=new BaseDataBean<>();
        try{
            String dataString= DataPase.getBusinessDataString(json,dataBaseBean);
            dataBaseBean.dataBean=new Gson().fromJson(dataString,WithdrawHistoryBean.class);
        }catch(Exception e){
            LogUtil.e("json:"+e.getMessage());
        }
        return dataBaseBean;
    }

    /**
     * Reads a WithdrawDetailBean. It is the last business-helper parser, with the same
     * swallow-and-log handling.
     */
    public static BaseDataBean<WithdrawDetailBean> getWithdrawDetailBean(String json){
        BaseDataBean<WithdrawDetailBean> dataBaseBean=new BaseDataBean<>();
        try{
            String dataString= DataPase.getBusinessDataString(json,dataBaseBean);
            dataBaseBean.dataBean=new Gson().fromJson(dataString,WithdrawDetailBean.class);
        }catch(Exception e){
            LogUtil.e("json:"+e.getMessage());
        }
        return dataBaseBean;
    }


}
