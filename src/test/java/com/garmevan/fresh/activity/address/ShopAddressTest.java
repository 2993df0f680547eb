/*
 * Drives the shop-address screens for a newly created verified seller with location permissions.
 * The screens covered are the add form, the map picker, the address list, and the edit screen.
 * Screens chain through started intents, which open reads and builds in turn, so each check runs
 * on the screen the previous click started. Addresses are also added directly through UrlPath,
 * which leaves each one current as it is added. The list screen is kept as a controller, and
 * pausing and resuming it reloads its rows. MyUtil holds the stored current address and city id
 * that the tests read back.
 */
package com.garmevan.fresh.activity.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.garmevan.fresh.HomeBusinessActivity;
import com.garmevan.fresh.NewSeller;
import com.garmevan.fresh.R;
import com.garmevan.fresh.TestServer;
import com.garmevan.fresh.ui.home.address.addressBean.LocationBean;
import com.garmevan.fresh.home.bean.IsSuccessBean;
import com.garmevan.fresh.ui.home.util.MyUtil;
import com.garmevan.fresh.ui.home.util.UrlPath;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The seller's shop addresses: added with the map picker, listed with their review state, chosen, edited, deleted. */
@RunWith(RobolectricTestRunner.class)
public class ShopAddressTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void verifiedSellerWithLocation() throws Exception {
        // Before each test, a new verified seller is created and both location permissions are
        // granted, so the picker can locate the device.
        NewSeller.verified(app);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Test
    public void anAddressPickedOnTheMapBecomesCurrentAndTheHomeTabListsPackages() {
        BusinessAddAddressActivity add = Robolectric.setupActivity(BusinessAddAddressActivity.class);
        fill(add, "王小明", "13912345678", "3号楼101");
        add.findViewById(R.id.rlt_shipping_address).performClick();
        BusinessSelectAddressActivity picker = open(add, BusinessSelectAddressActivity.class);
        ListView nearby = picker.findViewById(R.id.lv_nearby_address);
        TestServer.await(() -> nearby.getCount() > 0);
        // Taps the first nearby place, which closes the picker and copies its name into the add
        // form.
        nearby.performItemClick(null, 0, 0);
        assertTrue(picker.isFinishing());
        assertEquals("文三数码大厦", text(add, R.id.et_shipping_address));

        add.findViewById(R.id.bt_preservation).performClick();
        TestServer.await(add::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertEquals("文三数码大厦", MyUtil.getShippingAddress(app).address);
        // 179 is the city id the tests pair with 杭州市 when storing it directly.
        assertEquals(179, MyUtil.getShippingAddress(app).cityCode);
        // A successful save starts the seller home, whose package list then has to fill.
        HomeBusinessActivity home = open(add, HomeBusinessActivity.class);
        RecyclerView packages = home.findViewById(R.id.rv_home_page);
        TestServer.await(() -> packages.getAdapter() != null && packages.getAdapter().getItemCount() > 0);
        assertEquals(View.GONE, home.findViewById(R.id.rlt_order_default_page).getVisibility());
    }

    @Test
    public void thePickerSuggestsPlacesByKeywordInACityChosenFromTheOpenList() {
        BusinessAddAddressActivity add = Robolectric.setupActivity(BusinessAddAddressActivity.class);
        add.findViewById(R.id.rlt_shipping_address).performClick();
        BusinessSelectAddressActivity picker = open(add, BusinessSelectAddressActivity.class);
        TextView city = picker.findViewById(R.id.tv_city);
        TestServer.await(() -> "杭州市".equals(city.getText().toString()));
        picker.findViewById(R.id.llt_select_city).performClick();
        ListView cities = picker.findViewById(R.id.lv_city);
        // The city list offers two cities, and position 1 is 上海市.
        TestServer.await(() -> cities.getCount() == 2);
        cities.performItemClick(null, 1, 1);
        assertEquals("上海市", city.getText().toString());

        ((EditText) picker.findViewById(R.id.et_shipping_address)).setText("陆家嘴");
        ListView found = picker.findViewById(R.id.lv_search_address);
        TestServer.await(() -> found.getCount() > 0);
        found.performItemClick(null, 0, 0);
        assertTrue(picker.isFinishing());
        assertEquals("陆家嘴中心", text(add, R.id.et_shipping_address));
        // Picking a place in 上海市 stores that city's id, 289.
        assertEquals("289", MyUtil.getCityId(app));
    }

    @Test
    public void aPlaceOutsideTheDeliveryAreaIsRefusedAndAMapMoveAfterASearchRefillsTheNearbyList() {
        BusinessAddAddressActivity add = Robolectric.setupActivity(BusinessAddAddressActivity.class);
        add.findViewById(R.id.rlt_shipping_address).performClick();
        BusinessSelectAddressActivity picker = open(add, BusinessSelectAddressActivity.class);
        BaiduMap map = ((MapView) picker.findViewById(R.id.bmapView)).getMap();
        // The map's overlay list is read by reflection, and the wait below holds until the
        // delivery area has been drawn and more than one nearby place is listed.
        List<?> areas = ReflectionHelpers.getField(map, "overlays"); // the city's delivery area drawn on the map
        ListView nearby = picker.findViewById(R.id.lv_nearby_address);
        TestServer.await(() -> !areas.isEmpty() && nearby.getCount() > 1);
        ((EditText) picker.findViewById(R.id.et_shipping_address)).setText("萧山");
        ListView found = picker.findViewById(R.id.lv_search_address);
        TestServer.await(() -> found.getCount() > 0);
        found.performItemClick(null, 0, 0); // 萧山机场, east of 杭州市's area
        // A place outside the delivery area leaves the picker open and only shows a toast.
        assertFalse(picker.isFinishing());
        assertEquals("该地址不在配送范围内", ShadowToast.getTextOfLatestToast());

        // Cancelling the search returns to the map, and moving its centre then refills the nearby
        // list with the single place around the new point.
        picker.findViewById(R.id.tv_cancel).performClick();
        map.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(30.2720, 120.0770)));
        TestServer.await(() -> nearby.getCount() == 1);
        nearby.performItemClick(null, 0, 0);
        assertTrue(picker.isFinishing());
        assertEquals("西溪湿地", text(add, R.id.et_shipping_address));
    }

    @Test
    public void theFormRefusesEmptyFieldsABadNameLengthAndABadPhone() {
        BusinessAddAddressActivity add = Robolectric.setupActivity(BusinessAddAddressActivity.class);
        // The expected messages below follow the order in which the form checks its fields, so
        // each step fixes only the field refused before.
        assertEquals("联系人不能为空", save(add));
        fill(add, "ab", "", "");
        assertEquals("手机号不能为空", save(add));
        fill(add, "ab", "1391234", "");
        assertEquals("收货地址不能为空", save(add));
        LocationBean place = new LocationBean();
        place.setName("文二路菜场");
        place.setAddress_latitude("30.285");
        place.setAddress_longitude("120.14");
        // Setting a picked place through setEveant fills the address field without opening the
        // picker.
        MyUtil.setEveant(place);
        assertEquals("详细地址不能为空", save(add));
        fill(add, "ab", "1391234", "1号");
        // No city id is stored yet, so the form refuses the save until it is set below.
        assertEquals("城市id获取失败", save(add));
        MyUtil.setCityId(app, "179", "杭州市");
        // "ab" counts as 2 characters, which is under the minimum of 4.
        assertEquals("联系人限4-12个字符,一个汉字为2个字符", save(add));
        fill(add, "一二三四五六七", "1391234", "1号");
        // Seven Han characters count as 7 × 2 = 14 characters, which is over the maximum of 12.
        assertEquals("联系人限4-12个字符,一个汉字为2个字符", save(add));
        fill(add, "小明", "1391234", "1号");
        // "小明" counts as exactly 4 characters and passes, so the 7-digit phone number is what gets
        // refused.
        assertEquals("手机号不正确", save(add));
        assertFalse(add.isFinishing());
    }

    @Test
    public void theListShowsEachAddressAndATapMakesItCurrent() {
        // Each added address becomes current, so after two adds the second one is current and the
        // first one's id is kept for later.
        int first = addAddress("文三数码大厦", "30.2780", "120.1300");
        addAddress("文二路菜场", "30.2850", "120.1400");
        BusinessShippingAddressActivity list = Robolectric.setupActivity(BusinessShippingAddressActivity.class);
        ListView rows = list.findViewById(R.id.lv_my_shipping_address);
        TestServer.await(() -> rows.getCount() == 2);
        View current = row(rows, 0);
        // The list puts the newer address first, and its edit icon is shown because it is not
        // under review.
        assertEquals("文二路菜场", ((TextView) current.findViewById(R.id.tv_shipping_address)).getText().toString());
        assertEquals("王小明", ((TextView) current.findViewById(R.id.tv_contacts)).getText().toString());
        assertEquals(View.VISIBLE, current.findViewById(R.id.img_edit).getVisibility());

        row(rows, 1).findViewById(R.id.rlt_address_item).performClick();
        // Tapping a row makes that address current and closes the list.
        assertTrue(list.isFinishing());
        assertEquals(first, MyUtil.getShippingAddress(app).id);

        ListView again = Robolectric.setupActivity(BusinessShippingAddressActivity.class).findViewById(R.id.lv_my_shipping_address);
        TestServer.await(() -> again.getCount() == 2);
        assertEquals(R.mipmap.order_unslect_img, mark(row(again, 0)));
        // On the reopened list, only the second row, now the current address, has the selected
        // mark.
        assertEquals(R.mipmap.order_select_img, mark(row(again, 1)));
    }

    /** The picture marking a row as the current address or not. */
    private static int mark(View row) {
        // Compares the resource id that the row's background bitmap was created from, which is
        // what tells the two marks apart.
        return shadowOf((BitmapDrawable) row.findViewById(R.id.rb_is_default_address).getBackground()).getCreatedFromResId();
    }

    @Test
    public void anEditGoesUnderReviewAndDeletesRemoveAddresses() {
        MyUtil.setCityId(app, "179", "杭州市"); // as the device's location stores it
        // With no address stored yet, the edit screen closes itself as soon as it opens.
        assertTrue(Robolectric.setupActivity(BusinessEditAddressActivity.class).isFinishing()); // no address to edit
        addAddress("文三数码大厦", "30.2780", "120.1300");
        int second = addAddress("文二路菜场", "30.2850", "120.1400");
        BusinessShippingAddressActivity choose = Robolectric.setupActivity(BusinessShippingAddressActivity.class);
        ListView listed = choose.findViewById(R.id.lv_my_shipping_address);
        TestServer.await(() -> listed.getCount() == 2);
        row(listed, 0).findViewById(R.id.rlt_address_item).performClick();
        assertEquals(second, MyUtil.getShippingAddress(app).id);

        // The list is kept as a controller, so reload can pause and resume it instead of building
        // a new one.
        ActivityController<BusinessShippingAddressActivity> list = Robolectric.buildActivity(BusinessShippingAddressActivity.class).setup();
        ListView rows = list.get().findViewById(R.id.lv_my_shipping_address);
        TestServer.await(() -> rows.getCount() == 2);
        row(rows, 0).findViewById(R.id.img_edit).performClick();
        BusinessEditAddressActivity edit = open(list.get(), BusinessEditAddressActivity.class);
        assertEquals("王小明", text(edit, R.id.et_name));
        assertEquals("文二路菜场", text(edit, R.id.et_shipping_address));
        ((EditText) edit.findViewById(R.id.et_default_address)).setText("5号楼");
        edit.findViewById(R.id.bt_preservation).performClick();
        // Saving an edit asks for confirmation, and the confirm button sends the change.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_is).performClick();
        TestServer.await(edit::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        reload(list, rows);
        assertEquals("5号楼", ((TextView) row(rows, 0).findViewById(R.id.tv_detailed_address)).getText().toString());
        // An edited address comes back under review, with its edit icon hidden.
        assertEquals("审核中", ((TextView) row(rows, 0).findViewById(R.id.tv_state)).getText().toString());
        assertEquals(View.GONE, row(rows, 0).findViewById(R.id.img_edit).getVisibility());
        reload(list, rows); // accepted once it was shown under review
        assertEquals(View.VISIBLE, row(rows, 0).findViewById(R.id.img_edit).getVisibility());

        // Deleting the current address clears the stored current address.
        delete(list.get(), rows, 0); // the current one
        assertNull(MyUtil.getShippingAddress(app));
        reload(list, rows);
        assertEquals(1, rows.getCount());
        delete(list.get(), rows, 0); // none is current now
        reload(list, rows);
        assertEquals(View.VISIBLE, list.get().findViewById(R.id.rlt_order_default_page).getVisibility());
    }

    /**
     * Deletes the address in the given row through its edit screen's title-bar delete icon, and
     * waits until that screen closes.
     */
    private void delete(Activity list, ListView rows, int position) {
        row(rows, position).findViewById(R.id.img_edit).performClick();
        BusinessEditAddressActivity edit = open(list, BusinessEditAddressActivity.class);
        View icon = edit.findViewById(R.id.img_title_bar_delete);
        assertEquals(View.VISIBLE, icon.getVisibility());
        icon.performClick();
        TestServer.await(edit::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }

    private static void reload(ActivityController<BusinessShippingAddressActivity> list, ListView rows) {
        ListAdapter before = rows.getAdapter();
        list.pause().resume();
        // The wait also ends when the empty-state panel shows, which is the outcome after the last
        // address is deleted.
        TestServer.await(() -> rows.getAdapter() != before
                || list.get().findViewById(R.id.rlt_order_default_page).getVisibility() == View.VISIBLE);
    }

    /** Adds an address through the app's call, as the add screen sends it; answers its id (it becomes current). */
    private int addAddress(String place, String lat, String lng) {
        Map<String, String> map = new HashMap<>();
        map.put("address_longitude", lng);
        map.put("address_latitude", lat);
        map.put("address_name", place);
        map.put("address_detail", "1号");
        map.put("address_city_id", "179");
        map.put("name", "王小明");
        map.put("address_mobile", "13912345678");
        map.put("address_gender", "1");
        // NewSeller.answer returns the call's reply, and the new address's id is read from it.
        return ((IsSuccessBean) NewSeller.answer(callBack -> UrlPath.addAddressBusiness(app, map, callBack))).addressId;
    }

    private static void fill(Activity screen, String name, String phone, String detail) {
        ((EditText) screen.findViewById(R.id.et_name)).setText(name);
        ((EditText) screen.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) screen.findViewById(R.id.et_default_address)).setText(detail);
    }

    private static String save(Activity screen) {
        // Old toasts are cleared first, so the message returned belongs to this click.
        ShadowToast.reset();
        screen.findViewById(R.id.bt_preservation).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static View row(ListView list, int position) {
        // getView with no view to reuse inflates a fresh row from the adapter, independent of
        // which rows the list has laid out.
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Checks that the last click started the expected screen, then builds that screen from the
     * same intent so it receives the same extras.
     */
    private static <T extends Activity> T open(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
