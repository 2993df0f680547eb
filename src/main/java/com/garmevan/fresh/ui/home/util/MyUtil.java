/*
 * Collects static helpers for the home and order screens: storing and reading the shipping
 * address, the located place, the city and login fields through SharedPreferencesUtil, plus
 * opening screens, popups and dialogs, and small formatting, hashing and validation routines.
 * Location data runs from initAddress, through the client that initLocationClient configures and
 * starts, into the callback set on MapLocationListener. That callback saves a LocationBean,
 * updates the city, and on a first or moved fix rewrites the stored shipping address and posts a
 * HomeEveantBean on EventBus. Popups and dialogs report choices through static callback fields
 * (onClickDateAndTime, onHttpData, onConfirmPay), which callers set before the user taps. The
 * picker and the pay popup keep their current selection in static fields, so a second open popup
 * shares and overwrites the first one's choice.
 */
package com.garmevan.fresh.ui.home.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.Selection;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.garmevan.fresh.R;
import com.garmevan.fresh.ui.home.adapter.RecyclerViewSelectTimeAdapter;
import com.garmevan.fresh.ui.home.adapter.RecyclerViewTimeAdapter;
import com.garmevan.fresh.ui.home.address.activity.HomeSelectAddressActivity;
import com.garmevan.fresh.ui.home.address.addressBean.AddressBean;
import com.garmevan.fresh.ui.home.address.addressBean.HomeEveantBean;
import com.garmevan.fresh.ui.home.address.addressBean.LocationBean;
import com.garmevan.fresh.ui.home.address.addressBean.MyShippingAddress;
import com.garmevan.fresh.ui.home.address.addressBean.OrderBean;
import com.garmevan.fresh.ui.home.address.baidu.MyLocationListener;
import com.garmevan.fresh.ui.home.address.baidu.MapLocationListener;
import com.garmevan.fresh.ui.widget.ToastUtil;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

/**
 * descript：工具类
 */
public class MyUtil {
    //地球半径（千米）
    public static double EarthRadiusKm = 6378.137;
    /**
     * Current date and time rows of the order picker. setPopupWindow seeds them from its index
     * arguments, the adapter callbacks overwrite them on each tap, and the confirm button reads
     * them. Being static, they keep the last choice after the popup closes.
     */
    public static int dateSign, timeSign;

    /**
     * 向本地存储店铺地址数据
     * address:地址名称
     * detail:具体地址
     * addressLongitude：中心点经度
     * addressLatitude：中心点维度
     * name:收件人
     * mobile:联系方式
     * tag:标签
     * cityCode:城市id
     * isDefault:是否为默认地址
     * outOfRange:1不在配送范围
     * gender:性别 0：男 1:女
     */
    public static void setStorageAddress(Context context, int id, String address, String detail,
                                         String addressLongitude, String addressLatitude, String name,
                                         String mobile, String tag, int cityCode, int isDefault,
                                         int outOfRange, int gender) {
        // Builds the record from the arguments and stores its toString() as the single
        // shipping-address entry, replacing any earlier one. getShippingAddress parses that string
        // back with Gson, so toString() has to produce JSON whose keys match MyShippingAddress's
        // fields.
        MyShippingAddress shippingAddress = new MyShippingAddress();
        shippingAddress.id = id;
        shippingAddress.address = address;
        shippingAddress.detail = detail;
        shippingAddress.addressLongitude = addressLongitude;
        shippingAddress.addressLatitude = addressLatitude;
        shippingAddress.name = name;
        shippingAddress.mobile = mobile;
        shippingAddress.tag = tag;
        shippingAddress.cityCode = cityCode;
        shippingAddress.isDefault = isDefault;
        shippingAddress.outOfRange = outOfRange;
        shippingAddress.gender = gender;
        SharedPreferencesUtil preferencesUtil = new SharedPreferencesUtil(context);
        preferencesUtil.setShippingAddress(shippingAddress.toString());
    }

    //获取店铺地址
    public static MyShippingAddress getShippingAddress(Context context) {
        SharedPreferencesUtil util = new SharedPreferencesUtil(context);
        String address = util.getShippingAddress();
        // An empty string means no address is stored (deleteBusinessData writes one), and the
        // result is then null, so callers must check for null before use.
        if (!address.equals("")) {
            return new Gson().fromJson(address, MyShippingAddress.class);
        }
        return null;
    }

    //获取位置数据
    public static LocationBean getAddressData(Context context) {
        // Without coarse-location permission the method returns null, even if a fix was saved
        // while permission was still granted.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        SharedPreferencesUtil util = new SharedPreferencesUtil(context);
        // Empty means the location callback in initAddress has not saved a fix yet.
        if (!util.getAddressData().equals("")) {
            return new Gson().fromJson(util.getAddressData(), LocationBean.class);
        } else {
            return null;
        }
    }

    /**
     * Coordinates last written by the location callback, kept as the string form of the doubles.
     * Comparing against them separates a first or moved fix from the same point reported again on
     * each scan.
     */
    private static String lastLongitude, lastLatitude;
    /**
     * City last passed to setCityId, kept so the city preference is written only when the reported
     * code changes.
     */
    private static String cityCode, cityName;
    private static List<AddressBean> address = new ArrayList<>();
    // The one client (and its map) initAddress keeps; a later call stops and replaces them.
    private static LocationClient locationClient;
    private static MapView mMapView;

    //定位
    public static void initAddress(Context mContext) {
        // The application context: the static listener below outlives the calling screen.
        final Context context = mContext.getApplicationContext();
        // A second call stops the running client and destroys its map view before replacing both,
        // so only the newest client keeps scanning.
        if (locationClient != null) {
            locationClient.stop();
            mMapView.onDestroy();
        }
        locationClient = new LocationClient(context);
        mMapView = new MapView(context);
        BaiduMap baiduMap = mMapView.getMap();
        // Configures and starts the client. Results then come back through the listener handed to
        // MapLocationListener below, at the scan interval set in initLocationClient.
        initLocationClient(context, locationClient, mMapView, baiduMap);
        //实现定位回调接口LocationListener(实现类)
        MapLocationListener.setMyLocationListener(new MyLocationListener() {
            @Override
            public void onMyLocationListener(BDLocation location) {
                // A failed or coarse fix without places or city code is not stored; the next scan
                // brings another.
                if (location.getPoiList() == null || location.getPoiList().isEmpty()
                        || location.getCityCode() == null || location.getCityCode().isEmpty()) {
                    return;
                }
                LocationBean locationBean = new LocationBean();
                // Every accepted fix is saved as the latest LocationBean read by getAddressData,
                // even an unchanged one. Its name is the trimmed place description and its address
                // comes from the first place in the list.
                locationBean.setName(trimLocationDescribe(location.getLocationDescribe()));
                List<Poi> list = location.getPoiList();
                locationBean.setAddress(list.get(0).getAddr());
                locationBean.setAddress_longitude("" + location.getLongitude());
                locationBean.setAddress_latitude("" + location.getLatitude());
                locationBean.setCityCode(location.getCityCode());
                locationBean.setCityName(location.getCity());
                SharedPreferencesUtil util = new SharedPreferencesUtil(context);
                util.setAddressData(locationBean.toString());
                // A fix without an address is still stored; only an analytics event records the
                // lack.
                if (!location.hasAddr()) {
                    MobclickAgent.onEvent(context, "HomePageGetLocationFail");
                }

                // Writes the city preferences on the first fix, and later only when the code
                // differs from the last one, rather than on every 5-second scan.
                if (cityCode == null) {
                    cityCode = location.getCityCode();
                    cityName = location.getCity();
                    setCityId(context, cityCode, cityName);
                } else {
                    if (!cityCode.equals(location.getCityCode())) {
                        cityCode = location.getCityCode();
                        cityName = location.getCity();
                        setCityId(context, cityCode, cityName);
                    }
                }

                // Equal coordinates on a later scan leave the shipping address and the home screen
                // untouched. Because the comparison uses the printed string form, a change in the
                // last printed digit already counts as a move.
                if (lastLongitude != null && lastLatitude != null) {
                    if (!lastLongitude.equals(String.valueOf(location.getLongitude()))
                            || !lastLatitude.equals(String.valueOf(location.getLatitude()))) {//变了
                        lastLongitude = String.valueOf(location.getLongitude());
                        lastLatitude = String.valueOf(location.getLatitude());
                        // Replaces the shipping address with the current place, using id 0, empty
                        // name, mobile and tag, and flags 0 (default, out-of-range and gender).
                        // Integer.parseInt expects the city code to be decimal digits.
                        setStorageAddress(context, 0, trimLocationDescribe(location.getLocationDescribe()),
                                list.get(0).getAddr(), String.valueOf(location.getLongitude()),
                                String.valueOf(location.getLatitude()), "", "", "",
                                Integer.parseInt(location.getCityCode()),
                                0, 0, 0);
                        // Type "0" plus the trimmed name tells home-screen subscribers to refresh
                        // for this place, and then the address state flag is cleared.
                        setHomeEveant("0", trimLocationDescribe(location.getLocationDescribe()));
                        util.setAddressState(false);
                    }
                } else {//首次定位
                    // First fix since the static fields were set, so the coordinates are recorded
                    // and the address stored without any comparison.
                    lastLongitude = String.valueOf(location.getLongitude());
                    lastLatitude = String.valueOf(location.getLatitude());
                    setStorageAddress(context, 0, trimLocationDescribe(location.getLocationDescribe()),
                            list.get(0).getAddr(), String.valueOf(location.getLongitude()),
                            String.valueOf(location.getLatitude()), "", "", "",
                            Integer.parseInt(location.getCityCode()), 0, 0, 0);
                    setHomeEveant("0", trimLocationDescribe(location.getLocationDescribe()));
                    util.setAddressState(false);
                }
            }
        });
    }

    //设置百度配置
    public static void initLocationClient(Context context, LocationClient locationClient,
                                          MapView mapView, BaiduMap baiduMap) {
        // A client created here exists only inside this call, because the caller's reference is
        // not updated; initAddress always passes its own client.
        if (locationClient == null) {
            locationClient = new LocationClient(context.getApplicationContext());
        }
        LocationClientOption option = new LocationClientOption();
        //设置是否打开GPS
        option.setOpenGps(true);
        //设置坐标系类型，可选gcj02、bd09、bd09ll(百度经纬度坐标系)
        option.setCoorType("bd09ll");
        //设置 扫描间隔，单位是毫秒，当<1000(1s)时，定时定位无效
        option.setScanSpan(5000);

        //3、设置定位模式——Hight_Accuracy（高精度）、Battery_Saving（低功耗）、Device_Sensors（仅使用设备）
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //设置定位描述信息，如果设置，位置信息包括在位置描述文字中，以“我在”开始。
        //如果选择true，则表明在获取BDLocation对象时，需要去调用getLocationDescribe()方法。
        option.setIsNeedLocationDescribe(true);
        //设置是否需要POI结果
        option.setIsNeedLocationPoiList(true);
        //设置是否需要地址信息
        option.setIsNeedAddress(true);
        //设置是否需要海拔高度信息(需要配合GPS使用)。
        option.setIsNeedAltitude(true);
        // The options are applied before start() below, so the first scan already uses bd09ll
        // coordinates, a 5-second interval, descriptions, places and addresses.
        locationClient.setLocOption(option);
        // MapLocationListener receives the map view and map. Results reach initAddress through the
        // listener set by MapLocationListener.setMyLocationListener.
        MapLocationListener myLocationListener = new MapLocationListener(mapView, baiduMap);
        //注册监听函数，监听定位结果
        locationClient.registerLocationListener(myLocationListener);
        //开始定位
        locationClient.start();
    }

    /**
     * 判断字符串是否以“在”开头且以“附近”结尾，如果符合去掉“在”和“附近”
     */
    public static String trimLocationDescribe(String str) {
        // Trims only when the string starts with the first character and the first "附近" sits
        // exactly at the end. For example, "在公园附近" has length 5, so end is 3 and nearIndex is 3,
        // and substring(1,3) gives "公园". A "附近" earlier in the text, or a missing leading "在",
        // leaves the string unchanged. A null argument throws at indexOf.
        int atIndex = str.indexOf("在");
        int nearIndex = str.indexOf("附近");
        int end = str.length() - 2;
        if (atIndex == 0) {
            if (nearIndex == end) {
                str = str.substring(1, end);
            }
        }
        return str;
    }

    //设置城市id
    public static void setCityId(Context mContext, String cityCode, String cityName) {
        // Overwrites both city preferences. The location callback calls this only on the first fix
        // or when the code changes.
        SharedPreferencesUtil util = new SharedPreferencesUtil(mContext);
        util.setCityId(cityCode);
        util.setCityName(cityName);
    }

    //获取城市id
    public static String getCityId(Context mContext) {
        SharedPreferencesUtil util = new SharedPreferencesUtil(mContext);
        String cityid = util.getCityId();
        // An empty stored id comes back as null here, while getCityName returns an empty string in
        // the same case.
        if (!cityid.equals("")) {
            return cityid;
        } else {
            return null;
        }
    }

    //获取城市名称
    public static String getCityName(Context mContext) {
        SharedPreferencesUtil util = new SharedPreferencesUtil(mContext);
        String cityName = util.getCityName();
        // Both branches give the stored value or an empty string.
        if (!cityName.equals("")) {
            return cityName;
        } else {
            return "";
        }
    }

    /**
     * 跳转页面
     *
     * @param context
     * @param name
     */
    public static void setIntent(Context context, Class<?> name) {
        // Plain start of the class given, with no extras or flags.
        Intent intent = new Intent(context, name);
        context.startActivity(intent);
    }

    /**
     * 跳转页面
     *
     * @param context
     * @param name
     * @param string
     */
    public static void setIntent(Context context, Class<?> name, String string) {
        // A null extra is refused with a toast instead of opening the screen. The receiving screen
        // reads the value under the key "string".
        if (string != null) {
            Intent intent = new Intent(context, name);
            intent.putExtra("string", string);
            context.startActivity(intent);
        } else {
            ToastUtil.showToastNoRepeat("参数传递错误");
        }
    }

    /**
     * Passes url and title extras unchecked, so either may arrive as null.
     */
    public static void setIntent(Context context, Class<?> name, String url, String title) {
        Intent intent = new Intent(context, name);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    /**
     * Copies every entry of the bundle into the intent's extras.
     */
    public static void setIntent(Context context, Class<?> name, Bundle bundle) {
        Intent intent = new Intent(context, name);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    /**
     * 模拟数据
     *
     * @param state
     * @return
     */
    public static List<OrderBean> setData(String state) {
        // Returns a one-element list whose time, count and price are fixed text; only the state
        // comes from the argument.
        List<OrderBean> list = new ArrayList<>();
        OrderBean bean = new OrderBean();
        bean.setTime("2020-06-01  21:24:26");
        bean.setState(state);
        bean.setNumber("共5件商品  实付");
        bean.setPrice("Y10.20");
        list.add(bean);
        return list;
    }

    //首页刷新数据的地址
    public static void setHomeEveant(String type, String addressName) {
        // A null name posts nothing, so subscribers never receive a HomeEveantBean without a name.
        if (addressName != null) {
            EventBus.getDefault().post(new HomeEveantBean(type, addressName));
        }
    }

    //刷新数据
    public static void setEveant(LocationBean bean) {
        // The bean itself is the event, so subscribers receive it by its LocationBean type.
        if (bean != null && !bean.equals("[]")) {
            EventBus.getDefault().post(bean);
        }
    }

    /**
     * Receives the final date and time indexes and the order number when the picker is confirmed.
     * It is set through setOnClick, and while it is null, confirming only updates the text view.
     */
    public static OnClickDateAndTime onClickDateAndTime;

    //日期时间popupwindow（我的订单）
    public static void setPopupWindow(Context context, TextView textView, List<String> list, List<String> timeList,
                                      String status, String orderNo, int dateIndex, int timeIndex, String extra) {

        // Seeds the shared selection from the given indexes, so confirming without touching either
        // list keeps the passed choice.
        dateSign = dateIndex;
        timeSign = timeIndex;
        final Context mContext = context;
        final TextView time = textView;
        final List<String> dateList = list;
        final List<String> listTime = timeList;
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_popup_window_order, null, false);
        // Full width and content height, shown at the bottom. The background plus focusable and
        // outside-touchable let a tap outside or Back close it without any callback.
        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        TextView tv_time = view.findViewById(R.id.tv_time);
        RecyclerView rlv_time = view.findViewById(R.id.rlv_time);
        RecyclerView rlv_select_time = view.findViewById(R.id.rlv_select_time);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rlv_time.setLayoutManager(linearLayoutManager);
        // The date adapter receives dateIndex and the time adapter below receives timeIndex as
        // their starting rows.
        RecyclerViewTimeAdapter recyclerViewTimeAdapter = new RecyclerViewTimeAdapter(mContext,
                R.layout.item_recycler_view_time,
                dateList, dateIndex);
        rlv_time.setAdapter(recyclerViewTimeAdapter);

        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rlv_select_time.setLayoutManager(manager);
        RecyclerViewSelectTimeAdapter selectTimeAdapter = new RecyclerViewSelectTimeAdapter(mContext,
                R.layout.item_recycler_view_select_time, listTime, timeIndex);
        rlv_select_time.setAdapter(selectTimeAdapter);

        // A tap only records the index; the text view changes only on confirm.
        recyclerViewTimeAdapter.setOnClick(new RecyclerViewTimeAdapter.OnClick() {
            @Override
            public void onClick(int i) {
                dateSign = i;
            }
        });

        // The time adapter uses the date adapter's OnClick type. Its parameter hides the static
        // field of the same name, so the write is qualified with the class.
        selectTimeAdapter.setOnClick(new RecyclerViewTimeAdapter.OnClick() {
            @Override
            public void onClick(int timeSign) {
                MyUtil.timeSign = timeSign;
            }
        });

        TextView tv_determine = view.findViewById(R.id.tv_determine);
        tv_determine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finds the chosen pair by scanning both lists. For example, with dates ["A","B"],
                // times ["T"], dateSign 1 and timeSign 0, the text becomes "B T". If either index
                // is outside its list, nothing matches and the text stays as it was.
                for (int i = 0; i < dateList.size(); i++) {
                    if (dateSign == i) {
                        for (int j = 0; j < listTime.size(); j++) {
                            if (timeSign == j) {
                                time.setText(dateList.get(i) + " " + listTime.get(j));
                            }
                        }
                    }
                }

                // The listener receives the indexes even when they matched no entry, together with
                // the order number passed in.
                if (onClickDateAndTime != null) {
                    onClickDateAndTime.onClickDateAndTime(dateSign, timeSign, orderNo);
                }
                popupWindow.dismiss();
            }
        });

        // Logs the change-time event with the order status as its parameter when the popup opens,
        // not when it is confirmed.
        Map<String, String> map = new HashMap<>();
        map.put("status", status);
        MobclickAgent.onEvent(context, "MyOrderClickChangeTime", map);
    }

    /**
     * Replaces the one listener shared by every picker, so the last screen to call this receives
     * all confirmations.
     */
    public static void setOnClick(OnClickDateAndTime click) {
        onClickDateAndTime = click;
    }


    /**
     * 设置图片背景
     *
     * @param imageView
     * @param firstSelected
     */
    public static void setBackground(ImageView imageView, ImageView imageView2, boolean firstSelected,
                                     boolean secondSelected) {
        // Each image independently gets the selected or unselected mark, so both can show as
        // selected at once.
        if (firstSelected == true) {
            imageView.setBackgroundResource(R.mipmap.order_select_img);
        } else {
            imageView.setBackgroundResource(R.mipmap.order_unslect_img);
        }
        if (secondSelected == true) {
            imageView2.setBackgroundResource(R.mipmap.order_select_img);
        } else {
            imageView2.setBackgroundResource(R.mipmap.order_unslect_img);
        }
    }

    //活动图片
    public static String imageUrl = "https://www.baidu.com";
    //服务协议url
    public static String agreementUrl = "http://server.example/app/Agreement/serviceAgreement";
    //隐私条款
    public static String privacyAgreementUrl = "http://server.example/app/Agreement/privacyAgreement";
    //商家入驻
    public static String businessRecruitmentUrl = "http://server.example/app/Download/androidDownload";
    /**
     * Shared Glide options: center crop, RGB_565 decoding at two bytes per pixel instead of
     * ARGB_8888's four, and a white placeholder while loading.
     */
    public static RequestOptions mOptions = new RequestOptions().centerCrop().
            format(DecodeFormat.PREFER_RGB_565).
            placeholder(R.color.global_white);
    //日期
    public static String getOldDate(int distanceDay) {
        // Non-ASCII characters are not pattern letters in SimpleDateFormat, so the leading text
        // appears unchanged in every result, whatever distanceDay is. Calendar normalises an
        // overflowing DATE, so a distanceDay of 1 on the 31st of a month yields the 1st of the
        // next month.
        SimpleDateFormat dft = new SimpleDateFormat("明天MM月dd日");
        Date beginDate = new Date();
        Calendar date = Calendar.getInstance();
        date.setTime(beginDate);
        date.set(Calendar.DATE, date.get(Calendar.DATE) + distanceDay);
        Date endDate = null;
        try {
            // The format-then-parse round trip keeps month and day, the only fields the returned
            // text shows.
            endDate = dft.parse(dft.format(date.getTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dft.format(endDate);
    }

    //对话框（首页）
    public static void setAlertDialog(Context context) {
        final Context mContext = context;
        // Not cancelable, so the dialog closes only through one of its two buttons.
        AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
        View view = View.inflate(mContext, R.layout.view_alert_dialog, null);
        alert.setCancelable(false);
        alert.setView(view).create();
        final AlertDialog dialog = alert.show();
        TextView tv_input_location = view.findViewById(R.id.tv_input_location);
        TextView tv_open_positioning = view.findViewById(R.id.tv_open_positioning);
        tv_input_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens address selection with "signAddress" under the key "string", then closes
                // the dialog.
                MyUtil.setIntent(mContext, HomeSelectAddressActivity.class, "signAddress");
                dialog.dismiss();
            }
        });
        tv_open_positioning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens this app's system settings page, where location permission can be granted,
                // then closes the dialog.
                MyUtil.setIntent(mContext);
                dialog.dismiss();
            }
        });
    }


    /**
     * Same layout as setAlertDialog, but the first button is relabelled as cancel and only closes
     * the dialog.
     */
    public static void setAlertDialogWithCancel(Context context) {
        final Context mContext = context;
        AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
        View view = View.inflate(mContext, R.layout.view_alert_dialog, null);
        alert.setCancelable(false);
        alert.setView(view).create();
        final AlertDialog dialog = alert.show();
        TextView tv_input_location = view.findViewById(R.id.tv_input_location);
        TextView tv_open_positioning = view.findViewById(R.id.tv_open_positioning);
        tv_input_location.setText("取消");
        tv_input_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        tv_open_positioning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyUtil.setIntent(mContext);
                dialog.dismiss();
            }
        });
    }

    //跳转到本应用的系统设置页
    public static void setIntent(Context mContext) {
        // The package: URI selects which app's details page the settings screen opens, here this
        // app's.
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.parse("package:" + mContext.getPackageName());//相当于给intent设置个地址
        intent.setData(uri);
        mContext.startActivity(intent);
    }


    /**
     * 获取App版本名称
     *
     * @return
     */
    public static String getAppVersionName(Context context) {
        // Falls back to "1.0.0" if the package lookup throws. Appending an empty string turns a
        // null versionName into the text "null".
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
            versionName = "1.0.0";
        }
        return versionName + "";
    }

    public static int getVersionCode(Context ctx) {
        // Stays 0 when the lookup throws. The int versionCode field is deprecated from API 28 in
        // favour of the long version code.
        int versionCode = 0;
        try {
            // ---get the package info---
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        return versionCode;
    }

    //MD5加密
    public static String MD5(String text) {
        // Hashes the UTF-8 bytes of the text and writes each of the 16 digest bytes as two
        // upper-case hex digits, giving 32 characters. Any exception, including a null text,
        // yields an empty string.
        char[] chars;
        char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        try {
            byte[] bytes = text.getBytes("utf-8");
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(bytes);
            byte[] digest = md.digest();
            int len = digest.length;
            chars = new char[2 * len];
            int i = 0, j = 0;
            while (i < len) {
                // The byte is sign-extended to int, but the shift and masks keep only its own
                // bits. For byte 0xAB, n is -85, n >>> 4 & 0xf is 0xA and n & 0xf is 0xB, giving
                // "AB".
                int n = digest[i++];
                chars[j++] = hexDigits[n >>> 4 & 0xf];
                chars[j++] = hexDigits[n & 0xf];
            }
            return new String(chars);
        } catch (Exception e) {
            return "";
        }
    }

    //---------------------------------------------------------------------------------------------------------
    //清除登录信息
    public static void setToken(Context mContext) {
        // Clears the token, head image and nickname by writing empty strings. Unlike
        // deleteBusinessData, this keeps the stored shipping address.
        SharedPreferencesUtil preferencesUtil = new SharedPreferencesUtil(mContext);
        preferencesUtil.setToken("");
        preferencesUtil.setHeadImg("");
        preferencesUtil.setNickName("");
    }

    //删除店铺地址和登录信息
    public static void deleteBusinessData(Context context) {
        // Same clearing as setToken, plus emptying the shipping address that getShippingAddress
        // reads as absent.
        SharedPreferencesUtil util = new SharedPreferencesUtil(context);
        util.setShippingAddress("");
        util.setToken("");
        util.setHeadImg("");
        util.setNickName("");
    }

    //获取token
    public static String getToken(Context mContext) {
        SharedPreferencesUtil util = new SharedPreferencesUtil(mContext);
        return util.getToken();
    }

    //检验手机号
    public static boolean isMobile(String phone) {
        // Matches the whole string: one of the listed prefixes, then exactly 8 digits, 11 in all.
        // "13800000000" matches through 13[0-9]. "12800000000" fails, and so does any string with
        // spaces or a country prefix.
        String num = "^(13[0-9]|15[012356789]|17[013678]|18[0-9]|14[57]|19[89]|166)[0-9]{8}";
        Pattern p = Pattern.compile(num);
        Matcher m = p.matcher(phone);
        return m.matches();
    }

    //显示toast
    public static void setToast(Context mContext, String title) {
        // Shows nothing when either the title or the context is null.
        if (title != null && mContext != null) {
            Toast toast = Toast.makeText(mContext, null, Toast.LENGTH_SHORT);
            toast.setText(title);
            toast.show();
        }
    }

    //显示toast
    public static void setSuccessToast(Context mContext, String title) {
        // Unlike setToast, only the title is checked before the toast is made.
        if (title != null) {
            Toast toast = Toast.makeText(mContext, null, Toast.LENGTH_SHORT);
            toast.setText(title);
            toast.show();
        }
    }

    public interface OnClickDateAndTime {
        public void onClickDateAndTime(int dateSign, int timeSign, String orderNo);
    }

    /**
     * The one confirm callback for setDeleteAndCancel; the last setHttpData call replaces any
     * earlier one.
     */
    private static OnHttpData onHttpData;

    public interface OnHttpData {
        public void OnHttpData();
    }

    public static void setHttpData(OnHttpData httpData) {
        onHttpData = httpData;
    }

    //删除/取消确认对话框，点“是”时回调OnHttpData
    public static void setDeleteAndCancel(Context mContext, String title, boolean showContent, String content) {
        // The builder stays cancelable, so Back or an outside tap closes the dialog without
        // running the callback.
        AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
        View view = View.inflate(mContext, R.layout.view_alert_dialog_clear_cache, null);
        TextView tv_title = view.findViewById(R.id.tv_title);
        TextView tv_content = view.findViewById(R.id.tv_content);
        TextView tv_no = view.findViewById(R.id.tv_no);
        TextView tv_is = view.findViewById(R.id.tv_is);
        tv_title.setText(title);
        if (showContent) {
            tv_content.setVisibility(View.VISIBLE);
        } else {
            tv_content.setVisibility(View.GONE);
        }
        tv_content.setText(content);
        tv_no.setText("否");
        tv_is.setText("是");
        alert.setView(view).create();
        final AlertDialog dialog = alert.show();
        tv_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        tv_is.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The stored callback runs before the dialog closes. With no callback set, the Yes
                // button only dismisses.
                if (onHttpData != null) {
                    onHttpData.OnHttpData();
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Weighs text with characters up to 0x80 counting 1 and all others counting 2. For example,
     * "ab中" counts 1+1+2 = 4.
     */
    static public class EditTextLengthHelper {
        static EditTextLengthHelper instance;

        private EditTextLengthHelper() {
        }

        public static EditTextLengthHelper getInstance() {
            // Creates the single instance on the first call and returns it afterwards.
            if (instance == null) {
                synchronized (EditTextLengthHelper.class) {
                    if (instance == null) instance = new EditTextLengthHelper();
                }
            }

            return instance;
        }

        /**
         * Truncates the text just before the first character that pushes the weighted count past
         * maxLen, and returns the count including that character. For example, with maxLen 3 and
         * text "ab中", the count runs 1, 2, 4; since 4 > 3, the text becomes "ab" and 4 is
         * returned. Within the limit, it returns the full weight.
         */
        public int editTextNum(EditText etContent, int maxLen) {
            Editable editable = etContent.getText();
            String str = editable.toString();
            // The cursor end is saved before any setText moves it, so it can be restored
            // afterwards.
            int selEndIndex = Selection.getSelectionEnd(editable);
            int len = 0;
            for (int i = 0; i < str.length(); i++) {

                if (str.charAt(i) <= 0x80) {
                    len = len + 1;
                } else {
                    len = len + 2;
                }
                if (len > maxLen) {
                    // setText replaces the Editable, so the new one is fetched, and a cursor past
                    // the shorter text is clamped to its end.
                    etContent.setText(str.substring(0, i));
                    editable = etContent.getText();
                    int startEnd = editable.length();
                    if (selEndIndex > startEnd)
                        selEndIndex = editable.length();
                    break;
                }
            }
            // Without a cut, the cursor goes back to where it was before the count.
            Selection.setSelection(editable, selEndIndex);
            return len;
        }

        //获取TextView输入的字符串长度
        public int textViewNum(TextView etContent) {
            // Same weighting as editTextNum, but read-only and with no limit or truncation.
            String str = etContent.getText().toString();
            int len = 0;
            for (int i = 0; i < str.length(); i++) {
                if (str.charAt(i) <= 0x80) {
                    len = len + 1;
                } else {
                    len = len + 2;
                }
            }
            return len;
        }


        //获取EditText输入的字符串长度
        public int editTextNum(EditText etContent) {
            String str = etContent.getText().toString();
            int len = 0;
            for (int i = 0; i < str.length(); i++) {
                if (str.charAt(i) <= 0x80) {
                    len = len + 1;
                } else {
                    len = len + 2;
                }
            }
            return len;
        }
    }

    //设置确认支付回调
    public static void setconfirmPay(OnConfirmPay confirmPay) {
        // Holds the one pay listener; the confirm button in setToPay calls it with paySign.
        onConfirmPay = confirmPay;
    }

    private static OnConfirmPay onConfirmPay;

    public interface OnConfirmPay {
        public void onConfirmPay(String pay);
    }

    /**
     * Payment choice as text: "2" for the first row (rlt_wechat) and "1" for the second
     * (rlt_alipay). It is reset to "2" every time setToPay opens.
     */
    public static String paySign = String.valueOf(2);

    //立即支付方式
    public static void setToPay(Context mContext) {
        // Logs the repay event with status wait_pay each time the popup opens.
        Map<String, String> map = new HashMap<>();
        map.put("status", "wait_pay");
        MobclickAgent.onEvent(mContext, "MyOrderClickRepay", map);
        // Resets the choice so each popup starts on the first row, matching the icons marked
        // below, whatever was picked last time.
        paySign = String.valueOf(2);
        final Context context = mContext;
        View view = LayoutInflater.from(context).inflate(R.layout.popup_window_to_pay, null);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        RelativeLayout rlt_wechat = view.findViewById(R.id.rlt_wechat);
        final ImageView img_wechat = view.findViewById(R.id.img_wechat);
        RelativeLayout rlt_alipay = view.findViewById(R.id.rlt_alipay);
        final ImageView img_alipay = view.findViewById(R.id.img_alipay);
        TextView tv_confirm_pay = view.findViewById(R.id.tv_confirm_pay);
        img_wechat.setBackgroundResource(R.mipmap.order_select_img);
        img_alipay.setBackgroundResource(R.mipmap.order_unslect_img);
        rlt_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                paySign = String.valueOf(2);
                img_wechat.setBackgroundResource(R.mipmap.order_select_img);
                img_alipay.setBackgroundResource(R.mipmap.order_unslect_img);
            }
        });
        rlt_alipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                paySign = String.valueOf(1);
                img_wechat.setBackgroundResource(R.mipmap.order_unslect_img);
                img_alipay.setBackgroundResource(R.mipmap.order_select_img);
            }
        });
        tv_confirm_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the current choice and then closes; with no listener set, it only
                // closes.
                if (onConfirmPay != null) {
                    onConfirmPay.onConfirmPay(paySign);
                }
                popupWindow.dismiss();
            }
        });
    }

    //确认拨打电话
    public static void setCallPhone(Context mContext, String name, String phone) {
        final String telephone = phone;
        final Context context = mContext;
        AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
        View view = View.inflate(mContext, R.layout.view_alert_dialog_clear_cache, null);
        TextView tv_title = view.findViewById(R.id.tv_title);
        TextView tv_content = view.findViewById(R.id.tv_content);
        TextView tv_no = view.findViewById(R.id.tv_no);
        TextView tv_is = view.findViewById(R.id.tv_is);
        tv_title.setText(name);
        tv_content.setVisibility(View.VISIBLE);
        tv_content.setText("呼叫" + telephone);
        tv_no.setText("取消");
        tv_is.setText("确定");
        alert.setView(view).create();
        final AlertDialog dialog = alert.show();
        tv_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        tv_is.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Needs the context to be an Activity to request CALL_PHONE with request code 16.
                // If permission is missing, no call is placed and the dialog still closes, so the
                // user has to tap again after granting.
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) !=
                        PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CALL_PHONE}, 16);
                } else {
                    // ACTION_CALL dials at once without the dialer's confirm step, which is why
                    // CALL_PHONE is checked first.
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    Uri data = Uri.parse("tel:" + telephone);
                    intent.setData(data);
                    context.startActivity(intent);
                }
                dialog.dismiss();
            }
        });
    }

    //客服号
    public static String phoneNumer = "400 000 0000";
    //活动页
    public static boolean activityPage = true;
    //活动url
    public static String activityUrl = "";

    /**
     * int转double
     * @param i
     * @return
     */
    public static String intConversionDouble(int i){
        // Treats the int as hundredths, with no fixed decimals: 1050 gives "10.5", 5 gives "0.05"
        // and 100 gives "1.0".
        double temp = i;
        return String.valueOf(temp /100);
    }

    /**
     * 判断手机是否安装了微信
     * @param mContext
     * @return
     */
    public static boolean isWeixinAvilible(Context mContext) {
        // Scans the installed packages and returns true on the first exact match of one fixed
        // package name, or false if the list is null or has no match.
        final PackageManager packageManager = mContext.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }
}
