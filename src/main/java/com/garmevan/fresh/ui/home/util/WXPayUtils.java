package com.garmevan.fresh.ui.home.util;

import android.content.Context;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付: hands the server's pay parameters to the WeChat app, which reports back to
 * wxapi.WXPayEntryActivity. Without the WeChat app installed the SDK sends nothing.
 */
public class WXPayUtils {

    //最近一次支付的appId，WXPayEntryActivity用它接收微信回调
    public static String appId;

    public static void setWeChat(Context context, String appId, String partnerId, String prepayId,
                                 String packageValue, String noncestr, String timestamp, String sign) {
        WXPayUtils.appId = appId;
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
        api.registerApp(appId);
        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        req.packageValue = packageValue;
        req.nonceStr = noncestr;
        req.timeStamp = timestamp;
        req.sign = sign;
        api.sendReq(req);
    }
}
