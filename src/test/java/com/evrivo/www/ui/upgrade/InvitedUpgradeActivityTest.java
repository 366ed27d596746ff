/*
 * Robolectric test of InvitedUpgradeActivity for a signed-in user, opened the way the home quick
 * entries open it. Once the invited-friends grid has an adapter, the test checks the record count
 * and the two reward texts. It then checks that the right title-bar button starts WebActivity.
 * Last, it checks that the share popup opened from the invite image closes after a share target is
 * tapped.
 */
package com.evrivo.www.ui.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evrivo.www.AppTests;
import com.evrivo.www.R;
import com.evrivo.www.ui.WebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InvitedUpgradeActivityTest {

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
    public void showsTheRewardsAndInvitationsOpensTheRulesAndShares() throws Exception {
        // As the home quick entries open it.
        InvitedUpgradeActivity activity = Robolectric.buildActivity(InvitedUpgradeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InvitedUpgradeActivity.class)).setup().get();
        GridView records = (GridView) activity.findViewById(R.id.gv_invited_friends);
        // The adapter being set marks that the records have arrived; reading the count before that
        // would fail on a null adapter.
        AppTests.idleUntil(() -> records.getAdapter() != null);

        // The count comes from the adapter, so it covers every record, not just the cells laid out
        // on screen.
        assertEquals(23, records.getAdapter().getCount());
        assertEquals("好友购物得返利，你再得其返利的20%奖励",
                ((TextView) activity.findViewById(R.id.tv_invited_reward)).getText().toString());
        assertEquals("每邀请一位新好友注册，好友立得5元新人红包",
                ((TextView) activity.findViewById(R.id.tv_send_friends_money)).getText().toString());

        activity.findViewById(R.id.right).performClick();
        assertEquals(WebActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.iv_invited_friends).performClick();
        // Robolectric keeps the last popup shown anywhere in the application, which is the share
        // popup the image tap just opened.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        pop.getContentView().findViewById(R.id.wechat_circle).performClick();
        // Tapping a share target both shares and dismisses the popup.
        assertFalse(pop.isShowing());
    }
}
