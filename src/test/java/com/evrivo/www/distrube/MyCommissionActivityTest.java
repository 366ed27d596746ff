package com.evrivo.www.distrube;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.evrivo.www.AppTests;
import com.evrivo.www.R;
import com.evrivo.www.push.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyCommissionActivityTest {

    @Before
    public void setUp() {
        AppTests.server();
        AppTests.signIn();
    }

    @Test
    public void showsTheAmountsTheSourcesAndTheWithdrawals() throws Exception {
        MyCommissionActivity activity = Robolectric.buildActivity(MyCommissionActivity.class,
                new Intent(MyApplication.getContext(), MyCommissionActivity.class)).setup().get();
        TextView free = (TextView) activity.findViewById(R.id.freedom_money);
        ListView sources = (ListView) activity.findViewById(R.id.commission_list);
        AppTests.idleUntil(() -> free.length() > 0 && sources.getAdapter() != null && sources.getAdapter().getCount() == 6);
        // settled 18.00 less 5.00 on its way and 10.00 withdrawn; 6.70 not settled yet
        assertEquals("3.00", free.getText().toString());
        assertEquals("5.00", ((TextView) activity.findViewById(R.id.wait_money)).getText().toString());
        assertEquals("6.70", ((TextView) activity.findViewById(R.id.balance_money)).getText().toString());
        // the newest source: 林小满's order
        assertEquals("林小满", ((TextView) sources.getChildAt(0).findViewById(R.id.nickname)).getText().toString());
        assertEquals("+2.50", ((TextView) sources.getChildAt(0).findViewById(R.id.commission)).getText().toString());

        ((ViewPager) activity.findViewById(R.id.vPager)).setCurrentItem(1);
        RecyclerView withdrawals = (RecyclerView) activity.findViewById(R.id.recycler);
        // three withdrawals and the row that says there are no more
        AppTests.idleUntil(() -> withdrawals.getAdapter().getItemCount() == 4 && withdrawals.getChildCount() > 0);
        assertEquals("待到账", ((TextView) withdrawals.getChildAt(0).findViewById(R.id.tv_status)).getText().toString());
    }
}
