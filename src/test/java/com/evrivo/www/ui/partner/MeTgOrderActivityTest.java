/*
 * Robolectric tests of MeTgOrderActivity, built fresh for each test after AppTests.server() and
 * AppTests.signIn(). The tests tap the platform and team radio buttons and count adapter rows, in
 * rv_me for the user's own orders and through teamOrders() for the list inside fl_team. One test
 * gives a new partner's fan 25 orders and wraps the myteamOrder route so it logs and delays page
 * requests, then checks that page 2 is asked for only once. The last test checks that
 * Jump2Activity opens this activity for the shared-orders key.
 */
package com.evrivo.www.ui.partner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evrivo.www.Animating;
import com.evrivo.www.AppTests;
import com.evrivo.www.R;
import com.evrivo.www.push.MyApplication;
import com.evrivo.www.server.StandInServer;
import com.evrivo.www.utils.Jump2Activity;
import com.evrivo.www.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MeTgOrderActivityTest {

    private MeTgOrderActivity activity;

    @Before
    public void setUp() {
        AppTests.server();
        AppTests.signIn();
        // setup() drives the activity through create, start and resume, so the server and the
        // session are prepared before it runs.
        activity = Robolectric.buildActivity(MeTgOrderActivity.class,
                new Intent(MyApplication.getContext(), MeTgOrderActivity.class)).setup().get();
    }

    @After
    public void settle() throws Exception {
        AppTests.settle();
    }

    @Test
    public void listsMyOrdersOfEachPlatform() throws Exception {
        // The adapter can still be null before the first load, so the wait checks for null before
        // counting.
        RecyclerView mine = (RecyclerView) activity.findViewById(R.id.rv_me);
        // 10001's Taobao orders, then its JD one
        AppTests.idleUntil(() -> mine.getAdapter() != null && mine.getAdapter().getItemCount() == 4);
        // The first wait already proved that the adapter exists, so this wait counts without a
        // null check.
        activity.findViewById(R.id.rb_jd).performClick();
        AppTests.idleUntil(() -> mine.getAdapter().getItemCount() == 1);
    }

    @Test
    public void listsTheTeamsOrders() throws Exception {
        activity.findViewById(R.id.rb_team).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.ll_me).getVisibility());
        // the Taobao orders of 10001's fans 20001 and 20002, shown by TeamTgOrderFragment
        AppTests.idleUntil(() -> teamOrders() == 2);
        // 20001's JD order; none on Pinduoduo
        activity.findViewById(R.id.rb_jd).performClick();
        AppTests.idleUntil(() -> teamOrders() == 1);
        activity.findViewById(R.id.rb_pdd).performClick();
        AppTests.idleUntil(() -> teamOrders() == 0);
        // With zero team rows, the ll_empty view inside fl_team is the one that shows.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fl_team).findViewById(R.id.ll_empty).getVisibility());
    }

    @Test
    public void aLongTeamListLoadsItsNextPageOnceAndShowsItsRows() throws Exception {
        // a new partner whose one fan has 25 Taobao orders
        AppTests.signInNewUser();
        // The fan id is the new partner's tid with a "fan" prefix, and the member record names
        // that same tid as its parent.
        String fan = "fan" + SPUtils.getPrefString(MyApplication.getContext(), "tid", "");
        StandInServer server = StandInServer.start();
        JSONArray members = server.section("team").getJSONArray("members");
        JSONArray orders = server.section("partner").getJSONArray("orders");
        JSONObject member = new JSONObject();
        member.put("tid", fan);
        member.put("parent", SPUtils.getPrefString(MyApplication.getContext(), "tid", ""));
        List<Object> added = new ArrayList<>();
        for (int i = 1; i <= 25; i++) {
            // Each order is a clone of the first existing order, so it keeps all its fields; only
            // uid and orderId change, giving TEAM1 to TEAM25.
            JSONObject order = (JSONObject) orders.getJSONObject(0).clone();
            order.put("uid", fan);
            order.put("orderId", "TEAM" + i);
            added.add(order);
        }
        // the pages asked for; page 2 takes a while
        List<String> pages = Collections.synchronizedList(new ArrayList<>());
        // route() hands back the route it replaces; the one-element array lets the lambda delegate
        // to that route and lets the finally block put it back.
        StandInServer.Route[] team = new StandInServer.Route[1];
        team[0] = server.route("super", "appHhr", "myteamOrder", r -> {
            // Pages are logged from the server's thread while the test reads them, hence the
            // synchronized list.
            pages.add(r.param("p"));
            if (r.param("p").equals("2")) {
                // Holding page 2 for two seconds keeps it in flight while the test scrolls away
                // and back.
                Thread.sleep(2000);
            }
            return team[0].answer(r);
        });
        // The data is added only after the route is in place and is removed in finally, so later
        // tests find the sections as they were.
        members.add(member);
        orders.addAll(added);
        try {
            activity.findViewById(R.id.rb_team).performClick();
            // 20 and the footer
            AppTests.idleUntil(() -> teamOrders() == 21);
            RecyclerView list = (RecyclerView) activity.findViewById(R.id.fl_team).findViewById(R.id.recycler);
            // Position 20 is the footer, and reaching it asks for page 2.
            scrollTo(list, 20);
            // back to the footer while page 2 is still coming
            scrollTo(list, 5);
            scrollTo(list, 20);
            // 25 rows matches the 25 orders, so once page 2 is in, no footer row is left.
            AppTests.idleUntil(() -> teamOrders() == 25);
            // The second visit to the footer during the load must not repeat the request, so each
            // page appears once.
            assertEquals(Arrays.asList("1", "2"), pages);
            list.scrollToPosition(20);
            // The holder for row 20 may not exist right after the scroll, so the test waits for
            // it; row 20 is the 21st order, TEAM21.
            Animating.until(() -> list.findViewHolderForAdapterPosition(20) != null);
            assertEquals("订单号：TEAM21", ((TextView) list.findViewHolderForAdapterPosition(20).itemView
                    .findViewById(R.id.order_num)).getText().toString());
        } finally {
            members.remove(member);
            orders.removeAll(added);
            server.route("super", "appHhr", "myteamOrder", team[0]);
        }
    }

    private static void scrollTo(RecyclerView list, int position) throws Exception {
        list.smoothScrollToPosition(position);
        // Waiting for SETTLING first makes sure the scroll has started; otherwise the IDLE check
        // could pass before the list moves.
        Animating.until(() -> list.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING);
        Animating.until(() -> list.getScrollState() == RecyclerView.SCROLL_STATE_IDLE);
    }

    @Test
    public void theSharedOrdersEntryOpensIt() {
        // 分享订单, through both overloads
        Activity plain = Robolectric.buildActivity(Activity.class).setup().get();
        Jump2Activity.jumpMethod(plain, "pub_fenxiangdingdan");
        assertEquals(MeTgOrderActivity.class.getName(), shadowOf(plain).getNextStartedActivity().getComponent().getClassName());
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Jump2Activity.jumpMethod(host, "pub_fenxiangdingdan");
        assertEquals(MeTgOrderActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    private int teamOrders() {
        RecyclerView team = (RecyclerView) activity.findViewById(R.id.fl_team).findViewById(R.id.recycler);
        // Returns -1 while the team list or its adapter is missing; no expected count is -1, so
        // the waits keep going.
        return team == null || team.getAdapter() == null ? -1 : team.getAdapter().getItemCount();
    }
}
