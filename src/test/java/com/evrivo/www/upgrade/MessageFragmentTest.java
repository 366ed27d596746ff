package com.evrivo.www.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;
import android.widget.TextView;

import com.evrivo.www.AppTests;
import com.evrivo.www.MainTabs;
import com.evrivo.www.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MessageFragmentTest.InstantScroller.class)
public class MessageFragmentTest {

    /**
     * Robolectric's clock stands still while the looper runs its messages, so the pull frame's Scroller (which
     * posts itself until its time is up) would never end: here a scroll ends at once.
     */
    @Implements(Scroller.class)
    public static class InstantScroller {
        @Implementation
        protected boolean isFinished() {
            return true;
        }
    }

    private View page;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        AppTests.server();
        AppTests.signIn();
        page = MainTabs.open(2).getView();
        list = page.findViewById(R.id.recycler);
        AppTests.idleUntil(() -> list.getAdapter() != null && list.getChildCount() > 0);
    }

    @Test
    public void theMessageTabListsTheUsersMessagesAndLoadsMoreAtTheEnd() throws Exception {
        assertEquals("消息", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.back).getVisibility());
        assertEquals("每日精选", ((TextView) list.getChildAt(0).findViewById(R.id.tv_msg_title)).getText().toString());
        // the user's 24 messages: the first 20, then the loading row
        assertEquals(21, list.getAdapter().getItemCount());

        list.smoothScrollToPosition(20);
        AppTests.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return list.getAdapter().getItemCount() == 24;
        });
        // the oldest message shows at the end
        list.scrollToPosition(23);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View last = list.getChildAt(list.getChildCount() - 1);
        assertEquals("购物先领券，下单拿返利", ((TextView) last.findViewById(R.id.tv_str)).getText().toString());
    }

    @Test
    public void pullingTheListDownReloadsItFromTheFirstPage() throws Exception {
        RecyclerView.Adapter<?> before = list.getAdapter();
        View frame = page.findViewById(R.id.rotate_header_grid_view_frame);
        long t = SystemClock.uptimeMillis();
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int y = 60; y <= 650; y += 10) {
            frame.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 650, 0));
        AppTests.idleUntil(() -> list.getAdapter() != before);
        assertNotSame(before, list.getAdapter());
        assertEquals(21, list.getAdapter().getItemCount());
    }
}
