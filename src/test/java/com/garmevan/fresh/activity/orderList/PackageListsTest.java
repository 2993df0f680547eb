/*
 * Covers three list screens for the logged-in seller: ToBeDeliveredActivity and CompletedActivity,
 * whose rows' detail buttons start the order list with extras, and SelfRaisingActivity, the
 * self-pickup list. The first test reads package numbers from each adapter's data and checks the
 * extras each row sends, opening a finished package in BusinessDetailedListActivity. Another runs
 * CompletedActivity first with no login, then with a seller who has not verified the ID card. The
 * last pairs a fake printer on the shadow Bluetooth adapter, checks that paging stops at the last
 * page, and checks that print-all stores a print_ flag per order in the "fresh" shared
 * preferences, including over several pages built with NewSeller and Fixture.
 */
package com.garmevan.fresh.activity.orderList;

import static com.garmevan.fresh.TestSeller.next;
import static com.garmevan.fresh.TestSeller.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garmevan.fresh.NewSeller;
import com.garmevan.fresh.R;
import com.garmevan.fresh.TestSeller;
import com.garmevan.fresh.TestServer;
import com.garmevan.fresh.activity.SignUpActivity;
import com.garmevan.fresh.activity.verificationIdentity.VerifyIDCardActivity;
import com.garmevan.fresh.home.adapter.CompletedAdapter;
import com.garmevan.fresh.home.adapter.ToBeDeliveredAdater;
import com.garmevan.fresh.home.bean.HomePageListBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import shopserver.Fixture;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/** The seller's pending packages, completed packages and self-pickup list. */
@RunWith(RobolectricTestRunner.class)
public class PackageListsTest {

    @Test
    public void pendingAndCompletedPackagesOpenTheirDetails() {
        TestSeller.login(TestSeller.VERIFIED);
        ToBeDeliveredActivity pending = Robolectric.buildActivity(ToBeDeliveredActivity.class).setup().get();
        RecyclerView pendingList = pending.findViewById(R.id.rv_completed);
        TestServer.await(() -> pendingList.getAdapter() != null);
        // Takes the first pending package from the adapter's data, so the expected extras do not
        // depend on how the server orders the list.
        String pendingNo = ((ToBeDeliveredAdater) pendingList.getAdapter()).getData().get(0).orderPackageNo;
        row(pendingList, 0).findViewById(R.id.tv_view_details).performClick();
        Intent detail = next(pending);
        assertEquals(DetailedListActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(List.of("center", pendingNo, "0"), List.of(detail.getStringExtra("req_from"),
                detail.getStringExtra("order_package_no"), detail.getStringExtra("is_finish")));

        CompletedActivity completed = Robolectric.buildActivity(CompletedActivity.class).setup().get();
        RecyclerView completedList = completed.findViewById(R.id.rv_completed);
        TestServer.await(() -> completedList.getAdapter() != null);
        List<HomePageListBean.OrderPackageListBean> packages = ((CompletedAdapter) completedList.getAdapter()).getData();
        int seed = 0;
        // Finds the seeded completed package by its number rather than by position; if it were
        // missing, the loop would run off the list and throw.
        while (!packages.get(seed).orderPackageNo.equals("P2024053101")) {
            seed++;
        }
        View row = row(completedList, seed);
        assertEquals("¥43.2", ((TextView) row.findViewById(R.id.tv_total_revenue)).getText().toString());
        row.findViewById(R.id.tv_view_details).performClick();
        Intent finished = next(completed);
        // A completed package sends "1" for is_finish, where the pending one above sends "0".
        assertEquals("1", finished.getStringExtra("is_finish"));
        BusinessDetailedListActivity orders = Robolectric.buildActivity(BusinessDetailedListActivity.class, finished).setup().get();
        TextView title = orders.findViewById(R.id.title_bar_title);
        // The finished intent opens BusinessDetailedListActivity, whose title, carrying the
        // package's count of two orders, appears only once the server answers.
        TestServer.await(() -> title.getText().toString().equals("上午包裹（2单）"));
    }

    @Test
    public void completedListPromptsAnUnverifiedSellerAndSendsAMissingLoginToTheLandingPage() {
        // No seller is logged in for the first screen.
        TestServer.get();
        CompletedActivity noLogin = Robolectric.buildActivity(CompletedActivity.class).setup().get();
        Intent[] started = new Intent[1];
        // The array lets the lambda keep the first intent it sees; once started[0] is set, the
        // short-circuit stops calling next() again.
        TestServer.await(() -> started[0] != null || (started[0] = next(noLogin)) != null);
        assertEquals(SignUpActivity.class.getName(), started[0].getComponent().getClassName());
        // The landing page must start with exactly these two flags, as a new task that clears the
        // old one.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, started[0].getFlags());

        // A seller who has not verified the ID card gets the prompt and a button to the
        // verification screen.
        TestSeller.login("13700006602");
        CompletedActivity unverified = Robolectric.buildActivity(CompletedActivity.class).setup().get();
        View button = unverified.findViewById(R.id.tv_home_page_button);
        TestServer.await(() -> button.getVisibility() == View.VISIBLE);
        assertEquals("您还未验证身份证，验证后即可接单",
                ((TextView) unverified.findViewById(R.id.tv_default_page)).getText().toString());
        button.performClick();
        assertEquals(VerifyIDCardActivity.class.getName(), next(unverified).getComponent().getClassName());
    }

    @Test
    public void selfPickupListStopsAtTheLastPageAndPrintAllStoresThePrintStatus() {
        Context app = RuntimeEnvironment.getApplication();
        // Grants BLUETOOTH_CONNECT, which Android requires from API 31 before bonded devices can
        // be used, and pairs the printer before the seller logs in.
        shadowOf((android.app.Application) app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice printer = adapter.getRemoteDevice("00:11:22:33:44:55");
        // BluetoothClass is built reflectively through its int constructor, giving an
        // imaging-class device.
        shadowOf(printer).setBluetoothClass(ReflectionHelpers.callConstructor(BluetoothClass.class,
                ReflectionHelpers.ClassParameter.from(int.class, BluetoothClass.Device.Major.IMAGING)));
        shadowOf(adapter).setBondedDevices(Set.of(printer));
        TestSeller.login(TestSeller.VERIFIED);

        SelfRaisingActivity selfPickup = Robolectric.buildActivity(SelfRaisingActivity.class).setup().get();
        TextView title = selfPickup.findViewById(R.id.title_bar_title);
        TestServer.await(() -> title.getText().toString().startsWith("到店自提（"));
        SmartRefreshLayout refresh = selfPickup.findViewById(R.id.refreshlayout);
        refresh.autoLoadMore(); // the seed's one self-pickup order fills less than a page
        // Loading past the last page shows the tips_scan toast, and a second autoLoadMore returns
        // false because loading more is then switched off.
        assertEquals(selfPickup.getString(R.string.tips_scan), ShadowToast.getTextOfLatestToast());
        assertFalse(refresh.autoLoadMore());

        // The printer output file; before is its length ahead of print-all, so any growth is new
        // output.
        File receipt = new File(System.getProperty("fresh.printer.out"));
        long before = receipt.length();
        View printAll = selfPickup.findViewById(R.id.title_bar_delete);
        assertEquals("一键打印", ((TextView) printAll).getText().toString());
        printAll.performClick(); // connects to the paired printer
        // The connect report is handled on the main looper, so the looper is idled before the
        // second click prints.
        shadowOf(Looper.getMainLooper()).idle();
        printAll.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(receipt.length() > before);
        // Print-all records a flag for each order it printed, keyed "print_" plus the order
        // number.
        assertTrue(app.getSharedPreferences("fresh", Context.MODE_PRIVATE).getBoolean("print_2024060100005", false));

        String seller = NewSeller.login(app); // more self-pickup orders than a page: print-all prints every page loaded
        // Eleven orders in business_received status, more than one page, are grouped into a
        // self-pickup package for this new seller.
        List<String> orders = Fixture.orders(TestServer.get(), seller, Collections.nCopies(11, "business_received").toArray(new String[0]));
        Fixture.selfPickupPackage(TestServer.get(), seller, orders);
        SelfRaisingActivity pages = Robolectric.buildActivity(SelfRaisingActivity.class).setup().get();
        RecyclerView list = pages.findViewById(R.id.rv_detailed_list);
        TestServer.await(() -> list.getAdapter() != null);
        ((SmartRefreshLayout) pages.findViewById(R.id.refreshlayout)).autoLoadMore();
        TestServer.await(() -> list.getAdapter().getItemCount() == orders.size());
        for (int i = 0; i < 2; i++) { // connects, then prints
            pages.findViewById(R.id.title_bar_delete).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Every order, from both pages, must carry the print flag.
        for (String no : orders) {
            assertTrue(no, app.getSharedPreferences("fresh", Context.MODE_PRIVATE).getBoolean("print_" + no, false));
        }
    }
}
