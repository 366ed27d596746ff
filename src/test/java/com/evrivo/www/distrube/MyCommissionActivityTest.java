/*
 * Exercises both pages of MyCommissionActivity: the summary with its list of commission sources,
 * and the withdrawal list on the second ViewPager page. The second test blanks the stored token so
 * that single page requests fail. It adds 25 commission records for a new user to the server's
 * distribution data so paging can run, and removes them in finally. Scrolling and refreshing go
 * through the list's scroll listener and TeamActivityTest's pull and stopAtFooter helpers.
 */
package com.evrivo.www.distrube;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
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

import java.time.LocalDate;

import in.srain.cube.views.ptr.PtrFrameLayout;

@RunWith(RobolectricTestRunner.class)
public class MyCommissionActivityTest {

    @Before
    public void setUp() {
        AppTests.server();
        AppTests.signIn();
    }

    @After
    public void settle() throws Exception {
        AppTests.settle();
    }

    @Test
    public void showsTheAmountsTheSourcesAndTheWithdrawals() throws Exception {
        MyCommissionActivity activity = Robolectric.buildActivity(MyCommissionActivity.class,
                new Intent(MyApplication.getContext(), MyCommissionActivity.class)).setup().get();
        TextView free = (TextView) activity.findViewById(R.id.freedom_money);
        ListView sources = (ListView) activity.findViewById(R.id.commission_list);
        // Six sources must be in the adapter, not only the free amount shown, because the rows
        // read below come from the adapter.
        AppTests.idleUntil(() -> free.length() > 0 && sources.getAdapter() != null && sources.getAdapter().getCount() == 6);
        // settled 18.00 less 5.00 on its way and 10.00 withdrawn; 6.70 not settled yet
        assertEquals("3.00", free.getText().toString());
        // Worked: 18.00 settled − 5.00 waiting − 10.00 withdrawn = 3.00 free; the 5.00 on its way
        // is shown here.
        assertEquals("5.00", ((TextView) activity.findViewById(R.id.wait_money)).getText().toString());
        assertEquals("6.70", ((TextView) activity.findViewById(R.id.balance_money)).getText().toString());
        // the newest source: 林小满's order
        assertEquals("林小满", ((TextView) sources.getChildAt(0).findViewById(R.id.nickname)).getText().toString());
        assertEquals("+2.50", ((TextView) sources.getChildAt(0).findViewById(R.id.commission)).getText().toString());

        ((ViewPager) activity.findViewById(R.id.vPager)).setCurrentItem(1);
        RecyclerView withdrawals = (RecyclerView) activity.findViewById(R.id.recycler);
        // three withdrawals and the row that says there are no more
        AppTests.idleUntil(() -> withdrawals.getAdapter().getItemCount() == 4 && withdrawals.getChildCount() > 0);
        assertEquals("待到账", ((TextView) withdrawals.getChildAt(0).findViewById(R.id.tv_status)).getText().toString());
    }

    @Test
    public void pagesThroughTheSourcesAfterARefreshAndAgainAfterAFailedPage() throws Exception {
        // The new user has no commission records of their own, so the list holds only what this
        // test adds; the count of 0 after the refresh depends on this.
        AppTests.signInNewUser();
        // tid and token are kept so the token can be restored after blanking and the added records
        // removed by uid.
        String tid = SPUtils.getPrefString(MyApplication.getContext(), "tid", "");
        String token = SPUtils.getPrefString(MyApplication.getContext(), "token", "");
        // signed out the first page fails, and a scroll stops with no page shown
        SPUtils.setPrefString(MyApplication.getContext(), "token", "");
        MyCommissionActivity activity = Robolectric.buildActivity(MyCommissionActivity.class,
                new Intent(MyApplication.getContext(), MyCommissionActivity.class)).setup().get();
        ListView sources = (ListView) activity.findViewById(R.id.commission_list);
        // The list's own scroll listener is fetched by reflection and told that the scroll went
        // idle, as the end of a fling would.
        ReflectionHelpers.<AbsListView.OnScrollListener>getField(sources, "mOnScrollListener")
                .onScrollStateChanged(sources, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // signed in again a refresh shows no sources yet
        SPUtils.setPrefString(MyApplication.getContext(), "token", token);
        PtrFrameLayout frame = (PtrFrameLayout) sources.getParent();
        TeamActivityTest.pull(frame);
        // The wait is on the adapter, not a count, because the expected count is zero.
        AppTests.idleUntil(() -> sources.getAdapter() != null);
        assertEquals(0, sources.getCount());

        // 25 sources come in: a refresh shows 20 and the footer
        JSONArray all = StandInServer.start().section("distribution").getJSONArray("commissions");
        for (int i = 0; i < 25; i++) {
            all.add(new JSONObject().fluentPut("uid", tid).fluentPut("nickname", "好友" + i)
                    .fluentPut("commission", "1.00").fluentPut("status", "未结算").fluentPut("time", LocalDate.now().toString()));
        }
        try {
            TeamActivityTest.pull(frame);
            // 21 = the first 20 records plus the footer row.
            AppTests.idleUntil(() -> sources.getCount() == 21);
            // page 2 fails (signed out), and a second stop comes before its answer
            ShadowToast.reset();
            SPUtils.setPrefString(MyApplication.getContext(), "token", "");
            TeamActivityTest.stopAtFooter(sources);
            // The token is restored right after the first stop, so only that request goes out
            // signed out; the third stop, after the failure toast, asks for page 2 again.
            SPUtils.setPrefString(MyApplication.getContext(), "token", token);
            TeamActivityTest.stopAtFooter(sources);
            AppTests.idleUntil(() -> "请先登录".equals(HomeTests.toast()));
            TeamActivityTest.stopAtFooter(sources);
            // 25 = all records and no footer, since page 2 holds only 5, fewer than a full page of
            // 20.
            AppTests.idleUntil(() -> sources.getCount() == 25);
        } finally {
            // Removing by uid restores the shared array even when an assertion fails, so other
            // tests keep their expected totals.
            all.removeIf(c -> tid.equals(((JSONObject) c).getString("uid")));
        }
    }
}
