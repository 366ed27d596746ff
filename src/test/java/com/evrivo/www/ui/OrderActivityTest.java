/*
 * Opens the order screen on a chosen status tab and checks which goods titles its pager shows for
 * the Taobao platform, then for JD after that tab is selected. The titles helper collects the
 * texts of every goods title view found under a view. tearDown stops marquees, using the order
 * fragment tests' helper, after settling.
 */
package com.evrivo.www.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrivo.www.AppTests;
import com.evrivo.www.R;
import com.evrivo.www.fragment.TBOrderAllFragmentTest;
import com.evrivo.www.push.MyApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OrderActivityTest {

    @Before
    public void setUp() {
        AppTests.server();
        AppTests.signIn();
    }

    @After
    public void tearDown() throws Exception {
        AppTests.settle();
        // Runs after settle and stops marquees that the order lists started.
        TBOrderAllFragmentTest.stopMarquees();
    }

    @Test
    public void theUsersOrdersOfAStateAreListedShopByShop() throws Exception {
        Intent intent = new Intent(MyApplication.getContext(), OrderActivity.class);
        // item_view "2" selects the status tab at position 2, as the assertion on the selected tab
        // checks.
        intent.putExtra("item_view", "2");
        OrderActivity activity = Robolectric.buildActivity(OrderActivity.class, intent).setup().get();
        View pager = activity.findViewById(R.id.vp_order);

        // 已存入 of 淘宝
        AppTests.idleUntil(() -> !titles(pager).isEmpty());
        assertEquals(Arrays.asList("纯棉短袖T恤 男款"), titles(pager));
        assertEquals(2, ((TabLayout) activity.findViewById(R.id.tl_order_status)).getSelectedTabPosition());

        // 已存入 of 京东
        TabLayout platforms = (TabLayout) activity.findViewById(R.id.tl_platform);
        // Selecting the platform tab at position 1 reloads the pager with JD orders for the same
        // status.
        platforms.getTabAt(1).select();
        // Waiting on the exact list avoids reading the Taobao titles before they are replaced.
        AppTests.idleUntil(() -> titles(pager).equals(Arrays.asList("京东自营 纸巾 24包")));
    }

    /** The goods titles of the orders the pager's lists show. */
    private static List<String> titles(View view) {
        // Walks the tree depth first and adds titles in child order. A view with another id that
        // is not a ViewGroup adds nothing.
        List<String> titles = new ArrayList<>();
        // A view with the goods_title id is cast to TextView and not searched further, even if it
        // is a ViewGroup.
        if (view.getId() == R.id.goods_title) {
            titles.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                titles.addAll(titles(((ViewGroup) view).getChildAt(i)));
            }
        }
        return titles;
    }
}
