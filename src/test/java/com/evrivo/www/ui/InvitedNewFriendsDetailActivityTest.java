/*
 * Tests the invited-friends detail screen: per-level friend counts, the reward lists, opening a
 * level's friends, and withdrawing the settled rewards. setUp signs in, opens the screen and waits
 * for the totals. One test swaps the server's detail route for a reply with one count removed and
 * then restores it. The withdrawal test changes the wallet and records on the shared server, and
 * tearDown resets those entries so later tests see the seeded values.
 */
package com.evrivo.www.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evrivo.www.AppTests;
import com.evrivo.www.R;
import com.evrivo.www.push.MyApplication;
import com.evrivo.www.server.StandInServer;
import com.evrivo.www.ui.person.BindAlipayActivity;
import com.evrivo.www.ui.upgrade.SpreadDetailActivity;
import com.evrivo.www.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;

@RunWith(RobolectricTestRunner.class)
public class InvitedNewFriendsDetailActivityTest {

    /**
     * Set in setUp; the route test replaces it with a second activity so that text() reads the new
     * screen.
     */
    private InvitedNewFriendsDetailActivity activity;

    @Before
    public void setUp() throws Exception {
        AppTests.server();
        AppTests.signIn();
        // As InviteNewFriendsActivity's detail link opens it.
        activity = Robolectric.buildActivity(InvitedNewFriendsDetailActivity.class,
                new Intent(MyApplication.getContext(), InvitedNewFriendsDetailActivity.class)).setup().get();
        TextView all = (TextView) activity.findViewById(R.id.tv_all_value);
        // TextView.length() is the length of its text, so this waits for the totals reply.
        AppTests.idleUntil(() -> all.length() > 0);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheFriendsByLevelAndTheRewardsAndOpensALevelsFriends() throws Exception {
        assertEquals("31人", text(R.id.tv_all_value));
        assertEquals("23人", text(R.id.tv_one_value));
        assertEquals("6人", text(R.id.tv_two_value));
        assertEquals("2人", text(R.id.tv_three_value));
        RecyclerView earnings = (RecyclerView) activity.findViewById(R.id.rv_earnings);
        // Two rows in the earnings list are expected, and the test waits until both are laid out.
        AppTests.idleUntil(() -> earnings.getChildCount() == 2);
        // 23 x 5.00 + 6 x 2.00 + 2 x 1.00
        assertEquals("129.00", ((TextView) earnings.getChildAt(0).findViewById(R.id.tv_value)).getText().toString());

        // The second level row passes pos "1", so levels are counted from zero in the extra.
        activity.findViewById(R.id.rl_two_invited).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SpreadDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("pos"));
    }

    @Test
    public void showsTheFriendsOfTheLevelsTheServerCounts() throws Exception {
        StandInServer server = StandInServer.start();
        // A one-element array lets the lambda read the Route that server.route returns, which is
        // assigned only after the lambda is created.
        StandInServer.Route[] detail = new StandInServer.Route[1];
        // a reply that counts two levels of friends, not three
        detail[0] = server.route("super", "appLaXin", "detail", r -> {
            JSONObject reply = (JSONObject) detail[0].answer(r);
            // remove(3) drops the entry at index 3 of counts, leaving one fewer level. The level
            // two value must still read 6.
            reply.getJSONObject("data").getJSONArray("counts").remove(3);
            return reply;
        });
        try {
            activity = Robolectric.buildActivity(InvitedNewFriendsDetailActivity.class,
                    new Intent(MyApplication.getContext(), InvitedNewFriendsDetailActivity.class)).setup().get();
            RecyclerView earnings = (RecyclerView) activity.findViewById(R.id.rv_earnings);
            AppTests.idleUntil(() -> earnings.getChildCount() == 2);
            assertEquals("6人", text(R.id.tv_two_value));
        } finally {
            // Reinstalls the saved handler even when an assertion fails, so other tests keep
            // getting the usual reply.
            server.route("super", "appLaXin", "detail", detail[0]);
        }
    }

    @Test
    public void withdrawingAsksForAnAlipayAccountFirstThenDrawsOnTheSettledRewards() throws Exception {
        // Without a stored alipay account, the first tap starts the bind screen instead of
        // withdrawal.
        activity.findViewById(R.id.tv_withdraw).performClick();
        assertEquals(BindAlipayActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // With an account stored, the same tap starts withdrawal with is_invited_enter set true.
        SPUtils.setPrefString(activity, "alipay", "13800138000");
        activity.findViewById(R.id.tv_withdraw).performClick();
        Intent withdraw = shadowOf(activity).getNextStartedActivity();
        assertEquals(WithdrawalActivity.class.getName(), withdraw.getComponent().getClassName());
        assertEquals(true, withdraw.getBooleanExtra("is_invited_enter", false));

        RecyclerView settled = (RecyclerView) activity.findViewById(R.id.rv_clearing_earnings);
        AppTests.idleUntil(() -> settled.getChildCount() == 2);
        // The first settled row's value becomes the expected available amount. BigDecimal keeps
        // its scale, so "129.00" prints back as "129.00".
        BigDecimal offered = new BigDecimal(((TextView) settled.getChildAt(0).findViewById(R.id.tv_value)).getText().toString());
        // The phone preference is stored before the withdrawal screen is built from the same
        // intent.
        SPUtils.setPrefString(activity, "phone", "13800138000");
        WithdrawalActivity withdrawal = Robolectric.buildActivity(WithdrawalActivity.class, withdraw).setup().get();
        AppTests.idleUntil(() -> ("可提现金额 ¥" + offered).equals(((TextView) withdrawal.findViewById(R.id.tv_all_str)).getText().toString()));
        WithdrawalActivityTest.withdraw(withdrawal, "10");
        WithdrawalActivity again = Robolectric.buildActivity(WithdrawalActivity.class, withdraw).setup().get();
        // After withdrawing 10, the amount keeps scale 2 when printed, so 129.00 minus 10 reads
        // "119.00".
        AppTests.idleUntil(() -> ("可提现金额 ¥" + offered.subtract(BigDecimal.TEN)).equals(
                ((TextView) again.findViewById(R.id.tv_all_str)).getText().toString()));
    }

    @After
    public void tearDown() throws Exception {
        // settle runs first so that pending work finishes before the server data is edited.
        AppTests.settle();
        // the seeded user's withdrawals and records stay as the other tests expect them
        StandInServer.start().section("wallet").getJSONObject("accounts").getJSONObject("10001").put("laxin_withdrawn", "0.00");
        StandInServer.start().section("earnings").getJSONArray("records")
                .removeIf(r -> ((JSONObject) r).getString("str").startsWith("邀请奖励"));
    }
}
