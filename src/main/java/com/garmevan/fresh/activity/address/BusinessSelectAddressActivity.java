/*
 * Lets a merchant pick an address on a Baidu map, limited to a city's delivery area. initState
 * first checks the location permission and the network; only when both pass does initAddress set
 * up the map, the location client and a listener that reverse-geocodes the map centre into
 * nearbyPlaces after every pan or zoom. Typing in the address box sends keyword suggestion
 * requests whose results fill searchPlaces, with distances from the last location fix. Tapping a
 * row tests its point against the polygons that initOverlay loaded for cityCode2; if it is inside,
 * the city id and the row are handed to MyUtil, a HomeEveantBean is posted on EventBus and the
 * activity finishes. The callbacks share cityCode, cityCode2, suggestionCity, locationLatLng,
 * drawPolygon and the single listViewLocationAdapter field.
 */
package com.garmevan.fresh.activity.address;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.content.pm.PackageManager;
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
import com.garmevan.fresh.activity.BaseActivity;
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
 * 商家的选择地址
 */
public class BusinessSelectAddressActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Title bar; its back button reaches onClick as title_bar_back and closes the screen.
     */
    private TitleBarView viewById;

    private LinearLayout llt_select_city;
    private TextView tv_city;
    private ListView lv_city;
    private TextView tv_5;
    private ImageView img_below;

    private EditText et_shipping_address;
    private TextView tv_cancel;

    private TipsView tips_view;
    private RelativeLayout rlt_map_view;
    private MapView mMapView = null;
    private LocationClient mLocationClient;
    private BaiduMap mBaiduMap;
    private ImageView img_location;

    private ListView lv_nearby_address;
    private RelativeLayout rlt_no_search;
    private TextView tv_no_search;
    private ListView lv_search_address;

    /**
     * cityCode follows the device location and the map centre and is reported when a nearby row is
     * picked; cityCode2 is the city whose delivery area is drawn and is reported when a search row
     * is picked.
     */
    private String cityCode, cityCode2;//选中的城市cityId
    /**
     * Centre of the map after the last pan or zoom finished; it is the point that searchNearBy
     * reverse-geocodes.
     */
    private LatLng latLng;

    /**
     * Both lists are cleared and refilled in place, never replaced, so the adapters and item-click
     * listeners that captured them keep seeing current rows.
     */
    private List<LocationBean> nearbyPlaces = new ArrayList<>();
    private List<LocationBean> searchPlaces = new ArrayList<>();
    /**
     * Holds whichever adapter setListViewAdapter built last, so depending on call order it may
     * belong to the nearby list or to the search list.
     */
    private ListViewLocationAdapter listViewLocationAdapter;

    private List<String> suggestionCity = new ArrayList<>();//反地理编码检索到的城市
    private List<Double> locationLatLng = new ArrayList<>();//该地址的经纬度
    /**
     * Scratch label written for each suggestion while its distance is formatted.
     */
    private String distance;

    /**
     * Row labels for lv_city, kept in the same order as the server's open-city list.
     */
    private ArrayList<String> cityNames = new ArrayList<>();

    /**
     * Starts true, so the first successful tap on the city selector opens the list.
     */
    boolean cityListClosed = true;
    /**
     * Replaced by a fresh instance on every reverse-geocode request.
     */
    private GeoCoder geoCoder;
    private SuggestionSearch mSuggestionSearch;//输入联想地址

    /**
     * One point list per delivery-area polygon, rebuilt by initOverlay and read by both
     * containment checks.
     */
    private List<List<LatLng>> drawPolygon = new ArrayList<>();
    /**
     * Type string returned with the delivery area; the value "all" makes both containment checks
     * accept any point. It stays empty until initOverlay succeeds.
     */
    private String drawPloygonType = "";

    //附近地址列表坐标
    private boolean isNearbyListLatLng = true;
    //搜索地址列表坐标
    private boolean isSearchListLatLng = true;


    @Override
    protected void initFindViewById() {
        viewById = findViewById(R.id.title_bar_view);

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

        // Shows the back arrow, which is wired to this activity in initClick.
        viewById.setLeftVisible(true);
        viewById.setTitle("选择地址");
    }

    /**
     * Map setup happens inside initState and only runs when permission and network checks both
     * pass.
     */
    @Override
    protected void initData() {
        initState();

    }

    /**
     * Every click lands in onClick, which dispatches on the view id.
     */
    @Override
    protected void initClick() {
        viewById.setLeftOnClick(this);
        tips_view.setTextOnClickListener(this);
        img_location.setOnClickListener(this);
        llt_select_city.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        rlt_no_search.setOnClickListener(this);

    }

    @Override
    public int getView() {
        return R.layout.activity_select_address;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_bar_back:
                finish();
                break;
            // Runs the same check as at startup; if the permission is still missing, the screen
            // hands off through MyUtil.setIntent and closes itself.
            case R.id.tv_reload:
                initState();
                if (ActivityCompat.checkSelfPermission(BusinessSelectAddressActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    MyUtil.setIntent(BusinessSelectAddressActivity.this);
                    finish();
                }
                break;
            case R.id.img_location://重新定位
                // Runs the same client setup as initBusinessData again; the location listener
                // stops the client after each fix it receives.
                MyUtil.initLocationClient(BusinessSelectAddressActivity.this, mLocationClient, mMapView, mBaiduMap);
                break;
            case R.id.llt_select_city:
                // 城市选取列表
                final HashMap<String, String> hashMap = new HashMap<>();
                // The dialog is dismissed in both the success and the failure callback.
                showLoadingDialog();
                UrlPath.getOpenCityId(BusinessSelectAddressActivity.this, hashMap, new UrlPath.BaseDataCallBack<OpenCityIdBean>() {
                    @Override
                    public void onSucess(final OpenCityIdBean openCityIdBean) {
                        dismissLoadingDialog();
                        if (null != openCityIdBean) {
                            // cityListClosed is true while the city list is closed. Opening sets it false
                            // (arrow 0° to 180°) and every closing path sets it true again, so
                            // this click toggles the list. Closing also waits for a successful,
                            // non-null response; on failure the list stays as it is.
                            if (cityListClosed) {
                                setObjectAnimator(0f, 180f, false);

                                // Hides the cancel button, the map and the nearby list, and shows
                                // the no-result panel without its text plus the city title and
                                // city list.
                                showParts(false, false, false, true,
                                        false, true, false);

                                // 城市列表
                                cityNames.clear();
                                // cityNames is rebuilt in the same order as openCityList, so a row
                                // index in lv_city also indexes openCityList below.
                                List<OpenCityIdBean.OpenCityListBean> openCityList = openCityIdBean.openCityList;
                                for (int i = 0; i < openCityList.size(); i++) {
                                    cityNames.add(openCityList.get(i).cityName);
                                }
                                // The adapter is rebuilt on every opening, so the list always
                                // matches the latest server response.
                                lv_city.setDivider(null);
                                ListViewCityAdapter listViewCityAdapter = new ListViewCityAdapter(BusinessSelectAddressActivity.this, cityNames, R.layout.item_text_view_city);
                                lv_city.setAdapter(listViewCityAdapter);
                                lv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                                        // Closes the list: the arrow returns to 0° and
                                        // cityListClosed becomes true.
                                        setObjectAnimator(180f, 0f, true);
                                        // The selector label shows the picked city name, not the
                                        // located one.
                                        tv_city.setText(cityNames.get(i));

                                        // suggestionCity never holds more than one entry: every writer
                                        // clears it before adding.
                                        suggestionCity.clear();
                                        suggestionCity.add(cityNames.get(i));

                                        // The chosen city goes into cityCode2 and suggestionCity, and
                                        // its delivery area is loaded; cityCode, which follows
                                        // the map, is left alone.
                                        cityCode2 = String.valueOf(openCityIdBean.openCityList.get(i).cityId);
                                        initOverlay();

                                        // Clearing the text can run the watcher's empty-text
                                        // branch, which shows the cancel/no-result layout; the
                                        // showParts call further down then restores the map and
                                        // the nearby list, so it has to come last.
                                        et_shipping_address.setText("");
                                        hideInputMethod();
                                        showParts(false, true, true, false,
                                                false, false, false);

                                    }
                                });
                                // Scrolling the city list only hides the keyboard; the scroll
                                // position itself is ignored.
                                lv_city.setOnScrollListener(new AbsListView.OnScrollListener() {
                                    @Override
                                    public void onScrollStateChanged(AbsListView absListView, int i) {
                                        hideInputMethod();
                                    }

                                    @Override
                                    public void onScroll(AbsListView absListView, int i, int i1, int i2) {

                                    }
                                });

                            } else {
                                // Closing path: the same steps as the cancel button, so the list,
                                // the text box and the arrow return to their idle state.
                                et_shipping_address.setText("");
                                hideInputMethod();
                                showParts(false, true, true, false,
                                        false, false, false);
                                setObjectAnimator(180f, 0f, true);
                            }
                        }

                    }

                    @Override
                    public void onFail(String msg) {
                        // Only the dialog is removed; the list stays open or closed and
                        // cityListClosed is unchanged.
                        dismissLoadingDialog();
                    }
                });

                break;
            case R.id.tv_cancel:
                //取消输入框操作
                setObjectAnimator(180f, 0f, true);
                et_shipping_address.setText("");
                hideInputMethod();
                showParts(false, true, true, false,
                        false, false, false);

                break;
            // The no-result panel covers the map area, so taps on it are consumed here and only
            // dismiss the keyboard.
            case R.id.rlt_no_search:
                // 拦截点击，收起软键盘
                hideInputMethod();
                break;
            default:
                break;
        }
    }

    /**
     * 配置地图
     */
    private void initAddress() {
        // Must run first, because it assigns mBaiduMap, on which the listener below is set.
        initBusinessData();

        // 地图中心点状态改变后的监听
        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

            }

            /**
             * 地图中心点状态改变结束后
             * @param mapStatus 地图中心点状态
             */
            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // target is the map centre once the gesture or animation has ended, so one search
                // is sent per finished movement.
                latLng = mapStatus.target;

                // Each finished movement replaces nearbyPlaces and sets up the keyword search
                // again.
                searchNearBy(latLng);
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }
        });
    }

    /**
     * 配置地图数据
     */
    private void initBusinessData() {
        // The map reference comes from the view each time initState passes, so a reload works on
        // the same map view.
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMyLocationEnabled(true);//显示我所在的位置
        mMapView.showZoomControls(false);//不显示缩放控件
        // The client is created once and reused when initState runs again after a reload.
        if (null == mLocationClient) {
            mLocationClient = new LocationClient(getApplicationContext());
        }
        MyUtil.initLocationClient(BusinessSelectAddressActivity.this, mLocationClient, mMapView, mBaiduMap);

        // The listener is registered through a static setter on MapLocationListener, not on this
        // activity's client.
        MapLocationListener.setMyLocationListener(new MyLocationListener() {
            @Override
            public void onMyLocationListener(BDLocation bdLocation) {
                // cityCode follows the device location and is rewritten only when the reported
                // code changes. cityCode2 is seeded from location only while it is empty, so a
                // city picked from lv_city is not overwritten by a later fix; the seeded city's
                // delivery area is loaded.
                if (null == cityCode || cityCode.equals("")
                        || !cityCode.equals(bdLocation.getCityCode())) {
                    cityCode = bdLocation.getCityCode();
                    if (null == cityCode2 || cityCode2.equals("")) {
                        cityCode2 = String.valueOf(cityCode);
                        tv_city.setText(bdLocation.getCity());
                        initOverlay();
                    }

                    // Stores the located city's code and name through MyUtil whenever the located
                    // city changes.
                    MyUtil.setCityId(BusinessSelectAddressActivity.this, bdLocation.getCityCode(), bdLocation.getCity());
                }
                // Cleared first so locationLatLng always holds exactly two values: latitude at index
                // 0, longitude at index 1.
                locationLatLng.clear();
                locationLatLng.add(bdLocation.getLatitude());
                locationLatLng.add(bdLocation.getLongitude());


                // Stopping after the first fix keeps locationLatLng at that position until the
                // client is set up again.
                mLocationClient.stop();
            }
        });

        // The nearby list is bound to nearbyPlaces, which reverse geocoding later refills in place.
        setListViewAdapter(lv_nearby_address, nearbyPlaces, R.layout.item_list_view_location);

    }

    /**
     * 显示配送范围: the delivery area of the city in cityCode2.
     */
    public void initOverlay() {
        // Requests the polygons for cityCode2, the picked or first-located city, not for the
        // map-centre city.
        HashMap<String, String> mHashMap = new HashMap<>();
        mHashMap.put("city_id", cityCode2);
        UrlPath.selectCoordinate(BusinessSelectAddressActivity.this, mHashMap, new UrlPath.BaseDataCallBack<SelectCoordinateBean>() {
            @Override
            public void onSucess(SelectCoordinateBean selectCoordinateBean) {
                // A response whose string form is "{}" counts as empty and changes nothing.
                if (null != selectCoordinateBean && !selectCoordinateBean.toString().equals("{}")) {
                    if (null != selectCoordinateBean.coordinate && selectCoordinateBean.coordinate.size() > 0) {
                        List<List<SelectCoordinateBean.CoordinateBean>> coordinate = selectCoordinateBean.coordinate;
                        // Cleared only once a non-empty coordinate list arrived, so a failed or
                        // empty response keeps the previous polygons for the containment checks.
                        drawPolygon.clear();
                        for (int i = 0; i < coordinate.size(); i++) {
                            List<LatLng> p = new ArrayList<>();
                            for (int k = 0; k < coordinate.get(i).size(); k++) {
                                SelectCoordinateBean.CoordinateBean coordinateBean = coordinate.get(i).get(k);
                                // Double.parseDouble throws NumberFormatException if a server lat
                                // or lng is not numeric.
                                double lat = Double.parseDouble(coordinateBean.lat);
                                double lng = Double.parseDouble(coordinateBean.lng);
                                p.add(new LatLng(lat, lng));
                            }
                            drawPolygon.add(p);
                        }


                        // Each polygon gets a 1-pixel stroke, with stroke and fill sharing one
                        // translucent ARGB colour.
                        for (int k = 0; k < drawPolygon.size(); k++) {
                            //设置多边形
                            PolygonOptions ooPolygon = new PolygonOptions()
                                    .points(drawPolygon.get(k))
                                    .stroke(new Stroke(1, 0x8090ee90))
                                    .fillColor(0x8090ee90);
                            mBaiduMap.addOverlay(ooPolygon);

                        }

                    }
                    // The type is stored even when no coordinates came back, so an "all" response
                    // with no polygons still lets every address through.
                    drawPloygonType = selectCoordinateBean.type;
                }
            }


            @Override
            public void onFail(String msg) {
                // On failure the server message is toasted and the previous polygons stay in
                // force.
                MyUtil.setToast(BusinessSelectAddressActivity.this, msg);
            }
        });
    }

    /**
     * 反地理编码检索
     *
     * @param latLng
     */
    public void searchNearBy(LatLng latLng) {
        // The previous geocoder is released first; onDestroy destroys only the last one.
        if (geoCoder != null) {
            geoCoder.destroy();
        }
        // 初始化GeoCoder对象
        geoCoder = GeoCoder.newInstance();
        // 设置反地理编码查询结果监听者
        geoCoder.setOnGetGeoCodeResultListener(listener);

        // 反编码查询请求封装对象(LatLng：经纬度, Radius：半径单位：米)
        ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption().location(latLng).radius(1000);
        // 根据指定的参数进行反地理编码
        geoCoder.reverseGeoCode(reverseGeoCodeOption);

        // Suggestion search is set up here, after the first finished map movement, so typing has
        // no effect before the map has moved once.
        setSuggestionSearch();
    }

    // 反地理编码检索结果回调函数
    OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
        @Override
        public void onGetGeoCodeResult(GeoCodeResult result) {
        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            // On an error or a null result nothing is cleared, and the list keeps the previous
            // centre's places.
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                //没有找到检索结果
            } else {
                //详细地址
                String detailAddress = result.getAddress();
                //获取当前城市编码
                int cityCode = result.getCityCode();

                // The local int cityCode shadows the field, hence the qualified name; the field
                // takes the map-centre city, which a nearby pick reports.
                BusinessSelectAddressActivity.this.cityCode = String.valueOf(cityCode);

                // Cleared before the loop, so a result without POIs leaves the nearby list empty.
                nearbyPlaces.clear();
                List<PoiInfo> poiList = result.getPoiList();
                if (null != poiList && poiList.size() > 0) {
                    for (int i = 0; i < poiList.size(); i++) {
                        PoiInfo poiInfo = poiList.get(i);
                        // POIs without an address are dropped; the last kept POI with a non-empty
                        // city decides suggestionCity.
                        if (!poiInfo.getAddress().equals("")) {
                            LocationBean locationBean = new LocationBean();

                            locationBean.setName(poiInfo.getName());
                            locationBean.setAddress(poiInfo.getAddress());
                            // Nearby rows carry an empty distance, unlike search rows.
                            locationBean.setDistance("");//附近填写""
                            // Coordinates are stored as strings and parsed back with
                            // Double.parseDouble when the row is tapped.
                            locationBean.setAddress_longitude(poiInfo.getLocation().longitude + "");
                            locationBean.setAddress_latitude(poiInfo.getLocation().latitude + "");

                            if (!poiList.get(i).getCity().equals("")) {
                                suggestionCity.clear();
                                suggestionCity.add(poiList.get(i).getCity());
                            }

                            nearbyPlaces.add(locationBean);
                        }
                    }
                }
                // Installs the nearby colouring callback on listViewLocationAdapter, whichever
                // list that adapter currently belongs to.
                setNearbyListTextColor();

                // The nearby list's own adapter is notified, as the shared adapter field belongs
                // to the search list once a keyword has been typed. Guarded because the list has
                // no adapter until setListViewAdapter first runs.
                if (null != lv_nearby_address.getAdapter()) {
                    ((ListViewLocationAdapter) lv_nearby_address.getAdapter()).notifyDataSetChanged();
                }
            }
        }
    };

    /**
     * Stores its verdict in isNearbyListLatLng. Example: with type "all" the flag becomes true and
     * nothing else runs; with no polygons or a null point the flag keeps its last value; a point
     * inside any polygon sets true and returns at once; a point outside all of them sets false and
     * shows the out-of-area toast.
     */
    private void isPolygonContains(LatLng latLng) {
        if ("all".equals(drawPloygonType)) {
            isNearbyListLatLng = true;
            return;
        }
        if (null != drawPolygon && drawPolygon.size() > 0 && null != latLng) {
            isNearbyListLatLng = false;
            for (List<LatLng> polygon : drawPolygon) {
                if (SpatialRelationUtil.isPolygonContainsPoint(polygon, latLng)) {
                    //在多边形内(点上)
                    isNearbyListLatLng = true;
                    return;
                }

            }
            if (!isNearbyListLatLng) {
                //不在多边形内
                //地址不在服务区
                ToastUtil.showToastNoRepeat("地址不在服务区");
            }
        }

        // Reached only when the point was not found inside a polygon; rebuilding the adapter
        // re-runs the colouring with the updated flag, so every row turns grey after a miss.
        setListViewAdapter(lv_nearby_address, nearbyPlaces, R.layout.item_list_view_location);

    }

    // 输入关键字联想地址
    private void setSuggestionSearch() {
        //实例化地理编码查询对象
        mSuggestionSearch = SuggestionSearch.newInstance();
        //设置查询结果监听者
        mSuggestionSearch.setOnGetSuggestionResultListener(listener2);
        //输入框监听获得焦点，执行隐藏城市选择列表的操作
        et_shipping_address.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    showParts(true, false, false, true,
                            false, false, false);
                }
            }
        });
        //搜索输入框监听内容，执行搜索联想地址的操作
        et_shipping_address.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                Log.d("+++++++ed=", s + "");
                // A non-empty keyword swaps in the search list, with the map and the nearby list
                // hidden.
                if (s.length() > 0) {
                    //使用建议搜索服务获取建议列表，结果在onGetSuggestionResult()中更新
                    showParts(true, false, false, false,
                            false, false, true);
                    // Rebuilt on every keystroke over searchPlaces, which makes
                    // listViewLocationAdapter the search list's adapter when listener2 next fires.
                    setListViewAdapter(lv_search_address, searchPlaces, R.layout.item_list_view_location);

                    // The city name is both the search city and a prefix of the keyword; no
                    // request is sent until suggestionCity holds a non-empty name.
                    if (suggestionCity.size() > 0 && !suggestionCity.get(0).equals("")) {
                        mSuggestionSearch.requestSuggestion((new SuggestionSearchOption())
                                .city(suggestionCity.get(0))
                                .keyword(suggestionCity.get(0) + s.toString()));
                    }
                } else {
                    //关键字为空，显示附近搜索地址切换至暂无结果
                    if (et_shipping_address.getText().toString().length() > 0) {
                        showParts(true, false, false, true,
                                true, false, false);
                    } else {//没有搜索文本内容，显示没有搜索结果
                        showParts(true, false, false, true,
                                false, false, false);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    // 获取在线建议检索结果
    OnGetSuggestionResultListener listener2 = new OnGetSuggestionResultListener() {
        @Override
        public void onGetSuggestionResult(SuggestionResult suggestionResult) {
            Log.d("+++++++", "1");
            // Every result clears searchPlaces first, so an empty or unusable result empties the
            // search list.
            List<SuggestionResult.SuggestionInfo> allSuggestions = suggestionResult.getAllSuggestions();
            searchPlaces.clear();
            // Distances need a location fix, so suggestions are listed only once locationLatLng holds
            // both coordinates; before that the search list stays empty.
            if (null != allSuggestions && allSuggestions.size() > 0 && locationLatLng.size() > 1) {
                for (int i = 0; i < allSuggestions.size(); i++) {
                    SuggestionResult.SuggestionInfo suggestionInfo = allSuggestions.get(i);

                    // Suggestions without a point or with an empty address are skipped, since a
                    // tapped row needs coordinates to parse and test.
                    if (null != suggestionInfo.getPt() && !suggestionInfo.getAddress().equals("")) {
                        LocationBean locationBean = new LocationBean();

                        locationBean.setName(suggestionInfo.getKey());
                        locationBean.setAddress(suggestionInfo.getAddress());
                        locationBean.setAddress_longitude(suggestionInfo.getPt().longitude + "");
                        locationBean.setAddress_latitude(suggestionInfo.getPt().latitude + "");

                        // locationLatLng holds latitude then longitude, the order GetDistance expects
                        // for its first point; the result is in kilometres.
                        double m = GetDistance(locationLatLng.get(0), locationLatLng.get(1),
                                suggestionInfo.getPt().latitude, suggestionInfo.getPt().longitude);
                        // The value is truncated, not rounded. Example: 2.7 km becomes "2公里" and
                        // 0.356 km becomes "356米".
                        if (m >= 1) {
                            distance = ((int) m) + "公里";
                        } else if (m < 1 && m >= 0) {
                            distance = ((int) (m * 1000)) + "米";
                        }
                        locationBean.setDistance(distance);

                        searchPlaces.add(locationBean);

                    }
                }
            }
            // listViewLocationAdapter is the adapter most recently built by setListViewAdapter;
            // onTextChanged rebuilds it over searchPlaces just before each suggestion request.
            listViewLocationAdapter.notifyDataSetChanged();

        }
    };

    /**
     * 计算两个经纬度之间的直线距离
     *
     * @param lat1 纬度1
     * @param lon1 经度1
     * @param lat2 纬度2
     * @param lon2 经度2
     * @return 距离（公里）
     */
    public static double GetDistance(double lat1, double lon1, double lat2, double lon2) {

        // Haversine formula: a is the haversine of the central angle, result the angle in radians,
        // scaled by MyUtil.EarthRadiusKm. Example: two equator points 1° of longitude apart give a
        // ≈ 7.6e-5 and result ≈ 0.01745 rad, which is π/180.
        double radLat1 = lat1 * (Math.PI / 180);
        double radLat2 = lat2 * (Math.PI / 180);
        double a = Math.pow(Math.sin((radLat2 - radLat1) / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2)
                * Math.pow(Math.sin((lon2 * (Math.PI / 180) - lon1 * (Math.PI / 180)) / 2), 2);
        double result = Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)) * 2;
        return MyUtil.EarthRadiusKm * result;
    }

    @Override
    protected void onResume() {
        //地图生命周期管理
        mMapView.onResume();
        super.onResume();


    }


    /**
     * Shows one of three states: the permission tip, the network tip or the map. Only the last one
     * runs initAddress, so every passing reload sets up the map again.
     */
    private void initState() {
        //判断是否有定位权限
        if (ActivityCompat.checkSelfPermission(BusinessSelectAddressActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Without coarse location permission the map is hidden and the tip offers to open
            // permissions; the network is not checked in that case.
            rlt_map_view.setVisibility(View.GONE);
            tips_view.setLayoutVisibility(true);
            tips_view.setTextViewContent("权限获取失败", "开启权限");
        } else if (!NetWorkUtils.isNetworkConnected(BusinessSelectAddressActivity.this)) {
            //判断是否连接网络
            rlt_map_view.setVisibility(View.GONE);
            tips_view.setLayoutVisibility(true);
            tips_view.setTextViewContent("网络异常，请检查后重试", "重新加载");
        } else {
            tips_view.setLayoutVisibility(false);
            rlt_map_view.setVisibility(View.VISIBLE);

            initAddress();
        }
    }

    @Override
    protected void onPause() {
        //地图生命周期管理
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Teardown order: stop location updates, turn off the my-location layer, destroy the map
        // view and drop its reference, then release the last GeoCoder.
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        if (mBaiduMap != null) {
            mBaiduMap.setMyLocationEnabled(false);
        }
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        if (mMapView != null) {
            mMapView = null;
        }
        //释放地理编码检索实例
        if (geoCoder != null) {
            geoCoder.destroy();
        }

        super.onDestroy();
    }

    /**
     * The keyboard is hidden through the decor view's window token, so it closes no matter which
     * view opened it.
     */
    private void hideInputMethod() {
        //禁止输入框获得焦点，在需要的时候获得焦点
        et_shipping_address.clearFocus();
        //关闭由输入框开启的软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * 设置旋转动画
     *
     * @param begin
     * @param end
     * @param closed
     */
    private void setObjectAnimator(float begin, float end, boolean closed) {
        // Rotates the arrow next to the city name; 180° marks an open list and 0° a closed one.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(img_below, "rotation", begin, end);

        // A duration of 0 makes the arrow jump straight to the end angle. cityListClosed records whether the
        // city list is now closed (true) or open (false).
        objectAnimator.setDuration(0);
        objectAnimator.start();
        cityListClosed = closed;

    }

    /**
     * 控制UI显示、隐藏
     *
     * @param cancel 取消输入文字按钮
     * @param rltMapView 配送范围图
     * @param nearbyList 附近地址列表
     * @param rltNoSearch 暂无结果图
     * @param tvNoSearch 暂无结果文字
     * @param cityList 城市列表
     * @param listViewSearch 搜索地址列表
     */
    private void showParts(boolean cancel, boolean rltMapView, boolean nearbyList, boolean rltNoSearch,
                           boolean tvNoSearch, boolean cityList, boolean listViewSearch) {
        // Each flag switches exactly one part between VISIBLE and GONE, except cityList, which
        // controls both the city title tv_5 and lv_city.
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
     * 设置列表适配器
     *
     * @param listView
     */
    private void setListViewAdapter(final ListView listView, final List<LocationBean> dataList, int resId) {
        // A new adapter is built on every call and also replaces the shared
        // listViewLocationAdapter field.
        listView.setDivider(null);
        listViewLocationAdapter = new ListViewLocationAdapter(BusinessSelectAddressActivity.this, dataList, resId);
        listView.setAdapter(listViewLocationAdapter);
        // Views are compared by identity, so any list other than lv_nearby_address gets the search
        // colouring and the search click path.
        if (listView.equals(lv_nearby_address)) {
            setNearbyListTextColor();
        } else {
            setSearchListTextColor();
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // dataList is the captured nearbyPlaces or searchPlaces, which are refilled in
                // place, so i indexes the rows currently shown.
                LocationBean locationBean = dataList.get(i);
                LatLng location = new LatLng(Double.parseDouble(locationBean.getAddress_latitude()),
                        Double.parseDouble(locationBean.getAddress_longitude()));
                if (listView.equals(lv_nearby_address)) {
                    // The containment check sets isNearbyListLatLng; when the point is outside,
                    // the row is not returned and the screen stays open.
                    isPolygonContains(location);
                    if (isNearbyListLatLng) {
                        if (null != cityCode && !cityCode.equals("")) {
                            // suggestionCity.get(0) requires suggestionCity to hold an entry. The nearby list
                            // reports cityCode, the search list cityCode2.
                            MyUtil.setCityId(BusinessSelectAddressActivity.this, cityCode, suggestionCity.get(0));
                        }

                        // The chosen row is handed to MyUtil, and the "0" event tells subscribers
                        // that a new address was picked before the screen closes.
                        MyUtil.setEveant(dataList.get(i));
                        EventBus.getDefault().post(new HomeEveantBean("0", ""));
                        finish();

                    }
                } else {
                    // Search picks use their own flag, so an earlier failed nearby check does not
                    // block them.
                    isSearchListPolygonContains(location);
                    if (isSearchListLatLng) {
                        if (null != cityCode2 && !cityCode2.equals("")) {
                            MyUtil.setCityId(BusinessSelectAddressActivity.this, cityCode2, suggestionCity.get(0));
                        }

                        MyUtil.setEveant(dataList.get(i));
                        EventBus.getDefault().post(new HomeEveantBean("0", ""));
                        finish();

                    }

                }
            }
        });
    }

    //附近地址列表
    private void setNearbyListTextColor() {
        // Does nothing until some adapter exists.
        if (null != listViewLocationAdapter) {
            listViewLocationAdapter.setOnNearbyListTextColor(new ListViewLocationAdapter.OnNearbyListTextColor() {
                @Override
                public void onNearbyListTextColor(TextView tv_name, TextView tv_address, int position) {
                    // While the last nearby check passed, the first row, the closest POI from the
                    // geocoder, is highlighted and the rest are grey; after a failed check every
                    // row uses color_66.
                    if (isNearbyListLatLng) {
                        if (position == 0) {
                            //高亮显示
                            tv_name.setTextColor(getResources().getColor(R.color.global_text_one));
                            tv_address.setTextColor(getResources().getColor(R.color.global_text_one));
                        } else {
                            //灰色显示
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

    //搜索列表
    public void setSearchListTextColor() {
        // Search rows all use the same grey, with no highlighted first row.
        if (null != listViewLocationAdapter) {
            listViewLocationAdapter.setOnSearchListTextColor(new ListViewLocationAdapter.OnSearchListTextColor() {
                @Override
                public void onSearchListTextColor(TextView tv_name, TextView tv_address) {
                    //灰色显示
                    tv_name.setTextColor(getResources().getColor(R.color.global_text_two));
                    tv_address.setTextColor(getResources().getColor(R.color.color_66));
                }
            });
        }
    }

    /**
     * Same steps as isPolygonContains but on isSearchListLatLng, with the toast text taken from a
     * string resource; no adapter is rebuilt, so search rows keep their colours.
     */
    private void isSearchListPolygonContains(LatLng latLng) {
        if ("all".equals(drawPloygonType)) {
            isSearchListLatLng = true;
            return;
        }
        if (null != drawPolygon && drawPolygon.size() > 0 && null != latLng) {
            isSearchListLatLng = false;
            for (List<LatLng> polygon : drawPolygon) {
                if (SpatialRelationUtil.isPolygonContainsPoint(polygon, latLng)) {
                    //在多边形内(点上)
                    isSearchListLatLng = true;
                    return;
                }
            }
            if (!isSearchListLatLng) {
                //不在多边形内
                //地址不在服务区
                ToastUtil.showToastNoRepeat(getString(R.string.distribution_scope));
            }
        }
    }

}
