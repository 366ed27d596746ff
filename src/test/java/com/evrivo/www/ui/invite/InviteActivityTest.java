/*
 * Drives InviteActivity under Robolectric after AppTests.server() and AppTests.signIn(). It checks
 * the ranking list, the friends grid, the ticker text naming the newest invitation, and the rules
 * link. It also checks the share popup opened from the invite picture, and that the ticker's
 * threads end once the screen is destroyed. setUp builds each test's activity and waits for the
 * grid's adapter, so every test starts with the page data bound. Ticker threads are found by
 * scanning every live thread's stack for frames of InviteActivity's nested classes.
 */
package com.evrivo.www.ui.invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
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
import org.robolectric.android.controller.ActivityController;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class InviteActivityTest {

    private InviteActivity activity;

    @Before
    public void setUp() throws Exception {
        // These run before the activity is built, so its first requests find the server and the
        // signed-in user already in place.
        AppTests.server();
        AppTests.signIn();
        activity = Robolectric.buildActivity(InviteActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InviteActivity.class)).setup().get();
        GridView records = (GridView) activity.findViewById(R.id.gridview);
        // The grid's adapter appears only after the data loads, so setUp waits here and each test
        // reads counts from a bound adapter instead of racing the load.
        AppTests.idleUntil(() -> records.getAdapter() != null);
    }

    @After
    public void settle() throws Exception {
        AppTests.settle();
    }

    @Test
    public void showsTheRankingTheUsersInvitationsTheNewestInvitationAndTheRules() throws Exception {
        ListView ranking = (ListView) activity.findViewById(R.id.rank_listview);
        // the five who invited someone; the user's 23 friends, the newest 林小满 (the ticker names her too)
        assertEquals(5, ranking.getAdapter().getCount());
        assertEquals(23, ((GridView) activity.findViewById(R.id.gridview)).getAdapter().getCount());
        assertTrue(((TextView) activity.findViewById(R.id.invite_name)).getText().toString().endsWith("邀请了好友 林小满"));

        // getNextStartedActivity returns null when nothing was started, so a click that starts no
        // activity fails on getComponent rather than on an assertion.
        activity.findViewById(R.id.right).performClick();
        Intent rules = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), rules.getComponent().getClassName());
        assertTrue(rules.getStringExtra("url").endsWith("act=appInvite&ctrl=rule"));
    }

    @Test
    public void theInvitePictureOpensTheShareChoicesAndAChoiceShares() throws Exception {
        activity.findViewById(R.id.imageView).performClick();
        // getLatestPopupWindow returns the most recent popup the application showed, which is the
        // one the picture click just opened.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        pop.getContentView().findViewById(R.id.wechat_friend).performClick();
        // A share choice must both dismiss the popup and put the window alpha back to fully
        // opaque; the zero delta demands exactly 1.0.
        assertFalse(pop.isShowing());
        assertEquals(1.0f, activity.getWindow().getAttributes().alpha, 0);
    }

    @Test
    public void leavingTheScreenEndsItsTickerThread() throws Exception {
        // Threads already alive, such as the ticker of the activity built in setUp, are recorded
        // first so that only this second screen's threads are checked.
        Set<Thread> before = tickers();
        ActivityController<InviteActivity> screen = Robolectric.buildActivity(InviteActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InviteActivity.class)).setup();
        // the newest invitation came: its ticker runs; and the page came, whose pictures load only while it is open
        GridView records = (GridView) screen.get().findViewById(R.id.gridview);
        // Both conditions are needed: a new ticker thread must exist, and the page must be bound
        // before the screen is torn down.
        AppTests.idleUntil(() -> tickers().size() > before.size() && records.getAdapter() != null);
        Set<Thread> mine = tickers();
        mine.removeAll(before);
        // Drives the full teardown through pause, stop and destroy, which is what must end the
        // ticker.
        screen.pause().stop().destroy();
        for (Thread ticker : mine) {
            // join waits at most 7000 ms for each thread, and a thread still alive after that
            // fails the test.
            ticker.join(7000);
            assertFalse(ticker.isAlive());
        }
    }

    /** The live threads running InviteActivity's ticker. */
    private static Set<Thread> tickers() {
        Set<Thread> out = new HashSet<>();
        // getAllStackTraces is a snapshot, so a thread that ends between two calls simply drops
        // out of the later set.
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : thread.getValue()) {
                // Matching the prefix of the class name plus '$' catches InviteActivity's nested
                // and anonymous classes. A thread with several matching frames is stored once
                // because out is a Set.
                if (frame.getClassName().startsWith(InviteActivity.class.getName() + "$")) {
                    out.add(thread.getKey());
                }
            }
        }
        return out;
    }
}
