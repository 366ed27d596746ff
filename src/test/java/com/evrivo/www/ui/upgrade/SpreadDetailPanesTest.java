/*
 * Builds SpreadDetailActivity under Robolectric and checks its two fragment panes and its cleanup.
 * It checks the members pane opened with a "pos" extra of "1", the orders pane after tapping
 * rb_order, and that a destroyed screen's views can be collected. Each test reads a pane through
 * list, which waits until that pane's RecyclerView has an adapter and a row; AppTests.settle runs
 * after every test.
 */
package com.evrivo.www.ui.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evrivo.www.AppTests;
import com.evrivo.www.R;
import com.evrivo.www.ui.InvitedNewFriendsDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.ref.WeakReference;

/** The panes of SpreadDetailActivity: fragment.InvitedVipFragment and fragment.MyOrderDetailFragment. */
@RunWith(RobolectricTestRunner.class)
public class SpreadDetailPanesTest {

    /**
     * Runs before each test, so every activity a test builds starts after AppTests.server and then
     * AppTests.signIn have run.
     */
    @Before
    public void setUp() {
        AppTests.server();
        AppTests.signIn();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * pane indexes the fragment manager's list, 0 for the members pane and 1 for the orders pane,
     * so it relies on that order of adding; the wait for a child lets callers read getChildAt(0)
     * at once.
     */
    private static RecyclerView list(SpreadDetailActivity a, int pane) throws Exception {
        RecyclerView list = (RecyclerView) a.getSupportFragmentManager().getFragments().get(pane).getView()
                .findViewById(R.id.recycler);
        AppTests.idleUntil(() -> list.getAdapter() != null && list.getChildCount() > 0);
        return list;
    }

    @After
    public void settle() throws Exception {
        // Lets requests still on their way finish, which the leak test below also relies on.
        AppTests.settle();
    }

    @Test
    public void theMembersPaneListsTheFriendsOfTheRowTapped() throws Exception {
        // As InvitedNewFriendsDetailActivity opens it from its second row.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpreadDetailActivity.class).putExtra("pos", "1");
        SpreadDetailActivity a = Robolectric.buildActivity(SpreadDetailActivity.class, intent).setup().get();
        RecyclerView list = list(a, 0);

        assertEquals("二级好友", ((TextView) a.findViewById(R.id.title)).getText().toString());
        assertEquals("二级好友 6人", ((TextView) a.findViewById(R.id.tv_invited_one)).getText().toString());
        // The header line gives six friends while the adapter counts one more row, so the check
        // takes getItemCount minus one.
        assertEquals(6, list.getAdapter().getItemCount() - 1);
        assertEquals("小川", text(list.getChildAt(0), R.id.tv_vip_name));
        assertEquals("已激活", text(list.getChildAt(0), R.id.tv_status));

        a.findViewById(R.id.tv_invite_detail).performClick();
        assertEquals(InvitedNewFriendsDetailActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theOrdersPaneListsTheFriendsOrdersWithTheUsersShare() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpreadDetailActivity.class);
        SpreadDetailActivity a = Robolectric.buildActivity(SpreadDetailActivity.class, intent).setup().get();
        // The orders pane is reached by tapping the rb_order button before its list is read as
        // pane 1.
        a.findViewById(R.id.rb_order).performClick();
        RecyclerView list = list(a, 1);

        assertEquals("订单号：TB1001", text(list.getChildAt(0), R.id.tv_order_num));
        // A level-1 friend's order: 20% of its 8.28 commission.
        assertEquals("存入：¥1.66", text(list.getChildAt(0), R.id.tv_save_money));
    }

    @Test
    public void aClosedScreenIsNotKeptInMemory() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpreadDetailActivity.class);
        ActivityController<SpreadDetailActivity> screen = Robolectric.buildActivity(SpreadDetailActivity.class, intent).setup();
        list(screen.get(), 0);
        // a request still on its way holds the pane that asked it, and so the screen, until its answer has run
        AppTests.settle();
        WeakReference<View> title = new WeakReference<>(screen.get().findViewById(R.id.title));
        screen.pause().stop().destroy();
        screen = null;
        // Up to 50 rounds of System.gc and a 20 ms sleep, about a second in all, since one gc call
        // need not clear a weak reference.
        for (int i = 0; i < 50 && title.get() != null; i++) {
            System.gc();
            Thread.sleep(20);
        }
        // The view is reachable from its activity, so a cleared reference shows that the activity
        // was not kept either.
        assertNull(title.get());
    }
}
