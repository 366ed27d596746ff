/*
 * Opens the main tab at index 2 and checks its message list. It covers the first page of 20 with a
 * loading row, later pages fetched as the end is reached, a retry after a failed page, the end
 * after an empty page, and a pull that reloads. InstantScroller shadows Scroller for the whole
 * class. List positions are reached through smooth scrolls while the main looper is advanced 100
 * ms per poll of AppTests.idleUntil.
 */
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

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import com.evrivo.www.AppTests;
import com.evrivo.www.HomeTests;
import com.evrivo.www.MainTabs;
import com.evrivo.www.R;
import com.evrivo.www.push.MyApplication;
import com.evrivo.www.server.StandInServer;
import com.evrivo.www.utils.SPUtils;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The shadow applies to every Scroller these tests create, not only the pull frame's, so any
 * scroll animation here finishes on its first check.
 */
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

    /**
     * Both are reassigned by the failed-page test after it signs in a new user, so scrollTo then
     * works on that user's list.
     */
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

    @After
    public void settle() throws Exception {
        AppTests.settle();
    }

    @Test
    public void theMessageTabListsTheUsersMessagesAndLoadsMoreAtTheEnd() throws Exception {
        assertEquals("消息", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.back).getVisibility());
        assertEquals("每日精选", ((TextView) list.getChildAt(0).findViewById(R.id.tv_msg_title)).getText().toString());
        // the user's 24 messages: the first 20, then the loading row
        assertEquals(21, list.getAdapter().getItemCount());

        // Scrolling toward position 20, the loading row, binds it and so asks for the next page.
        // Each poll advances the main looper by 100 ms until the count is 24, the user's messages
        // with no extra row.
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
    public void aFailedPageIsAskedForAgainAndAnEmptyLastPageEndsTheList() throws Exception {
        // a user of their own with 40 messages (3 to everyone): two full pages, then an empty one
        AppTests.signInNewUser();
        String tid = SPUtils.getPrefString(MyApplication.getContext(), "tid", "");
        String token = SPUtils.getPrefString(MyApplication.getContext(), "token", "");
        JSONArray all = StandInServer.start().section("messages").getJSONArray("list");
        // Each clone copies the list's first message, with the new user's tid as uid and an id
        // from tid-0 to tid-36, so no id repeats.
        for (int i = 0; i < 37; i++) {
            JSONObject message = (JSONObject) all.getJSONObject(0).clone();
            message.put("uid", tid);
            message.put("id", tid + "-" + i);
            all.add(message);
        }
        try {
            page = MainTabs.open(2).getView();
            list = page.findViewById(R.id.recycler);
            AppTests.idleUntil(() -> list.getAdapter() != null && list.getChildCount() > 0);
            // the session lapses while the second page is asked for
            SPUtils.setPrefString(MyApplication.getContext(), "token", "expired-token");
            // With the expired token the second page fails, which the test sees as the 请先登录 toast.
            scrollTo(20, () -> "请先登录".equals(HomeTests.toast()));
            SPUtils.setPrefString(MyApplication.getContext(), "token", token);
            scrollTo(0, () -> true);
            // With the token back, leaving the end and returning to 20 has the second page asked
            // for again: 20 + 20 messages and the loading row make 41.
            scrollTo(20, () -> list.getAdapter().getItemCount() == 41);
            // The third page comes back empty, which ends the list at the 40 messages with no
            // loading row.
            scrollTo(40, () -> list.getAdapter().getItemCount() == 40);
        } finally {
            // Removing the clones by uid leaves the messages section as it was for later tests,
            // even when an assertion above fails.
            all.removeIf(m -> tid.equals(((JSONObject) m).getString("uid")));
        }
    }

    /**
     * Polls, advancing the main looper 100 ms at a time, until the list has stopped scrolling and
     * until returns true, so until is only checked on a list at rest.
     */
    private void scrollTo(int position, Callable<Boolean> until) throws Exception {
        list.smoothScrollToPosition(position);
        AppTests.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return list.getScrollState() == RecyclerView.SCROLL_STATE_IDLE && until.call();
        });
    }

    @Test
    public void pullingTheListDownReloadsItFromTheFirstPage() throws Exception {
        RecyclerView.Adapter<?> before = list.getAdapter();
        View frame = page.findViewById(R.id.rotate_header_grid_view_frame);
        long t = SystemClock.uptimeMillis();
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        // A drag from y 50 to 650, 600 px in all, in 10 px moves whose times run from t+60 to
        // t+650, followed by UP at t+700.
        for (int y = 60; y <= 650; y += 10) {
            frame.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 650, 0));
        // Compares identity, not contents: the reload shows as a new adapter object, here holding
        // the first page's 20 rows and the loading row.
        AppTests.idleUntil(() -> list.getAdapter() != before);
        assertNotSame(before, list.getAdapter());
        assertEquals(21, list.getAdapter().getItemCount());
    }
}
