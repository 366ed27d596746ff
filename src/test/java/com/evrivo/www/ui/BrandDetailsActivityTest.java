/*
 * Robolectric test of BrandDetailsActivity started with the extras of a brand special: id, images,
 * name, description and an end time in epoch seconds two hours ahead. It waits for the list's
 * adapter and lays the list out at 480 by 2000 so its view holders exist. Then it checks the
 * header's name and countdown, the row count and a goods row, and that tapping that row opens
 * GoodsDetailsActivity with the goods URL.
 */
package com.evrivo.www.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evrivo.www.AppTests;
import com.evrivo.www.HomeTests;
import com.evrivo.www.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BrandDetailsActivityTest {

    @Before
    public void setUp() {
        AppTests.server();
    }

    @After
    public void settle() throws Exception {
        AppTests.settle();
    }

    @Test
    public void showsTheBrandItsTimeLeftAndItsGoods() throws Exception {
        // As HomeSpecialAdapter opens a brand special that ends in two hours.
        String end = String.valueOf(System.currentTimeMillis() / 1000 + 7200);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrandDetailsActivity.class)
                .putExtra("id", "909").putExtra("goods_img", "http://www.app.example/img/brand_909_bcaaa4.png")
                .putExtra("name", "厨房能手").putExtra("description", "锅具收纳 厨房小物").putExtra("time", end)
                .putExtra("logo", "http://www.app.example/img/brand_logo_909_bcaaa4.png");
        BrandDetailsActivity activity = Robolectric.buildActivity(BrandDetailsActivity.class, intent).setup().get();
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        AppTests.idleUntil(() -> recycler.getAdapter() != null);
        // Rows that were never laid out have no view holder, so the lookups below need this layout
        // pass.
        HomeTests.layout(recycler, 480, 2000);

        View header = recycler.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("厨房能手", ((TextView) header.findViewById(R.id.name)).getText().toString());
        String left = ((TextView) header.findViewById(R.id.rob_red_time)).getText().toString();
        // The countdown may tick before it is read, so 02:00:00 or any 01:59:xx passes; the
        // failure message shows the text found.
        assertTrue(left, left.equals("02:00:00") || left.startsWith("01:59:"));
        // The brand's two goods.
        assertEquals(3, recycler.getAdapter().getItemCount());
        // Position 0 is the header, so 2 is the second goods row.
        View row = recycler.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("　　京东自营 智能电饭煲 4L", ((TextView) row.findViewById(R.id.goods_title)).getText().toString());

        // The click goes to the row's ly child, where the row's listener is.
        row.findViewById(R.id.ly).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://item.m.jd.com/product/100012043978.html", opened.getStringExtra("url"));
    }
}
