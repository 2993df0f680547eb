/*
 * Lets the user pick an address on a Baidu map, either by moving the map or by typing a keyword,
 * and checks the pick against service-area polygons loaded from the server. onCreate binds the
 * views and runs initState. Only when location permission and network are both present does
 * initState go on to initAddress. That path loads the polygons, starts the location client and
 * listens for the end of each map move. A finished move triggers a reverse geocode that fills the
 * nearby list, and typed text triggers a suggestion search that fills the search list. A tap on a
 * row inside the service area stores the address, posts a HomeEveantBean and closes the activity.
 */
package com.garmevan.fresh.ui.home.address.activity;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.garmevan.fresh.R;
import com.garmevan.fresh.ui.base.BaseActivity;
import com.garmevan.fresh.ui.home.adapter.ListViewCityAdapter;
import com.garmevan.fresh.ui.home.adapter.ListViewLocationAdapter;
import com.garmevan.fresh.ui.home.address.addressBean.HomeEveantBean;
import com.garmevan.fresh.ui.home.address.addressBean.LocationBean;
import com.garmevan.fresh.ui.home.address.addressBean.OpenCityIdBean;
import com.garmevan.fresh.ui.home.address.addressBean.SelectCoordinateBean;
import com.garmevan.fresh.ui.home.address.baidu.MyLocationListener;
import com.garmevan.fresh.ui.home.address.baidu.MapLocationListener;
import com.garmevan.fresh.ui.home.address.baidu.NetWorkUtils;
import com.garmevan.fresh.ui.home.address.baidu.drawPolygon.SpatialRelationUtil;
import com.garmevan.fresh.ui.home.address.widget.TipsView;
import com.garmevan.fresh.ui.home.util.MyUtil;
import com.garmevan.fresh.ui.home.util.UrlPath;
import com.garmevan.fresh.ui.widget.TitleBarView;
import com.garmevan.fresh.ui.widget.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Also serves as the click handler for the title bar back button, the tips button and the views
 * registered in initData.
 */
public class SelectAddressActivity extends BaseActivity implements View.OnClickListener {

    private TitleBarView titleBarView;
    private LinearLayout llt_select_city;
    private TextView tv_city;
    private ListView lv_city;
    private TextView tv_5;
    private ImageView img_below;
    private EditText et_shipping_address;
    private TextView tv_cancel;
    private RelativeLayout rlt_map_view;
    private MapView mMapView = null;
    private ImageView img_location;
    private ListView lv_nearby_address;

    /**
     * Filled by geoCoderListener from the latest reverse geocode. It is cleared and refilled in
     * place, because the nearby adapter keeps a reference to this same list.
     */
    private List<LocationBean> nearbyPlaces = new ArrayList<>();
    /**
     * Rebuilt in place by suggestionListener and shown through the adapter that onTextChanged
     * binds to lv_search_address.
     */
    private List<LocationBean> searchPlaces = new ArrayList<>();
    /**
     * Holds at most one city name, used to scope suggestion requests. It is set either from a
     * geocoded POI or from a city the user picked.
     */
    private List<String> suggestionCity = new ArrayList<>();
    /**
     * Stays empty until the first location fix, so suggestions cannot be listed before then.
     */
    private List<Double> locationLatLng = new ArrayList<>();

    private LocationClient mLocationClient;
    private BaiduMap mBaiduMap;
    private LatLng latLng;
    private GeoCoder geoCoder;
    private ListViewLocationAdapter listViewLocationAdapter;
    private TipsView tips_view;        //网络异常/无定位权限
    private RelativeLayout rlt_no_search;
    private TextView tv_no_search;
    private ListView lv_search_address;

    private SuggestionSearch mSuggestionSearch;
    /**
     * Reused for each suggestion in turn. An entry whose distance matches neither branch gets
     * whatever text the previous entry left here.
     */
    private String distance;
    private String addressSign;
    /**
     * City code of the current location or of the last geocoded map centre. It is stored with a
     * nearby-list pick.
     */
    private String cityCode;
    /**
     * City code the search list works in. It is taken from the first fix only while empty, after
     * that only from a city-list tap, and it is stored with a search-list pick.
     */
    private String cityCode2;
    /**
     * True while the city list is closed, so the next tap on llt_select_city opens it.
     */
    boolean cityListClosed = true;
    private ArrayList<String> cityNames = new ArrayList<>();

    /**
     * One LatLng ring per service-area polygon, filled by initOverlay and read by both containment
     * checks.
     */
    private List<List<LatLng>> drawPolygon = new ArrayList<>();
    /**
     * The value "all" makes every point count as inside, with or without polygons. The field stays
     * empty until initOverlay's response arrives.
     */
    private String drawPloygonType = "";
    /**
     * Result of the last nearby-side containment check. It also decides how setNearbyListTextColor
     * colours the rows.
     */
    private boolean isNearbyListLatLng = false;
    /**
     * Result of the last search-side check. It is kept apart from isNearbyListLatLng, so checking
     * a search result does not recolour the nearby list.
     */
    private boolean isSearchListLatLng = false;

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // init must bind the views before initState touches tips_view and rlt_map_view.
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_select_address);
        addressSign = getIntent().getStringExtra("string");
        init();
        initState();
    }

    /**
     * Runs only after initState has seen both permission and network. Of the map status callbacks,
     * only the finish event is used.
     */
    private void initAddress() {
        initData();
        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // Each finished pan or zoom takes the map centre as the new point and runs a fresh
                // containment check and reverse geocode from it.
                latLng = mapStatus.target;
                searchNearBy(latLng);
            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

            }
        });
    }

    /**
     * Only the back button and the tips text get click listeners here. The location button, the
     * city selector, cancel and the empty-search area are wired in initData, so they do nothing
     * while initState shows the tips view.
     */
    private void init() {
        titleBarView = findViewById(R.id.title_bar_view);
        llt_select_city = findViewById(R.id.llt_select_city);
        tv_city = findViewById(R.id.tv_city);
        lv_city = findViewById(R.id.lv_city);
        tv_5 = findViewById(R.id.tv_5);
        img_below = findViewById(R.id.img_below);
        et_shipping_address = findViewById(R.id.et_shipping_address);
        tv_cancel = findViewById(R.id.tv_cancel);
        tips_view = findViewById(R.id.tips_view);
        rlt_map_view = findViewById(R.id.rlt_map_view);
        mMapView = findViewById(R.id.bmapView);
        img_location = findViewById(R.id.img_location);
        lv_nearby_address = findViewById(R.id.lv_nearby_address);
        rlt_no_search = findViewById(R.id.rlt_no_search);
        tv_no_search = findViewById(R.id.tv_no_search);
        lv_search_address = findViewById(R.id.lv_search_address);
        titleBarView.setLeftVisible(true);
        titleBarView.setTitle("选择地址");
        titleBarView.setLeftOnClick(this);
        tips_view.setTextOnClickListener(this);
    }

    /**
     * Can run again through tv_reload → initState. The location client is reused when it exists,
     * but the overlay request and the location listener are issued again on every run.
     */
    private void initData() {
        img_location.setOnClickListener(this);
        llt_select_city.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        rlt_no_search.setOnClickListener(this);
        //获取地图控制器
        mBaiduMap = mMapView.getMap();
        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        //隐藏缩放控件
        //百度地图上不显示缩放控制的标示(去了百度地图+-)
        mMapView.showZoomControls(false);
        //绘制服务区域
        initOverlay();
        //定位初始化
        if (mLocationClient == null)
            mLocationClient = new LocationClient(getApplicationContext());
        // The same call is made from the img_location click, which gives a new fix after the
        // listener below has stopped the client.
        MyUtil.initLocationClient(this, mLocationClient, mMapView, mBaiduMap);
        MapLocationListener.setMyLocationListener(new MyLocationListener() {
            @Override
            public void onMyLocationListener(BDLocation bdLocation) {
                // The city fields are updated only when the reported code differs from the stored
                // one, or when none is stored yet.
                if (cityCode == null || cityCode.equals("") || !cityCode.equals(bdLocation.getCityCode())) {
                    cityCode = bdLocation.getCityCode();
                    // cityCode2 and the city label follow the first fix only. After the user picks
                    // a city, later fixes no longer overwrite that choice.
                    if (cityCode2 == null || cityCode2.equals("")) {
                        cityCode2 = cityCode;
                        tv_city.setText(bdLocation.getCity());
                    }
                    MyUtil.setCityId(SelectAddressActivity.this,bdLocation.getCityCode(),bdLocation.getCity());
                }
                // locationLatLng holds exactly [latitude, longitude], and suggestionListener reads them in
                // that order.
                locationLatLng.clear();
                locationLatLng.add(bdLocation.getLatitude());
                locationLatLng.add(bdLocation.getLongitude());
                // The client is stopped after one fix, so location updates are not continuous.
                mLocationClient.stop();
            }
        });
    }

    /**
     * Sends an empty parameter map, and drawing happens only in the success callback. Containment
     * checks made before the response arrives find no polygons and an empty type.
     */
    public void initOverlay() {
        HashMap<String, String> map = new HashMap<>();
        UrlPath.selectCoordinate(this, map, new UrlPath.BaseDataCallBack<SelectCoordinateBean>() {
            @Override
            public void onSucess(SelectCoordinateBean selectCoordinateBean) {
                // Both a null bean and one whose toString is "{}" are treated as an empty
                // response, and drawPloygonType then stays unchanged.
                if (selectCoordinateBean == null || selectCoordinateBean.toString().equals("{}"))
                    return;
                if (selectCoordinateBean.coordinate != null && selectCoordinateBean.coordinate.size() > 0) {
                    List<List<SelectCoordinateBean.CoordinateBean>> coordinateList = selectCoordinateBean.coordinate;
                    // Clearing first keeps a repeated call from appending a second copy of each
                    // ring to drawPolygon.
                    drawPolygon.clear();
                    for (int i = 0; i < coordinateList.size(); i++) {
                        List<LatLng> draw = new ArrayList<>();
                        for (int j = 0; j < coordinateList.get(i).size(); j++) {
                            SelectCoordinateBean.CoordinateBean coordinateBean = coordinateList.get(i).get(j);
                            // The coordinates arrive as strings, and Double.parseDouble throws
                            // NumberFormatException on one that is not numeric, which ends the
                            // callback.
                            draw.add(new LatLng(Double.parseDouble(coordinateBean.lat), Double.parseDouble(coordinateBean.lng)));
                        }
                        drawPolygon.add(draw);
                    }
                    for (int k = 0; k < drawPolygon.size(); k++) {
                        // Every polygon gets a stroke of width 1, and the stroke and the fill use
                        // the same colour value.
                        PolygonOptions ooPolygon = new PolygonOptions().points(drawPolygon.get(k))
                                .stroke(new Stroke(1, 0x8090EE90))
                                .fillColor(0x8090EE90);
                        mBaiduMap.addOverlay(ooPolygon);
                    }
                }
                // Set whether or not coordinates came back, so a response of type "all" with no
                // polygons still makes every point count as inside.
                drawPloygonType = selectCoordinateBean.type;
            }

            @Override
            public void onFail(String error) {
                MyUtil.setToast(SelectAddressActivity.this, error);
            }
        });
    }

    /**
     * The containment check runs first because it rebuilds the nearby adapter, which the
     * reverse-geocode listener later notifies. The GeoCoder is created once and reused.
     */
    public void searchNearBy(LatLng latLng) {
        isPolygonContains(latLng);
        if (geoCoder == null)
            geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(geoCoderListener);
        ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();
        // Searches for POIs within radius 1000 of the point. The result arrives asynchronously in
        // geoCoderListener.
        reverseGeoCodeOption.location(latLng).radius(1000);
        geoCoder.reverseGeoCode(reverseGeoCodeOption);
        // Runs on every search, re-registering the suggestion listener and the text and focus
        // listeners on et_shipping_address.
        setSuggestionSearch();
    }

    /**
     * Applies the "all" shortcut, otherwise tests the point against every ring and stops at the
     * first hit. Outside all rings it shows the out-of-area toast.
     */
    private void isPolygonContains(LatLng latLng) {
        if ("all".equals(drawPloygonType)) {
            isNearbyListLatLng = true;
        } else {
            // With no polygons loaded or no point, isNearbyListLatLng keeps its previous value. The
            // nearby adapter is rebuilt below in every case.
            if (drawPolygon != null && drawPolygon.size() > 0 && latLng != null) {
                isNearbyListLatLng = false;
                for (List<LatLng> draw : drawPolygon) {
                    if (SpatialRelationUtil.isPolygonContainsPoint(draw, latLng)) {
                        isNearbyListLatLng = true;
                        break;
                    }
                }
                if (!isNearbyListLatLng){
                    ToastUtil.showToastNoRepeat("地址不在服务区");
                }
            }
        }
        //附近列表
        setListViewAdapter(lv_nearby_address, nearbyPlaces, R.layout.item_list_view_location);
    }

    OnGetSuggestionResultListener suggestionListener = new OnGetSuggestionResultListener() {
        @Override
        public void onGetSuggestionResult(SuggestionResult suggestionResult) {
            Log.d("+++++++", "1");
            // searchPlaces is rebuilt from scratch on each result. Entries without a point or an
            // address are skipped.
            List<SuggestionResult.SuggestionInfo> list = suggestionResult.getAllSuggestions();
            searchPlaces.clear();
            // Distances need a known position. Until the first fix fills locationLatLng with latitude
            // and then longitude, no suggestion is listed.
            if (list != null && list.size() > 0 && locationLatLng.size() > 1) {
                for (int i = 0; i < list.size(); i++) {
                    SuggestionResult.SuggestionInfo information = list.get(i);
                    if (information.getPt() != null && !information.getAddress().equals("")) {
                        LocationBean locationBean = new LocationBean();
                        locationBean.setName(information.getKey());
                        locationBean.setAddress(information.getAddress());
                        locationBean.setAddress_longitude("" + information.getPt().longitude);
                        locationBean.setAddress_latitude("" + information.getPt().latitude);
                        // GetDistance returns kilometres from the last fix to the suggestion.
                        double d = GetDistance(locationLatLng.get(0), locationLatLng.get(1),
                                information.getPt().latitude, information.getPt().longitude);
                        // The value is truncated to a whole unit, so 2.7 gives "2公里" and 0.35
                        // gives "350米".
                        if (d >= 1) {
                            distance = (int) (d) + "公里";
                        } else if (d < 1 && d >= 0) {
                            distance = (int) (d * 1000) + "米";
                        }
                        locationBean.setDistance(distance);
                        searchPlaces.add(locationBean);
                    }
                }
            }
            // This refreshes the current listViewLocationAdapter, which onTextChanged bound to
            // searchPlaces just before the request.
            listViewLocationAdapter.notifyDataSetChanged();
        }
    };
    OnGetGeoCoderResultListener geoCoderListener = new OnGetGeoCoderResultListener() {
        @Override
        public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            // When the result is missing or has an error, nearbyPlaces and cityCode keep their
            // earlier values.
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                //没有检测到结果
            } else {//详细地址
                String address = result.getAddress();
                // Overwrites the code from the location fix with the map centre's city, so a
                // nearby pick is stored with the city under the map.
                cityCode = String.valueOf(result.getCityCode());
                nearbyPlaces.clear();
                List<PoiInfo> list = result.getPoiList();
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        PoiInfo poiInfo = list.get(i);
                        // POIs without an address are dropped. suggestionCity ends up holding the city of
                        // the last POI whose city is not empty, and stays unchanged when no POI
                        // has one.
                        if (!poiInfo.getAddress().equals("")) {
                            LocationBean locationBean = new LocationBean();
                            locationBean.setName(poiInfo.getName());
                            locationBean.setAddress(poiInfo.getAddress());
                            // Nearby rows carry no distance text, unlike search rows.
                            locationBean.setDistance("");
                            locationBean.setAddress_longitude("" + poiInfo.getLocation().longitude);
                            locationBean.setAddress_latitude("" + poiInfo.getLocation().latitude);
                            if (!list.get(i).getCity().equals("")) {
                                suggestionCity.clear();
                                suggestionCity.add(list.get(i).getCity());
                            }
                            nearbyPlaces.add(locationBean);
                        }
                    }
                }
                setNearbyListTextColor();
                // The nearby list's own adapter is told, whichever list listViewLocationAdapter
                // was bound to last (a search may have begun since the move).
                if (lv_nearby_address.getAdapter() != null) {
                    ((ListViewLocationAdapter) lv_nearby_address.getAdapter()).notifyDataSetChanged();
                }
            }
        }
    };

    /**
     * Creates the SuggestionSearch once and reuses it afterwards.
     */
    private void setSuggestionSearch() {
        //建议搜索
        if (mSuggestionSearch == null)
            mSuggestionSearch = SuggestionSearch.newInstance();
        mSuggestionSearch.setOnGetSuggestionResultListener(suggestionListener);
        et_shipping_address.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus shows the cancel button and the empty-search area and hides the
                // map and nearby list. Losing focus changes nothing here.
                if (hasFocus) {
                    showParts(true, false, false, true, false, false, false);
                }
            }
        });
        et_shipping_address.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.d("+++++++ed=", "" + s.toString());
                if (s.length() > 0) {
                    // Any non-empty text switches to the search results, hiding the map, the
                    // nearby list and the empty-search area.
                    showParts(true, false, false, false, false, false, true);
                    // The adapter must be set before requestSuggestion, because suggestionListener
                    // refreshes the current listViewLocationAdapter rather than a fixed list.
                    setListViewAdapter(lv_search_address, searchPlaces, R.layout.item_list_view_location);
                    // No request is sent while no city is known, so typing before a geocode with a
                    // city or a city pick shows an empty list.
                    if (suggestionCity.size() > 0 && !suggestionCity.get(0).equals("")) {
                        // The keyword is the city name prefixed to the typed text. City "X" with
                        // input "abc" sends keyword "Xabc", restricted to city "X".
                        mSuggestionSearch.requestSuggestion((new SuggestionSearchOption())
                                .city(suggestionCity.get(0))
                                .keyword(suggestionCity.get(0) + s.toString()));
                    }
                } else {
                    if (et_shipping_address.getText().toString().length() > 0) {
                        showParts(true, false, false, true, true, false, false);
                    } else {
                        showParts(true, false, false, true, false, false, false);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 根据经纬度计算两点间距离(单位：km)
     * @param latA 纬度A
     * @param lngA 经度A
     * @param latB 纬度b
     * @param lngB 经度B
     */
    public static double GetDistance(double latA, double lngA, double latB, double lngB){
        //转化成弧度制
        double radLatA = latA * 0.017453292519943295;
        double radLatB = latB * 0.017453292519943295;
        // a is the haversine of the central angle, built from the latitude and longitude
        // differences. For two points on one meridian 1° apart, a ≈ 7.615e-5.
        double a = Math.pow(Math.sin((radLatB - radLatA) / 2.0), 2.0) + Math.cos(radLatA) * Math.cos(radLatB)
                * Math.pow(Math.sin((lngB * 0.017453292519943295 - lngA * 0.017453292519943295) / 2.0), 2.0);
        // The atan2 form turns a into the central angle c. In the 1° example, c ≈ 0.01745, so the
        // result is EarthRadiusKm × 0.01745.
        double c = Math.atan2(Math.sqrt(a), Math.sqrt(1.0 - a)) * 2.0;
        return MyUtil.EarthRadiusKm * c;
    }

    @Override
    protected void onResume() {
        // The MapView must receive the activity's resume and pause so it can pause and resume its
        // own rendering.
        mMapView.onResume();
        super.onResume();
    }

    /**
     * Shows the map and runs initAddress only when coarse location permission is granted and the
     * network is up. Otherwise it hides the map and shows tips_view, with a reload button or a
     * permission button.
     */
    private void initState() {
        // 判断是否具有ACCESS_COARSE_LOCATION权限
        int checkSelfPermission = ActivityCompat.checkSelfPermission(
                this, Manifest.permission.ACCESS_COARSE_LOCATION);
        if (checkSelfPermission == PackageManager.PERMISSION_GRANTED) {//有权限
            // The network is checked only after permission is granted, so with both missing the
            // permission message is the one shown.
            if (!NetWorkUtils.isNetworkConnected(this)) {
                //无网络
                rlt_map_view.setVisibility(View.GONE);
                tips_view.setLayoutVisibility(true);
                tips_view.setTextViewContent("网络异常，请检查后重试", "重新加载");
            } else {
                tips_view.setLayoutVisibility(false);
                rlt_map_view.setVisibility(View.VISIBLE);
                initAddress();
            }
        } else {//无权限
            rlt_map_view.setVisibility(View.GONE);
            tips_view.setLayoutVisibility(true);
            tips_view.setTextViewContent("权限获取失败", "开启权限");
        }
    }

    @Override
    protected void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Each resource is released only if it was created, since initAddress may never have run.
        if (mLocationClient != null)
            mLocationClient.stop();
        if (mBaiduMap != null)
            mBaiduMap.setMyLocationEnabled(false);
        if (mMapView != null)
            mMapView.onDestroy();
        // Clearing the reference after onDestroy keeps the destroyed map from being reused.
        if (mMapView != null)
            mMapView = null;
        if (geoCoder != null)
            geoCoder.destroy();
        if (mSuggestionSearch != null)
            mSuggestionSearch.destroy();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_back:
                finish();
                break;
            case R.id.img_location:
                // Re-runs the client setup, which gives a new fix because the location listener
                // stops the client after each one.
                MyUtil.initLocationClient(this, mLocationClient, mMapView, mBaiduMap);
                break;
            case R.id.llt_select_city:
                // The open-city list is fetched on every tap, with a loading dialog until the
                // callback returns.
                HashMap<String, String> map = new HashMap<>();
                showLoadingDialog();
                UrlPath.getOpenCityId(this, map, new UrlPath.BaseDataCallBack<OpenCityIdBean>() {
                    @Override
                    public void onSucess(OpenCityIdBean openCityIdBean) {
                        dismissLoadingDialog();
                        if (openCityIdBean != null){
                            // When cityListClosed is true the city list is closed, so this tap opens it;
                            // otherwise the tap closes it. The open-city request is sent on every
                            // tap, in both cases.
                            if (cityListClosed) {
                                // Opening turns the arrow 180 degrees and shows the city list and
                                // the empty-search area, hiding the map, the nearby list and the
                                // cancel button.
                                setObjectAnimator(0, 180, false);
                                showParts(false, false, false, true, false, true, false);
                                //列表赋值
                                cityNames.clear();
                                List<OpenCityIdBean.OpenCityListBean> openCityList = openCityIdBean.openCityList;
                                // cityNames is rebuilt from the response each time the list opens,
                                // so it always matches the current openCityList order.
                                for (int i = 0; i < openCityList.size(); i++) {
                                    cityNames.add(openCityList.get(i).cityName);
                                }
                                //设置adapter
                                lv_city.setDivider(null);
                                ListViewCityAdapter adapter = new ListViewCityAdapter(SelectAddressActivity.this, cityNames, R.layout.item_text_view_city);
                                lv_city.setAdapter(adapter);
                                lv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        // Picking a city closes the list, makes that city the
                                        // suggestion scope and the search-side city code, and
                                        // returns to the map.
                                        setObjectAnimator(180, 0, true);
                                        tv_city.setText(cityNames.get(position));
                                        suggestionCity.clear();
                                        suggestionCity.add(cityNames.get(position));
                                        // openCityList and cityNames are in the same order, so position
                                        // indexes both.
                                        cityCode2 = String.valueOf(openCityIdBean.openCityList.get(position).cityId);
                                        // setText("") fires onTextChanged with empty text, which
                                        // shows the cancel button and the empty-search area. The
                                        // showParts call after it must follow, so that the map and
                                        // nearby list win.
                                        et_shipping_address.setText("");
                                        hideInputMethod();
                                        showParts(false, true, true, false, false, false, false);
                                    }
                                });
                                //滚动时隐藏输入法
                                lv_city.setOnScrollListener(new AbsListView.OnScrollListener() {
                                    @Override
                                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                                        // Fires on every scroll state change, including the return
                                        // to idle.
                                        hideInputMethod();
                                    }

                                    @Override
                                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                                    }
                                });
                            } else {
                                // The same reset as tv_cancel, reached when the list was already
                                // open.
                                et_shipping_address.setText("");
                                hideInputMethod();
                                showParts(false, true, true, false, false, false, false);
                                setObjectAnimator(180, 0, true);
                            }
                        }
                    }

                    @Override
                    public void onFail(String error) {
                        // On failure the list stays as it was and cityListClosed does not change,
                        // so the next tap repeats the same action.
                        dismissLoadingDialog();
                    }
                });
                break;
            case R.id.tv_cancel:
                // Resets the arrow and the flag even if the city list was never opened, then
                // returns to the map view.
                setObjectAnimator(180, 0, true);
                et_shipping_address.setText("");
                hideInputMethod();
                showParts(false, true, true, false, false, false, false);
                break;
            case R.id.rlt_no_search:
                // A tap on the empty area only dismisses the keyboard. The visible parts stay as
                // they are.
                hideInputMethod();
                break;
            case R.id.tv_reload://重新加载
                // initState runs first, so a restored network brings up the map. If permission is
                // still missing, MyUtil.setIntent is called and this activity finishes.
                initState();
                int checkSelfPermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
                if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
                    MyUtil.setIntent(this);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 隐藏输入法
     */
    private void hideInputMethod() {
        // Focus is cleared first so the field does not keep the cursor. The focus listener acts
        // only on gaining focus, so this does not change the visible parts.
        et_shipping_address.clearFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * 设置向下图片动画
     */
    private void setObjectAnimator(float fromDegrees, float toDegrees, boolean closed) {
        // A duration of 0 makes the arrow jump straight to the new angle. cityListClosed records what the
        // next city-list tap will do: false after opening, true after closing.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(img_below, "rotation", fromDegrees, toDegrees);
        // With a duration of 0 the arrow jumps straight to the new angle.
        objectAnimator.setDuration(0);
        objectAnimator.start();
        cityListClosed = closed;
    }

    /**
     * Each flag shows (true) or removes (false) one part of the screen. cancel is the cancel button,
     * rltMapView the map, nearbyList the nearby list, rltNoSearch and tvNoSearch the empty-search
     * area and its text, cityList the city list together with tv_5, and listViewSearch the search
     * results.
     */
    private void showParts(boolean cancel, boolean rltMapView, boolean nearbyList, boolean rltNoSearch, boolean tvNoSearch, boolean cityList, boolean listViewSearch) {
        // Hidden parts use GONE rather than INVISIBLE, so they take no layout space.
        if (cancel) {
            tv_cancel.setVisibility(View.VISIBLE);
        } else {
            tv_cancel.setVisibility(View.GONE);
        }
        if (rltMapView) {
            rlt_map_view.setVisibility(View.VISIBLE);
        } else {
            rlt_map_view.setVisibility(View.GONE);
        }
        if (nearbyList) {
            lv_nearby_address.setVisibility(View.VISIBLE);
        } else {
            lv_nearby_address.setVisibility(View.GONE);
        }
        if (rltNoSearch) {
            rlt_no_search.setVisibility(View.VISIBLE);
        } else {
            rlt_no_search.setVisibility(View.GONE);
        }
        if (tvNoSearch) {
            tv_no_search.setVisibility(View.VISIBLE);
        } else {
            tv_no_search.setVisibility(View.GONE);
        }
        if (cityList) {
            tv_5.setVisibility(View.VISIBLE);
            lv_city.setVisibility(View.VISIBLE);
        } else {
            tv_5.setVisibility(View.GONE);
            lv_city.setVisibility(View.GONE);
        }
        if (listViewSearch) {
            lv_search_address.setVisibility(View.VISIBLE);
        } else {
            lv_search_address.setVisibility(View.GONE);
        }
    }

    /**
     * 设置地址列表
     */
    private void setListViewAdapter(ListView listView, final List<LocationBean> list, int id) {
        // A new adapter is created on every call and replaces listViewLocationAdapter. Later
        // notifications and colour callbacks therefore go to the list bound most recently.
        listView.setDivider(null);
        listViewLocationAdapter = new ListViewLocationAdapter(this, list, id);
        listView.setAdapter(listViewLocationAdapter);
        // The colour callback is chosen by the target view: containment-based colours for the
        // nearby list, fixed colours for the search list.
        if (listView.equals(lv_nearby_address)) {
            setNearbyListTextColor();
        } else {
            setSearchListTextColor();
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // list is the same object the adapter shows, so position indexes the row that was
                // tapped.
                LocationBean bean = list.get(position);
                // The coordinate strings were written as "" + double, so they parse back to the
                // same values.
                LatLng latLng = new LatLng(Double.parseDouble(bean.getAddress_latitude()), Double.parseDouble(bean.getAddress_longitude()));
                if (listView.equals(lv_nearby_address)) {
                    // A nearby pick re-runs the containment check on the row's own point. This
                    // also updates isNearbyListLatLng, and with it the nearby row colours.
                    isPolygonContains(latLng);
                    if (isNearbyListLatLng) {
                        // The address is stored only when a city code is known. Integer.parseInt
                        // throws on a code that is not numeric.
                        if (cityCode != null && !cityCode.equals("")) {
                            MyUtil.setStorageAddress(SelectAddressActivity.this, 0, bean.getName(), bean.getAddress(),
                                    bean.getAddress_longitude(), bean.getAddress_latitude(), "", "", "",
                                    Integer.parseInt(cityCode), 0, 0, 0);
                        }
                        MyUtil.setEveant(list.get(position));
                        // After MyUtil.setEveant records the pick, a HomeEveantBean("0", "") is
                        // posted and the activity closes. A point outside the area gets only the
                        // toast and the screen stays.
                        EventBus.getDefault().post(new HomeEveantBean("0", ""));
                        finish();
                    }
                } else {
                    isSearchListPolygonContains(latLng);
                    if (isSearchListLatLng) {
                        // A search pick is stored under cityCode2, the city the search worked in,
                        // not under the map-centre code.
                        if (cityCode2 != null && !cityCode2.equals("")) {
                            MyUtil.setStorageAddress(SelectAddressActivity.this, 0, bean.getName(), bean.getAddress(),
                                    bean.getAddress_longitude(), bean.getAddress_latitude(), "", "", "",
                                    Integer.parseInt(cityCode2), 0, 0, 0);
                        }
                        MyUtil.setEveant(list.get(position));
                        EventBus.getDefault().post(new HomeEveantBean("0", ""));
                        finish();
                    }
                }
            }
        });
    }

    /**
     * Inside the service area, the first row is shown in global_text_one and the rest in
     * global_text_two/color_66. Outside, every row is shown in color_66.
     */
    private void setNearbyListTextColor() {
        if (listViewLocationAdapter != null) {
            listViewLocationAdapter.setOnNearbyListTextColor(new ListViewLocationAdapter.OnNearbyListTextColor() {
                @Override
                public void onNearbyListTextColor(TextView tv_name, TextView tv_address, int position) {
                    if (isNearbyListLatLng) {
                        if (position == 0) {
                            tv_name.setTextColor(getResources().getColor(R.color.global_text_one));
                            tv_address.setTextColor(getResources().getColor(R.color.global_text_one));
                        } else {
                            tv_name.setTextColor(getResources().getColor(R.color.global_text_two));
                            tv_address.setTextColor(getResources().getColor(R.color.color_66));
                        }
                    } else {
                        tv_name.setTextColor(getResources().getColor(R.color.color_66));
                        tv_address.setTextColor(getResources().getColor(R.color.color_66));
                    }
                }
            });
        }
    }

    /**
     * Search rows get the same colours regardless of the service area.
     */
    public void setSearchListTextColor() {
        if (listViewLocationAdapter != null) {
            listViewLocationAdapter.setOnSearchListTextColor(new ListViewLocationAdapter.OnSearchListTextColor() {
                @Override
                public void onSearchListTextColor(TextView tv_name, TextView tv_address) {
                    tv_name.setTextColor(getResources().getColor(R.color.global_text_two));
                    tv_address.setTextColor(getResources().getColor(R.color.color_66));
                }
            });
        }
    }

    /**
     * Mirrors isPolygonContains, but it writes only isSearchListLatLng, takes the toast text from
     * a string resource and does not rebuild any adapter. With no polygons loaded, the flag keeps
     * its previous value.
     */
    private void isSearchListPolygonContains(LatLng latLng) {
        if ("all".equals(drawPloygonType)) {
            isSearchListLatLng = true;
        } else {
            if (drawPolygon != null && drawPolygon.size() > 0 && latLng != null) {
                isSearchListLatLng = false;
                for (List<LatLng> draw : drawPolygon) {
                    if (SpatialRelationUtil.isPolygonContainsPoint(draw, latLng)) {
                        isSearchListLatLng = true;
                        break;
                    }
                }
                if (!isSearchListLatLng) {
                    ToastUtil.showToastNoRepeat(getString(R.string.distribution_scope));
                }
            }
        }
    }
}
