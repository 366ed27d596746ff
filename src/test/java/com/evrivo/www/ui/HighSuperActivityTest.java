/*
 * Opens the super-hot goods screen with the intent its menu code uses and checks the list: a
 * banner header followed by the goods rows. It also checks that a sold-out row does not open
 * anything, and that an empty adapter with a header lays out to a single child. setUp gives the
 * RecyclerView a fixed size so its view holders exist before the tests look them up. Shared
 * preferences are set before the activity is built, because the screen reads them on creation.
 */
package com.evrivo.www.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evrivo.www.AppTests;
import com.evrivo.www.HomeTests;
import com.evrivo.www.R;
import com.evrivo.www.adapter.HighSuperAdapter;
import com.evrivo.www.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class HighSuperActivityTest {

    /**
     * Both fields are filled in setUp before every test and are replaced in each run.
     */
    private HighSuperActivity activity;
    private RecyclerView recycler;

    @Before
    public void setUp() throws Exception {
        AppTests.server();
        // yytype is stored before the activity is built, because the screen reads it during
        // creation.
        SPUtils.setPrefString(RuntimeEnvironment.getApplication(), "yytype", "0");
        // As ActivityJump.getUIIdentifier opens code 3 (超级爆款).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HighSuperActivity.class)
                .putExtra("title", "超级爆款").putExtra("banner_type", "102").putExtra("type", "3");
        activity = Robolectric.buildActivity(HighSuperActivity.class, intent).setup().get();
        recycler = activity.findViewById(R.id.recycler);
        AppTests.idleUntil(() -> recycler.getAdapter() != null);
        // Robolectric gives views no size on its own. This layout step at 480 by 2000 creates the
        // view holders that row() looks up.
        HomeTests.layout(recycler, 480, 2000);
    }

    /**
     * findViewHolderForAdapterPosition returns null for a position not laid out, so this throws
     * for rows beyond the 2000-pixel height.
     */
    private View row(int position) {
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    @After
    public void settle() throws Exception {
        AppTests.settle();
    }

    @Test
    public void showsTheActivityGoodsAndOpensOne() {
        // The banner, then the activity's three goods (one page: no footer).
        assertEquals(4, recycler.getAdapter().getItemCount());
        assertEquals("超级爆款", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        // The title begins with two full-width spaces, kept as shown in the adapter's row text.
        assertEquals("　　夏季新款碎花连衣裙女中长款", ((TextView) row(1).findViewById(R.id.goods_title)).getText().toString());
        assertEquals("已抢860件", ((TextView) row(1).findViewById(R.id.goods_sale)).getText().toString());

        row(1).findViewById(R.id.ly).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://detail.tmall.com/item.htm?id=520813250866", opened.getStringExtra("url"));
    }

    @Test
    public void aSoldOutGoodsDoesNotOpen() {
        // Position 2 is the second goods, which the seeded data marks as sold out.
        assertEquals("已抢光", ((TextView) row(2).findViewById(R.id.tv_rob)).getText().toString());
        row(2).findViewById(R.id.ly).performClick();
        // getNextStartedActivity returns null when nothing was started, so the tap on a sold-out
        // row must start no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void noGoodsWithTheFooterOnShowOnlyTheBanner() {
        // A new adapter with an empty list and only a header shows that no footer row is added
        // when there are no goods.
        HighSuperAdapter empty = new HighSuperAdapter(activity, new ArrayList<>());
        empty.setHeaderView(new View(activity));
        recycler.setAdapter(empty);
        HomeTests.layout(recycler, 480, 2000);
        // One child means only the header was laid out.
        assertEquals(1, recycler.getChildCount());
    }
}
