/*
 * Opens DistributionActivity for a signed-in user and checks the invite code, team size and
 * commission totals it loads. It then checks that each of its seven entry views starts the
 * expected screen.
 */
package com.evrivo.www.distrube;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.evrivo.www.AppTests;
import com.evrivo.www.R;
import com.evrivo.www.push.MyApplication;
import com.evrivo.www.ui.invite.InviteUpgradeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DistributionActivityTest {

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
    public void showsTheUsersCodeTeamAndCommissionAndOpensItsScreens() throws Exception {
        // As Jump2Activity opens it for pub_fenxiaozhongxin.
        DistributionActivity activity = Robolectric.buildActivity(DistributionActivity.class,
                new Intent(MyApplication.getContext(), DistributionActivity.class)).setup().get();
        TextView total = (TextView) activity.findViewById(R.id.yongjin);
        TextView today = (TextView) activity.findViewById(R.id.money);
        // Both totals must be non-empty; waiting on one alone could compare the other before it
        // has loaded.
        AppTests.idleUntil(() -> total.length() > 0 && today.length() > 0);

        assertEquals("我的邀请码：10001", ((TextView) activity.findViewById(R.id.invite_code)).getText().toString());
        assertEquals("23", ((TextView) activity.findViewById(R.id.tj_num)).getText().toString());
        // all the commission records, and today's 2.50 and 1.20
        assertEquals("24.70", total.getText().toString());
        assertEquals("3.70", today.getText().toString());

        // buttons and screens are parallel arrays: the view at index i must start screens[i], and
        // withdraw and shouyi both lead to IncomeActivity.
        int[] buttons = {R.id.detail, R.id.withdraw, R.id.shouyi, R.id.team, R.id.qr_code, R.id.order, R.id.rv_my_friends};
        Class<?>[] screens = {MyCommissionActivity.class, IncomeActivity.class, IncomeActivity.class, TeamActivity.class,
                QRCodeActivity.class, DistrubuteOrderActivity.class, InviteUpgradeActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            // getNextStartedActivity consumes intents in order, so each click is checked before
            // the next one is made.
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
