/*
 * Opens the order detail screen for the seeded completed package P2024053101. It then reads its
 * header row and two order rows, built from the adapter, to check the comment, status label, and
 * star pictures.
 */
package com.garmevan.fresh.activity.orderList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garmevan.fresh.R;
import com.garmevan.fresh.TestSeller;
import com.garmevan.fresh.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A completed package's orders, read only: ratings, comment, status labels. */
@RunWith(RobolectricTestRunner.class)
public class BusinessDetailedListActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void completedPackageShowsRatingsCommentAndStatus() {
        TestSeller.login(TestSeller.VERIFIED);
        Intent intent = new Intent(app, BusinessDetailedListActivity.class)
                .putExtra("req_from", "center").putExtra("order_package_no", "P2024053101").putExtra("is_finish", "1");
        BusinessDetailedListActivity detail = Robolectric.buildActivity(BusinessDetailedListActivity.class, intent).setup().get();
        RecyclerView list = detail.findViewById(R.id.rv_detailed_list);
        TestServer.await(() -> list.getAdapter() != null);
        // Row 0 is the header, so the orders are rows 1 and 2.
        assertEquals(3, list.getAdapter().getItemCount()); // the header and two orders

        View rated = TestSeller.row(list, 1);
        assertEquals("很新鲜，送得也快", text(rated, R.id.tv_evaluation));
        assertEquals("已评价", text(rated, R.id.tv_order_status));
        // In the rated order, both the fifth product star and the fifth delivery star use the
        // filled picture.
        assertEquals(R.mipmap.qixing_icon_shouye_xingxing, star(rated, R.id.img_huise_5));
        assertEquals(R.mipmap.qixing_icon_shouye_xingxing, star(rated, R.id.img_huise_5_1));
        // The row's layout has no waiting-stock label at all, so the lookup finds nothing.
        assertNull(rated.findViewById(R.id.tv_waiting_stock));

        View plain = TestSeller.row(list, 2);
        assertEquals(View.GONE, plain.findViewById(R.id.tv_evaluation).getVisibility());
        assertEquals("已完成", text(plain, R.id.tv_order_status));
        // An order without a rating hides the comment and shows even its first star in grey.
        assertEquals(R.mipmap.qixing_icon_shouye_xingxing_huise, star(plain, R.id.img_huise_1));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int star(View row, int id) {
        // Returns the resource id the view's background was created from, so filled and grey stars
        // can be compared by id.
        return shadowOf(row.findViewById(id).getBackground()).getCreatedFromResId();
    }
}
