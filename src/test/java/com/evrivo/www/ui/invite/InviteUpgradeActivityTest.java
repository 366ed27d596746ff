/*
 * Opens InviteUpgradeActivity with the title extra as a signed-in user. It checks that the title
 * is shown and that the first row of the recycler is the newest invited friend, with the amount
 * that friend paid and the user's share of the commission.
 */
package com.evrivo.www.ui.invite;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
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
public class InviteUpgradeActivityTest {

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
    public void listsTheFriendsTheUserInvitedNewestFirst() throws Exception {
        // As Jump2Activity opens it for pub_wodehaoyou.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InviteUpgradeActivity.class)
                .putExtra("title", "我的好友");
        // The activity is built with setup() and then left to load; nothing is read from it until
        // the wait below passes.
        InviteUpgradeActivity a = Robolectric.buildActivity(InviteUpgradeActivity.class, intent).setup().get();
        RecyclerView list = (RecyclerView) a.findViewById(R.id.recycler);
        // 21 items are the first 20 of the 23 friends plus the footer. The child-count condition
        // is also needed, since getChildAt(0) below reads a row that must already be laid out.
        AppTests.idleUntil(() -> list.getAdapter().getItemCount() == 21 && list.getChildCount() > 0);

        assertEquals("我的好友", ((TextView) a.findViewById(R.id.title)).getText().toString());
        TextView name = (TextView) list.getChildAt(0).findViewById(R.id.rank_name);
        assertEquals("林小满", name.getText().toString());
        // the first page of 23 and its footer; 林小满 paid 413.63 for four orders; 20% of their 41.05 commission
        assertEquals("413.63", ((TextView) list.getChildAt(0).findViewById(R.id.tv_total_save)).getText().toString());
        // 0.20 × 41.05 = 8.21, and the expected string holds exactly two decimals.
        assertEquals("8.21", ((TextView) list.getChildAt(0).findViewById(R.id.tv_me_save)).getText().toString());
    }
}
