/*
 * Opens the earnings record screen with the extra p set to "3" and checks that its list shows a
 * single withdrawal record followed by an end-of-list row. The server is started and a user is
 * signed in before the test, and settle runs after it.
 */
package com.evrivo.www.ui;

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
public class EarningRecordActivityTest {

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
    public void theWithdrawalRecordsOpenFromTheWithdrawalScreen() throws Exception {
        Intent intent = new Intent(MyApplication.getContext(), EarningRecordActivity.class);
        // "3" is the value under which the seeded records come back as the withdrawal list checked
        // below.
        intent.putExtra("p", "3");
        EarningRecordActivity activity = Robolectric.buildActivity(EarningRecordActivity.class, intent).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler);

        // Waiting for a child alone is not enough: the first child must be a bound record row that
        // holds the title view. Otherwise the lookups below would return null.
        AppTests.idleUntil(() -> list.getChildCount() > 0
                && list.getChildAt(0).findViewById(R.id.tv_record_title) != null);
        assertEquals("提现到支付宝", ((TextView) list.getChildAt(0).findViewById(R.id.tv_record_title)).getText().toString());
        // The amount is shown negated with two decimals, so a 50 withdrawal reads "-50.00".
        assertEquals("-50.00", ((TextView) list.getChildAt(0).findViewById(R.id.tv_record_value)).getText().toString());
        // one withdrawal record, then the end-of-list row
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
