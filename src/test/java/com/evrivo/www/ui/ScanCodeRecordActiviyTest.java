/*
 * Tests the scan-record list. Signed in as the usual test user, it shows two records with title
 * and code, and a tap on a record's pop_main opens ComparPriceResultActivity for that code. The
 * second test signs in a new user, opens price comparisons for two codes as a scan would, and
 * expects them listed newest first with the cheapest price and the count of prices.
 */
package com.evrivo.www.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evrivo.www.AppTests;
import com.evrivo.www.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScanCodeRecordActiviyTest {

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
    public void listsTheUsersScansAndAScanOpensItsPriceComparison() throws Exception {
        ScanCodeRecordActiviy activity = Robolectric.buildActivity(ScanCodeRecordActiviy.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler);
        // Waits for exactly two rows, the records this user already has.
        AppTests.idleUntil(() -> list.getChildCount() == 2);
        View newest = list.getChildAt(0);
        // The top row is the newest record.
        assertEquals("矿泉水 550ml*24瓶", ((TextView) newest.findViewById(R.id.goods_title)).getText().toString());
        assertEquals("条形码：6920202888883", ((TextView) newest.findViewById(R.id.tv_code)).getText().toString());

        newest.findViewById(R.id.pop_main).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ComparPriceResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("6920202888883", next.getStringExtra("code"));
    }

    @Test
    public void theCodesAUserComparesJoinTheirRecordsNewestFirst() throws Exception {
        // Replaces the setUp sign-in with a fresh user, so only the two comparisons below are on
        // record.
        AppTests.signInNewUser();
        for (String code : new String[]{"6920202888883", "6925303721367"}) {
            // as QRCodeActivity opens a scanned code
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ComparPriceResultActivity.class).putExtra("code", code);
            ComparPriceResultActivity compared = Robolectric.buildActivity(ComparPriceResultActivity.class, intent).setup().get();
            // The price list's adapter is set once the comparison has loaded; waiting for it
            // before the next code keeps the two records in order.
            AppTests.idleUntil(() -> ((ListView) compared.findViewById(R.id.lv_price)).getAdapter() != null);
        }
        ScanCodeRecordActiviy activity = Robolectric.buildActivity(ScanCodeRecordActiviy.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler);
        AppTests.idleUntil(() -> list.getChildCount() == 2);
        View newest = list.getChildAt(0);
        // The code compared last comes first.
        assertEquals("条形码：6925303721367", ((TextView) newest.findViewById(R.id.tv_code)).getText().toString());
        assertEquals("方便面 5连包", ((TextView) newest.findViewById(R.id.goods_title)).getText().toString());
        // the cheapest of its three prices
        assertEquals("￥13.50", ((TextView) newest.findViewById(R.id.goods_price)).getText().toString());
        // tv_sum counts the prices found, three here, matching the three the cheapest was chosen
        // from.
        assertEquals("3家比价", ((TextView) newest.findViewById(R.id.tv_sum)).getText().toString());
        assertEquals("条形码：6920202888883", ((TextView) list.getChildAt(1).findViewById(R.id.tv_code)).getText().toString());
    }
}
