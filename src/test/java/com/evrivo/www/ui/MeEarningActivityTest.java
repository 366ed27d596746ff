/*
 * Opens the earnings screen and checks its total income heading, the summed amount, and the number
 * of income kinds in the list. It then checks that the records link, shown in gray2, opens the
 * earnings record screen with p set to "0".
 */
package com.evrivo.www.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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

@RunWith(RobolectricTestRunner.class)
public class MeEarningActivityTest {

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
    public void showsTheTotalIncomeAndEachKindThenTheRecordsOpen() throws Exception {
        MeEarningActivity activity = Robolectric.buildActivity(MeEarningActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.list);
        // The adapter is set only after the earnings reply, so its presence marks the load as
        // done.
        AppTests.idleUntil(() -> list.getAdapter() != null);
        assertEquals("累计收益(元)", ((TextView) activity.findViewById(R.id.tv_total_str)).getText().toString());
        // balance 128.50 + spent 9.90 + withdrawn 50.00
        assertEquals("188.40", ((TextView) activity.findViewById(R.id.tv_total_money)).getText().toString());
        // Six rows in the list, one for each kind of income in the reply.
        assertEquals(6, list.getAdapter().getCount());

        TextView records = (TextView) activity.findViewById(R.id.right);
        // getColor with only a resource id reads the color through the activity's resources; the
        // link must be drawn in gray2.
        assertEquals(activity.getResources().getColor(R.color.gray2), records.getCurrentTextColor());
        records.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EarningRecordActivity.class.getName(), next.getComponent().getClassName());
        // p of "0" is the value this link passes for the records list.
        assertEquals("0", next.getStringExtra("p"));
    }
}
