/*
 * Checks that ShareEarningActivity shows the signed-in user's income total and reports a share. It
 * also checks that the share-earnings entry opens the screen from a plain Activity. The private
 * toast helper reads the latest Toast's first child TextView.
 */
package com.evrivo.www.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.evrivo.www.AppTests;
import com.evrivo.www.R;
import com.evrivo.www.utils.Jump2Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareEarningActivityTest {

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
    public void theUsersIncomeIsShownAndShared() throws Exception {
        ShareEarningActivity activity = Robolectric.buildActivity(ShareEarningActivity.class).setup().get();
        TextView money = (TextView) activity.findViewById(R.id.tv_money);

        // The total stays empty until the income answer arrives, so any text means it has loaded.
        AppTests.idleUntil(() -> money.getText().length() > 0);
        // the seeded user's income records: 5.00 + 1.50 + 3.54
        assertEquals("10.04", money.getText().toString());
        activity.findViewById(R.id.btn_share).performClick();
        // The null check comes first because toast() would throw on a missing Toast while the
        // share is still under way.
        AppTests.idleUntil(() -> ShadowToast.getLatestToast() != null && "分享成功".equals(toast()));
    }

    @Test
    public void theShareEarningsEntryOpensItFromAPlainActivity() {
        // 晒收益, as the home and me adapters pass their screen as a plain Activity
        Activity plain = Robolectric.buildActivity(Activity.class).setup().get();
        // Nothing is awaited: the jump has started the screen before the call returns.
        Jump2Activity.jumpQuickMethod(plain, "pub_shaizhangshouyi", "", "", "晒收益", "pub_shaizhangshouyi");
        assertEquals(ShareEarningActivity.class.getName(), shadowOf(plain).getNextStartedActivity().getComponent().getClassName());
    }

    private static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // Expects the Toast's view to be a ViewGroup whose first child is the TextView. Any other
        // layout makes a cast fail.
        return ((TextView) ((ViewGroup) toast.getView()).getChildAt(0)).getText().toString();
    }
}
