/*
 * Opens IncomeActivity for a signed-in user and checks three of its income totals. The test waits
 * only on today's figure, then reads the others at once, so it relies on them being filled by
 * then.
 */
package com.evrivo.www.distrube;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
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
public class IncomeActivityTest {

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
    public void showsTodaysAndAllTheIncome() throws Exception {
        IncomeActivity activity = Robolectric.buildActivity(IncomeActivity.class,
                new Intent(MyApplication.getContext(), IncomeActivity.class)).setup().get();
        TextView today = (TextView) activity.findViewById(R.id.tv_money0);
        AppTests.idleUntil(() -> today.length() > 0);
        // 10001's commissions: 2.50 and 1.20 today, 3.00 yesterday, 4.00, 6.00 and 8.00 earlier.
        assertEquals("3.70", today.getText().toString());
        // Yesterday holds a single 3.00 commission.
        assertEquals("3.00", ((TextView) activity.findViewById(R.id.tv_money1)).getText().toString());
        // The total of all six commissions: 2.50 + 1.20 + 3.00 + 4.00 + 6.00 + 8.00 = 24.70, of
        // which today's 3.70 is 2.50 + 1.20.
        assertEquals("24.70", ((TextView) activity.findViewById(R.id.tv_money3)).getText().toString());
    }
}
