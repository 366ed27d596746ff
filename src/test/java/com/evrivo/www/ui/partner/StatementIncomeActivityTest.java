/*
 * Robolectric test of StatementIncomeActivity. After server setup and sign-in, it waits for one
 * row per month and checks the overall sum and the newest month's row.
 */
package com.evrivo.www.ui.partner;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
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
public class StatementIncomeActivityTest {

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
    public void showsThePromotionIncomeInAllAndByMonth() throws Exception {
        StatementIncomeActivity activity = Robolectric.buildActivity(StatementIncomeActivity.class,
                new Intent(MyApplication.getContext(), StatementIncomeActivity.class)).setup().get();
        RecyclerView months = (RecyclerView) activity.findViewById(R.id.recycler);
        // Three children, one for each month listed in the comment below.
        AppTests.idleUntil(() -> months.getChildCount() == 3);
        // 10001's own orders that are not 已失效: 2026-12 2.40 + 4.00, 2026-11 5.60 + 1.50, 2026-10 3.20.
        assertEquals("¥16.70", ((TextView) activity.findViewById(R.id.tv_sum)).getText().toString());
        assertEquals("2026-12", ((TextView) months.getChildAt(0).findViewById(R.id.tv_time)).getText().toString());
        // Rows run newest first. The first row is 2.40 + 4.00 = 6.40, and all three months give
        // 6.40 + 7.10 + 3.20 = 16.70.
        assertEquals("¥6.40", ((TextView) months.getChildAt(0).findViewById(R.id.tv_money)).getText().toString());
    }
}
