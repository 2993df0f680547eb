/*
 * Drives DetailedListActivity, the screen listing one package's orders, under Robolectric against
 * the test server, with the verified seller from TestSeller logged in. The first test grabs a
 * package on HomeBusinessActivity and reuses the Intent that grab starts to open the screen. It
 * then walks each order through its status button, pointing BusinessUrlPath.btnDetailStatus at a
 * failing path on the way and restoring it in a finally block. The other tests open the screen
 * through open() with chosen extras and check the preview without actions, printing to the file
 * named by the fresh.printer.out system property (read back by receipt()), the route to the map
 * app and the phone call.
 */
package com.garmevan.fresh.activity.orderList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garmevan.fresh.HomeBusinessActivity;
import com.garmevan.fresh.R;
import com.garmevan.fresh.TestSeller;
import com.garmevan.fresh.TestServer;
import com.garmevan.fresh.ui.home.util.MyUtil;
import com.garmevan.fresh.ui.widget.MyDialog;
import com.garmevan.fresh.util.BusinessUrlPath;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import static com.garmevan.fresh.fragment.HomePageFragmentTest.packages;

/** A package's orders: grabbing from the home tab, the status steps, printing, route and call. */
@RunWith(RobolectricTestRunner.class)
public class DetailedListActivityTest {
    /**
     * The Robolectric application, whose shadow records the activities started from any screen;
     * tests clear or drain it so each assertion sees the intent its own click caused.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void grabbedPackageOrdersGoPrepareDeliverDone() {
        TestSeller.login(TestSeller.VERIFIED);
        HomeBusinessActivity home = Robolectric.setupActivity(HomeBusinessActivity.class);
        // The home list is filled from a server reply that arrives asynchronously, so the test
        // waits until packages() reports the package before looking for its row.
        TestServer.await(() -> packages(home).contains("P2024060102"));
        View grab = TestSeller.row(home.findViewById(R.id.rv_home_page), packages(home).indexOf("P2024060102"))
                .findViewById(R.id.tv_immediately_grab_order);
        // Drops any intents queued while the home tab was set up, so the next started activity is
        // the one opened by the grab.
        shadowOf(app).clearNextStartedActivities();
        grab.performClick();
        TestServer.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(DetailedListActivity.class.getName(), intent.getComponent().getClassName());
        // open() builds these same three extras for the other tests; "center" with "0" is the
        // grabbed, unfinished case used here.
        assertEquals("center", intent.getStringExtra("req_from"));
        assertEquals("P2024060102", intent.getStringExtra("order_package_no"));
        assertEquals("0", intent.getStringExtra("is_finish"));
        grab.performClick(); // the row is still shown until the next reply: the server refuses a second grab
        TestServer.await(() -> "手慢了，订单已被抢走".equals(ShadowToast.getTextOfLatestToast()));
        ((SmartRefreshLayout) home.findViewById(R.id.refreshlayout)).autoRefresh();
        // After a refresh the grabbed package must be gone from the home list, so it is no longer
        // offered to anyone else.
        TestServer.await(() -> !packages(home).contains("P2024060102"));

        // Reuses the intent the grab started, so the screen opens with exactly the extras checked
        // above.
        DetailedListActivity orders = Robolectric.buildActivity(DetailedListActivity.class, intent).setup().get();
        RecyclerView list = orders.findViewById(R.id.rv_detailed_list);
        TestServer.await(() -> list.getAdapter() != null);
        // btnDetailStatus is a static field that every screen in the process reads; the finally
        // block puts the served path back, so a failing await cannot leave later steps or tests on
        // the 404 path.
        String served = BusinessUrlPath.btnDetailStatus;
        BusinessUrlPath.btnDetailStatus = BusinessUrlPath.baseUrl + "api/order/business/gone"; // answered 404
        try { // a failed prepare leaves the order to be prepared
            // Clicks the first order's status button while the path is broken; the loop below
            // still finds that order waiting to be prepared, which shows a failed request does not
            // advance the status.
            TestSeller.row(list, 0).findViewById(R.id.tv_waiting_stock).performClick();
            TestServer.await(() -> "HTTP 404 Not Found".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            BusinessUrlPath.btnDetailStatus = served;
        }
        // For each of the two orders: the first click moves it to delivering once the reply comes,
        // and the second click only opens the print confirmation dialog, so the order is done only
        // after that dialog is accepted.
        for (int i = 0; i < 2; i++) {
            View row = TestSeller.row(list, i);
            TextView status = row.findViewById(R.id.tv_waiting_stock);
            // llt_1 is visible here for a grabbed package and gone in the preview test, which
            // shows orders without actions.
            assertEquals(View.VISIBLE, row.findViewById(R.id.llt_1).getVisibility());
            assertEquals("备货", status.getText().toString());
            status.performClick();
            TestServer.await(() -> "配送中".equals(status.getText().toString()));
            status.performClick();
            Dialog confirm = ShadowDialog.getLatestDialog();
            assertEquals("订单打印了吗？", ((TextView) confirm.findViewById(R.id.tv_content)).getText().toString());
            confirm.findViewById(R.id.tv_is).performClick();
            TestServer.await(() -> "已完成".equals(status.getText().toString()));
        }
        // A refresh installs a new adapter, so waiting for a different object marks the reloaded
        // list; the statuses read afterwards come from the server rather than from labels set by
        // the clicks.
        Object before = list.getAdapter();
        ((SmartRefreshLayout) orders.findViewById(R.id.refreshlayout)).autoRefresh();
        TestServer.await(() -> list.getAdapter() != before);
        for (int i = 0; i < 2; i++) {
            assertEquals("已完成", ((TextView) TestSeller.row(list, i).findViewById(R.id.tv_waiting_stock)).getText().toString());
        }
    }

    @Test
    public void previewBeforeGrabShowsOrdersWithoutActions() {
        TestSeller.login(TestSeller.VERIFIED);
        // "main_page" with an empty is_finish opens a package that has not been grabbed yet.
        DetailedListActivity preview = open("main_page", "P2024060101", "");
        RecyclerView list = preview.findViewById(R.id.rv_detailed_list);
        TestServer.await(() -> list.getAdapter() != null);
        assertEquals("接单后即可备货、打印和配送", ((TextView) preview.findViewById(R.id.tv_total_pieces)).getText().toString());
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.GONE, TestSeller.row(list, 0).findViewById(R.id.llt_1).getVisibility());
    }

    @Test
    public void printsReceiptOncePrinterIsPaired() throws Exception {
        TestSeller.login(TestSeller.VERIFIED);
        DetailedListActivity orders = open("center", "P2024060103", "0");
        RecyclerView list = orders.findViewById(R.id.rv_detailed_list);
        TestServer.await(() -> list.getAdapter() != null);
        View print = TestSeller.row(list, 0).findViewById(R.id.tv_print_order);

        print.performClick(); // no printer paired: the connect dialog
        // MyDialog exposes its title view as a public field, and the connect dialog is recognised
        // by that title.
        assertEquals("连接设备", ((MyDialog) ShadowDialog.getLatestDialog()).center_title.getText().toString());

        // Pairs an imaging-class device as the only bonded device, so the next click connects to
        // it instead of opening the dialog.
        BluetoothDevice printer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(printer).setName("receipt printer");
        shadowOf(printer).setBluetoothClass(new BluetoothClass(BluetoothClass.Device.Major.IMAGING));
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(printer));
        // start is the file's length before any printing, so receipt() reads only what this test
        // appends.
        File out = new File(System.getProperty("fresh.printer.out"));
        long start = out.length();
        print.performClick(); // connects; the handler reports it
        // The connect report comes through a handler on the main looper, so the looper is idled
        // before the toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("打印设备已连接，请点击打印", ShadowToast.getTextOfLatestToast());
        // Connecting writes nothing to the printer file; only the following click prints.
        assertEquals(start, out.length());
        print.performClick();
        String receipt = receipt(out, start);
        // Each expected line must appear in the GBK-decoded receipt; the assertion message names
        // the line that is missing.
        for (String line : new String[]{"2024060100005", "李女士", "137****0001", "到店自提：浙江省杭州市西湖区文二路391号",
                "赣南脐橙", "x2", "29.8", "订单金额：29.8", "商家电话：" + MyUtil.phoneNumer}) {
            assertTrue(line, receipt.contains(line));
        }

        long before = out.length();
        // The output of the title bar's print-all must equal the single receipt printed above,
        // which holds only while this package has just that one order.
        orders.findViewById(R.id.title_bar_delete).performClick(); // print all
        assertEquals(receipt, receipt(out, before));
    }

    @Test
    public void routeOpensMapAppOrItsStorePageAndPhoneCallsCustomer() {
        TestSeller.login(TestSeller.VERIFIED);
        // Stores a shop address with coordinates; the route's origin is built from them, latitude
        // first, as the assertion below shows.
        MyUtil.setStorageAddress(app, 1, "文二路391号", "1楼门面", "120.1400", "30.2850", "", "", "", 179, 0, 0, 0);
        DetailedListActivity orders = open("center", "P2024060103", "0");
        RecyclerView list = orders.findViewById(R.id.rv_detailed_list);
        TestServer.await(() -> list.getAdapter() != null);
        View row = TestSeller.row(list, 0);

        row.findViewById(R.id.tv_order).performClick();
        // Without the map app installed, the click shows a toast and starts the app's store page
        // instead.
        assertEquals("您尚未安装百度地图", ShadowToast.getTextOfLatestToast());
        assertEquals("market://details?id=com.baidu.BaiduMap", shadowOf(app).getNextStartedActivity().getDataString());
        PackageInfo map = new PackageInfo();
        map.packageName = "com.baidu.BaiduMap";
        // Registering a package under the map app's name is enough for the next click to start the
        // route intent.
        shadowOf(app.getPackageManager()).installPackage(map);
        row.findViewById(R.id.tv_order).performClick();
        String route = shadowOf(app).getNextStartedActivity().getDataString();
        assertTrue(route, route.startsWith("baidumap://map/direction?"));
        assertTrue(route, route.contains("origin=latlng:30.2850,120.1400|name:文二路391号&destination=latlng:30.2850,120.1400|name:到店自提"));

        row.findViewById(R.id.tv_telephone).performClick();
        Dialog call = ShadowDialog.getLatestDialog();
        assertEquals("呼叫13700000001", ((TextView) call.findViewById(R.id.tv_content)).getText().toString());
        // The permission is granted before the dialog is confirmed, so confirming starts the
        // ACTION_CALL intent checked below.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        call.findViewById(R.id.tv_is).performClick();
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:13700000001", dial.getDataString());
    }

    /**
     * Builds the screen with the three extras the grab flow sets; Robolectric's setup() takes it
     * through create, start and resume.
     */
    private static DetailedListActivity open(String reqFrom, String packageNo, String isFinish) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailedListActivity.class)
                .putExtra("req_from", reqFrom).putExtra("order_package_no", packageNo).putExtra("is_finish", isFinish);
        return Robolectric.buildActivity(DetailedListActivity.class, intent).setup().get();
    }

    /**
     * Reads the whole file and keeps only the bytes from the given offset on, so receipts printed
     * earlier into the same file are left out; it fails when nothing was appended.
     */
    private static String receipt(File out, long from) throws Exception {
        byte[] all = Files.readAllBytes(out.toPath());
        assertFalse("nothing printed", all.length <= from);
        return new String(Arrays.copyOfRange(all, (int) from, all.length), Charset.forName("GBK"));
    }
}
