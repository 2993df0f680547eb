/*
 * Lets the user choose a delivery address on a Baidu map screen, then stores it through MyUtil,
 * announces it with a home event and finishes. Location fixes set the city and the
 * current-location header text. Each finished map pan runs a reverse geocode that rebuilds the
 * nearby list. Typing in the search box sends keyword suggestions into a separate search list.
 * Service-area polygons fetched from the server are drawn on the map and tested before a nearby or
 * current-location pick may finish. Saved addresses come from one of two endpoints, chosen by the
 * "business" extra, and showParts plus one shared adapter field decide which list is shown and
 * refreshed.
 */
package com.garmevan.fresh.ui.home.address.activity;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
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
import com.baidu.mapapi.map.OverlayOptions;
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
import com.garmevan.fresh.home.adapter.BusinessHomeSelectAdressAdapter;
import com.garmevan.fresh.business.bean.BusinessShippingAddress;
import com.garmevan.fresh.business.util.SignInUtil;
import com.garmevan.fresh.ui.base.BaseActivity;
import com.garmevan.fresh.ui.home.adapter.HomeSelectAdressAdapter;
import com.garmevan.fresh.ui.home.adapter.ListViewCityAdapter;
import com.garmevan.fresh.ui.home.adapter.ListViewLocationAdapter;
import com.garmevan.fresh.ui.home.address.addressBean.HomeEveantBean;
import com.garmevan.fresh.ui.home.address.addressBean.LocationBean;
import com.garmevan.fresh.ui.home.address.addressBean.OpenCityIdBean;
import com.garmevan.fresh.ui.home.address.addressBean.SelectCoordinateBean;
import com.garmevan.fresh.ui.home.address.addressBean.ShippingAddressBean;
import com.garmevan.fresh.ui.home.address.baidu.MyLocationListener;
import com.garmevan.fresh.ui.home.address.baidu.MapLocationListener;
import com.garmevan.fresh.ui.home.address.baidu.drawPolygon.SpatialRelationUtil;
import com.garmevan.fresh.ui.home.util.MyUtil;
import com.garmevan.fresh.ui.home.util.UrlPath;
import com.garmevan.fresh.ui.widget.TitleBarView;
import com.garmevan.fresh.ui.widget.ToastUtil;
import com.garmevan.fresh.util.LoginUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the single click handler for the title bar, header, footer, city selector and search
 * controls, and onClick dispatches on the view id.
 */
public class HomeSelectAddressActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The reverse-geocode listener clears and refills this same list object, and the nearby
     * adapter is built over it, so a notify is enough to redraw the rows.
     */
    private List<LocationBean> nearbyPlaces = new ArrayList<>();
    //通过百度关键字获取的周边
    private List<LocationBean> searchPlaces = new ArrayList<>();
    /**
     * Set from the first location fix and overwritten by every successful reverse geocode; it is
     * parsed with Integer.parseInt when a nearby or current-location pick is stored.
     */
    private String cityCode;
    /**
     * Follows cityCode on location fixes but is replaced by the cityId of a city chosen from the
     * open-city list; search-list picks are stored under this value.
     */
    private String cityCode2;
    private String mLocationDescribe;
    /**
     * Holds latitude at index 0 and longitude at index 1 of the stored fix. Because it is static,
     * a fix from an earlier instance keeps it non-empty, so a new instance takes the replace
     * branch in the location listener instead of the first-fix branch.
     */
    public static List<Double> locationLatLng = new ArrayList<>();
    /**
     * Holds at most one entry, the description of the newest fix, which is cleared and re-added by
     * the location listener and read by initCurrentLocation.
     */
    private List<String> list_location_describe = new ArrayList<>();
    /**
     * Starts the screen with no extras, so business and sign stay null: the home endpoint is used
     * for saved addresses and search picks post no "signAddress" event.
     */
    public static void setIntent(Context context) {
        Intent intent = new Intent(context, HomeSelectAddressActivity.class);
        context.startActivity(intent);
    }
    private MapView mMapView = null;
    private BaiduMap mBaiduMap;
    /**
     * Created once in initData with the application context, stopped after each handled fix and
     * again in onDestroy.
     */
    private LocationClient mLocationClient;
    /**
     * Map centre captured when a pan finishes; it is passed to searchNearBy.
     */
    private LatLng latLng;
    /**
     * Only element 0 is read: it scopes suggestion requests and is prefixed to the typed keyword.
     * A fixed default is set in onCreate; later it is replaced by a POI city from a reverse
     * geocode or by a city picked from the open-city list.
     */
    private List<String> suggestionCity = new ArrayList<>();
    /**
     * Scratch text written for each suggestion before it is handed to that row; it keeps the last
     * formatted value between suggestions.
     */
    private String distance;
    /**
     * One list of points per service area, filled by initOverlay. Until that request succeeds it
     * is empty, and every containment test then leaves its flag unchanged.
     */
    private List<List<LatLng>> drawPolygon = new ArrayList<>();
    /**
     * Result of the last isPolygonContains test. It decides whether a nearby or current-location
     * pick is stored and finishes, and it sets the nearby row colours at draw time.
     */
    private boolean isNearbyListLatLng = false;
    /**
     * Result of the last isSearchListPolygonContains test.
     */
    private boolean isSearchListLatLng = false;
    /**
     * The "string" extra. When it equals "signAddress", a search-list pick posts a second home
     * event carrying it.
     */
    private String sign;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The action bar is hidden because the layout supplies its own TitleBarView.
        getSupportActionBar().hide();
        setContentView(R.layout.activity_home_select_address);
        // Must be read before initAddress, because requestMyAddress inside initData picks its
        // endpoint from this value.
        business = getIntent().getStringExtra("business");
        // Binds the views and registers with EventBus; initAddress needs these views, so it has to
        // run first.
        init();
        // Sets the default suggestion city until a POI or a city-list pick replaces it.
        suggestionCity.clear();
        suggestionCity.add("北京");
        sign = getIntent().getStringExtra("string");

        //初始化定位对象,在主线程创建定位对象
        if (!(ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
            initAddress();
        }else {
            initAddress();
        }
    }
    /**
     * initData runs first because it fetches mBaiduMap from the map view, and the status listener
     * below is set on that map.
     */
    private void initAddress() {
        initData();
        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
            }
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {
            }
            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }
            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // Only a finished pan triggers work; the other status callbacks are empty, so
                // dragging does not start a search on every frame.
                latLng = mapStatus.target;
                searchNearBy(latLng);
                // Refreshes the header from the newest stored description; the text comes from the
                // last location fix, not from the new map centre.
                initCurrentLocation();
            }
        });
    }


    //判断定位显示信息
    private void initCurrentLocation() {
        // Strips the wrapper only when the text starts with "在" and its first "附近" sits exactly at
        // the end. Example: for a 6-character text starting with "在" and ending with "附近", indexOf
        // gives 0 and 4, 4 equals 6 − 2, and substring(1, 4) shows the 3 middle characters. Any
        // other shape is shown whole. An empty list or empty text leaves the header unchanged.
        if (list_location_describe.size() > 0) {
            if (!TextUtils.isEmpty(list_location_describe.get(0))) {
                int indexOf = list_location_describe.get(0).indexOf("在");
                int indexOf1 = list_location_describe.get(0).indexOf("附近");
                int length = list_location_describe.get(0).length();
                if (indexOf == 0) {
                    if (indexOf1 == length - 2) {
                        tv_address_name.setText(list_location_describe.get(0).substring(1, length - 2));
                    }else {
                        tv_address_name.setText(list_location_describe.get(0));
                    }
                }else {
                    tv_address_name.setText(list_location_describe.get(0));
                }
            }
        }
    }

    /**
     * Header views are found inside the inflated view_header_address and footer views inside
     * view_footer; the rest come from the activity layout.
     */
    private TitleBarView titleBarView;
    private LinearLayout llt_select_city;
    private TextView tv_city;
    private ListView lv_city;
    private TextView tv_5;
    private ImageView img_below;
    private EditText et_shipping_address;
    private TextView tv_cancel;
    private ListView lv_nearby_address;
    private ListView lv_search_address;
    private RelativeLayout rlt_no_search;
    private TextView tv_no_search;
    private View viewHead;
    private ListView lv_header_address;
    private TextView tv_address_name;
    private TextView tv_new_address;
    private View viewFooter;
    private RelativeLayout rlt_more_address;
    private TextView tv_more_address;
    private ImageView img_right_arrow;
    private TextView tv_my_address;
    private void init(){
        titleBarView = findViewById(R.id.title_bar_view);
        llt_select_city = findViewById(R.id.llt_select_city);
        tv_city = findViewById(R.id.tv_city);
        lv_city = findViewById(R.id.lv_city);
        tv_5 = findViewById(R.id.tv_5);
        img_below = findViewById(R.id.img_below);
        et_shipping_address = findViewById(R.id.et_shipping_address);
        tv_cancel = findViewById(R.id.tv_cancel);
        mMapView = findViewById(R.id.bmapView);
        lv_nearby_address = findViewById(R.id.lv_nearby_address);
        lv_search_address = findViewById(R.id.lv_search_address);
        rlt_no_search = findViewById(R.id.rlt_no_search);
        tv_no_search = findViewById(R.id.tv_no_search);

        // Inflated without a parent; initData adds it as the nearby list's header, and that header
        // shifts every nearby row position by one.
        viewHead = View.inflate(this, R.layout.view_header_address, null);
        tv_my_address = viewHead.findViewById(R.id.tv_my_address);
        lv_header_address = viewHead.findViewById(R.id.lv_header_address);
        tv_address_name = viewHead.findViewById(R.id.tv_address_name);
        tv_new_address = viewHead.findViewById(R.id.tv_new_address);

        // Attached as the nearby list's footer by the first setListViewAdapter call, which happens
        // while the adapter field is still null.
        viewFooter = View.inflate(this, R.layout.view_footer, null);
        rlt_more_address = viewFooter.findViewById(R.id.rlt_more_address);
        tv_more_address = viewFooter.findViewById(R.id.tv_more_address);
        img_right_arrow = viewFooter.findViewById(R.id.img_right_arrow);

        // Both title bar buttons are routed to this activity's onClick.
        titleBarView.setLeftVisible(true);
        titleBarView.setLeftOnClick(this);
        titleBarView.setTitle("选择收货地址");
        titleBarView.setRightVisible(true);
        titleBarView.setRightTitle("新增地址");
        titleBarView.setRightOnClick(this);

        // Paired with the unregister at the start of onDestroy. Registering the same subscriber
        // twice makes EventBus throw, and init runs only once per instance from onCreate.
        EventBus.getDefault().register(this);
    }
    /**
     * The "business" extra. The exact value "business" selects the business address endpoint and
     * the business add-address intent; any non-empty value selects SignInUtil for login.
     */
    private String business;
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HomeEveantBean homeEveantBean) {
        // Runs on the main thread. A "0" event reloads the saved address list, but only for a
        // logged-in user with a non-empty token.
        if (homeEveantBean.getSign().equals("0")) {
            if (MyUtil.getToken(this) != null && !MyUtil.getToken(this).equals("")) {
                requestMyAddress();
            }
        }
    }

    /**
     * Wires the clicks, fetches service areas, starts location, loads saved addresses and binds
     * the nearby list, in that order.
     */
    private void initData() {
        tv_address_name.setOnClickListener(this);
        tv_new_address.setOnClickListener(this);
        llt_select_city.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        rlt_no_search.setOnClickListener(this);
        rlt_more_address.setOnClickListener(this);
        mBaiduMap = mMapView.getMap();
        // Service areas are fetched only when MyUtil already holds a stored shipping address;
        // otherwise drawPolygon stays empty and no area test changes its flag.
        if (MyUtil.getShippingAddress(HomeSelectAddressActivity.this) != null) {
            //显示覆盖物
            initOverlay();
        }
        //更新定位小蓝点
        if (mLocationClient == null) { //避免重复初始化
            // Uses the application context so the client does not keep a reference to this
            // activity.
            mLocationClient = new LocationClient(getApplicationContext());
        }
        // Hands the client, the map view and the map to MyUtil for location setup; the resulting
        // fixes arrive through the listener registered below.
        MyUtil.initLocationClient(HomeSelectAddressActivity.this, mLocationClient, mMapView, mBaiduMap);
        // The listener is registered through a static setter, so the screen that registered most
        // recently receives the fixes.
        MapLocationListener.setMyLocationListener(new MyLocationListener() {
            @Override
            public void onMyLocationListener(BDLocation location) {
                // The first fix sets the city label, cityCode and cityCode2 and persists the city
                // through setCityId; later fixes redo this only when the code differs.
                if (cityCode == null || cityCode.equals("")) {
                    cityCode = location.getCityCode();
                    cityCode2 = cityCode;
                    tv_city.setText(location.getCity());
                    MyUtil.setCityId(HomeSelectAddressActivity.this, location.getCityCode(), location.getCity());
                } else {
                    if (cityCode != location.getCityCode()) {
                        cityCode = location.getCityCode();
                        cityCode2 = cityCode;
                        tv_city.setText(location.getCity());
                        MyUtil.setCityId(HomeSelectAddressActivity.this, location.getCityCode(), location.getCity());
                    }
                }
                // The list is cleared before the add, so initCurrentLocation only ever sees the
                // newest description.
                String locationDescribe = location.getLocationDescribe();
                mLocationDescribe = locationDescribe;
                list_location_describe.clear();
                list_location_describe.add(locationDescribe);
                // A non-empty list means coordinates were stored earlier, possibly by another
                // instance, since the field is static.
                if (locationLatLng != null && locationLatLng.size() > 0) {
                    if (locationLatLng.get(0) != location.getLatitude() || locationLatLng.get(1) != location.getLongitude()) {
                        locationLatLng.clear();
                        locationLatLng.add(location.getLatitude());
                        locationLatLng.add(location.getLongitude());
                    }
                } else {
                    // Only the very first fix stored in locationLatLng runs the service-area check.
                    // Later fixes just replace the coordinates.
                    locationLatLng.clear();
                    locationLatLng.add(location.getLatitude());
                    locationLatLng.add(location.getLongitude());
                    LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                    // Also rebinds the nearby adapter. If the polygons have not arrived yet,
                    // drawPolygon is empty and the flag is not changed.
                    isPolygonContains(latLng);
                }
                // Stops the client once a fix has been handled, so each start yields one processed
                // fix.
                mLocationClient.stop();
            }
        });

        List<String> listHead = new ArrayList<>();
        listHead.add("我的收货地址");
        listHead.add("当前定位");
        listHead.add("附近地址");
        List<String> listFooter = new ArrayList<>();
        listFooter.add("文化科技园");
        // Saved addresses are requested only when a non-empty token shows that the user is logged
        // in.
        if (MyUtil.getToken(this) != null && !MyUtil.getToken(this).equals("")) {
            requestMyAddress();
        }


        lv_nearby_address.setBackgroundColor(getResources().getColor(R.color.global_white));
        // Added with isSelectable false and before setAdapter, so the header is position 0 of the
        // nearby list; the nearby click handler subtracts one to index nearbyPlaces.
        lv_nearby_address.addHeaderView(viewHead, null, false);
        // This first bind happens while the adapter field is null, so the footer is added here.
        setListViewAdapter(lv_nearby_address, nearbyPlaces, R.layout.item_list_view_location);
    }
    //首页以及商家地址
    private void requestMyAddress() {
        // "business" uses the business endpoint with empty parameters; any other value uses the
        // home endpoint with req_from=front_page. The loading dialog is dismissed on both success
        // and failure.
        if (business != null && business.equals("business")) {
            HashMap<String, String> map = new HashMap<>();
            showLoadingDialog();
            UrlPath.businessShippingDddress(this, map, new UrlPath.BaseDataCallBack<ShippingAddressBean>() {
                @Override
                public void onSucess(ShippingAddressBean shippingAddressBean) {
                    dismissLoadingDialog();
                    if (shippingAddressBean != null) {
                        // A body that prints as "{}" is treated as empty and leaves the header
                        // list as it was.
                        if (shippingAddressBean.toString().equals("{}")) {
                        } else {
                            List<ShippingAddressBean.AddressList> addressList = shippingAddressBean.addressList;
                            if (addressList != null && addressList.size() > 0) {
                                tv_my_address.setVisibility(View.VISIBLE);
                                // The list sits inside the nearby list's header, so after the
                                // adapter is set its height is set to fit every row rather than
                                // letting it scroll on its own.
                                lv_header_address.setDivider(null);
                                BusinessHomeSelectAdressAdapter adressAdapter = new BusinessHomeSelectAdressAdapter(HomeSelectAddressActivity.this, addressList, R.layout.item_my_address);
                                lv_header_address.setAdapter(adressAdapter);
                                setListViewHeightBasedOnChildren(lv_header_address);
                                lv_header_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        // This list has no header, so position indexes addressList
                                        // directly.
                                        ShippingAddressBean.AddressList addressListBean = shippingAddressBean.addressList.get(position);
                                        // Stores every field of the picked saved address,
                                        // announces it only when its address text is non-empty,
                                        // and finishes either way.
                                        MyUtil.setStorageAddress(HomeSelectAddressActivity.this, addressListBean.id, addressListBean.address, addressListBean.detail, addressListBean.longitude, addressListBean.latitude, addressListBean.receiver, addressListBean.mobile, addressListBean.tag, addressListBean.addressCityId, addressListBean.isDefault, addressListBean.outOfRange, addressListBean.gender);
                                        if (shippingAddressBean.addressList.get(position).address != null && !shippingAddressBean.addressList.get(position).address.equals("")) {
                                            MyUtil.setHomeEveant("0", shippingAddressBean.addressList.get(position).address);
                                        }
                                        finish();
                                    }
                                });
                            }else {
                                // No saved addresses hides the "my addresses" label; on this
                                // business path a request failure leaves the label as it was.
                                tv_my_address.setVisibility(View.GONE);
                            }
                        }
                    }
                }

                @Override
                public void onFail(String error) {
                    dismissLoadingDialog();
                    // Shows the server error; the header list keeps whatever it held before.
                    MyUtil.setToast(HomeSelectAddressActivity.this, error);
                }
            });
        }else {
            HashMap<String, String> map = new HashMap<>();
            map.put("req_from", "front_page");
            showLoadingDialog();
            UrlPath.homeSelectAddress(this, map, new UrlPath.BaseDataCallBack<ShippingAddressBean>() {
                @Override
                public void onSucess(ShippingAddressBean shippingAddressBean) {
                    dismissLoadingDialog();
                    if (shippingAddressBean != null) {
                        if (shippingAddressBean.toString().equals("{}")) {
                        } else {
                            List<ShippingAddressBean.AddressList> addressList = shippingAddressBean.addressList;
                            if (addressList != null && addressList.size() > 0) {
                                tv_my_address.setVisibility(View.VISIBLE);
                                lv_header_address.setDivider(null);
                                HomeSelectAdressAdapter adressAdapter = new HomeSelectAdressAdapter(HomeSelectAddressActivity.this, addressList, R.layout.item_my_address);
                                lv_header_address.setAdapter(adressAdapter);
                                setListViewHeightBasedOnChildren(lv_header_address);
                                lv_header_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        ShippingAddressBean.AddressList addressListBean = shippingAddressBean.addressList.get(position);
                                        MyUtil.setStorageAddress(HomeSelectAddressActivity.this, addressListBean.id, addressListBean.address, addressListBean.detail, addressListBean.longitude, addressListBean.latitude, addressListBean.receiver, addressListBean.mobile, addressListBean.tag, addressListBean.addressCityId, addressListBean.isDefault, addressListBean.outOfRange, addressListBean.gender);
                                        if (shippingAddressBean.addressList.get(position).address != null && !shippingAddressBean.addressList.get(position).address.equals("")) {
                                            MyUtil.setHomeEveant("0", shippingAddressBean.addressList.get(position).address);
                                        }
                                        finish();
                                    }
                                });
                            }else {
                                tv_my_address.setVisibility(View.GONE);
                            }
                        }
                    }
                }

                @Override
                public void onFail(String error) {
                    dismissLoadingDialog();
                    MyUtil.setToast(HomeSelectAddressActivity.this, error);
                    // On the home path a failed request also hides the "my addresses" label.
                    tv_my_address.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Fetches the service areas once, from initData. On success it replaces drawPolygon and draws
     * each area; a failure only shows a toast, which leaves drawPolygon empty.
     */
    public void initOverlay() {
        //绘制覆盖物
        UrlPath.selectCoordinate(this, new HashMap<>(), new UrlPath.BaseDataCallBack<SelectCoordinateBean>() {
            @Override
            public void onSucess(SelectCoordinateBean coordinateBean) {
                if (coordinateBean != null) {
                    if (coordinateBean.toString().equals("{}")) {
                    } else {
                        List<List<SelectCoordinateBean.CoordinateBean>> coordinate = coordinateBean.coordinate;
                        if (coordinate != null && coordinate.size() > 0) {
                            // Cleared before the rebuild, so a response replaces the previous
                            // areas instead of adding to them.
                            drawPolygon.clear();
                            for (int i = 0; i < coordinate.size(); i++) {
                                List<LatLng> latLngList = new ArrayList<>();
                                for (int j = 0; j < coordinate.get(i).size(); j++) {
                                    SelectCoordinateBean.CoordinateBean coordinateBean1 = coordinate.get(i).get(j);
                                    // The strings are parsed as latitude then longitude; a
                                    // non-numeric value throws NumberFormatException inside this
                                    // callback.
                                    latLngList.add(new LatLng(Double.parseDouble(coordinateBean1.lat), Double.parseDouble(coordinateBean1.lng)));
                                }
                                drawPolygon.add(latLngList);
                            }
                            for (int k = 0; k < drawPolygon.size(); k++) {
                                // Each area becomes a polygon with a 1-pixel stroke, and the
                                // stroke and fill use the same ARGB value.
                                OverlayOptions polygonOption = new PolygonOptions()
                                        .points(drawPolygon.get(k))
                                        .stroke(new Stroke(1, 0x8090EE90))
                                        .fillColor(0x8090EE90);
                                mBaiduMap.addOverlay(polygonOption);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFail(String error) {
                MyUtil.setToast(HomeSelectAddressActivity.this, error);
            }
        });
    }

    /**
     * Each call searches POIs within 1000 m of the point, 7 per page, with the screen's one
     * GeoCoder (made on the first call), and then sets up the suggestion search again.
     */
    public void searchNearBy(LatLng latLng) {
        // Tests the new centre first, so the flag is up to date before the geocode result
        // recolours the rows.
        isPolygonContains(latLng);
        if (geoCoder == null)
            geoCoder = GeoCoder.newInstance();
        // The listener is set again on every call, but it is the same field instance each time.
        geoCoder.setOnGetGeoCodeResultListener(geoCoderListener);
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
                .location(latLng).radius(1000).pageSize(7));
        setSuggestionSearch();
    }

    /**
     * Resets the flag, then sets it if any polygon contains the point. Example: with two areas and
     * a point inside only the second, the first test fails, the second sets the flag and the
     * method returns. A null point or empty drawPolygon leaves the flag and shows no toast.
     */
    private void isPolygonContains(LatLng latLng) {
        if (drawPolygon != null && drawPolygon.size() > 0) {
            if (latLng != null) {
                isNearbyListLatLng = false;
                for (List<LatLng> list : drawPolygon) {
                    if (SpatialRelationUtil.isPolygonContainsPoint(list, latLng)) {
                        isNearbyListLatLng = true;
                        // Returning here skips the rebind below, so the nearby list is rebuilt
                        // only when the point lies outside every area or the test was skipped.
                        return;
                    }
                }
                if (!isNearbyListLatLng) {
                    // showToastNoRepeat is used so repeated misses while panning do not queue a
                    // stack of toasts.
                    ToastUtil.showToastNoRepeat(getString(R.string.distribution_scope));
                }
            }
        }
        // Rebuilds the nearby adapter over nearbyPlaces, which also points listViewLocationAdapter
        // back at the nearby list.
        setListViewAdapter(lv_nearby_address, nearbyPlaces, R.layout.item_list_view_location);
    }
    /**
     * Created lazily by the first searchNearBy call and destroyed in onDestroy.
     */
    private GeoCoder geoCoder;
    /**
     * Created lazily by setSuggestionSearch and destroyed in onDestroy.
     */
    private SuggestionSearch mSuggestionSearch;
    /**
     * Rebuilds the nearby list from reverse-geocode POIs around the map centre. POIs with an empty
     * address are dropped. suggestionCity ends up holding the city of the last POI that has one, which
     * then scopes keyword suggestions. An empty result disables the "more addresses" footer and
     * shows a location-failure message.
     */
    OnGetGeoCoderResultListener geoCoderListener = new OnGetGeoCoderResultListener() {
        @Override
        public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

        }
        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
            // Only an error-free result changes anything; a failed geocode leaves the list, the
            // footer and cityCode as they were.
            if (reverseGeoCodeResult != null && reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
                // The numeric city code is stored as text, so a later nearby or current-location
                // pick is saved under the map centre's city, not the device fix's city.
                cityCode = String.valueOf(reverseGeoCodeResult.getCityCode());
                nearbyPlaces.clear();
                List<PoiInfo> poiList = reverseGeoCodeResult.getPoiList();
                if (poiList != null && poiList.size() > 0) {
                    for (int i = 0; i < poiList.size(); i++) {
                        PoiInfo poiInfo = poiList.get(i);
                        if (!poiInfo.getAddress().equals("")) {
                            LocationBean locationBean = new LocationBean();
                            locationBean.setName(poiInfo.getName());
                            locationBean.setAddress(poiInfo.getAddress());
                            // Nearby rows show no distance; only search rows get one.
                            locationBean.setDistance("");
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
                if (nearbyPlaces != null && nearbyPlaces.size() > 0) {
                    // Clickability is switched back on here because an earlier empty result may
                    // have turned it off.
                    rlt_more_address.setClickable(true);
                    tv_more_address.setText("更多地址");
                    img_right_arrow.setVisibility(View.VISIBLE);
                }else {
                    rlt_more_address.setClickable(false);
                    tv_more_address.setText("定位失败");
                    img_right_arrow.setVisibility(View.GONE);
                    MyUtil.setSuccessToast(HomeSelectAddressActivity.this, "定位失败，可能没有开启定位");
                }
                // The row-colour callback is registered on the current adapter before the notify,
                // so the redrawn rows read the latest isNearbyListLatLng.
                setNearbyListTextColor();
                // The nearby list's own adapter (behind its header and footer) is told, whichever
                // list listViewLocationAdapter was bound to last.
                ((ListViewLocationAdapter) ((HeaderViewListAdapter) lv_nearby_address.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
            }
        }
    };
    /**
     * Binds the focus and text listeners of the search box; searchNearBy calls this after every
     * finished pan.
     */
    private void setSuggestionSearch() {
        // 初始化建议搜索模块，注册建议搜索事件监听
        if (mSuggestionSearch == null)
            mSuggestionSearch = SuggestionSearch.newInstance();
        mSuggestionSearch.setOnGetSuggestionResultListener(suggestionListener);
        // Gaining focus shows the cancel button and the no-search overlay and hides the nearby
        // list.
        et_shipping_address.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // showParts takes, in order: cancel button, nearby list, no-search overlay,
                    // no-search text, city list, search list.
                    showParts(true, false, true, false, false, false);
                }
            }
        });
        et_shipping_address.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int end, int i2) {
                // Non-empty text shows the search list and rebinds the shared adapter to
                // searchPlaces, so the suggestion listener's notify reaches this list. With city
                // "X" and typed "abc" the request is city X, keyword "Xabc"; an empty city name
                // sends no request.
                if (charSequence.length() > 0) {
                    showParts(true, false, false, false, false, true);
                    setListViewAdapter(lv_search_address, searchPlaces, R.layout.item_list_view_location);
                    if (!suggestionCity.isEmpty()) {
                        if (!suggestionCity.get(0).equals("")) {
                            mSuggestionSearch.requestSuggestion((new SuggestionSearchOption())
                                    .city(suggestionCity.get(0))
                                    .keyword(suggestionCity.get(0) + charSequence.toString()));
                        }
                    }
                }else {
                    // Empty text returns to the no-search overlay with the cancel button still
                    // shown.
                    if (et_shipping_address.getText().toString().length() > 0) {
                        showParts(true, false, true, true, false, false);
                    }else {
                        showParts(true, false, true, false, false, false);
                    }
                }
            }
            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }
    /**
     * Builds the search list from keyword suggestions. Entries without a point or with an empty
     * address are skipped. Nothing is added unless locationLatLng holds both coordinates, because
     * every row shows its distance from the current fix.
     */
    OnGetSuggestionResultListener suggestionListener = new OnGetSuggestionResultListener() {
        @Override
        public void onGetSuggestionResult(SuggestionResult suggestionResult) {
            List<SuggestionResult.SuggestionInfo> allSuggestions = suggestionResult.getAllSuggestions();
            // Cleared first, so a result with no usable entry empties the search list.
            searchPlaces.clear();
            if (allSuggestions != null && allSuggestions.size() > 0 && locationLatLng.size() > 1) {
                for (int i = 0; i < allSuggestions.size(); i++) {
                    SuggestionResult.SuggestionInfo suggestionInfo = allSuggestions.get(i);
                    if (suggestionInfo.getPt() != null && !suggestionInfo.getAddress().equals("")) {
                        LocationBean locationBean = new LocationBean();
                        locationBean.setName(suggestionInfo.getKey());
                        locationBean.setAddress(suggestionInfo.getAddress());
                        locationBean.setAddress_longitude(suggestionInfo.getPt().longitude + "");
                        locationBean.setAddress_latitude(suggestionInfo.getPt().latitude + "");
                        // Distance from the stored fix (index 0 latitude, index 1 longitude) to
                        // the suggestion's point, in kilometres.
                        double distance = GetDistance(locationLatLng.get(0), locationLatLng.get(1), suggestionInfo.getPt().latitude, suggestionInfo.getPt().longitude);
                        // Whole kilometres are truncated, not rounded: 2.7 gives "2公里". Below one
                        // kilometre metres are used: 0.35 gives 350 and "350米".
                        if (distance >= 1) {
                            HomeSelectAddressActivity.this.distance = (int)distance + "公里";
                        }else if (distance < 1 && distance >= 0) {
                            HomeSelectAddressActivity.this.distance = (int)(distance * 1000) + "米";
                        }
                        locationBean.setDistance(HomeSelectAddressActivity.this.distance);
                        searchPlaces.add(locationBean);
                    }
                }
            }
            // Registers the search colour callback, then notifies the adapter field, which after
            // typing holds the search adapter bound in onTextChanged.
            setSearchListTextColor();
            listViewLocationAdapter.notifyDataSetChanged();
        }
    };
    /**
     * 根据经纬度，获取两点间距离（单位为：公里、千米）
     *
     * @param lat1 纬度1
     * @param lng1 经度1
     * @param lat2 纬度2
     * @param lng2 经度2
     * @return 距离，单位：公里
     */
    public static double GetDistance(double lat1, double lng1, double lat2, double lng2) {
        // Haversine distance. Example: two points one degree of latitude apart on the same
        // meridian give a central angle s of about 0.017453 radians, so the result is 0.017453 ×
        // MyUtil.EarthRadiusKm.
        double radLat1 = lat1 * (Math.PI / 180.0);
        double radLat2 = lat2 * (Math.PI / 180.0);
        double a = Math.pow(Math.sin((radLat2 - radLat1) / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin((lng2 * (Math.PI / 180.0) - lng1 * (Math.PI / 180.0)) / 2), 2);
        // The atan2 form stays accurate for very short and near-antipodal distances, where the
        // square roots are close to 0 or 1.
        double s = Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)) * 2;
        return MyUtil.EarthRadiusKm * s;
    }
    @Override
    protected void onResume() {
        //在activity执行onResume时必须调用mMapView. onResume ()
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        //在activity执行onPause时必须调用mMapView. onPause ()
        mMapView.onPause();
        super.onPause();
    }
    /**
     * Names from the last open-city response, in the same order as openCityList, so a tapped
     * position also indexes the matching cityId.
     */
    private List<String> cityNames = new ArrayList<>();
    /**
     * True while the city list is hidden; only setObjectAnimator changes it.
     */
    boolean cityListClosed = true;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_back:
                // Without coarse location permission the back button first posts a
                // "title_bar_back" event, then finishes in either case.
                if (ActivityCompat.checkSelfPermission(HomeSelectAddressActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    EventBus.getDefault().post(new HomeEveantBean("title_bar_back", ""));
                }
                finish();
                break;
            // The open-city list is fetched on every tap of the city selector. cityListClosed decides
            // whether this tap opens or closes the list, so closing also waits for the request to
            // succeed.
            case R.id.llt_select_city:
                HashMap<String, String> map = new HashMap<>();
                showLoadingDialog();
                UrlPath.getOpenCityId(this, map, new UrlPath.BaseDataCallBack<OpenCityIdBean>() {
                    @Override
                    public void onSucess(OpenCityIdBean openCityIdBean) {
                        dismissLoadingDialog();
                        if (openCityIdBean != null) {
                            // Opening rotates the arrow to 180 degrees, marks the list open and
                            // shows the city list with the cancel button and the overlay.
                            if (cityListClosed) {
                                setObjectAnimator(0, 180, false);
                                showParts(false, false, true, false, true, false);
                                cityNames.clear();
                                List<OpenCityIdBean.OpenCityListBean> openCityList = openCityIdBean.openCityList;
                                for (int i = 0; i < openCityList.size(); i++) {
                                    cityNames.add(openCityList.get(i).cityName);
                                }
                                lv_city.setDivider(null);
                                // A new adapter is built each time the list opens, from the
                                // freshly filled cityNames.
                                ListViewCityAdapter listViewCityAdapter = new ListViewCityAdapter(HomeSelectAddressActivity.this, cityNames, R.layout.item_text_view_city);
                                lv_city.setAdapter(listViewCityAdapter);

                                lv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        setObjectAnimator(180, 0, true);
                                        tv_city.setText(cityNames.get(position));
                                        suggestionCity.clear();
                                        suggestionCity.add(cityNames.get(position));
                                        // Only cityCode2 takes the picked city, so search picks
                                        // use it while nearby picks keep the geocoded cityCode.
                                        cityCode2 = String.valueOf(openCityIdBean.openCityList.get(position).cityId);
                                        // Clearing the text fires onTextChanged with empty text,
                                        // which shows the overlay; showParts below runs afterwards
                                        // and leaves only the nearby list visible, so this order
                                        // matters.
                                        et_shipping_address.setText("");
                                        hideInputMethod();
                                        showParts(false, true, false, false, false, false);

                                    }
                                });
                                // Any scroll of the city list hides the soft keyboard.
                                lv_city.setOnScrollListener(new AbsListView.OnScrollListener() {
                                    @Override
                                    public void onScrollStateChanged(AbsListView listView, int i) {
                                        hideInputMethod();
                                    }

                                    @Override
                                    public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                                    }
                                });
                            }else {
                                // Closing takes the same steps as a city pick but keeps the
                                // current city, and the arrow returns to 0 degrees.
                                et_shipping_address.setText("");
                                hideInputMethod();
                                showParts(false, true, false, false, false, false);
                                setObjectAnimator(180, 0, true);
                            }
                        }
                    }

                    @Override
                    public void onFail(String error) {
                        dismissLoadingDialog();
                        MyUtil.setToast(HomeSelectAddressActivity.this, error);
                    }
                });

                break;
            case R.id.tv_cancel:
                // Cancel resets the arrow, clears the search text, hides the keyboard and returns
                // to the nearby list, as closing the city list does.
                setObjectAnimator(180, 0, true);
                et_shipping_address.setText("");
                hideInputMethod();
                showParts(false, true, false, false, false, false);
                break;
            case R.id.tv_address_name:
                // Re-tests the stored fix. Inside an area, the header text is stored as the
                // address with id 0 and the current cityCode, then announced, and the screen
                // finishes; outside, the toast from isPolygonContains shows and the screen stays.
                if (locationLatLng != null && locationLatLng.size() > 0) {
                    isPolygonContains(new LatLng(locationLatLng.get(0), locationLatLng.get(1)));
                }

                if (isNearbyListLatLng) {
                    if (cityCode != null && locationLatLng != null && locationLatLng.size() > 0) {
                        if (!cityCode.equals("")) {
                            // Longitude is passed before latitude, as in every other
                            // setStorageAddress call in this file, so index 1 comes before index
                            // 0.
                            MyUtil.setStorageAddress(HomeSelectAddressActivity.this, 0, tv_address_name.getText().toString(), "", String.valueOf(locationLatLng.get(1)), String.valueOf(locationLatLng.get(0)), "", "", "", Integer.parseInt(cityCode), 0, 0, 0);
                        }
                    }
                    MyUtil.setHomeEveant("0", tv_address_name.getText().toString());
                    finish();
                }
                break;
            case R.id.rlt_more_address:
                // Reached only while the footer is clickable, which the geocode listener allows
                // only when the nearby list is non-empty.
                MyUtil.setIntent(HomeSelectAddressActivity.this, SelectAddressActivity.class, "HOME_SELECT_ADDRESS");
                break;
            case R.id.rlt_no_search:
                // Tapping the overlay only dismisses the keyboard; it changes no visibility.
                hideInputMethod();
                break;
            case R.id.tv_new_address:
                // Re-runs the location setup and redraws the current rows. The header text itself
                // changes only through initCurrentLocation, which here shows the description
                // already stored.
                MyUtil.initLocationClient(HomeSelectAddressActivity.this, mLocationClient, mMapView, mBaiduMap);
                listViewLocationAdapter.notifyDataSetChanged();
                initCurrentLocation();
                break;
            case R.id.title_bar_delete:
                // Without a token, the user logs in first, through SignInUtil for a non-empty
                // business value or LoginUtil otherwise, and the add-address screen opens only on
                // success; a failed login does nothing.
                if (TextUtils.isEmpty(MyUtil.getToken(this))) {
                    if (business != null && !business.equals("")) {
                        new SignInUtil(HomeSelectAddressActivity.this, SignInUtil.from).openLoginView(new SignInUtil.SucessCallBack() {
                            @Override
                            public void onSucess() {
                                intentAddAddressActivity();
                            }

                            @Override
                            public void onFail() {
                            }
                        });
                    }else {
                        new LoginUtil(this, LoginUtil.from).openLoginView(new LoginUtil.SucessCallBack() {
                            @Override
                            public void onSucess() {
                                intentAddAddressActivity();
                            }

                            @Override
                            public void onFail() {

                            }
                        });
                    }
                }else {
                    intentAddAddressActivity();
                }
                break;
        }
    }

    private void intentAddAddressActivity() {
        // The business case passes the business value through MyUtil.setIntent; any other case
        // starts the plain add-address screen.
        if (business != null && business.equals("business")) {
            MyUtil.setIntent(this, AddAddressActivity.class, business);
        }else {
            AddAddressActivity.setIntent(this);
        }
    }
    private void hideInputMethod() {
        // Focus is cleared before the keyboard is hidden, and the decor view's token is used so
        // the call works whichever view holds the window.
        et_shipping_address.clearFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }
    private void setObjectAnimator(float fromDegrees, float toDegrees, boolean closed) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(img_below, "rotation", fromDegrees, toDegrees);
        // Duration 0 makes the arrow snap to its new angle. Each opening or closing of the city
        // list goes through here, so the flag below stays in step with the arrow.
        objectAnimator.setDuration(0);
        objectAnimator.start();
        cityListClosed = closed;
    }
    /**
     * Each flag maps to VISIBLE or GONE, never INVISIBLE, so hidden parts take no space. The city
     * flag also toggles the tv_5 label with the city list.
     */
    private void showParts(boolean visibleTvCancel, boolean visibleLvNearby, boolean visibleRltNoSearch, boolean visibleTvNoSearch, boolean visibleLtvCity, boolean visibleLvSearch) {
        if (visibleTvCancel) {
            tv_cancel.setVisibility(View.VISIBLE);
        }else {
            tv_cancel.setVisibility(View.GONE);
        }

        if (visibleLvNearby) {
            lv_nearby_address.setVisibility(View.VISIBLE);
        }else {
            lv_nearby_address.setVisibility(View.GONE);
        }
        if (visibleRltNoSearch) {
            rlt_no_search.setVisibility(View.VISIBLE);
        }else {
            rlt_no_search.setVisibility(View.GONE);
        }
        if (visibleTvNoSearch) {
            tv_no_search.setVisibility(View.VISIBLE);
        }else {
            tv_no_search.setVisibility(View.GONE);
        }
        if (visibleLtvCity) {
            tv_5.setVisibility(View.VISIBLE);
            lv_city.setVisibility(View.VISIBLE);
        }else {
            tv_5.setVisibility(View.GONE);
            lv_city.setVisibility(View.GONE);
        }
        if (visibleLvSearch) {
            lv_search_address.setVisibility(View.VISIBLE);
        }else {
            lv_search_address.setVisibility(View.GONE);
        }
    }
    /**
     * Shared by the nearby and search lists and replaced by every setListViewAdapter call; null
     * until the first bind in initData.
     */
    private ListViewLocationAdapter listViewLocationAdapter;
    /**
     * Both lists share the single listViewLocationAdapter field. Whichever list was bound last is
     * the one later refreshed by notifyDataSetChanged in the suggestion listener; the geocoder
     * listener refreshes the nearby list's own adapter.
     * The footer is added only while the field is still null. initData makes the first call with
     * the nearby list, so the footer lands there once and is never added again on later rebuilds.
     */
    private void setListViewAdapter(ListView listView, List<LocationBean> dataList, int mItemLayoutId) {
        listView.setDivider(null);
        if (listView.equals(lv_nearby_address)) {
            setNearbyListTextColor();
        }else {
            setSearchListTextColor();
        }
        if (lv_nearby_address.equals(listView)) {
            if (listViewLocationAdapter == null) {
                listViewLocationAdapter = new ListViewLocationAdapter(HomeSelectAddressActivity.this, dataList, mItemLayoutId);
                // The footer is attached before setAdapter so the list wraps it together with the
                // header from initData.
                listView.addFooterView(viewFooter, null, false);
            }else {
                listViewLocationAdapter = new ListViewLocationAdapter(HomeSelectAddressActivity.this, dataList, mItemLayoutId);
            }
            listView.setAdapter(listViewLocationAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // 列表带有头部视图，位置需减一
                    LocationBean locationBean = dataList.get(position - 1);
                    // Coordinates are parsed back from the strings the geocode listener stored on
                    // the row.
                    LatLng latLng1 = new LatLng(Double.parseDouble(locationBean.getAddress_latitude()), Double.parseDouble(locationBean.getAddress_longitude()));
                    // Only a point inside an area is stored and finishes the screen; otherwise the
                    // toast shows and the user stays.
                    isPolygonContains(latLng1);
                    if (isNearbyListLatLng) {
                        // With an empty cityCode the pick is not stored, but it is still announced
                        // and the screen finishes.
                        if (cityCode != null && !cityCode.equals("")) {
                            MyUtil.setStorageAddress(HomeSelectAddressActivity.this, 0, locationBean.getName(), locationBean.getAddress(), locationBean.getAddress_longitude(), locationBean.getAddress_latitude(), "", "", "", Integer.parseInt(cityCode), 0, 0, 0);
                        }
                        MyUtil.setHomeEveant("0", dataList.get(position - 1).getName());
                        finish();
                    }
                }
            });
        }else {
            // The search list has no header, so position indexes dataList directly.
            listViewLocationAdapter = new ListViewLocationAdapter(HomeSelectAddressActivity.this, dataList, mItemLayoutId);
            listView.setAdapter(listViewLocationAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    LocationBean locationBean = dataList.get(position);
                    LatLng latLng1 = new LatLng(Double.parseDouble(locationBean.getAddress_latitude()), Double.parseDouble(locationBean.getAddress_longitude()));
                    // Search picks finish without a containment test and are stored under
                    // cityCode2, the picked city or the fix's city.
                    if (cityCode2 != null && !cityCode2.equals("")) {
                        MyUtil.setStorageAddress(HomeSelectAddressActivity.this, 0, locationBean.getName(), locationBean.getAddress(), locationBean.getAddress_longitude(), locationBean.getAddress_latitude(), "", "", "", Integer.parseInt(cityCode2), 0, 0, 0);
                    }
                    MyUtil.setHomeEveant("0", dataList.get(position).getName());
                    // With sign equal to "signAddress" a second event is posted after the usual
                    // "0" event.
                    if (sign != null && sign.equals("signAddress")) {
                        MyUtil.setHomeEveant("signAddress", sign);
                    }
                    finish();
                }
            });
        }
    }

    /**
     * listView左侧字体颜色设置
     */
    private void setNearbyListTextColor() {
        // Does nothing before the first bind, when the adapter is still null.
        if (listViewLocationAdapter != null) {
            listViewLocationAdapter.setOnNearbyListTextColor(new ListViewLocationAdapter.OnNearbyListTextColor() {
                @Override
                public void onNearbyListTextColor(TextView tv_name, TextView tv_address, int position) {
                    // The flag is read when each row is drawn: inside an area the name uses
                    // global_text_two and the address color_66, outside both use color_66.
                    if (isNearbyListLatLng) {
                        tv_name.setTextColor(getResources().getColor(R.color.global_text_two));
                        tv_address.setTextColor(getResources().getColor(R.color.color_66));
                    }else {
                        tv_name.setTextColor(getResources().getColor(R.color.color_66));
                        tv_address.setTextColor(getResources().getColor(R.color.color_66));
                    }
                }
            });
        }
    }
    /**
     * listView左侧字体颜色设置
     */
    public void setSearchListTextColor() {
        if (listViewLocationAdapter != null) {
            listViewLocationAdapter.setOnSearchListTextColor(new ListViewLocationAdapter.OnSearchListTextColor() {
                @Override
                public void onSearchListTextColor(TextView tv_name, TextView tv_address) {
                    // Search rows always get the in-area colours, since no area test is made for
                    // them.
                    tv_name.setTextColor(getResources().getColor(R.color.global_text_two));
                    tv_address.setTextColor(getResources().getColor(R.color.color_66));
                }
            });
        }
    }

    /**
     * 表示搜索的时候获取到的经纬度是在表示范围内
     * @param latLng
     */
    private void isSearchListPolygonContains(LatLng latLng) {
        // Works like isPolygonContains but sets isSearchListLatLng, shows a fixed toast text,
        // breaks instead of returning and rebinds no list.
        if (drawPolygon != null && drawPolygon.size() > 0) {
            if (latLng != null) {
                isSearchListLatLng = false;
                for (List<LatLng> list : drawPolygon) {
                    if (SpatialRelationUtil.isPolygonContainsPoint(list, latLng)) {
                        isSearchListLatLng = true;
                        break;
                    }
                }
                if (!isSearchListLatLng) {
                    ToastUtil.showToastNoRepeat("地址不在服务区");
                }
            }
        }
    }
    //动态设置ListView的高度
    public void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        // Sums each row's natural height by measuring with unspecified specs, then adds the
        // dividers. Example: three rows of 120 px with the divider cleared, as done for
        // lv_header_address, give 360 px.
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }
    /**
     * Unregisters from EventBus first so no event reaches views that are being torn down. Then
     * stops location and releases the map, geocoder and suggestion search.
     */
    @Override
    protected void onDestroy() {
        // EventBus must be unregistered before teardown so no event reaches the views being
        // released.
        EventBus.getDefault().unregister(this);
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        if (mBaiduMap != null) {
            // The my-location layer is turned off before the map view is destroyed.
            mBaiduMap.setMyLocationEnabled(false);
        }
        if (mMapView != null) {
            mMapView.onDestroy();
            // The map view is nulled after onDestroy so no later call reaches the destroyed view.
            mMapView = null;
        }
        if (geoCoder != null) {
            geoCoder.destroy();
        }
        if (mSuggestionSearch != null) {
            mSuggestionSearch.destroy();
        }
        super.onDestroy();
    }
}
