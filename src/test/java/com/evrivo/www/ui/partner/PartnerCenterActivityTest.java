/*
 * Robolectric test of PartnerCenterActivity after server setup and sign-in. It waits for the goods
 * list and the four-item menu grid, then checks the income line and the menu figures, switches the
 * category tab, reads a commission and taps a menu item.
 */
package com.evrivo.www.ui.partner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.TextView;

import com.evrivo.www.AppTests;
import com.evrivo.www.R;
import com.evrivo.www.push.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PartnerCenterActivityTest {

    @Before
    public void setUp() {
        AppTests.server();
        AppTests.signIn();
    }

    @After
    public void settle() throws Exception {
        AppTests.settle();
    }

    @Test
    public void showsTheFiguresTheMenuAndTheGoodsOfEachCategory() throws Exception {
        PartnerCenterActivity activity = Robolectric.buildActivity(PartnerCenterActivity.class,
                new Intent(MyApplication.getContext(), PartnerCenterActivity.class)).setup().get();
        RecyclerView goods = (RecyclerView) activity.findViewById(R.id.rv_goods);
        // The wait also needs item 1's tv_describe to be filled, not just four grid children,
        // before the text asserts run.
        GridView menu = (GridView) activity.findViewById(R.id.lv_menu);
        // the header, 女装's two goods and the row that says there are no more
        AppTests.idleUntil(() -> goods.getAdapter().getItemCount() == 4 && menu.getChildCount() == 4
                && ((TextView) menu.getChildAt(1).findViewById(R.id.tv_describe)).length() > 0);
        // 16.70 is the same total that StatementIncomeActivityTest sums from the partner's own
        // orders.
        assertEquals("累计推广收入 ¥16.70", ((TextView) activity.findViewById(R.id.tv_income)).getText().toString());
        assertEquals("23", ((TextView) menu.getChildAt(1).findViewById(R.id.tv_describe)).getText().toString());
        assertEquals("共6单", ((TextView) menu.getChildAt(2).findViewById(R.id.tv_describe)).getText().toString());

        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tab_classify);
        tabs.getTabAt(3).select();
        // Three rows, on the same layout as above: the header, one good and the no-more row.
        AppTests.idleUntil(() -> goods.getAdapter().getItemCount() == 3);
        goods.scrollToPosition(1);
        // Scrolling first makes sure row 1 has a bound view holder to read.
        AppTests.idleUntil(() -> goods.findViewHolderForAdapterPosition(1) != null);
        TextView commission = (TextView) goods.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_commission);
        assertEquals("赚 ¥24.90", commission.getText().toString());

        // Position 1 is the item that shows "23"; clicking it starts MeFansActivity.
        menu.performItemClick(menu.getChildAt(1), 1, 1);
        assertEquals(MeFansActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
