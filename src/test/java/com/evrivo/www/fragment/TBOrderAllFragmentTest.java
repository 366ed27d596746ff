/*
 * Robolectric tests of TBOrderAllFragment, the order list OrderActivity shows when started with
 * item_view 0. Each test signs in, builds the activity, finds the visible list with shownList and
 * waits for its marquee text and first rows. They check where the marquee, the shop order button
 * and a row lead; that returning to the tab keeps one marquee thread and that a failed page is
 * asked for again; and that an empty marquee answer leaves the rows shown. Server data a test adds
 * or reroutes is restored in finally, and stopMarquees is public static because
 * SuspensionFragmentTest's tearDown runs it too.
 */
package com.evrivo.www.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evrivo.www.AppTests;
import com.evrivo.www.HomeTests;
import com.evrivo.www.R;
import com.evrivo.www.push.MyApplication;
import com.evrivo.www.server.Json;
import com.evrivo.www.server.StandInServer;
import com.evrivo.www.ui.OrderActivity;
import com.evrivo.www.ui.OrderActivityTest;
import com.evrivo.www.ui.OrderDetailsActivity;
import com.evrivo.www.ui.WebActivity;
import com.evrivo.www.utils.SPUtils;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TBOrderAllFragmentTest {

    @Before
    public void setUp() {
        AppTests.server();
        AppTests.signIn();
    }

    @After
    public void tearDown() throws Exception {
        AppTests.settle();
        // Runs after every test so no marquee thread outlives it.
        stopMarquees();
    }

    @Test
    public void theMarqueeTheShopsOrderPageAndAnOrderOpenTheirPages() throws Exception {
        Intent intent = new Intent(MyApplication.getContext(), OrderActivity.class);
        // item_view 0 is the extra each test passes so that shownList finds a visible
        // TBOrderAllFragment.
        intent.putExtra("item_view", "0");
        OrderActivity activity = Robolectric.buildActivity(OrderActivity.class, intent).setup().get();
        // The pager keeps neighbouring pages alive too, so the visible list is picked by its
        // user-visible hint.
        View page = shownList(activity).getView();
        TextView marquee = page.findViewById(R.id.tv_marquee);
        RecyclerView orders = page.findViewById(R.id.recycler);
        // The marquee and the rows come from separate requests, so both must have arrived.
        AppTests.idleUntil(() -> marquee.getText().length() > 0 && orders.getChildCount() > 0);
        // the newest rebate paid in, of user 10003 (淘宝买家)
        assertTrue(marquee.getText().toString(), marquee.getText().toString().startsWith("用户淘**的订单返利"));

        marquee.performClick();
        // getNextStartedActivity removes the Intent it returns, so each click below is checked
        // against its own start.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://www.app.example/?mod=wap&act=help&ctrl=fanli", next.getStringExtra("url"));

        page.findViewById(R.id.img_taobao_order).performClick();
        assertEquals("https://h5.m.taobao.com/mlapp/olist.html?spm=a2141.7756461.2.6",
                shadowOf(activity).getNextStartedActivity().getStringExtra("url"));

        orders.getChildAt(0).performClick();
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderDetailsActivity.class.getName(), next.getComponent().getClassName());
        // the order the row shows
        String number = ((TextView) orders.getChildAt(0).findViewById(R.id.order_num)).getText().toString();
        JSONArray all = StandInServer.start().section("orders").getJSONArray("orders");
        // The row shows the number after a prefix, so the server order is matched by building the
        // same text; its id and t must be the oid and t extras.
        for (int i = 0; i < all.size(); i++) {
            if (number.equals("订单号：" + all.getJSONObject(i).getString("orderId"))) {
                assertEquals(all.getJSONObject(i).getString("id"), next.getStringExtra("oid"));
                assertEquals(all.getJSONObject(i).getString("t"), next.getStringExtra("t"));
            }
        }
    }

    @Test
    public void shownAgainTheListKeepsOneMarqueeAndLoadsEachPageOnce() throws Exception {
        // a user of its own with 45 Taobao orders: pages of 20, 20 and 5
        AppTests.signInNewUser();
        // The new user's tid, put as uid on the added orders and used to remove them again.
        String tid = SPUtils.getPrefString(MyApplication.getContext(), "tid", "");
        JSONArray all = StandInServer.start().section("orders").getJSONArray("orders");
        JSONObject order = all.getJSONObject(0);
        // Clones of the first seeded order get this user's uid and distinct order ids of 9, the
        // tid and the index; e.g. tid 10005 and index 3 give 9100053.
        for (int i = 0; i < 45; i++) {
            JSONObject mine = (JSONObject) order.clone();
            mine.put("uid", tid);
            mine.put("orderId", "9" + tid + i);
            all.add(mine);
        }
        try {
            Intent intent = new Intent(MyApplication.getContext(), OrderActivity.class);
            intent.putExtra("item_view", "0");
            OrderActivity activity = Robolectric.buildActivity(OrderActivity.class, intent).setup().get();
            Fragment list = shownList(activity);
            TextView marquee = list.getView().findViewById(R.id.tv_marquee);
            RecyclerView orders = list.getView().findViewById(R.id.recycler);
            AppTests.idleUntil(() -> marquee.getText().length() > 0 && orders.getChildCount() > 0);
            // Kept so the reload on return can be seen as a new adapter instance.
            RecyclerView.Adapter<?> first = orders.getAdapter();
            // away to the next tab and back: the list loads again
            ViewPager pager = activity.findViewById(R.id.vp_order);
            pager.setCurrentItem(1);
            pager.setCurrentItem(0);
            AppTests.idleUntil(() -> orders.getAdapter() != first);
            // Another second lets any marquee thread the reload starts begin before threads are
            // counted.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            // Exactly one marquee thread may belong to this fragment after the reload.
            assertEquals(1, marqueeThreads(list));

            // the session lapses while the second page is asked for: the next scroll asks for it again
            String token = SPUtils.getPrefString(MyApplication.getContext(), "token", "");
            SPUtils.setPrefString(MyApplication.getContext(), "token", "expired-token");
            // Scrolling to 20 reaches the end of the first page and asks for the second, which the
            // expired token makes fail.
            scrollTo(orders, 20, () -> "请先登录".equals(HomeTests.toast()));
            SPUtils.setPrefString(MyApplication.getContext(), "token", token);
            // Back to the top first, so the next scroll is a new move to the end.
            scrollTo(orders, 0, () -> true);
            // More than 21 items means more than the first page and the loading row has arrived.
            scrollTo(orders, 20, () -> orders.getAdapter().getItemCount() > 21);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            // the second page and the loading row
            assertEquals(41, orders.getAdapter().getItemCount());
        } finally {
            // Removes every order with this user's uid, so the 45 clones go even when an assertion
            // failed.
            all.removeIf(o -> tid.equals(((JSONObject) o).getString("uid")));
        }
    }

    @Test
    public void anEmptyMarqueeLeavesTheOrdersShown() throws Exception {
        // route puts a new handler on super/appNewRYB02/pmd and returns the one it replaced, which
        // finally puts back.
        StandInServer server = StandInServer.start();
        // The marquee request now answers ok with an empty array.
        StandInServer.Route lines = server.route("super", "appNewRYB02", "pmd", r -> Json.ok(new JSONArray()));
        try {
            Intent intent = new Intent(MyApplication.getContext(), OrderActivity.class);
            intent.putExtra("item_view", "0");
            OrderActivity activity = Robolectric.buildActivity(OrderActivity.class, intent).setup().get();
            View page = shownList(activity).getView();
            RecyclerView orders = page.findViewById(R.id.recycler);
            AppTests.idleUntil(() -> orders.getChildCount() > 0);
            // A further second gives the marquee time to write; it must stay empty while the rows
            // are shown.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertEquals("", ((TextView) page.findViewById(R.id.tv_marquee)).getText().toString());
        } finally {
            server.route("super", "appNewRYB02", "pmd", lines);
        }
    }

    /**
     * Scrolls, then steps the main looper 100 ms at a time until the list is idle and the
     * condition holds; the condition alone could be met mid-scroll.
     */
    private static void scrollTo(RecyclerView orders, int position, Callable<Boolean> until) throws Exception {
        orders.smoothScrollToPosition(position);
        AppTests.idleUntil(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return orders.getScrollState() == RecyclerView.SCROLL_STATE_IDLE && until.call();
        });
    }

    /** The marquee threads the order list runs. */
    private static int marqueeThreads(Fragment list) throws Exception {
        // Counts live threads whose class is nested in TBOrderAllFragment and whose enclosing
        // instance, read from this$0, is this fragment; other order lists' threads are left out.
        int n = 0;
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getClass().getEnclosingClass() == TBOrderAllFragment.class) {
                Field fragment = t.getClass().getDeclaredField("this$0");
                fragment.setAccessible(true);
                n += fragment.get(t) == list ? 1 : 0;
            }
        }
        return n;
    }

    /**
     * Each order list's marquee thread loops until its mIsContinue is false, which only its fragment's onDestroy
     * sets: left running it would flood the looper of the tests that follow (their SystemClock.sleep returns at
     * once). Stops them all.
     */
    public static void stopMarquees() throws Exception {
        // The flag is looked up once and set to false on the enclosing fragment of every matching
        // thread.
        Field running = TBOrderAllFragment.class.getDeclaredField("mIsContinue");
        running.setAccessible(true);
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getClass().getEnclosingClass() == TBOrderAllFragment.class) {
                Field list = t.getClass().getDeclaredField("this$0");
                list.setAccessible(true);
                running.set(list.get(t), false);
            }
        }
    }

    /** The order list the pager shows. */
    static Fragment shownList(OrderActivity activity) {
        // The first TBOrderAllFragment with a true user-visible hint is returned; none fails the
        // test with an AssertionError.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof TBOrderAllFragment && f.getUserVisibleHint()) {
                return f;
            }
        }
        throw new AssertionError("no order list shown");
    }
}
