/*
 * Robolectric tests of the "me" tab, opened through MainTabs.open(3) with user 10001 signed in.
 * They check the user's name and ID, the balance figures against the server's user record, the
 * icon, order, activity and reward lists, what still shows when the icon and ad arrays are empty,
 * the screens its entries open, and withdrawal for a user with no bound Alipay. Where expected
 * values depend on data, they are read back from the server's own data instead of being fixed
 * numbers. opened clicks a view and reads the next started intent at once.
 */
package com.evrivo.www.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evrivo.www.AppTests;
import com.evrivo.www.MainTabs;
import com.evrivo.www.R;
import com.evrivo.www.push.MyApplication;
import com.evrivo.www.server.StandInServer;
import com.evrivo.www.ui.EarningRecordActivity;
import com.evrivo.www.ui.OrderActivity;
import com.evrivo.www.ui.OrderDetailsActivity;
import com.evrivo.www.ui.WebActivity;
import com.evrivo.www.ui.WithdrawalActivity;
import com.evrivo.www.ui.person.BindAlipayActivity;
import com.evrivo.www.ui.service.ServiceActivity;
import com.evrivo.www.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MeFragment2Test {

    @Before
    public void setUp() {
        AppTests.server();
        // signIn runs before every test; the Alipay test then swaps the token to another user.
        AppTests.signIn();
    }

    @After
    public void settle() throws Exception {
        AppTests.settle();
    }

    @Test
    public void theMeTabShowsTheUserTheirIncomeOrdersActivitiesAndRewards() throws Exception {
        View me = MainTabs.open(3).getView();
        RecyclerView orders = me.findViewById(R.id.rv_me_order);
        RecyclerView rewards = me.findViewById(R.id.rv_invite_reward);
        AppTests.idleUntil(() -> text(me, R.id.user_name).equals("小艾") && orders.getAdapter() != null
                && rewards.getAdapter() != null);
        // The expected balance comes from the server's record for tid 10001, and that same string
        // must appear in both money fields.
        String balance = StandInServer.start().users().find("tid", "10001").getString("commission");
        assertEquals("ID：10001", text(me, R.id.tip));
        assertEquals(balance, text(me, R.id.money));
        assertEquals("可提现余额(元)", text(me, R.id.tv_available_balance_title));
        assertEquals(balance, text(me, R.id.tv_available_balance));
        assertEquals(4, ((RecyclerView) me.findViewById(R.id.rv_fast_track)).getAdapter().getItemCount());
        // the three newest orders, no footer
        assertEquals(3, orders.getAdapter().getItemCount());
        assertEquals(3, ((RecyclerView) me.findViewById(R.id.rv_me_activity)).getAdapter().getItemCount());
        assertEquals("热门活动", text(me, R.id.tv_activity_title));
        assertEquals(3, rewards.getAdapter().getItemCount());
        // the team's figures, as the screens it opens count them: friends invited, those with an order, all rewards
        AppTests.idleUntil(() -> rewards.getChildCount() == 3);
        String[] figures = {"23", "13", "129.00"};
        for (int i = 0; i < 3; i++) {
            assertEquals(figures[i], text(rewards.getChildAt(i), R.id.tv_invited_deposit_price));
        }
        assertEquals("邀请好友 奖励提成", text(me, R.id.tv_partner_str));
    }

    @Test
    public void withNoIconsAndNoAdsTheIncomeOrdersAndActivitiesStillShow() throws Exception {
        // The me section's icon and ad arrays are emptied in the server data. The originals are
        // kept in icons and ads and restored in finally, so the change does not carry over to
        // other tests.
        JSONObject page = StandInServer.start().section("wallet").getJSONObject("me");
        JSONArray icons = page.getJSONArray("appico");
        JSONArray ads = page.getJSONArray("guanggao");
        page.put("appico", new JSONArray());
        page.put("guanggao", new JSONArray());
        try {
            View me = MainTabs.open(3).getView();
            RecyclerView activities = me.findViewById(R.id.rv_me_activity);
            AppTests.idleUntil(() -> activities.getAdapter() != null);
            assertEquals("累计收益(元)", text(me, R.id.tv_total_income_title));
            assertEquals(3, ((RecyclerView) me.findViewById(R.id.rv_me_order)).getAdapter().getItemCount());
            assertEquals(3, activities.getAdapter().getItemCount());
        } finally {
            page.put("appico", icons);
            page.put("guanggao", ads);
        }
    }

    @Test
    public void itsEntriesOpenTheirScreens() throws Exception {
        View me = MainTabs.open(3).getView();
        Activity main = (Activity) me.getContext();
        RecyclerView orders = me.findViewById(R.id.rv_me_order);
        // Both the three order rows and a non-empty alipay preference must be in place before the
        // clicks, since withdraw is expected to go straight to WithdrawalActivity here.
        AppTests.idleUntil(() -> orders.getChildCount() == 3 && !SPUtils.getPrefString(main, "alipay", "").isEmpty());

        // Total income opens the earnings record with p "1", and the available balance opens it
        // with p "0".
        assertEquals("1", opened(main, me.findViewById(R.id.ll_total_income), EarningRecordActivity.class).getStringExtra("p"));
        assertEquals("0", opened(main, me.findViewById(R.id.ll_available_balance), EarningRecordActivity.class).getStringExtra("p"));
        opened(main, me.findViewById(R.id.btn_withdraw), WithdrawalActivity.class);
        opened(main, me.findViewById(R.id.tv_more_order), OrderActivity.class);
        opened(main, me.findViewById(R.id.ll_me_service), ServiceActivity.class);
        assertEquals("http://www.app.example/?mod=wap&act=help&ctrl=newcomer",
                opened(main, me.findViewById(R.id.riv_me_advertisement), WebActivity.class).getStringExtra("url"));
        // The first attached row is the one whose order ids are checked against the newest order
        // below.
        Intent details = opened(main, orders.getChildAt(0), OrderDetailsActivity.class);
        // the user's newest order
        JSONArray all = StandInServer.start().section("orders").getJSONArray("orders");
        // The loop walks the server's order list to the first entry with uid 10001. Taking that
        // entry as the newest relies on the list being ordered newest first.
        int newest = 0;
        while (!all.getJSONObject(newest).getString("uid").equals("10001")) {
            newest++;
        }
        assertEquals(all.getJSONObject(newest).getString("id"), details.getStringExtra("oid"));
        assertEquals(all.getJSONObject(newest).getString("t"), details.getStringExtra("t"));
    }

    @Test
    public void withNoAlipayWithdrawBindsItFirstThenGoesOn() throws Exception {
        // Switching the token makes the tab load guest01 instead, the user this test treats as
        // having no Alipay bound.
        SPUtils.setPrefString(MyApplication.getContext(), "token", "seed-token-10002");
        View me = MainTabs.open(3).getView();
        Activity main = (Activity) me.getContext();
        AppTests.idleUntil(() -> text(me, R.id.user_name).equals("guest01"));

        Intent bind = opened(main, me.findViewById(R.id.btn_withdraw), BindAlipayActivity.class);
        assertEquals("1", bind.getStringExtra("bind_type"));
        // BindAlipayActivity answers 12 once the account is bound
        shadowOf(main).receiveResult(bind, 12, new Intent());
        assertEquals(WithdrawalActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The started intent is read straight after the click with no wait, so the entries used here
     * must start their screen synchronously.
     */
    private static Intent opened(Activity main, View entry, Class<?> screen) {
        entry.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
