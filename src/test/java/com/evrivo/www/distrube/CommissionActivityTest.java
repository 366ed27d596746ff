/*
 * Drives CommissionActivity under Robolectric against the local test server with a signed-in user.
 * It checks the amounts the activity loads and the screens its rows and buttons start. The server
 * and the sign-in come first in setUp because the activity is built right after them. settle()
 * lets pending work finish after each test.
 */
package com.evrivo.www.distrube;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.evrivo.www.AppTests;
import com.evrivo.www.R;
import com.evrivo.www.push.MyApplication;
import com.evrivo.www.ui.WebActivity;
import com.evrivo.www.ui.WithdrawalActivity;
import com.evrivo.www.ui.person.AlipayDetailsActivity;
import com.evrivo.www.ui.person.BindAlipayActivity;
import com.evrivo.www.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommissionActivityTest {

    private CommissionActivity activity;

    @Before
    public void setUp() {
        AppTests.server();
        AppTests.signIn();
        activity = Robolectric.buildActivity(CommissionActivity.class,
                new Intent(MyApplication.getContext(), CommissionActivity.class)).setup().get();
    }

    /**
     * Each call takes the next intent the activity started, in start order, so calls must follow
     * the clicks one for one.
     */
    private Intent next() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @After
    public void settle() throws Exception {
        AppTests.settle();
    }

    @Test
    public void showsTheAmountsAndOpensWithdrawalAndTheRules() throws Exception {
        TextView done = (TextView) activity.findViewById(R.id.success_money);
        // The amounts arrive asynchronously, so the test waits until the text is filled before
        // comparing.
        AppTests.idleUntil(() -> done.length() > 0);
        assertEquals("10.00", done.getText().toString());
        assertEquals("3.00", ((TextView) activity.findViewById(R.id.freedom_money)).getText().toString());

        activity.findViewById(R.id.go).performClick();
        Intent withdraw = next();
        assertEquals(WithdrawalActivity.class.getName(), withdraw.getComponent().getClassName());
        assertEquals("2", withdraw.getStringExtra("type"));
        activity.findViewById(R.id.rule).performClick();
        assertEquals(WebActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void theAlipayRowBindsAnAccountOrShowsTheBoundOne() {
        activity.findViewById(R.id.alipay).performClick();
        assertEquals(BindAlipayActivity.class.getName(), next().getComponent().getClassName());
        // The same row is clicked twice with only the stored "alipay" preference changed. With
        // none stored it opens the bind screen; with an account stored it opens the details
        // screen.
        SPUtils.setPrefString(activity, "alipay", "13800138000");
        activity.findViewById(R.id.alipay).performClick();
        assertEquals(AlipayDetailsActivity.class.getName(), next().getComponent().getClassName());
    }
}
