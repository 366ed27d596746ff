/*
 * Opens the invite screen and checks its summary line of friends invited and total reward, then
 * that the detail link starts the invited-friends detail screen. The summary numbers come from the
 * seeded data for the signed-in user.
 */
package com.evrivo.www.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
public class InviteNewFriendsActivityTest {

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
    public void showsTheUsersRewardsAndOpensTheirDetails() throws Exception {
        // As Jump2Activity opens it for ryb_laxin.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InviteNewFriendsActivity.class);
        // Built with a bare intent and no extras, the same way the menu entry opens it.
        InviteNewFriendsActivity a = Robolectric.buildActivity(InviteNewFriendsActivity.class, intent).setup().get();
        TextView invited = (TextView) a.findViewById(R.id.tv_invited);
        // The summary text is filled only after the reply arrives, so the test waits for it to be
        // non-empty.
        AppTests.idleUntil(() -> invited.getText().length() > 0);

        // 23 friends at level 1 (5.00 each), 6 at level 2 (2.00), 2 at level 3 (1.00).
        assertEquals("已邀请31位好友，累计奖励129.00元", invited.getText().toString());
        a.findViewById(R.id.tv_detail).performClick();
        // The tap starts the detail screen directly, so reading the next started intent needs no
        // wait.
        assertEquals(InvitedNewFriendsDetailActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
