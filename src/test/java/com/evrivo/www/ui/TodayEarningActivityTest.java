/*
 * Opens TodayEarningActivity for the signed-in user and checks today's total and the first of its
 * two earning rows.
 */
package com.evrivo.www.ui;

import static org.junit.Assert.assertEquals;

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
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h640dp") // a phone tall enough to show the list under the chart
public class TodayEarningActivityTest {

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
    public void showsTodaysEarningsByKind() throws Exception {
        TodayEarningActivity activity = Robolectric.buildActivity(TodayEarningActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.listview);
        // ListView children are only the rows laid out, so the configured height is what lets both
        // rows exist as children.
        AppTests.idleUntil(() -> list.getChildCount() == 2);
        assertEquals("1.25", ((TextView) activity.findViewById(R.id.tv_today_earning)).getText().toString());
        // getChildAt(0) is the first list item because the list has not been scrolled.
        View own = list.getChildAt(0);
        assertEquals("自购订单返利", ((TextView) own.findViewById(R.id.tv_str)).getText().toString());
        assertEquals("0.85", ((TextView) own.findViewById(R.id.tv_money)).getText().toString());
    }
}
