/*
 * Holds the app's server endpoints as static URL strings built from one base address, and wraps
 * each endpoint in a static method that sends a request and reports the outcome through
 * BaseDataCallBack or BaseDataCallBackList. Most methods call NetManger.init with the context,
 * post the params map through the OKHttpRequest that NetManger returns, and parse the reply with a
 * BusinessBaseDataPase parser chosen for that endpoint. They then call onSucess with the parsed
 * dataBean or onFail with the error message. Transport errors reach onFail as
 * HttpException.errMsg. The image uploads build an OkHttp multipart body themselves and enqueue it
 * on a new client. Four merchant methods copy certain server error codes into the shared static
 * errorCode field and treat some of those codes as success.
 */
package com.garmevan.fresh.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.garmevan.fresh.data.model.BaseDataBean;
import com.garmevan.fresh.net.base.HttpException;
import com.garmevan.fresh.net.base.IResponseListener;
import com.garmevan.fresh.net.base.LogUtil;
import com.garmevan.fresh.net.base.NetManger;
import com.garmevan.fresh.net.base.NetUtils;
import com.garmevan.fresh.net.mtOkHttp.OKHttpRequest;
import com.garmevan.fresh.ui.home.address.addressBean.EvaluateBean;
import com.garmevan.fresh.ui.home.util.MapUtil;
import com.garmevan.fresh.ui.home.util.SharedPreferencesUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

//网络接口类
public class BusinessUrlPath {
    /**
     * The system property is read once, when the class is initialised. Every endpoint string below
     * is concatenated from this value at that moment, so assigning a new baseUrl later changes
     * none of them. Each endpoint field would have to be reassigned as well.
     */
    public static String baseUrl = System.getProperty("fresh.baseUrl", "https://shop.example/");//正式地址
    //接口地址
    public static final String codeUrl = baseUrl + "api/user/login";//获取验证码
    /**
     * Only this field and codeUrl are final. The other endpoint fields are plain statics, and each
     * request method reads its field at call time, so reassigning one of them redirects the next
     * call.
     */
    public static final String logoutUrl = baseUrl + "api/user/logout";//用户退出
    public static String homePath = baseUrl + "api/commodity/homeGetAll";//首页接口
    public static String categoryPath = baseUrl + "api/commodity/categoryinfo";//分类接口
    public static String addAddressPath = baseUrl + "api/user/addaddress";//新增收货地址
    public static String productDetails = baseUrl + "api/commodity/detail";//商品详情
    public static String likePath = baseUrl + "api/commodity/guessLike";//猜你喜欢
    public static String addCarPath = baseUrl + "api/commodity/cart/add";//添加购物车
    public static String carPath = baseUrl + "api/commodity/cart/showCommList";//购物车列表接口
    public static String carSelectPath = baseUrl + "api/commodity/checkedCart";//购物车选中接口
    public static String carAddOrDelPath = baseUrl + "api/commodity/markItemCart";//购物车商品数量加减 删除接口
    public static String myShippingAddress = baseUrl + "api/user/selectaddress";//我的收货地址
    public static String userCenter = baseUrl + "api/user/selectuserinfo";//用户中心
    public static String editAddressPath = baseUrl + "api/user/editaddress";//修改收货地址
    public static String deleteAddress = baseUrl + "api/user/deleteaddress";//删除收货地址
    /**
     * Shared by userFeedback, which posts text fields through NetManger, and by
     * userFeedbackWithImages, which builds its own multipart request to the same address.
     */
    public static String userFeedback = baseUrl + "api/user/feedback";//意见反馈
    public static String cancelOrder = baseUrl + "api/order/customer/cancel";//取消订单
    /**
     * Both changeUserInfo and userHeadImgList post here. They differ in the parser applied to the
     * reply (getIsSuccessBean versus getHeadImgListBean) and in whether a Toast is shown on
     * failure.
     */
    public static String changeUserInfo = baseUrl + "api/user/changeuserinfo";//修改头像
    /**
     * Three methods post to this one address: orderCancel, fillRefund and setAmount. They differ
     * only in the BusinessBaseDataPase parser they apply, so the shape of dataBean each hands to
     * onSucess is set by the method chosen, not by the URL.
     */
    public static String fillRefund = baseUrl + "api/order/user/fillRefund";//申请退款页面
    /**
     * Used only by setSubmitApplication, both as the multipart request URL and as the URL handed
     * to MapUtil.getMap when building the form fields.
     */
    public static String submitApplication = baseUrl + "api/pay/order/refund";//提交退款申请按钮
    /**
     * orderList through orderList5 all post here and parse with getOrderListBean.
     */
    public static String orderList = baseUrl + "api/order/user/list";//用户查看订单列表
    /**
     * toBeEvaluated fetches from this address through NetManger, and setEvaluated submits a
     * multipart form to the same address. setEvaluated also passes it to MapUtil.getMap.
     */
    public static String toBeEvaluated = baseUrl + "api/order/user/comment";//待评估
    /**
     * detailHttp and refundHttp both post here, parsing with getDetailAndResultsBean and
     * getRefundDetailBean respectively.
     */
    public static String detail = baseUrl + "api/order/user/detail";//详情
    public static String message = baseUrl + "api/order/customer/message";//留言
    public static String weChat = baseUrl + "api/order/customer/create";//微信支付
    public static String fillorder = baseUrl + "api/order/customer/fillorder";//填写订单页面
    /**
     * changeAppointTime and changeDateAndTime share this address. The first parses with
     * getDateAndTimeBean; the second checks only the success flag.
     */
    public static String changeAppointTime = baseUrl + "api/order/customer/changeappointtime";//修改配送时间
    /**
     * refundCommodityList and refundRecordList both post here. The second is the only method in
     * the class that reports through BaseDataCallBackList.
     */
    public static String refundList = baseUrl + "api/order/user/refund";//退款记录
    /**
     * verificationCode and signInHttp both post here, the first parsed with getSignInHttp and the
     * second with getBussinessSignInBean.
     */
    public static String signIn = baseUrl + "api/business/login";//商家登录
    public static String signOut = baseUrl + "api/business/logout";//商家退出
    /**
     * setIdCard and businessLicense both send the caller's multipart body to this address with
     * identical handling.
     */
    public static String merchantCA = baseUrl + "api/business/auth";//商家认证
    public static String businessDddress = baseUrl + "api/business/selectaddress";//商家发货地址
    public static String addAddressBusiness = baseUrl + "api/business/addaddress";//商家新增收货地址
    public static String editAddressBusiness = baseUrl + "api/business/editaddress";//商家修改收货地址
    /**
     * homePageList, toBeDelivered and completeHttp all post to this address and parse with
     * getHomePageListBean. They differ in which server error codes they record in errorCode.
     */
    public static String packageList = baseUrl + "api/order/business/packagelist";//商家包裹列表
    public static String receiveOrder = baseUrl + "api/order/business/receive";//商家确认接单
    /**
     * packageDetailList posts here, and SelfRaisingList reaches it by delegating to
     * packageDetailList.
     */
    public static String packageDetail = baseUrl + "api/order/business/packagedetail";//查看包裹详情
    /**
     * btnDetailStatus sends to this address through doPost and btnDetailStatus2 through doGet.
     * Both parse with getSignInHttp.
     */
    public static String btnDetailStatus = baseUrl + "api/order/business/businessOperation";//详情底部按钮显示状态
    public static String walletInfo = baseUrl + "api/business/walletinfo";//钱包信息
    public static String walletHistory = baseUrl + "api/business/wallethistory";//钱包历史记录
    /**
     * fillBankCardNumber and getBalance post to this address with the same parser. Apart from
     * their log text the two requests are identical.
     */
    public static String fillWithdrawal = baseUrl + "api/business/fillwithdraw";//填写提现
    public static String applicationWithdrawal = baseUrl + "api/business/withdraw";//填申请提现
    public static String withdrawHistory = baseUrl + "api/business/withdrawhistory";//提款历史
    public static String withdrawDetail = baseUrl + "api/business/withdrawdetail";//提款详情
    /**
     * Like every other endpoint, this address is fixed from baseUrl at class initialisation, so
     * isDomainName checks the host that was configured when the class loaded.
     */
    public static String isDomainName = baseUrl + "api/user/checkhttp";//判断域名是否可以使用

    /**
     * Shared by all callers. It is written only by homePageList, toBeDelivered, completeHttp and
     * walletInfo, and only for the specific server codes those methods list. Nothing in this class
     * resets it, so after a later successful call it still holds the last recorded code. For
     * example, a 14017 reply from homePageList followed by a plain success leaves errorCode at
     * 14017.
     */
    public static int errorCode;

    //用户管理
    //-------------------------------------------------------------------------------------------------
    //获取验证码
    public static void loginCode(Context context, Map<String, String> params, final BaseDataCallBack callBack) {
        // Unlike most methods here, this one calls getRequest without calling NetManger.init
        // first. Whatever init sets up must therefore come from an earlier call elsewhere. The
        // reply is judged by getIsSuccessBean alone, while loginByPhone posts to the same codeUrl
        // but parses with getUserCenterBean.
        NetManger.getRequest(OKHttpRequest.class).doPost(codeUrl, params, new IResponseListener() {
            @Override
            public void onResponse(String response) {
                Log.d("++++++++++++response=", response);
                BaseDataBean baseBean = BusinessBaseDataPase.getIsSuccessBean(response);
                if (baseBean.success) {
                    callBack.onSucess(baseBean.dataBean);
                } else {
                    // On a business failure the user sees the server's message in a long Toast,
                    // and the caller also gets onFail with the same text. Appending the empty
                    // string makes a null message display as the word null rather than passing
                    // null to makeText.
                    Toast.makeText(context, baseBean.errorMessage + "", Toast.LENGTH_LONG).show();
                    callBack.onFail(baseBean.errorMessage);
                }
            }

            @Override
            public void onFail(HttpException httpException) {
                // Transport-level failures bypass the parser entirely. The caller receives
                // HttpException.errMsg, and no Toast is shown on this path.
                callBack.onFail(httpException.errMsg);
                LogUtil.i("onFail: httpException=" + httpException.toString());
            }
        });
    }

    //登录 注册
    public static void loginByPhone(final Context context, Map<String, String> params, final BaseDataCallBack callBack) {
        // Same address as loginCode, but NetManger.init runs first and the body goes through
        // getUserCenterBean. The dataBean handed to onSucess therefore has the shape that parser
        // builds, the same one UserCenter delivers.
        NetManger.init(context);
        NetManger.getRequest(OKHttpRequest.class).doPost(codeUrl, params, new IResponseListener() {
            @Override
            public void onResponse(String response) {
                Log.d("++++++++++loginByPhone=", response);
                BaseDataBean baseBean = BusinessBaseDataPase.getUserCenterBean(response);
                if (baseBean.success) {
                    callBack.onSucess(baseBean.dataBean);
                } else {
                    Toast.makeText(context, baseBean.errorMessage + "", Toast.LENGTH_LONG).show();
                    callBack.onFail(baseBean.errorMessage);
                }
            }

            @Override
            public void onFail(HttpException httpException) {
                callBack.onFail(httpException.errMsg);
                LogUtil.i("onFail: httpException=" + httpException.toString());
            }
        });

    }

    //用户退出
    public static void userLogout(final Context context, Map<String, String> params, final BaseDataCallBack callBack) {
        NetManger.init(context);
        // Posts to logoutUrl and checks only the success flag. The stored token is touched only
        // after a successful parse.
        NetManger.getRequest(OKHttpRequest.class).doPost(logoutUrl, params, new IResponseListener() {
            @Override
            public void onResponse(String response) {
                LogUtil.d("+++++++++++userLogout=" + response);
                BaseDataBean isSuccessBean = BusinessBaseDataPase.getIsSuccessBean(response);
                if (isSuccessBean.success) {
                    callBack.onSucess(isSuccessBean.dataBean);
                    // onSucess has already run by this point, so code inside it still reads the
                    // old token. A failed logout, or a transport failure, leaves the token
                    // untouched.
                    SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(context);
                    sharedPreferencesUtil.setToken("");//退出成功后，清空token
                } else {
                    Toast.makeText(context, isSuccessBean.errorMessage + "", Toast.LENGTH_LONG).show();
                    callBack.onFail(isSuccessBean.errorMessage);
                }
            }

            @Override
            public void onFail(HttpException httpException) {
                callBack.onFail(httpException.errMsg);
                LogUtil.i("onFail: httpException=" + httpException.toString());
            }
        });
    }


    //添加收货地址
    public static void addAddress(final Context context, Map<String, String> params, final BaseDataCallBack callBack) {
        NetManger.init(context);//设置上下文
        // Posts the caller's params to addAddressPath and judges the reply only by
        // getIsSuccessBean's success flag. A failure shows the server message as a Toast before
        // calling onFail.
        NetManger.getRequest(OKHttpRequest.class).doPost(addAddressPath, params, new IResponseListener() {
            @Override
            public void onResponse(String response) {
                BaseDataBean baseBean = BusinessBaseDataPase.getIsSuccessBean(response);
                if (baseBean.success) {
                    callBack.onSucess(baseBean.dataBean);
                } else {
                    Toast.makeText(context, baseBean.errorMessage + "", Toast.LENGTH_LONG).show();
                    callBack.onFail(baseBean.errorMessage);
                }
            }

            @Override
            public void onFail(HttpException httpException) {
                callBack.onFail(httpException.errMsg);
                LogUtil.i("onFail: httpException=" + httpException.toString());
            }
        });
    }

    //修改收货地址
    public static void editAddress(final Context context, Map<String, String> params, final BaseDataCallBack callBack) {
        NetManger.init(context);//设置上下文
        // Same flow as addAddress, including the Toast on a business failure, but aimed at
        // editAddressPath.
        NetManger.getRequest(OKHttpRequest.class).doPost(editAddressPath, params, new IResponseListener() {
            @Override
            public void onResponse(String response) {
                BaseDataBean baseBean = BusinessBaseDataPase.getIsSuccessBean(response);
                if (baseBean.success) {
                    callBack.onSucess(baseBean.dataBean);
                } else {
                    Toast.makeText(context, baseBean.errorMessage + "", Toast.LENGTH_LONG).show();
                    callBack.onFail(baseBean.errorMessage);
                }
            }

            @Override
            public void onFail(HttpException httpException) {
                callBack.onFail(httpException.errMsg);
                LogUtil.i("onFail: httpException=" + httpException.toString());
            }
        });
    }


    //删除收货地址
    public static void deleteAddress(final Context context, Map<String, String> params, final BaseDataCallBack callBack) {
        NetManger.init(context);
        // Inside this method the name deleteAddress in the argument refers to the static String
        // field, not to the method itself. Java keeps field and method names apart, so this posts
        // to the deleteaddress URL rather than recursing.
        NetManger.getRequest(OKHttpRequest.class).doPost(deleteAddress, params, new IResponseListener() {
            @Override
            public void onResponse(String response) {
                BaseDataBean baseBean = BusinessBaseDataPase.getIsSuccessBean(response);
                if (baseBean.success) {
                    callBack.onSucess(baseBean.dataBean);
                } else {
                    Toast.makeText(context, baseBean.errorMessage + "", Toast.LENGTH_LONG).show();
                    callBack.onFail(baseBean.errorMessage);
                }
            }

            @Override
            public void onFail(HttpException httpException) {
                callBack.onFail(httpException.errMsg);
                LogUtil.i("onFail: httpException=" + httpException.toString());
            }
        });
    }

    //我的收货地址
    public static void myShippingAddress(Context context, Map<String, String> params, final BaseDataCallBack callBack) {
        NetManger.init(context);//设置上下文
        // The reply goes through getShippingAddressBean, so onSucess receives that parser's
        // address data rather than a bare success marker. context is used inside the listener
        // without being declared final; that compiles because it is never reassigned.
        NetManger.getRequest(OKHttpRequest.class).doPost(myShippingAddress, params, new IResponseListener() {
            @Override
            public void onResponse(String response) {
                LogUtil.i("++++++++++++response=" + response);
                BaseDataBean shippingAddressBean = BusinessBaseDataPase.getShippingAddressBean(response);
                if (shippingAddressBean.success) {
                    callBack.onSucess(shippingAddressBean.dataBean);
                } else {
                    Toast.makeText(context, shippingAddressBean.errorMessage + "", Toast.LENGTH_LONG).show();
                    callBack.onFail(shippingAddressBean.errorMessage);
                }
            }

            @Override
            public void onFail(HttpException httpException) {
                callBack.onFail(httpException.errMsg);
                LogUtil.i("onFail: httpException=" + httpException.toString());
            }
        });
    }


    //商品详情
    public static void productDetails(final Context context, Map<String, String> params, final BaseDataCallBack callBack) {
        NetManger.init(context);
        // No Toast is shown on a business failure here, so the caller's onFail is the only place
        // the server message surfaces.
        NetManger.getRequest(OKHttpRequest.class).doPost(productDetails, params, new IResponseListener() {
            @Override
            public void onResponse(String response) {
                LogUtil.d("++++++++++++response=" + response);
                BaseDataBean productDetailsBean = BusinessBaseDataPase.getProductDetailsBean(response);
                if (productDetailsBean.success) {
                    callBack.onSucess(productDetailsBean.dataBean);
                } else {
                    callBack.onFail(productDetailsBean.errorMessage);
                }
            }

            @Override
            public void onFail(HttpException httpException) {
                callBack.onFail(httpException.errMsg);
                LogUtil.i("onFail: httpException=" + httpException.toString());
            }
        });
    }

    //用户中心
    public static void UserCenter(final Context context, Map<String, String> params, final BaseDataCallBack callBack) {
        NetManger.init(context);
        // Uses the same getUserCenterBean parser as loginByPhone, so both methods hand onSucess
        // the same kind of dataBean.
        NetManger.getRequest(OKHttpRequest.class).doPost(userCenter, params, new IResponseListener() {
            @Override
            public void onResponse(String response) {
                Log.d("++++++++++用户中心=", response);
                // The fully qualified name is the same BaseDataBean type that the import already
                // brings in.
                com.garmevan.fresh.data.model.BaseDataBean baseBean = BusinessBaseDataPase.getUserCenterBean(response);
                if (baseBean.success) {
                    callBack.onSucess(baseBean.dataBean);
                } else {
                    Toast.makeText(context, baseBean.errorMessage + "", Toast.LENGTH_LONG).show();
                    callBack.onFail(baseBean.errorMessage);
                }
            }

            @Override
            public void onFail(HttpException httpException) {
                callBack.onFail(httpException.errMsg);
                LogUtil.i("onFail: httpException=" + httpException.toString());
            }
        });
    }

    //修改个人信息
    public static void changeUserInfo(Context context, Map<String, String> params, final BaseDataCallBack callBack) {
        NetManger.init(context);
        // Posts to changeUserInfo and checks only the success flag. The Toast on failure passes
        // errorMessage as it is, without the empty-string append used by the other Toasts in this
        // class.
        NetManger.getRequest(OKHttpRequest.class).doPost(changeUserInfo, params, new IResponseListener() {
            @Override
            public void onResponse(String response) {
                LogUtil.i("++++++++++++++修改个人信息=" + response);
                BaseDataBean baseBean = BusinessBaseDataPase.getIsSuccessBean(response);
                if (baseBean.success) {
                    callBack.onSucess(baseBean.dataBean);
                } else {
                    Toast.makeText(context, baseBean.errorMessage, Toast.LENGTH_LONG).show();
                    callBack.onFail(baseBean.errorMessage);
                }
            }

            @Override
            public void onFail(HttpException httpException) {
                callBack.onFail(httpException.errMsg);
                LogUtil.i("onFail: httpException=" + httpException.toString());
            }
        });
    }

    //获取用户头像图片列表
    public static void userHeadImgList(Context context, Map<String, String> params, final BaseDataCallBack callBack) {
        NetManger.init(context);
        // Posts to the same changeUserInfo address as the method above. Only the parser
        // (getHeadImgListBean) and the missing Toast set this call apart, so what comes back is
        // whatever that parser extracts from the reply.
        NetManger.getRequest(OKHttpRequest.class).doPost(changeUserInfo, params, new IResponseListener() {
            @Override
            public void onResponse(String response) {
                LogUtil.d("++++++++++++++获取头像列表=", response);
                BaseDataBean baseBean = BusinessBaseDataPase.getHeadImgListBean(response);
                if (baseBean.success) {
                    callBack.onSucess(baseBean.dataBean);
                } else {
                    callBack.onFail(baseBean.errorMessage);
                }
            }

            @Override
            public void onFail(HttpException httpException) {
                callBack.onFail(httpException.errMsg);
                LogUtil.i("onFail: httpException=" + httpException.toString());
            }
        });
    }

    //意见反馈
    public static void userFeedback(final Context context, Map<String, String> params, final BaseDataCallBack callBack) {
        NetManger.init(context);
        // Sends text-only feedback through NetManger. Feedback with pictures goes through
        // userFeedbackWithImages to the same address.
        NetManger.getRequest(OKHttpRequest.class).doPost(userFeedback, params, new IResponseListener() {
            @Override
            public void onResponse(String response) {
                BaseDataBean baseBean = BusinessBaseDataPase.getIsSuccessBean(response);
                if (baseBean.success) {
                    callBack.onSucess(baseBean.dataBean);
                } else {
                    Toast.makeText(context, baseBean.errorMessage + "", Toast.LENGTH_LONG).show();
                    callBack.onFail(baseBean.errorMessage);
                }
            }

            @Override
            public void onFail(HttpException httpException) {
                callBack.onFail(httpException.errMsg);
                LogUtil.i("onFail: httpException=" + httpException.toString());
            }
        });
    }

    // android  okhttp 异步文件上传，传文件列表，也就是传多个文件，同时携带参数
    public static void userFeedbackWithImages(Context context, ArrayList<String> pathList, Map<String, String> params, final BaseDataCallBack callBack) {
        // Bypasses NetManger and builds the request directly with OkHttp. A new client is created
        // on each call, and newBuilder derives a second client from it with a 5000 ms read
        // timeout. OkHttp runs the enqueued callbacks on its own background thread, so callBack is
        // invoked there and this method shows no Toast.
        OkHttpClient okHttpClient = new OkHttpClient();
        MediaType MEDIA_TYPE_IMAGE = MediaType.parse("image/jpeg");
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        // Each path becomes one part named imgs[] carrying the file's own name and an image/jpeg
        // type whatever the real format. Two paths give two imgs[] parts in list order. A null or
        // empty list adds no file parts. A file is only read when the body is written, so a
        // missing file surfaces later through onFailure as an IOException.
        if (pathList != null && pathList.size() > 0) {
            for (int i = 0; i < pathList.size(); i++) {
                File file = new File(pathList.get(i));
                RequestBody fileBody = RequestBody.create(MEDIA_TYPE_IMAGE, file);
                builder.addFormDataPart("imgs[]", file.getName(), fileBody);
            }
        }
        // The text fields come from what MapUtil.getMap returns for this context, URL and params,
        // not from params directly; a null result adds no fields. With no images and a null map
        // the builder holds no parts, and build() then throws IllegalStateException.
        Map<String, String> paramsMap = MapUtil.getMap(context, userFeedback, params);

        if (paramsMap != null) {
            Set<String> keys = paramsMap.keySet();
            for (String key : keys) {
                builder.addFormDataPart(key, paramsMap.get(key));
            }
        }
        // The body is built here, synchronously in the calling thread. An IllegalStateException
        // from an empty multipart body is therefore thrown to the caller instead of reaching
        // onFail.
        Request request = new Request.Builder().url(userFeedback).post(builder.build()).build();
        okHttpClient.newBuilder().readTimeout(5000, TimeUnit.MILLISECONDS).build().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBack.onFail(e.getMessage());
                LogUtil.i("onFail: httpException=" + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only a 2xx status is parsed. Any other status is closed and arrives as onFail.
                if (response.isSuccessful()) {
                    // string() reads the whole body into memory and closes it, so the body cannot
                    // be read a second time after this line.
                    String json = response.body().string();
                    Log.d("++++++++++++++json=", json);
                    BaseDataBean baseBean = BusinessBaseDataPase.getIsSuccessBean(json);
                    if (baseBean.success) {
                        callBack.onSucess(baseBean.dataBean);
                    } else {
                        callBack.onFail(baseBean.errorMessage);
                    }
                } else {
                    // Closing first releases the connection. code() and message() still work
                    // afterwards because they come from the status line, not the body.
                    response.close();
                    callBack.onFail("HTTP " + response.code() + " " + response.message());
                }
            }
        });
    }

    //取消订单
    public static void cancelOrder(final Context context, Map<String, String> params, final BaseDataCallBack callBack) {
        NetManger.init(context);
        // Parsed with getOrderCancelBean. No Toast is shown, so the caller's onFail carries the
        // only report of a business failure.
        NetManger.getRequest(OKHttpRequest.class).doPost(cancelOrder, params, new IResponseListener() {
            @Override
            public void onResponse(String response) {
                Log.d("++++++++++++++++++取消订单+", response);
                BaseDataBean baseBean = BusinessBaseDataPase.getOrderCancelBean(response);
                if (baseBean.success) {
                    callBack.onSucess(baseBean.dataBean);
                } else {
                    callBack.onFail(baseBean.errorMessage);
                }
            }

            @Override
            public void onFail(HttpException httpException) {
                callBack.onFail(httpException.errMsg);
                LogUtil.i("onFail: httpException=" + httpException.toString());
            }
        });
    }

    //添加购物车
    public static void addCommodity(Context context, Map<String, String> params, final BaseDataCallBack callBack) {
        NetManger.init(context);
        // The reply goes through getAddCommodityBean, and its dataBean is handed to onSucess.
        // Failures are reported only through onFail.
        NetManger.getRequest(OKHttpRequest.class).doPost(addCarPath, params, new IResponseListener() {
            @Override
            public void onResponse(String response) {
                LogUtil.i("++++++++++++++response=" + response);
                BaseDataBean baseBean = BusinessBaseDataPase.getAddCommodityBean(response);
                if (baseBean.success) {
                    callBack.onSucess(baseBean.dataBean);
                } else {
                    callBack.onFail(baseBean.errorMessage);
                }
            }

            @Override
            public void onFail(HttpException httpException) {
                callBack.onFail(httpException.errMsg);
                LogUtil.i("onFail: httpException=" + httpException.toString());
            }
        });
    }

    //检测订单 请求后 根据返回数据展示申请退款页面
    public static void orderCancel(Context context, Map<String, String> params, final BaseDataCallBack callBack) {
        NetManger.init(context);
        // Posts to the fillRefund address, not cancelOrder, and judges the reply only by
        // getIsSuccessBean's success flag. fillRefund and setAmount send to the same URL but parse
        // the reply differently.
        NetManger.getRequest(OKHttpRequest.class).doPost(fillRefund, params, new IResponseListener() {
            @Override
            public void onResponse(String response) {
                LogUtil.i("++++++++++++++取消订单=" + response);
                BaseDataBean isSuccessBean = BusinessBaseDataPase.getIsSuccessBean(response);
                if (isSuccessBean.success) {
                    callBack.onSucess(isSuccessBean.dataBean);
                } else {
                    callBack.onFail(isSuccessBean.errorMessage);
                }
            }

            @Override
            public void onFail(HttpException httpException) {
                callBack.onFail(httpException.errMsg);
                LogUtil.i("onFail: httpException=" + httpException.toString());
            }
        });
    }

    //填写退款申请接口 用于展示申请退款提示页
    public static void fillRefund(Context context, Map<String, String> params, final BaseDataCallBack callBack) {
        NetManger.init(context);
        // Same address as orderCancel and setAmount. Here the reply is parsed with
        // getFillRefundBean, so onSucess receives that parser's refund-form data.
        NetManger.getRequest(OKHttpRequest.class).doPost(fillRefund, params, new IResponseListener() {
            @Override
            public void onResponse(String response) {
                LogUtil.i("++++++++++++++提交退款申请页面=" + response);
                BaseDataBean fillRefundBean = BusinessBaseDataPase.getFillRefundBean(response);
                if (fillRefundBean.success) {
                    callBack.onSucess(fillRefundBean.dataBean);
                } else {
                    callBack.onFail(fillRefundBean.errorMessage);
                }
            }

            @Override
            public void onFail(HttpException httpException) {
                callBack.onFail(httpException.errMsg);
                LogUtil.i("onFail: httpException=" + httpException.toString());
            }
        });
    }

    //用户申请退款时，设置退款金额
    public static void setAmount(Context context, Map<String, String> params, final BaseDataCallBack callBack) {
        NetManger.init(context);
        // The third caller of the fillRefund address. getAmountBean extracts the amount data
        // passed to onSucess, while the request side is the same as in fillRefund.
        NetManger.getRequest(OKHttpRequest.class).doPost(fillRefund, params, new IResponseListener() {
            @Override
            public void onResponse(String response) {
                LogUtil.i("++++++++++++++response=" + response);
                BaseDataBean amountBean = BusinessBaseDataPase.getAmountBean(response);
                if (amountBean.success) {
                    callBack.onSucess(amountBean.dataBean);
                } else {
                    callBack.onFail(amountBean.errorMessage);
                }
            }

            @Override
            public void onFail(HttpException httpException) {
                callBack.onFail(httpException.errMsg);
                LogUtil.i("onFail: httpException=" + httpException.toString());
            }
        });
    }

    //提交退款申请 图片上传信息
    public static void setSubmitApplication(Context context, ArrayList<String> pathList, Map<String, String> params, final BaseDataCallBack callBack) {
        // A fresh client with a 5000 ms read timeout, as in userFeedbackWithImages. Callbacks
        // therefore run on OkHttp's background thread rather than the main thread.
        OkHttpClient okHttpClient = new OkHttpClient();
        MediaType MEDIA_TYPE_IMAGE = MediaType.parse("image/jpeg");
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        // Same layout as userFeedbackWithImages: images first under "imgs[]", then the fields from
        // MapUtil.getMap. With no paths and a null map, build() throws IllegalStateException.
        if (pathList != null && pathList.size() > 0) {
            for (int i = 0; i < pathList.size(); i++) {
                File file = new File(pathList.get(i));
                RequestBody fileBody = RequestBody.create(MEDIA_TYPE_IMAGE, file);
                builder.addFormDataPart("imgs[]", file.getName(), fileBody);
            }
        }
        // submitApplication is passed to MapUtil.getMap and is also the request URL below, so both
        // the fields and the destination follow that one field.
        Map<String, String> paramsMap = MapUtil.getMap(context, submitApplication, params);
        if (paramsMap != null) {
            Set<String> keys = paramsMap.keySet();
            for (String key : keys) {
                builder.addFormDataPart(key, paramsMap.get(key));
            }
        }

        // build() runs synchronously here, so an empty-body IllegalStateException reaches the
        // caller directly, not onFail.
        Request request = new Request.Builder().url(submitApplication).post(builder.build()).build();
        okHttpClient.newBuilder().readTimeout(5000, TimeUnit.MILLISECONDS).build().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBack.onFail(e.getMessage());
                LogUtil.i("onFail: httpException=" + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx status is closed and arrives as onFail.
                if (response.isSuccessful()) {
                    // Reading the body with string() also closes it. The JSON is then parsed with
                    // getSubmitApplicationBean, not the plain success check.
                    String json = response.body().string();
                    LogUtil.d("++++++++++++++提交退款申请按钮=", json);
                    BaseDataBean baseBean = BusinessBaseDataPase.getSubmitApplicationBean(json);
                    if (baseBean.success) {
                        callBack.onSucess(baseBean.dataBean);
                    } else {
                        callBack.onFail(baseBean.errorMessage);
                    }
                } else {
                    response.close();
                    callBack.onFail("HTTP " + response.code() + " " + response.message());
                }
            }
        });
    }


    //用户查看订单列表
    public static void orderList(final Context context, Map<String, String> params, final BaseDataCallBack callBack) {
        NetManger.init(context);
        // Posts params to orderList and parses with getOrderListBean. No Toast is shown on
        // failure.
        NetManger.getRequest(OKHttpRequest.class).doPost(orderList, params, new IResponseListener() {
            @Override
            public void onResponse(String response) {
                LogUtil.i("++++++++++++++用户查看订单列表=" + response);
                BaseDataBean orderListBean = BusinessBaseDataPase.getOrderListBean(response);
                if (orderListBean.success) {//成功
                    callBack.onSucess(orderListBean.dataBean);
                } else {
                    callBack.onFail(orderListBean.errorMessage);
                }
            }

            @Override
            public void onFail(HttpException httpException) {
                callBack.onFail(httpException.errMsg);
                LogUtil.i("onFail: httpException=" + httpException.toString());
            }
        });
    }

    //用户查看订单列表
    public static void orderList2(final Context context, Map<String, String> params, final BaseDataCallBack callBack) {
        NetManger.init(context);
        // The request, parser and callbacks are the same as in orderList. Only the method name
        // differs, so the params the caller passes decide what comes back.
        NetManger.getRequest(OKHttpRequest.class).doPost(orderList, params, new IResponseListener() {
            @Override
            public void onResponse(String response) {
                LogUtil.i("++++++++++++++用户查看订单列表=" + response);
                BaseDataBean orderListBean = BusinessBaseDataPase.getOrderListBean(response);
                if (orderListBean.success) {//成功
                    callBack.onSucess(orderListBean.dataBean);
                } else {
                    callBack.onFail(orderListBean.errorMessage);
                }
            }

            @Override
            public void onFail(HttpException httpException) {
                callBack.onFail(httpException.errMsg);
                LogUtil.i("onFail: httpException=" + httpException.toString());
            }
        });
    }

    //用户查看订单列表
    public static void orderList3(final Context context, Map<String, String> params, final BaseDataCallBack callBack) {
        NetManger.init(context);
        // Same request and handling as orderList and orderList2.
        NetManger.getRequest(OKHttpRequest.class).doPost(orderList, params, new IResponseListener() {
            @Override
            public void onResponse(String response) {
                LogUtil.i("++++++++++++++用户查看订单列表=" + response);
                BaseDataBean orderListBean = BusinessBaseDataPase.getOrderListBean(response);
                if (orderListBean.success) {//成功
                    callBack.onSucess(orderListBean.dataBean);
                } else {
                    callBack.onFail(orderListBean.errorMessage);
                }
            }

            @Override
            public void onFail(HttpException httpException) {
                callBack.onFail(httpException.errMsg);
                LogUtil.i("onFail: httpException=" + httpException.toString());
            }
        });
    }

    //用户查看订单列表
    public static void orderList4(final Context context, Map<String, String> params, final BaseDataCallBack callBack) {
        NetManger.init(context);
        // Same request and handling as orderList. The result depends only on the caller's params.
        NetManger.getRequest(OKHttpRequest.class).doPost(orderList, params, new IResponseListener() {
            @Override
            public void onResponse(String response) {
                LogUtil.i("++++++++++++++用户查看订单列表=" + response);
                BaseDataBean orderListBean = BusinessBaseDataPase.getOrderListBean(response);
                if (orderListBean.success) {//成功
                    callBack.onSucess(orderListBean.dataBean);
                } else {
                    callBack.onFail(orderListBean.errorMessage);
                }
            }

            @Override
            public void onFail(HttpException httpException) {
                callBack.onFail(httpException.errMsg);
                LogUtil.i("onFail: httpException=" + httpException.toString());
            }
        });
    }

    //用户查看订单列表
    public static void orderList5(final Context context, Map<String, String> params, final BaseDataCallBack callBack) {
        NetManger.init(context);
        // Same request and handling as the other orderList variants.
        NetManger.getRequest(OKHttpRequest.class).doPost(orderList, params, new IResponseListener() {
            @Override
            public void onResponse(String response) {
                LogUtil.i("++++++++++++++用户查看订单列表=" + response);
                BaseDataBean orderListBean = BusinessBaseDataPase.getOrderListBean(response);
                if (orderListBean.success) {//成功
                    callBack.onSucess(orderListBean.dataBean);
                } else {
                    callBack.onFail(orderListBean.errorMessage);
                }
            }

            @Override
            public void onFail(HttpException httpException) {
                callBack.onFail(httpException.errMsg);
                LogUtil.i("onFail: httpException=" + httpException.toString());
            }
        });
    }

    //详情
    public static void detailHttp(Context context, Map<String, String> params, final BaseDataCallBack callBack) {
        NetManger.init(context);
        // Posts to detail and parses with getDetailAndResultsBean. refundHttp hits the same
        // address but parses with getRefundDetailBean.
        NetManger.getRequest(OKHttpRequest.class).doPost(detail, params, new IResponseListener() {
            @Override
            public void onResponse(String response) {
                LogUtil.i("++++++++++++++详情=" + response);
                BaseDataBean detailListBean = BusinessBaseDataPase.getDetailAndResultsBean(response);
                if (detailListBean.success) {//成功
                    callBack.onSucess(detailListBean.dataBean);
                } else {
                    callBack.onFail(detailListBean.errorMessage);
                }
            }

            @Override
            public void onFail(HttpException httpException) {
                callBack.onFail(httpException.errMsg);
                LogUtil.i("onFail: httpException=" + httpException.toString());
            }
        });
    }

    //退款结果
    public static void refundHttp(Context context, Map<String, String> params, final BaseDataCallBack callBack) {
        NetManger.init(context);
        // Shares the detail address with detailHttp. Which data reaches onSucess is set by
        // getRefundDetailBean, not by the URL.
        NetManger.getRequest(OKHttpRequest.class).doPost(detail, params, new IResponseListener() {
            @Override
            public void onResponse(String response) {
                LogUtil.i("++++++++++++++退款结果=" + response);
                BaseDataBean refundDetailBean = BusinessBaseDataPase.getRefundDetailBean(response);
                if (refundDetailBean.success) {//成功
                    callBack.onSucess(refundDetailBean.dataBean);
                } else {
                    callBack.onFail(refundDetailBean.errorMessage);
                }
            }

            @Override
            public void onFail(HttpException httpException) {
                callBack.onFail(httpException.errMsg);
                LogUtil.i("onFail: httpException=" + httpException.toString());
            }
        });
    }

    //待评估
    public static void toBeEvaluated(Context context, Map<String, String> params, final BaseDataCallBack callBack) {
        NetManger.init(context);
        // Fetches through NetManger and getEvaluateBean. The matching submission, with photos, is
        // setEvaluated, which posts to the same address.
        NetManger.getRequest(OKHttpRequest.class).doPost(toBeEvaluated, params, new IResponseListener() {
            @Override
            public void onResponse(String response) {
                LogUtil.i("++++++++++++++待评估=" + response);
                BaseDataBean evaluateBean = BusinessBaseDataPase.getEvaluateBean(response);
                if (evaluateBean.success) {//成功
                    callBack.onSucess(evaluateBean.dataBean);
                } else {
                    callBack.onFail(evaluateBean.errorMessage);
                }
            }

            @Override
            public void onFail(HttpException httpException) {
                callBack.onFail(httpException.errMsg);
                LogUtil.i("onFail: httpException=" + httpException.toString());
            }
        });
    }

    //待评估 提交
    public static void setEvaluated(Context context, List<EvaluateBean.OrderCommodityListBean> commodityList, HashMap<String,
            String> params, HashMap<Integer, ArrayList<String>> pathList, final BaseDataCallBack callBack) {
        // Unlike the other two upload methods, this one adds the text fields first and the images
        // after them, and it builds each image's MediaType inside the loop. The client again uses
        // a 5000 ms read timeout, and callbacks run on OkHttp's background thread.
        OkHttpClient okHttpClient = new OkHttpClient();
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);

        // params is a HashMap here because it is also read directly below for order_no, besides
        // being handed to MapUtil.getMap.
        Map<String, String> paramsMap = MapUtil.getMap(context, toBeEvaluated, params);
        if (paramsMap != null) {
            Set<String> keys = paramsMap.keySet();
            for (String key : keys) {
                builder.addFormDataPart(key, paramsMap.get(key));
            }
        }

        // pathList is looked up by key i for i from 0 to size minus 1, so its keys must be exactly
        // those integers. Entry i pairs with commodityList.get(i). A missing key yields null and a
        // NullPointerException, and a commodityList shorter than pathList throws
        // IndexOutOfBoundsException; both happen before any request is sent. A null commodityList
        // skips the images and sends only the fields.
        if (commodityList != null && pathList != null && pathList.size() > 0) {
            for (int i = 0; i < pathList.size(); i++) {
                for (int j = 0; j < pathList.get(i).size(); j++) {
                    File file = new File(pathList.get(i).get(j));//在循环中商品对应数据插入
                    RequestBody fileBody = RequestBody.create(MediaType.parse("image/jpeg"), file);
                    //字段名：订单号_商品id[]
                    builder.addFormDataPart(params.get("order_no") + "_" + commodityList.get(i).commodityId + "[]", file.getName(), fileBody);
                }
            }
        }

        // With no fields and no images the builder is empty, and build() throws
        // IllegalStateException to the caller.
        Request request = new Request.Builder().url(toBeEvaluated).post(builder.build()).build();
        okHttpClient.newBuilder().readTimeout(5000, TimeUnit.MILLISECONDS).build().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBack.onFail(e.getMessage());
                LogUtil.i("onFail: httpException=" + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only a 2xx status is parsed. Any other status is closed and arrives as onFail.
                if (response.isSuccessful()) {
                    // The body is read once and closed, then judged only by getIsSuccessBean's
                    // success flag.
                    String json = response.body().string();
                    LogUtil.d("++++++++++++++待评估提交按钮=", json);
                    BaseDataBean baseBean = BusinessBaseDataPase.getIsSuccessBean(json);
                    if (baseBean.success) {
                        callBack.onSucess(baseBean.dataBean);
                    } else {
                        callBack.onFail(baseBean.errorMessage);
                    }
                } else {
                    response.close();
                    callBack.onFail("HTTP " + response.code() + " " + response.message());
                }
            }
        });
    }

    //留言
    public static void messageHttp(final Context context, Map<String, String> params, final BaseDataCallBack callBack) {
        NetManger.init(context);
        // Posts to message and parses with getMessageBean. Business failures reach only onFail,
        // with no Toast.
        NetManger.getRequest(OKHttpRequest.class).doPost(message, params, new IResponseListener() {
            @Override
            public void onResponse(String response) {
                LogUtil.d("+++++++++++++m+response=" + response);
                BaseDataBean baseBean = BusinessBaseDataPase.getMessageBean(response);
                if (baseBean.success) {
                    callBack.onSucess(baseBean.dataBean);
                } else {
                    callBack.onFail(baseBean.errorMessage);
                }
            }

            @Override
            public void onFail(HttpException httpException) {
                callBack.onFail(httpException.errMsg);
                LogUtil.i("onFail: httpException=" + httpException.toString());
            }
        });
    }

    /**
     * 填写订单接口
     */
    public static void setFillorder(Context context, Map<String, String> params, final BaseDataCallBack callBack) {
        NetManger.init(context);
        // Parses with getFillOrderBean. On failure the server message is shown in a Toast as it
        // is, without the empty-string append, and then passed to onFail.
        NetManger.getRequest(OKHttpRequest.class).doPost(fillorder, params, new IResponseListener() {
            @Override
            public void onResponse(String response) {
                LogUtil.d("+++++++++++++填写订单=" + response);
                BaseDataBean baseBean = BusinessBaseDataPase.getFillOrderBean(response);
                if (baseBean.success) {
                    callBack.onSucess(baseBean.dataBean);
                } else {
                    Toast.makeText(context, baseBean.errorMessage, Toast.LENGTH_LONG).show();
                    callBack.onFail(baseBean.errorMessage);
                }
            }

            @Override
            public void onFail(HttpException httpException) {
                callBack.onFail(httpException.errMsg);
                LogUtil.i("onFail: httpException=" + httpException.toString());
            }

        });
    }


    //修改配送时间 仅修改配送时间的数据 显示
    public static void changeAppointTime(final Context context, Map<String, String> params, final BaseDataCallBack callBack) {
        NetManger.init(context);
        // Parses with getDateAndTimeBean, so onSucess receives the available dates and times.
        // changeDateAndTime posts to the same address to apply a change.
        NetManger.getRequest(OKHttpRequest.class).doPost(changeAppointTime, params, new IResponseListener() {
            @Override
            public void onResponse(String response) {
                LogUtil.d("+++++++++++++修改配送时间=" + response);
                BaseDataBean baseBean = BusinessBaseDataPase.getDateAndTimeBean(response);
                if (baseBean.success) {
                    callBack.onSucess(baseBean.dataBean);
                } else {
                    callBack.onFail(baseBean.errorMessage);
                }
            }

            @Override
            public void onFail(HttpException httpException) {
                callBack.onFail(httpException.errMsg);
                LogUtil.i("onFail: httpException=" + httpException.toString());
            }

        });
    }

    //修改配送时间成功
    public static void changeDateAndTime(final Context context, Map<String, String> params, final BaseDataCallBack callBack) {
        NetManger.init(context);
        // Same address as changeAppointTime, but only the success flag is checked through
        // getIsSuccessBean. The params the caller sends therefore decide whether this reads or
        // changes data.
        NetManger.getRequest(OKHttpRequest.class).doPost(changeAppointTime, params, new IResponseListener() {
            @Override
            public void onResponse(String response) {
                LogUtil.d("+++++++++++++配送时间修改成功=" + response);
                BaseDataBean baseBean = BusinessBaseDataPase.getIsSuccessBean(response);
                if (baseBean.success) {
                    callBack.onSucess(baseBean.dataBean);
                } else {
                    callBack.onFail(baseBean.errorMessage);
                }
            }

            @Override
            public void onFail(HttpException httpException) {
                callBack.onFail(httpException.errMsg);
                LogUtil.i("onFail: httpException=" + httpException.toString());
            }

        });
    }

    //微信支付
    public static void setWeChat(final Context context, Map<String, String> params, final BaseDataCallBack callBack) {
        NetManger.init(context);
        // Parses with getWeChatBean and hands its dataBean to onSucess. No Toast is shown on a
        // business failure.
        NetManger.getRequest(OKHttpRequest.class).doPost(weChat, params, new IResponseListener() {
            @Override
            public void onResponse(String response) {
                LogUtil.d("+++++++++++++微信支付=" + response);
                BaseDataBean baseBean = BusinessBaseDataPase.getWeChatBean(response);
                if (baseBean.success) {
                    callBack.onSucess(baseBean.dataBean);
                } else {
                    callBack.onFail(baseBean.errorMessage);
                }
            }

            @Override
            public void onFail(HttpException httpException) {
                callBack.onFail(httpException.errMsg);
                LogUtil.i("onFail: httpException=" + httpException.toString());
            }

        });
    }

    //退款商品列表
    public static void refundCommodityList(final Context context, Map<String, String> params, final BaseDataCallBack callBack) {
        NetManger.init(context);
        // Parses with getRefundCommodityListBean and delivers a single dataBean. refundRecordList
        // uses the same address but delivers a list.
        NetManger.getRequest(OKHttpRequest.class).doPost(refundList, params, new IResponseListener() {
            @Override
            public void onResponse(String response) {
                LogUtil.d("+++++++++++++退款商品列表=" + response);
                BaseDataBean baseBean = BusinessBaseDataPase.getRefundCommodityListBean(response);
                if (baseBean.success) {
                    callBack.onSucess(baseBean.dataBean);
                } else {
                    callBack.onFail(baseBean.errorMessage);
                }
            }

            @Override
            public void onFail(HttpException httpException) {
                callBack.onFail(httpException.errMsg);
                LogUtil.i("onFail: httpException=" + httpException.toString());
            }

        });
    }

    //退款记录列表
    public static void refundRecordList(final Context context, Map<String, String> params, final BaseDataCallBackList callBack) {
        NetManger.init(context);
        // This method takes a BaseDataCallBackList, not a BaseDataCallBack, and on success passes
        // baseBean.dataList instead of dataBean.
        NetManger.getRequest(OKHttpRequest.class).doPost(refundList, params, new IResponseListener() {
            @Override
            public void onResponse(String response) {
                LogUtil.d("+++++++++++++退款记录列表=" + response);
                BaseDataBean baseBean = BusinessBaseDataPase.getRefundRecordListBean(response);
                if (baseBean.success) {
                    callBack.onSucessList(baseBean.dataList);
                } else {
                    callBack.onFail(baseBean.errorMessage);
                }
            }

            @Override
            public void onFail(HttpException httpException) {
                callBack.onFail(httpException.errMsg);
                LogUtil.i("onFail: httpException=" + httpException.toString());
            }

        });
    }

    //商家管理
    //-------------------------------------------------------------------------------------------------

    //验证码
    public static void verificationCode(Context context, Map<String, String> params, final BaseDataCallBack callBack) {
        NetManger.init(context);
        // Merchant calls from here on use the four-argument doPost. The extra argument is whatever
        // NetUtils.checkNetworkOption returns for a null first argument and the calling context's
        // class name. The reply is parsed with getSignInHttp, while signInHttp posts to the same
        // signIn address with a different parser.
        NetManger.getRequest(OKHttpRequest.class).doPost(signIn, params, NetUtils.checkNetworkOption(null, context.getClass().getName()), new IResponseListener() {
            @Override
            public void onResponse(String response) {
                LogUtil.d("+++++++++++++验证码=" + response);
                BaseDataBean baseBean = BusinessBaseDataPase.getSignInHttp(response);
                if (baseBean.success) {
                    callBack.onSucess(baseBean.dataBean);
                } else {
                    callBack.onFail(baseBean.errorMessage);
                }
            }

            @Override
            public void onFail(HttpException httpException) {
                callBack.onFail(httpException.errMsg);
                LogUtil.i("onFail: httpException=" + httpException.toString());
            }

        });
    }

    //登录
    public static void signInHttp(Context context, Map<String, String> params, final BaseDataCallBack callBack) {
        NetManger.init(context);
        // Same address and network option as verificationCode, but parsed with
        // getBussinessSignInBean. The params decide whether the server treats the call as a code
        // request or as a login.
        NetManger.getRequest(OKHttpRequest.class).doPost(signIn, params, NetUtils.checkNetworkOption(null, context.getClass().getName()), new IResponseListener() {
            @Override
            public void onResponse(String response) {
                LogUtil.d("+++++++++++++signIn登录=" + response);
                BaseDataBean baseBean = BusinessBaseDataPase.getBussinessSignInBean(response);
                if (baseBean.success) {
                    callBack.onSucess(baseBean.dataBean);
                } else {
                    callBack.onFail(baseBean.errorMessage);
                }
            }

            @Override
            public void onFail(HttpException httpException) {
                callBack.onFail(httpException.errMsg);
                LogUtil.i("onFail: httpException=" + httpException.toString());
            }

        });
    }

    //商户登出
    public static void signOutHttp(Context context, Map<String, String> params, final BaseDataCallBack callBack) {
        NetManger.init(context);
        // Parsed with the generic getSignInHttp. Unlike userLogout, nothing here touches the
        // stored token through SharedPreferencesUtil, whatever the reply.
        NetManger.getRequest(OKHttpRequest.class).doPost(signOut, params, NetUtils.checkNetworkOption(null, context.getClass().getName()), new IResponseListener() {
            @Override
            public void onResponse(String response) {
                LogUtil.d("+++++++++++++商户登出=" + response);
                BaseDataBean baseBean = BusinessBaseDataPase.getSignInHttp(response);
                if (baseBean.success) {
                    callBack.onSucess(baseBean.dataBean);
                } else {
                    callBack.onFail(baseBean.errorMessage);
                }
            }

            @Override
            public void onFail(HttpException httpException) {
                callBack.onFail(httpException.errMsg);
                LogUtil.i("onFail: httpException=" + httpException.toString());
            }

        });
    }

    //商家 身份证照片
    public static void setIdCard(Context context, MultipartBody.Builder builder, final BaseDataCallBack callBack) {
        // The caller supplies a ready multipart builder, and build() below runs in the calling
        // thread, so an empty builder throws IllegalStateException there. The client uses a 15000
        // ms read timeout.
        OkHttpClient okHttpClient = new OkHttpClient();

        // A Handler on the main looper lets every outcome below be delivered to callBack on the
        // main thread, even though OkHttp calls onFailure and onResponse on a background thread.
        final Handler main = new Handler(Looper.getMainLooper());
        Request request = new Request.Builder().url(merchantCA).post(builder.build()).build();
        okHttpClient.newBuilder().readTimeout(15000, TimeUnit.MILLISECONDS).build().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> callBack.onFail(e.getMessage()));
                LogUtil.i("onFail: httpException=" + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Both callbacks run on the main thread; a non-2xx status arrives as onFail.
                if (response.isSuccessful()) {
                    // The body is read and parsed on the background thread. Only the callback
                    // invocation is posted to the main thread, and baseBean is captured by the
                    // lambda because it is never reassigned.
                    String json = response.body().string();
                    Log.d("++++++++++++++身份证=", json);
                    BaseDataBean baseBean = BusinessBaseDataPase.getSignInHttp(json);
                    main.post(() -> {
                    if (baseBean.success) {
                        callBack.onSucess(baseBean.dataBean);
                    } else {
                        callBack.onFail(baseBean.errorMessage);
                    }
                    });
                } else {
                    response.close();
                    // The lambda still reads code() and message() after close, which works because
                    // the status line is kept on the Response object.
                    main.post(() -> callBack.onFail("HTTP " + response.code() + " " + response.message()));
                }
            }
        });
    }

    //商家 营业执照照片
    public static void businessLicense(Context context, MultipartBody.Builder builder, final BaseDataCallBack callBack) {
        // Same as setIdCard: the caller-built multipart body goes to merchantCA, with a 15000 ms
        // read timeout and callbacks posted to the main looper.
        OkHttpClient okHttpClient = new OkHttpClient();
        final Handler main = new Handler(Looper.getMainLooper());
        Request request = new Request.Builder().url(merchantCA).post(builder.build()).build();
        okHttpClient.newBuilder().readTimeout(15000, TimeUnit.MILLISECONDS).build().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> callBack.onFail(e.getMessage()));
                LogUtil.i("onFail: httpException=" + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    // The body is parsed with getSignInHttp before the result is posted to the
                    // main thread.
                    String json = response.body().string();
                    Log.d("++++++++++++++营业执照=", json);
                    BaseDataBean baseBean = BusinessBaseDataPase.getSignInHttp(json);
                    main.post(() -> {
                    if (baseBean.success) {
                        callBack.onSucess(baseBean.dataBean);
                    } else {
                        callBack.onFail(baseBean.errorMessage);
                    }
                    });
                } else {
                    response.close();
                    main.post(() -> callBack.onFail("HTTP " + response.code() + " " + response.message()));
                }
            }
        });
    }

    //商家 发货地址
    public static void businessShippingDddress(Context context, Map<String, String> params, final BaseDataCallBack callBack) {
        NetManger.init(context);
        // Posts to businessDddress with the network option and parses with
        // getBusinessShippingDddress, whose dataBean goes to onSucess.
        NetManger.getRequest(OKHttpRequest.class).doPost(businessDddress, params, NetUtils.checkNetworkOption(null, context.getClass().getName()), new IResponseListener() {
            @Override
            public void onResponse(String response) {
                LogUtil.d("+++++++++++++商家发货地址=" + response);
                BaseDataBean businessShippingDddress = BusinessBaseDataPase.getBusinessShippingDddress(response);
                if (businessShippingDddress.success) {
                    callBack.onSucess(businessShippingDddress.dataBean);
                } else {
                    callBack.onFail(businessShippingDddress.errorMessage);
                }
            }

            @Override
            public void onFail(HttpException httpException) {
                callBack.onFail(httpException.errMsg);
                LogUtil.i("onFail: httpException=" + httpException.toString());
            }

        });
    }

    //商家 新增收货地址
    public static void addAddressBusiness(Context context, Map<String, String> params, final BaseDataCallBack callBack) {
        NetManger.init(context);
        // Checked through the generic getSignInHttp. No Toast is shown on failure, unlike the
        // user-side addAddress.
        NetManger.getRequest(OKHttpRequest.class).doPost(addAddressBusiness, params, NetUtils.checkNetworkOption(null, context.getClass().getName()), new IResponseListener() {
            @Override
            public void onResponse(String response) {
                BaseDataBean baseBean = BusinessBaseDataPase.getSignInHttp(response);
                if (baseBean.success) {
                    callBack.onSucess(baseBean.dataBean);
                } else {
                    callBack.onFail(baseBean.errorMessage);
                }
            }

            @Override
            public void onFail(HttpException httpException) {
                callBack.onFail(httpException.errMsg);
                LogUtil.i("onFail: httpException=" + httpException.toString());
            }

        });
    }

    //商家 修改收货地址
    public static void editAddressBusiness(Context context, Map<String, String> params, final BaseDataCallBack callBack) {
        NetManger.init(context);
        // Same handling as addAddressBusiness, aimed at editAddressBusiness.
        NetManger.getRequest(OKHttpRequest.class).doPost(editAddressBusiness, params, NetUtils.checkNetworkOption(null, context.getClass().getName()), new IResponseListener() {
            @Override
            public void onResponse(String response) {
                BaseDataBean baseBean = BusinessBaseDataPase.getSignInHttp(response);
                if (baseBean.success) {
                    callBack.onSucess(baseBean.dataBean);
                } else {
                    callBack.onFail(baseBean.errorMessage);
                }
            }

            @Override
            public void onFail(HttpException httpException) {
                callBack.onFail(httpException.errMsg);
                LogUtil.i("onFail: httpException=" + httpException.toString());
            }

        });
    }

    //首页列表
    public static void homePageList(Context context, Map<String, String> params, final BaseDataCallBack callBack) {
        NetManger.init(context);
        // Shares packageList and the getHomePageListBean parser with toBeDelivered and
        // completeHttp. When success is false, the error code decides the outcome: some codes are
        // still reported through onSucess, some through onFail, and a few of either kind are also
        // recorded in the static errorCode.
        NetManger.getRequest(OKHttpRequest.class).doPost(packageList, params, NetUtils.checkNetworkOption(null, context.getClass().getName()), new IResponseListener() {
            @Override
            public void onResponse(String response) {
                LogUtil.d("++++++++++++++++首页列表=" + response);
                BaseDataBean homePageListBean = BusinessBaseDataPase.getHomePageListBean(response);
                if (homePageListBean.success) {
                    callBack.onSucess(homePageListBean.dataBean);
                } else {
                    //部分错误码记录后仍按成功返回
                    if (homePageListBean.errorCode == 14016 || homePageListBean.errorCode == 14019) {
                        errorCode = homePageListBean.errorCode;
                        callBack.onSucess(homePageListBean.dataBean);
                    } else if (homePageListBean.errorCode == 14017) {
                        errorCode = homePageListBean.errorCode;
                        callBack.onSucess(homePageListBean.dataBean);
                    } else if (homePageListBean.errorCode == 14018) {
                        errorCode = homePageListBean.errorCode;
                        callBack.onSucess(homePageListBean.dataBean);
                    } else if (homePageListBean.errorCode == 12009) {
                        errorCode = homePageListBean.errorCode;
                        callBack.onSucess(homePageListBean.dataBean);
                    } else if (homePageListBean.errorCode == 16002) {
                        errorCode = homePageListBean.errorCode;
                        callBack.onSucess(homePageListBean.dataBean);
                    } else if (homePageListBean.errorCode == 16003) {
                        errorCode = homePageListBean.errorCode;
                        callBack.onSucess(homePageListBean.dataBean);
                    } else if (homePageListBean.errorCode == 1001 || homePageListBean.errorCode == 12010) {
                        errorCode = homePageListBean.errorCode;
                        callBack.onFail(homePageListBean.errorMessage);
                    } else if (homePageListBean.errorCode == 14001) {
                        // 14001 is recorded and fails. Any other code falls to the final else,
                        // which calls onFail without touching errorCode, so errorCode keeps what
                        // an earlier call stored.
                        errorCode = homePageListBean.errorCode;
                        callBack.onFail(homePageListBean.errorMessage);
                    } else
                        callBack.onFail(homePageListBean.errorMessage);
                }
            }

            @Override
            public void onFail(HttpException httpException) {
                callBack.onFail(httpException.errMsg);
                LogUtil.i("onFail: httpException=" + httpException.toString());
            }

        });
    }

    //待配送
    public static void toBeDelivered(Context context, Map<String, String> params, final BaseDataCallBack callBack) {
        NetManger.init(context);
        // Same address, parser and code table as homePageList, except that 12010 is not listed. A
        // 12010 reply here falls to the final else and fails without being recorded. For example,
        // 12010 from homePageList sets errorCode, while 12010 from this method leaves it
        // unchanged.
        NetManger.getRequest(OKHttpRequest.class).doPost(packageList, params, NetUtils.checkNetworkOption(null, context.getClass().getName()), new IResponseListener() {
            @Override
            public void onResponse(String response) {
                LogUtil.d("++++++++++++++++待配送=" + response);
                BaseDataBean homePageListBean = BusinessBaseDataPase.getHomePageListBean(response);
                if (homePageListBean.success) {
                    callBack.onSucess(homePageListBean.dataBean);
                } else {
                    // The seven codes routed to onSucess match homePageList. 1001 and 14001 are
                    // recorded and fail.
                    if (homePageListBean.errorCode == 14016 || homePageListBean.errorCode == 14019) {
                        errorCode = homePageListBean.errorCode;
                        callBack.onSucess(homePageListBean.dataBean);
                    } else if (homePageListBean.errorCode == 14017) {
                        errorCode = homePageListBean.errorCode;
                        callBack.onSucess(homePageListBean.dataBean);
                    } else if (homePageListBean.errorCode == 14018) {
                        errorCode = homePageListBean.errorCode;
                        callBack.onSucess(homePageListBean.dataBean);
                    } else if (homePageListBean.errorCode == 12009) {
                        errorCode = homePageListBean.errorCode;
                        callBack.onSucess(homePageListBean.dataBean);
                    } else if (homePageListBean.errorCode == 16002) {
                        errorCode = homePageListBean.errorCode;
                        callBack.onSucess(homePageListBean.dataBean);
                    } else if (homePageListBean.errorCode == 16003) {
                        errorCode = homePageListBean.errorCode;
                        callBack.onSucess(homePageListBean.dataBean);
                    } else if (homePageListBean.errorCode == 1001) {
                        errorCode = homePageListBean.errorCode;
                        callBack.onFail(homePageListBean.errorMessage);
                    } else if (homePageListBean.errorCode == 14001) {
                        errorCode = homePageListBean.errorCode;
                        callBack.onFail(homePageListBean.errorMessage);
                    } else
                        callBack.onFail(homePageListBean.errorMessage);
                }
            }

            @Override
            public void onFail(HttpException httpException) {
                callBack.onFail(httpException.errMsg);
                LogUtil.i("onFail: httpException=" + httpException.toString());
            }

        });
    }

    //已完成
    public static void completeHttp(Context context, Map<String, String> params, final BaseDataCallBack callBack) {
        NetManger.init(context);
        // Identical to toBeDelivered apart from its log text. The params sent to packageList
        // decide which packages come back.
        NetManger.getRequest(OKHttpRequest.class).doPost(packageList, params, NetUtils.checkNetworkOption(null, context.getClass().getName()), new IResponseListener() {
            @Override
            public void onResponse(String response) {
                LogUtil.d("++++++++++++++++已完成=" + response);
                BaseDataBean homePageListBean = BusinessBaseDataPase.getHomePageListBean(response);
                if (homePageListBean.success) {
                    callBack.onSucess(homePageListBean.dataBean);
                } else {
                    // Same code table as toBeDelivered: seven codes are recorded and reported as
                    // success, 1001 and 14001 are recorded and fail, and all others fail
                    // unrecorded.
                    if (homePageListBean.errorCode == 14016 || homePageListBean.errorCode == 14019) {
                        errorCode = homePageListBean.errorCode;
                        callBack.onSucess(homePageListBean.dataBean);
                    } else if (homePageListBean.errorCode == 14017) {
                        errorCode = homePageListBean.errorCode;
                        callBack.onSucess(homePageListBean.dataBean);
                    } else if (homePageListBean.errorCode == 14018) {
                        errorCode = homePageListBean.errorCode;
                        callBack.onSucess(homePageListBean.dataBean);
                    } else if (homePageListBean.errorCode == 12009) {
                        errorCode = homePageListBean.errorCode;
                        callBack.onSucess(homePageListBean.dataBean);
                    } else if (homePageListBean.errorCode == 16002) {
                        errorCode = homePageListBean.errorCode;
                        callBack.onSucess(homePageListBean.dataBean);
                    } else if (homePageListBean.errorCode == 16003) {
                        errorCode = homePageListBean.errorCode;
                        callBack.onSucess(homePageListBean.dataBean);
                    } else if (homePageListBean.errorCode == 1001) {
                        errorCode = homePageListBean.errorCode;
                        callBack.onFail(homePageListBean.errorMessage);
                    } else if (homePageListBean.errorCode == 14001) {
                        errorCode = homePageListBean.errorCode;
                        callBack.onFail(homePageListBean.errorMessage);
                    } else
                        callBack.onFail(homePageListBean.errorMessage);
                }
            }

            @Override
            public void onFail(HttpException httpException) {
                callBack.onFail(httpException.errMsg);
                LogUtil.i("onFail: httpException=" + httpException.toString());
            }

        });
    }


    //商家确认接单
    public static void receiveOrder(Context context, Map<String, String> params, final BaseDataCallBack callBack) {
        NetManger.init(context);
        // Parsed only with getSignInHttp, so onSucess receives that generic dataBean and no list
        // data.
        NetManger.getRequest(OKHttpRequest.class).doPost(receiveOrder, params, NetUtils.checkNetworkOption(null, context.getClass().getName()), new IResponseListener() {
            @Override
            public void onResponse(String response) {
                LogUtil.d("++++++++++++++++首页列表=" + response);
                BaseDataBean signInHttp = BusinessBaseDataPase.getSignInHttp(response);
                if (signInHttp.success) {
                    callBack.onSucess(signInHttp.dataBean);
                } else {
                    callBack.onFail(signInHttp.errorMessage);
                }
            }

            @Override
            public void onFail(HttpException httpException) {
                callBack.onFail(httpException.errMsg);
                LogUtil.i("onFail: httpException=" + httpException.toString());
            }
        });
    }

    //包裹详情
    public static void packageDetailList(Context context, Map<String, String> params, final BaseDataCallBack callBack) {
        NetManger.init(context);
        // Parses with getPackageDetailListBean. SelfRaisingList calls this method rather than
        // sending its own request.
        NetManger.getRequest(OKHttpRequest.class).doPost(packageDetail, params, NetUtils.checkNetworkOption(null, context.getClass().getName()), new IResponseListener() {
            @Override
            public void onResponse(String response) {
                LogUtil.d("++++++++++++++++包裹详情=" + response);
                BaseDataBean packageDetailListBean = BusinessBaseDataPase.getPackageDetailListBean(response);
                if (packageDetailListBean.success) {
                    callBack.onSucess(packageDetailListBean.dataBean);
                } else {
                    callBack.onFail(packageDetailListBean.errorMessage);
                }
            }

            @Override
            public void onFail(HttpException httpException) {
                callBack.onFail(httpException.errMsg);
                LogUtil.i("onFail: httpException=" + httpException.toString());
            }
        });
    }

    //到店自提订单列表（分页）: the packageDetail call; req_type "self_raising" and page ask for one page
    public static void SelfRaisingList(Context context, Map<String, String> params, final BaseDataCallBack callBack) {
        // Forwards context, params and callBack unchanged, so the request, network option, parser
        // and callbacks are all those of packageDetailList.
        packageDetailList(context, params, callBack);
    }

    //判断清单按钮显示状态
    public static void btnDetailStatus(Context context, Map<String, String> params, final BaseDataCallBack callBack) {
        NetManger.init(context);
        // Sends through doPost and parses with the generic getSignInHttp.
        NetManger.getRequest(OKHttpRequest.class).doPost(btnDetailStatus, params, NetUtils.checkNetworkOption(null, context.getClass().getName()), new IResponseListener() {
            @Override
            public void onResponse(String response) {
                LogUtil.d("++++++++++++++++清单按钮状态=" + response);
                BaseDataBean signInHttp = BusinessBaseDataPase.getSignInHttp(response);
                if (signInHttp.success) {
                    callBack.onSucess(signInHttp.dataBean);
                } else {
                    callBack.onFail(signInHttp.errorMessage);
                }
            }

            @Override
            public void onFail(HttpException httpException) {
                callBack.onFail(httpException.errMsg);
                LogUtil.i("onFail: httpException=" + httpException.toString());
            }
        });
    }

    //判断清单按钮显示状态GET
    public static void btnDetailStatus2(Context context, Map<String, String> params, final BaseDataCallBack callBack) {
        NetManger.init(context);
        // Same address, params and parser as btnDetailStatus, but sent through doGet. How the
        // params map is encoded for a GET is left to OKHttpRequest.
        NetManger.getRequest(OKHttpRequest.class).doGet(btnDetailStatus, params, NetUtils.checkNetworkOption(null, context.getClass().getName()), new IResponseListener() {
            @Override
            public void onResponse(String response) {
                LogUtil.d("++++++++++++++++清单按钮状态2=" + response);
                BaseDataBean signInHttp = BusinessBaseDataPase.getSignInHttp(response);
                if (signInHttp.success) {
                    callBack.onSucess(signInHttp.dataBean);
                } else {
                    callBack.onFail(signInHttp.errorMessage);
                }
            }

            @Override
            public void onFail(HttpException httpException) {
                callBack.onFail(httpException.errMsg);
                LogUtil.i("onFail: httpException=" + httpException.toString());
            }
        });
    }

    //钱包信息
    public static void walletInfo(Context context, Map<String, String> params, final BaseDataCallBack callBack) {
        NetManger.init(context);
        // Uses the same seven success-reported codes and recorded failures 1001 and 14001 as
        // toBeDelivered, and adds 14009 as a recorded failure. 12010 is not listed, so it fails
        // without updating errorCode.
        NetManger.getRequest(OKHttpRequest.class).doPost(walletInfo, params, NetUtils.checkNetworkOption(null, context.getClass().getName()), new IResponseListener() {
            @Override
            public void onResponse(String response) {
                LogUtil.d("++++++++++++++++钱包信息=" + response);
                BaseDataBean walletInfoBean = BusinessBaseDataPase.getWalletInfoBean(response);
                if (walletInfoBean.success) {
                    callBack.onSucess(walletInfoBean.dataBean);
                } else {
                    // Each of these branches stores the code before calling back, so errorCode is
                    // already updated when onSucess or onFail runs.
                    if (walletInfoBean.errorCode == 14016 || walletInfoBean.errorCode == 14019) {
                        errorCode = walletInfoBean.errorCode;
                        callBack.onSucess(walletInfoBean.dataBean);
                    } else if (walletInfoBean.errorCode == 14017) {
                        errorCode = walletInfoBean.errorCode;
                        callBack.onSucess(walletInfoBean.dataBean);
                    } else if (walletInfoBean.errorCode == 14018) {
                        errorCode = walletInfoBean.errorCode;
                        callBack.onSucess(walletInfoBean.dataBean);
                    } else if (walletInfoBean.errorCode == 12009) {
                        errorCode = walletInfoBean.errorCode;
                        callBack.onSucess(walletInfoBean.dataBean);
                    } else if (walletInfoBean.errorCode == 16002) {
                        errorCode = walletInfoBean.errorCode;
                        callBack.onSucess(walletInfoBean.dataBean);
                    } else if (walletInfoBean.errorCode == 16003) {
                        errorCode = walletInfoBean.errorCode;
                        callBack.onSucess(walletInfoBean.dataBean);
                    } else if (walletInfoBean.errorCode == 1001) {
                        errorCode = walletInfoBean.errorCode;
                        callBack.onFail(walletInfoBean.errorMessage);
                    } else if (walletInfoBean.errorCode == 14001) {
                        errorCode = walletInfoBean.errorCode;
                        callBack.onFail(walletInfoBean.errorMessage);
                    } else if (walletInfoBean.errorCode == 14009) {
                        errorCode = walletInfoBean.errorCode;
                        callBack.onFail(walletInfoBean.errorMessage);
                    } else
                        callBack.onFail(walletInfoBean.errorMessage);
                }
            }

            @Override
            public void onFail(HttpException httpException) {
                callBack.onFail(httpException.errMsg);
                LogUtil.i("onFail: httpException=" + httpException.toString());
            }

        });
    }

    //钱包历史记录
    public static void walletHistory(Context context, Map<String, String> params, final BaseDataCallBack callBack) {
        NetManger.init(context);
        // Parses with getWalletHistoryBean. Unlike walletInfo, no error code is recorded or
        // treated as success here.
        NetManger.getRequest(OKHttpRequest.class).doPost(walletHistory, params, NetUtils.checkNetworkOption(null, context.getClass().getName()), new IResponseListener() {
            @Override
            public void onResponse(String response) {
                LogUtil.d("++++++++++++++++钱包历史记录=" + response);
                BaseDataBean walletHistoryBean = BusinessBaseDataPase.getWalletHistoryBean(response);
                if (walletHistoryBean.success) {
                    callBack.onSucess(walletHistoryBean.dataBean);
                } else {
                    callBack.onFail(walletHistoryBean.errorMessage);
                }
            }

            @Override
            public void onFail(HttpException httpException) {
                callBack.onFail(httpException.errMsg);
                LogUtil.i("onFail: httpException=" + httpException.toString());
            }

        });
    }

    //申请提现，填写银行卡卡号
    public static void fillBankCardNumber(Context context, Map<String, String> params, final BaseDataCallBack callBack) {
        NetManger.init(context);
        // Posts to fillWithdrawal and parses with getSignInHttp. getBalance sends the identical
        // request, so the caller's params are all that tell the two apart.
        NetManger.getRequest(OKHttpRequest.class).doPost(fillWithdrawal, params, NetUtils.checkNetworkOption(null, context.getClass().getName()), new IResponseListener() {
            @Override
            public void onResponse(String response) {
                LogUtil.d("++++++++++++++++填写提现=" + response);
                BaseDataBean signInHttp = BusinessBaseDataPase.getSignInHttp(response);
                if (signInHttp.success) {
                    callBack.onSucess(signInHttp.dataBean);
                } else {
                    callBack.onFail(signInHttp.errorMessage);
                }
            }

            @Override
            public void onFail(HttpException httpException) {
                callBack.onFail(httpException.errMsg);
                LogUtil.i("onFail: httpException=" + httpException.toString());
            }

        });
    }

    //申请提现，页面 获取余额
    public static void getBalance(Context context, Map<String, String> params, final BaseDataCallBack callBack) {
        NetManger.init(context);
        // Same address, network option and parser as fillBankCardNumber. The balance reaches the
        // caller inside the generic dataBean.
        NetManger.getRequest(OKHttpRequest.class).doPost(fillWithdrawal, params, NetUtils.checkNetworkOption(null, context.getClass().getName()), new IResponseListener() {
            @Override
            public void onResponse(String response) {
                LogUtil.d("++++++++++++++++获取余额=" + response);
                BaseDataBean signInHttp = BusinessBaseDataPase.getSignInHttp(response);
                if (signInHttp.success) {
                    callBack.onSucess(signInHttp.dataBean);
                } else {
                    callBack.onFail(signInHttp.errorMessage);
                }
            }

            @Override
            public void onFail(HttpException httpException) {
                callBack.onFail(httpException.errMsg);
                LogUtil.i("onFail: httpException=" + httpException.toString());
            }

        });
    }

    //申请提现，填写提现金额 并提交
    public static void applicationWithdrawal(Context context, Map<String, String> params, final BaseDataCallBack callBack) {
        NetManger.init(context);
        // Submits the withdrawal through doPost and checks only getSignInHttp's success flag.
        // Failures arrive through onFail without a Toast.
        NetManger.getRequest(OKHttpRequest.class).doPost(applicationWithdrawal, params, NetUtils.checkNetworkOption(null, context.getClass().getName()), new IResponseListener() {
            @Override
            public void onResponse(String response) {
                LogUtil.d("++++++++++++++++申请提现=" + response);
                BaseDataBean signInHttp = BusinessBaseDataPase.getSignInHttp(response);
                if (signInHttp.success) {
                    callBack.onSucess(signInHttp.dataBean);
                } else {
                    callBack.onFail(signInHttp.errorMessage);
                }
            }

            @Override
            public void onFail(HttpException httpException) {
                callBack.onFail(httpException.errMsg);
                LogUtil.i("onFail: httpException=" + httpException.toString());
            }

        });
    }

    //提款历史
    public static void withdrawHistory(Context context, Map<String, String> params, final BaseDataCallBack callBack) {
        NetManger.init(context);
        // Parses with getWithdrawHistoryBean and hands its dataBean to onSucess.
        NetManger.getRequest(OKHttpRequest.class).doPost(withdrawHistory, params, NetUtils.checkNetworkOption(null, context.getClass().getName()), new IResponseListener() {
            @Override
            public void onResponse(String response) {
                LogUtil.d("++++++++++++++++提款历史=" + response);
                BaseDataBean withdrawHistoryBean = BusinessBaseDataPase.getWithdrawHistoryBean(response);
                if (withdrawHistoryBean.success) {
                    callBack.onSucess(withdrawHistoryBean.dataBean);
                } else {
                    callBack.onFail(withdrawHistoryBean.errorMessage);
                }
            }

            @Override
            public void onFail(HttpException httpException) {
                callBack.onFail(httpException.errMsg);
                LogUtil.i("onFail: httpException=" + httpException.toString());
            }

        });
    }

    //提款详情
    public static void withdrawDetail(Context context, Map<String, String> params, final BaseDataCallBack callBack) {
        NetManger.init(context);
        // Parses with getWithdrawDetailBean. The params select which withdrawal is described.
        NetManger.getRequest(OKHttpRequest.class).doPost(withdrawDetail, params, NetUtils.checkNetworkOption(null, context.getClass().getName()), new IResponseListener() {
            @Override
            public void onResponse(String response) {
                LogUtil.d("++++++++++++++++提款详情=" + response);
                BaseDataBean withdrawDetailBean = BusinessBaseDataPase.getWithdrawDetailBean(response);
                if (withdrawDetailBean.success) {
                    callBack.onSucess(withdrawDetailBean.dataBean);
                } else {
                    callBack.onFail(withdrawDetailBean.errorMessage);
                }
            }

            @Override
            public void onFail(HttpException httpException) {
                callBack.onFail(httpException.errMsg);
                LogUtil.i("onFail: httpException=" + httpException.toString());
            }

        });
    }


    //判断域名是否可以使用
    public static void isDomainName(Context context, Map<String, String> params, final BaseDataCallBack callBack) {
        NetManger.init(context);
        // Posts to the checkhttp path under the baseUrl fixed at class initialisation. A success
        // flag from getSignInHttp means that host answered as expected.
        NetManger.getRequest(OKHttpRequest.class).doPost(isDomainName, params, NetUtils.checkNetworkOption(null, context.getClass().getName()), new IResponseListener() {
            @Override
            public void onResponse(String response) {
                LogUtil.d("++++++++++++++++判断域名=" + response);
                BaseDataBean signInHttp = BusinessBaseDataPase.getSignInHttp(response);
                if (signInHttp.success) {
                    callBack.onSucess(signInHttp.dataBean);
                } else {
                    callBack.onFail(signInHttp.errorMessage);
                }
            }

            @Override
            public void onFail(HttpException httpException) {
                callBack.onFail(httpException.errMsg);
                LogUtil.i("onFail: httpException=" + httpException.toString());
            }
        });
    }

    //访问接口返回bean
    public interface BaseDataCallBack<T> {
        /**
         * Receives the parsed dataBean, cast to the caller's T. Callers in this class use the raw
         * type, so the cast is unchecked. In homePageList, toBeDelivered, completeHttp and
         * walletInfo this also fires for the listed error codes, whose success flag is false.
         */
        void onSucess(T data);

        /**
         * The message is the server's errorMessage, HttpException.errMsg, an IOException message,
         * or text such as "HTTP 500 Internal Server Error" for a non-2xx upload. It can be null
         * when its source has none.
         */
        void onFail(String msg);
    }

    //访问接口返回list
    public interface BaseDataCallBackList<T> {
        /**
         * Called only by refundRecordList, with the parsed bean's dataList in place of a single
         * dataBean.
         */
        void onSucessList(List<T> data);

        /**
         * Receives the server's errorMessage or HttpException.errMsg, exactly as
         * BaseDataCallBack.onFail does in the other methods.
         */
        void onFail(String msg);
    }

}
