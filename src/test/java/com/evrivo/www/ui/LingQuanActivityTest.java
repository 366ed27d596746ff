/*
 * Opens the coupon goods screen with the intent its menu entry uses and checks the list: a banner
 * header followed by three coupon goods. It also checks that tapping a row opens the goods page
 * for that row's url, and that an empty adapter with a header lays out to a single child. Each
 * test calls open, which builds the activity, waits for the adapter and gives the RecyclerView a
 * fixed size so its rows exist.
 */
package com.evrivo.www.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evrivo.www.AppTests;
import com.evrivo.www.HomeTests;
import com.evrivo.www.R;
import com.evrivo.www.adapter.LingQuanAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class LingQuanActivityTest {

    @Before
    public void setUp() {
        AppTests.server();
    }

    /**
     * Neither field is set until a test calls open(), so tests must call it first.
     */
    private LingQuanActivity activity;
    private RecyclerView recycler;

    /**
     * The extras match the menu entry for viewType "0". gnType and type select the coupon list the
     * server returns.
     */
    private void open() throws Exception {
        // As Jump2Activity.jumpMethodViewType opens viewType "0".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LingQuanActivity.class)
                .putExtra("title", "领券优惠").putExtra("type", "pub_youhuiquan").putExtra("item", "0").putExtra("gnType", "103");
        activity = Robolectric.buildActivity(LingQuanActivity.class, intent).setup().get();
        recycler = activity.findViewById(R.id.recycler);
        // The adapter is attached only after the list reply arrives.
        AppTests.idleUntil(() -> recycler.getAdapter() != null);
        // Robolectric does no layout by itself. A 480 by 2000 pass creates the view holders that
        // findViewHolderForAdapterPosition returns, and positions not laid out return null.
        HomeTests.layout(recycler, 480, 2000);
    }

    @After
    public void settle() throws Exception {
        AppTests.settle();
    }

    @Test
    public void showsTheCouponGoodsAndOpensOne() throws Exception {
        open();

        // The banner, then the three coupon goods.
        assertEquals(4, recycler.getAdapter().getItemCount());
        // Position 0 is the banner, so position 3 is the third goods.
        View row = recycler.findViewHolderForAdapterPosition(3).itemView;
        // The title starts with two full-width spaces, matching the adapter's row text.
        assertEquals("　　儿童益智拼图 200 片", ((TextView) row.findViewById(R.id.goods_title)).getText().toString());
        assertEquals("原价 ￥29.90", ((TextView) row.findViewById(R.id.goods_price)).getText().toString());
        // The coupon amount is shown with no decimals, unlike the original price.
        assertEquals("券 ￥5", ((TextView) row.findViewById(R.id.lq_fan_price)).getText().toString());

        row.findViewById(R.id.ly).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://detail.tmall.com/item.htm?id=593002871145", opened.getStringExtra("url"));
    }

    @Test
    public void noGoodsWithTheFooterOnShowOnlyTheBanner() throws Exception {
        open();
        LingQuanAdapter empty = new LingQuanAdapter(activity, new ArrayList<>());
        empty.setHeaderView(new View(activity));
        // Replacing the adapter after open() keeps the activity but shows only the header when
        // there are no goods.
        recycler.setAdapter(empty);
        HomeTests.layout(recycler, 480, 2000);
        // One child means no footer and no goods rows were laid out.
        assertEquals(1, recycler.getChildCount());
    }
}
