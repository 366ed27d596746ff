/*
 * Covers the three team list screens and the path from one level to the next. The screens page
 * members twenty at a time, with a footer row while more may follow. The helpers open a screen and
 * wait for its first rows, tap a row and read the started intent, start a refresh by calling the
 * frame's handler directly, and end a fling on the footer through the list's scroll listener.
 * stopAtFooter and pull are package-visible because MyCommissionActivityTest reuses them.
 */
package com.evrivo.www.distrube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.evrivo.www.Animating;
import com.evrivo.www.AppTests;
import com.evrivo.www.HomeTests;
import com.evrivo.www.R;
import com.evrivo.www.push.MyApplication;
import com.evrivo.www.server.StandInServer;
import com.evrivo.www.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;


import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;


@RunWith(RobolectricTestRunner.class)
public class TeamActivityTest {

    @Before
    public void setUp() {
        AppTests.server();
        AppTests.signIn();
    }

    /** Opens a team screen, waits for its members and returns their list. */
    private static ListView open(Activity activity) throws Exception {
        ListView list = (ListView) activity.findViewById(R.id.team_list);
        // Both an adapter and a laid-out child are needed, because tap and the row reads use
        // getChildAt.
        AppTests.idleUntil(() -> list.getAdapter() != null && list.getChildCount() > 0);
        return list;
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.title)).getText().toString();
    }

    /** Taps the row of a member and returns the screen it opens. */
    private static Intent tap(Activity activity, ListView list, int row) {
        list.getChildAt(row).performClick();
        // This is null when the row starts nothing, which the third-level test relies on.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Each team screen; without an id the second and third list the user's own team too (23 members). */
    private static final Class<?>[] SCREENS = {TeamActivity.class, TeamTwoActivity.class, TeamThreeActivity.class};

    /**
     * The unchecked cast is needed because SCREENS holds Class<?>; every entry is an Activity
     * subclass.
     */
    private static Activity build(Class<?> screen) {
        return (Activity) Robolectric.buildActivity((Class<? extends Activity>) screen,
                new Intent(MyApplication.getContext(), screen)).setup().get();
    }

    /** A scroll that stops with the footer (position 20) the last one shown. */
    static void stopAtFooter(ListView list) throws Exception {
        // Position 20 is the footer after a first page of 20 members at positions 0 to 19.
        list.setSelection(20);
        // The selection takes effect only after layout, so the helper waits until the footer
        // really is the last visible row before reporting the scroll as stopped.
        Animating.until(() -> list.getLastVisiblePosition() == 20);
        // The listener is a private field of AbsListView, so reflection reaches the one the screen
        // installed; calling it with IDLE acts as the end of a fling.
        ReflectionHelpers.<AbsListView.OnScrollListener>getField(list, "mOnScrollListener")
                .onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** A pull that starts a refresh. */
    static void pull(PtrFrameLayout frame) {
        // Calls the screen's refresh handler directly instead of animating a pull gesture.
        ReflectionHelpers.<PtrHandler>getField(frame, "mPtrHandler").onRefreshBegin(frame);
    }

    @After
    public void settle() throws Exception {
        AppTests.settle();
    }

    @Test
    public void aFailedPageIsAskedForAgainAndOnePageLoadsAtATime() throws Exception {
        for (Class<?> screen : SCREENS) {
            ListView list = open(build(screen));
            ShadowToast.reset();
            // page 2 fails (signed out), and a second stop comes before its answer
            SPUtils.setPrefString(MyApplication.getContext(), "token", "");
            stopAtFooter(list);
            // signIn restores the token, so the requests that follow succeed.
            AppTests.signIn();
            stopAtFooter(list);
            AppTests.idleUntil(() -> "请先登录".equals(HomeTests.toast()));
            stopAtFooter(list);
            // 23 = 20 from the first page plus the 3 of page 2, with no footer left.
            AppTests.idleUntil(() -> list.getCount() == 23);
        }
    }

    @Test
    public void aRefreshThatFillsThePageBringsTheFooterBack() throws Exception {
        // route(...) returns the route it replaces, which is kept in team[0]. The replacement
        // forwards to it with num forced to 5, and finally puts it back. The one-element array
        // lets the lambda read a value assigned after the lambda is created.
        StandInServer.Route[] team = new StandInServer.Route[1];
        for (Class<?> screen : SCREENS) {
            // 5 members a page when the screen opens: a short page, no footer
            team[0] = StandInServer.start().route(null, "fxapi", "qdcy", r -> {
                // num is the page size requested; 5 is shorter than a page of 20, so the screen
                // shows no footer.
                r.params.put("num", "5");
                return team[0].answer(r);
            });
            Activity activity;
            ListView list;
            try {
                activity = build(screen);
                list = open(activity);
                assertEquals(5, list.getCount());
            } finally {
                // Reinstalls the saved route so the refresh below uses the normal page size.
                StandInServer.start().route(null, "fxapi", "qdcy", team[0]);
            }
            pull((PtrFrameLayout) activity.findViewById(R.id.rotate_header_grid_view_frame));
            // With the normal page size the refresh brings back 20 members plus the footer.
            AppTests.idleUntil(() -> list.getCount() == 21);
            stopAtFooter(list);
            AppTests.idleUntil(() -> list.getCount() == 23);
        }
    }

    @Test
    public void listsTheTeamPageByPageAndOpensAMembersTeam() throws Exception {
        // As DistributionActivity's team button opens it.
        TeamActivity activity = Robolectric.buildActivity(TeamActivity.class,
                new Intent(MyApplication.getContext(), TeamActivity.class)).setup().get();
        ListView list = open(activity);
        assertEquals("团队成员（23人）", title(activity));
        // 20 members, newest first, and the footer
        assertEquals(21, list.getCount());
        assertEquals("林小满", ((TextView) list.getChildAt(0).findViewById(R.id.nickname)).getText().toString());
        assertEquals("推荐5人", ((TextView) list.getChildAt(0).findViewById(R.id.tjnum)).getText().toString());

        // Row 0 is the newest member, whose id 20001 is passed as "id" to the second level.
        Intent two = tap(activity, list, 0);
        assertEquals(TeamTwoActivity.class.getName(), two.getComponent().getClassName());
        assertEquals("20001", two.getStringExtra("id"));

        // A fling that stops at the footer brings the last three, and no footer.
        stopAtFooter(list);
        AppTests.idleUntil(() -> list.getCount() == 23);
    }

    @Test
    public void aMembersTeamOpensTheNextLevelAndTheThirdLevelEndsThere() throws Exception {
        // As TeamAdapter's row opens them.
        TeamTwoActivity two = Robolectric.buildActivity(TeamTwoActivity.class,
                new Intent(MyApplication.getContext(), TeamTwoActivity.class).putExtra("id", "20001")).setup().get();
        ListView members = open(two);
        assertEquals("林小满的团队（5人）", title(two));
        assertEquals(5, members.getCount());
        Intent three = tap(two, members, 0);
        assertEquals(TeamThreeActivity.class.getName(), three.getComponent().getClassName());

        // The intent that TeamTwoActivity started is reused to build the third level, so it gets
        // the same extras a real tap would give.
        TeamThreeActivity last = Robolectric.buildActivity(TeamThreeActivity.class, three).setup().get();
        ListView lastMembers = open(last);
        assertEquals("小川的团队（2人）", title(last));
        // null: a third-level row starts no activity.
        assertNull(tap(last, lastMembers, 0));
    }
}
