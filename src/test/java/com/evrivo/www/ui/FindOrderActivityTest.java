/*
 * Drives the find-order screen: the user types an order number and taps find, and the screen
 * either shows the found order or refuses it with a toast. Two seeded order numbers cover both
 * outcomes, one belonging to no user and one already claimed by another user. Every test starts
 * with the server up and a user signed in, and settle runs after each.
 */
package com.evrivo.www.ui;

import static com.evrivo.www.HomeTests.toast;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evrivo.www.AppTests;
import com.evrivo.www.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FindOrderActivityTest {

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
    public void anOrderOfNoUserIsFoundByItsNumberAndShown() throws Exception {
        FindOrderActivity activity = Robolectric.buildActivity(FindOrderActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.ed_order_num)).setText("2019051012345609");
        activity.findViewById(R.id.btn_find).performClick();

        // The found-order block becomes visible only after the lookup succeeds, so waiting on its
        // visibility waits for the whole reply.
        AppTests.idleUntil(() -> activity.findViewById(R.id.ll_found).getVisibility() == View.VISIBLE);
        assertEquals("洗发水 750ml", ((TextView) activity.findViewById(R.id.tv_goods_title)).getText().toString());
        // The expected text has two spaces between the state and the rebate, and the rebate has
        // two decimals; both must match exactly.
        assertEquals("待存入  返利：2.70元", ((TextView) activity.findViewById(R.id.tv_order_state)).getText().toString());
        assertEquals("找回成功", toast());
    }

    @Test
    public void anOrderOfAnotherUserIsRefused() throws Exception {
        FindOrderActivity activity = Robolectric.buildActivity(FindOrderActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.ed_order_num)).setText("2019050812345607");
        activity.findViewById(R.id.btn_find).performClick();

        // Here the wait is on the refusal toast, because the block never becomes visible.
        AppTests.idleUntil(() -> "该订单已被其他用户找回".equals(toast()));
        // A refused lookup must leave the found-order block GONE, not merely INVISIBLE.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_found).getVisibility());
    }
}
