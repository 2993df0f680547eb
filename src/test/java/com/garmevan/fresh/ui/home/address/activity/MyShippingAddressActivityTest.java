/*
 * Runs the customer address screens against the test server. Coarse location is granted before
 * each test. The main test adds an address through the form and the map picker, then checks it in
 * the user-center list. It also chooses it from the order-filling list, edits it and deletes it,
 * and checks both the server record and the stored shipping address each time. The form test tries
 * invalid inputs in turn, before and after a place is picked. The last test checks that the nearby
 * list shows the moved map's places even though a search was typed before they arrived.
 * pickOnTheMap and fill are the shared steps for the form.
 */
package com.garmevan.fresh.ui.home.address.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.garmevan.fresh.R;
import com.garmevan.fresh.TestServer;
import com.garmevan.fresh.ui.home.util.MyUtil;
import com.garmevan.fresh.ui.home.util.SharedPreferencesUtil;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.Fixture;
import shopserver.ShopServer;

/** My delivery addresses: one added with a place picked on the map, chosen, edited and deleted; the form checks. */
@RunWith(RobolectricTestRunner.class)
public class MyShippingAddressActivityTest {
    private final ShopServer server = TestServer.get();

    @Before
    public void locationAllowed() {
        // Granted before each test so the screens that ask for the device location get it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @Test
    public void anAddressIsAddedOnTheMapChosenEditedAndDeleted() {
        new SharedPreferencesUtil(RuntimeEnvironment.getApplication()).setToken(Fixture.login(server, "13712340030"));
        ActivityController<MyShippingAddressActivity> controller = list("user_center");
        MyShippingAddressActivity mine = controller.get();
        // A new account has no addresses, so the empty-state view shows.
        TestServer.await(() -> mine.findViewById(R.id.tv_no_address).getVisibility() == View.VISIBLE);
        mine.findViewById(R.id.tv_add_address).performClick();
        AddAddressActivity add = Robolectric.buildActivity(AddAddressActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        String place = pickOnTheMap(add);
        fill(add, "张三", "13712340030", "1单元101");
        add.findViewById(R.id.bt_preservation).performClick();
        TestServer.await(add::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());

        // Pausing and resuming makes the list load again and include the new address.
        controller.pause().resume();
        ListView rows = mine.findViewById(R.id.lv_my_shipping_address);
        TestServer.await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals(place, text(row, R.id.tv_shipping_address));
        assertEquals("张三", text(row, R.id.tv_contacts));
        // Adding an address also stores it as the current shipping address; its id is used to find
        // the server record.
        int id = MyUtil.getShippingAddress(mine).id;
        JsonObject saved = Fixture.record(server, "addresses", String.valueOf(id));
        assertEquals("1单元101", saved.get("detail").getAsString());
        assertEquals(179, saved.get("address_city_id").getAsInt());

        new SharedPreferencesUtil(mine).setShippingAddress("");
        MyShippingAddressActivity choose = list("fill_order").get();
        ListView choices = choose.findViewById(R.id.lv_my_shipping_address);
        TestServer.await(() -> choices.getAdapter() != null);
        choices.getAdapter().getView(0, null, choices).findViewById(R.id.rlt_address_item).performClick();
        assertEquals(id, MyUtil.getShippingAddress(choose).id);
        assertEquals("13712340030", MyUtil.getShippingAddress(choose).mobile);
        assertEquals(true, choose.isFinishing());

        rows.getAdapter().getView(0, null, rows).findViewById(R.id.img_edit).performClick();
        Intent edit = shadowOf(mine).getNextStartedActivity();
        EditAddressActivity editing = Robolectric.buildActivity(EditAddressActivity.class, edit).setup().get();
        assertEquals("张三", text(editing, R.id.et_name));
        ((TextView) editing.findViewById(R.id.et_default_address)).setText("2单元202");
        editing.findViewById(R.id.bt_preservation).performClick();
        TestServer.await(editing::isFinishing);
        assertEquals("2单元202", Fixture.record(server, "addresses", String.valueOf(id)).get("detail").getAsString());
        // Editing also updates the stored shipping address, not only the server record.
        assertEquals("2单元202", MyUtil.getShippingAddress(mine).detail);

        EditAddressActivity deleting = Robolectric.buildActivity(EditAddressActivity.class, edit).setup().get();
        deleting.findViewById(R.id.title_bar_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_is).performClick();
        TestServer.await(deleting::isFinishing);
        assertNull(Fixture.record(server, "addresses", String.valueOf(id)));
        // Deleting the address clears the stored shipping address as well.
        assertNull(MyUtil.getShippingAddress(mine));
        controller.pause().resume();
        TestServer.await(() -> mine.findViewById(R.id.tv_no_address).getVisibility() == View.VISIBLE);
    }

    @Test
    public void theFormRefusesAnEmptyFieldABadNameLengthOrABadPhone() {
        new SharedPreferencesUtil(RuntimeEnvironment.getApplication()).setToken(Fixture.login(server, "13712340031"));
        AddAddressActivity add = Robolectric.buildActivity(AddAddressActivity.class).setup().get();
        // Before a place is picked, the checks come in order: contact, then phone, then the place.
        String[][] refused = {{"", "13712340031", "联系人不能为空"}, {"张三", "", "手机号不能为空"}, {"张三", "13712340031", "收货地址不能为空"}};
        for (String[] form : refused) {
            fill(add, form[0], form[1], "1单元101");
            add.findViewById(R.id.bt_preservation).performClick();
            assertEquals(form[2], ShadowToast.getTextOfLatestToast());
        }
        pickOnTheMap(add);
        // Names count one per Latin letter and two per Chinese character, within 2 to 12. "a"
        // counts 1, and seven Chinese characters count 14, so both fail, while "张三" counts 4. A
        // phone starting 12 is refused.
        String[][] refusedToo = {{"张三", "13712340031", "", "详细地址不能为空"}, {"a", "13712340031", "1单元101", "联系人限2-12个字符,一个汉字为2个字符"},
                {"张三三三三三三", "13712340031", "1单元101", "联系人限2-12个字符,一个汉字为2个字符"}, {"张三", "12712340031", "1单元101", "手机号不正确"}};
        for (String[] form : refusedToo) {
            fill(add, form[0], form[1], form[2]);
            add.findViewById(R.id.bt_preservation).performClick();
            assertEquals(form[3], ShadowToast.getTextOfLatestToast());
        }
        // No invalid form may close the screen.
        assertFalse(add.isFinishing());
    }

    @Test
    public void theNearbyListTakesTheMovedMapsPlacesThoughASearchWasStartedBeforeThey() {
        SelectAddressActivity map = Robolectric.buildActivity(SelectAddressActivity.class).setup().get();
        ListView nearby = map.findViewById(R.id.lv_nearby_address);
        // Waits for the places around the starting position to arrive.
        TestServer.await(() -> nearby.getAdapter() != null && nearby.getAdapter().getCount() > 1);
        ((MapView) map.findViewById(R.id.bmapView)).getMap().setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(30.2080, 120.2090)));
        shadowOf(Looper.getMainLooper()).runOneTask(); // the move to 江南大道商场; its places are not in yet
        ((TextView) map.findViewById(R.id.et_shipping_address)).setText("文三");
        TestServer.await(() -> nearby.getAdapter().getCount() == 1); // the places within 1 km: 江南大道商场
        assertEquals(1, nearby.getCount()); // the list was told of them
    }

    /**
     * The "string" extra tells the list where it was opened from, which decides what a tap on a
     * row does.
     */
    private static ActivityController<MyShippingAddressActivity> list(String from) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyShippingAddressActivity.class).putExtra("string", from);
        return Robolectric.buildActivity(MyShippingAddressActivity.class, intent).setup();
    }

    /** Opens the map picker from the form and picks the first place near the device: its name. */
    private static String pickOnTheMap(AddAddressActivity add) {
        add.findViewById(R.id.rlt_shipping_address).performClick();
        SelectAddressActivity map = Robolectric.buildActivity(SelectAddressActivity.class, shadowOf(add).getNextStartedActivity()).setup().get();
        ListView nearby = map.findViewById(R.id.lv_nearby_address);
        TestServer.await(() -> nearby.getAdapter() != null && nearby.getAdapter().getCount() > 0);
        // A freshly bound row, passed in as the tapped view.
        View first = nearby.getAdapter().getView(0, null, nearby);
        // performItemClick is true only when the list has an item listener. The tap is repeated
        // until the picker finishes.
        TestServer.await(() -> nearby.performItemClick(first, 0, 0) && map.isFinishing()); // a tap counts once the delivery areas are in
        // The picked place's name is copied into the form's address field.
        String place = text(add, R.id.et_shipping_address);
        assertFalse(place.isEmpty());
        return place;
    }

    /**
     * Sets contact, phone and detail; the picked place is left as it is.
     */
    private static void fill(AddAddressActivity add, String name, String phone, String detail) {
        ((TextView) add.findViewById(R.id.et_name)).setText(name);
        ((TextView) add.findViewById(R.id.et_phone)).setText(phone);
        ((TextView) add.findViewById(R.id.et_default_address)).setText(detail);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
