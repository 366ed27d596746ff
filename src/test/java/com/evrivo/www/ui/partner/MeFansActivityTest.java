/*
 * Tests MeFansActivity's paged fan list for a signed-in user. It covers the header's count and
 * commission total, order by time from the oldest, and sorting by commission. It covers pages of
 * 20 with a footer until the last page, a retry after a failed page, pinning of the sort bar on
 * scroll, and pull-to-refresh. Position 0 is the header, so fan rows start at 1. name() and
 * scrollTo() wait through Animating.until, and rows are read only through name() so each is bound
 * before reading.
 */
package com.evrivo.www.ui.partner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.evrivo.www.Animating;
import com.evrivo.www.AppTests;
import com.evrivo.www.HomeTests;
import com.evrivo.www.R;
import com.evrivo.www.push.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class MeFansActivityTest {

    private MeFansActivity activity;
    private RecyclerView fans;

    @Before
    public void setUp() throws Exception {
        AppTests.server();
        AppTests.signIn();
        // As PartnerCenterActivity's menu opens it.
        activity = Robolectric.buildActivity(MeFansActivity.class,
                new Intent(MyApplication.getContext(), MeFansActivity.class)).setup().get();
        fans = (RecyclerView) activity.findViewById(R.id.recycler);
        // More than one child means at least one fan row beyond the header is laid out.
        Animating.until(() -> fans.getAdapter() != null && fans.getChildCount() > 1);
    }

    /** The name on the fan row at an adapter position (the header is position 0). */
    private String name(int position) throws Exception {
        // scrollToPosition brings the row into layout; findViewHolderForAdapterPosition returns
        // null for rows not laid out, hence the wait.
        fans.scrollToPosition(position);
        Animating.until(() -> fans.findViewHolderForAdapterPosition(position) != null);
        return ((TextView) fans.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.nickname)).getText().toString();
    }

    @After
    public void settle() throws Exception {
        AppTests.settle();
    }

    @Test
    public void showsTheFansCountAndCommissionOldestFirstAndSortsByCommission() throws Exception {
        assertEquals("累计23人", ((TextView) activity.findViewById(R.id.total_sum)).getText().toString());
        assertEquals("61.84", ((TextView) activity.findViewById(R.id.price)).getText().toString());
        assertEquals("安安", name(1));

        // the second tap on the commission column sorts the other way: the most first
        activity.findViewById(R.id.head_ll_commis).performClick();
        // The first tap sorts by commission one way, and the second reverses it.
        activity.findViewById(R.id.head_ll_commis).performClick();
        // name(1) sits inside the condition, so each poll scrolls and reads again until the
        // reorder lands.
        Animating.until(() -> name(1).equals("陈一一"));
        assertEquals("大熊", name(2));
    }

    /** Scrolls the list to that position and waits until it stops. */
    private void scrollTo(int position) throws Exception {
        fans.smoothScrollToPosition(position);
        // Waiting for SETTLING first keeps the IDLE wait from passing before the scroll has begun.
        Animating.until(() -> fans.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING);
        Animating.until(() -> fans.getScrollState() == RecyclerView.SCROLL_STATE_IDLE);
    }

    @Test
    public void aFailedNextPageIsAskedForAgainOnTheNextScrollDown() throws Exception {
        // The block scrolls to the footer, which asks for page 2, and waits for the
        // network-failure toast under AppTests.failing.
        AppTests.failing("super", "appHhr", "myFan", () -> {
            scrollTo(21);
            Animating.until(() -> "网络连接失败，请稍后重试".equals(HomeTests.toast()));
        });
        // Scrolling up and back to the end asks for page 2 again. 24 items are the header plus all
        // 23 fans.
        scrollTo(10);
        scrollTo(21);
        // page 2: the last three and no footer
        Animating.until(() -> fans.getAdapter().getItemCount() == 24);
        assertEquals("周末", name(21));
    }

    @Test
    public void scrollingDownPinsTheSortBarAndLoadsTheNextPageAndPullingReloads() throws Exception {
        // 20 fans, the header and the footer
        assertEquals(22, fans.getAdapter().getItemCount());
        fans.smoothScrollToPosition(21);
        Animating.until(() -> fans.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING);
        Animating.until(() -> fans.getScrollState() == RecyclerView.SCROLL_STATE_IDLE);
        // return_title becoming visible is the pinned sort bar.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.return_title).getVisibility());
        // the last three and no footer
        Animating.until(() -> fans.getAdapter().getItemCount() == 24);
        assertEquals("周末", name(21));
        // Position 23 is the last fan, because the header occupies position 0.
        assertEquals("林小满", name(23));

        // pulling down from the top reloads page 1
        fans.scrollToPosition(0);
        // Idling the main looper applies the jump to the top before the drag starts.
        shadowOf(Looper.getMainLooper()).idle();
        View frame = activity.findViewById(R.id.rotate_header_grid_view_frame);
        long t = SystemClock.uptimeMillis();
        // A drag is made by hand: down at y 10, then 19 moves from 30 to 390 in steps of 20, then
        // up at 400. Each event time is offset by its y.
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 30; y <= 400; y += 20) {
            frame.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 400, 0));
        // The reload is done when only page 1 is left (22 items) and the list is back at top 0.
        Animating.until(() -> fans.getAdapter().getItemCount() == 22 && fans.getTop() == 0);

        // Sorting by time swaps in a new adapter, so the wait compares identity with the old one.
        RecyclerView.Adapter<?> before = fans.getAdapter();
        activity.findViewById(R.id.ll_time).performClick();
        Animating.until(() -> fans.getAdapter() != before);
        // page 1 again, by time from the oldest, the first fan just under the pinned bar
        Animating.until(() -> fans.findViewHolderForAdapterPosition(1) != null);
        // The first fan row's top must equal the pinned bar's height, placing it just below the
        // bar.
        assertEquals(activity.findViewById(R.id.return_title).getHeight(),
                fans.findViewHolderForAdapterPosition(1).itemView.getTop());
        assertEquals("安安", name(1));
    }
}
