/*
 * Opens DistrubuteOrderActivity for a signed-in user and checks the first and third rows of its
 * commission order list. It reads them only once the adapter holds the orders and the RecyclerView
 * has laid the rows out.
 */
package com.evrivo.www.distrube;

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
public class DistrubuteOrderActivityTest {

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
    public void listsTheOrdersThatEarnCommission() throws Exception {
        DistrubuteOrderActivity activity = Robolectric.buildActivity(DistrubuteOrderActivity.class,
                new Intent(MyApplication.getContext(), DistrubuteOrderActivity.class)).setup().get();
        RecyclerView orders = (RecyclerView) activity.findViewById(R.id.recycler);
        // three orders and the row that says there are no more
        AppTests.idleUntil(() -> orders.getAdapter().getItemCount() == 4 && orders.getChildCount() >= 3);
        TextView first = (TextView) orders.getChildAt(0).findViewById(R.id.tv_money);
        assertEquals("付款 ¥58.00  佣金 ¥2.50", first.getText().toString());
        // Index 2 is the third order, not the end row, which is item 3 in the adapter.
        assertEquals("已结算", ((TextView) orders.getChildAt(2).findViewById(R.id.tv_status)).getText().toString());
    }
}
