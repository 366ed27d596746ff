/*
 * Robolectric tests of SuperWalletUpgradeFragment in a bare FragmentActivity. setUp starts the
 * server, signs in, adds the fragment with commitNow so its view exists at once, and waits until
 * the RecyclerView has an adapter and laid-out rows. Row 0 is a header with today's earnings, the
 * trend icon, a six-item grid and entries; ads follow. The paging test enlarges the server's ad
 * array in place, reruns setUp and scrolls; its finally block trims the array back to the seeded
 * size for later tests.
 */
package com.evrivo.www.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.evrivo.www.AppTests;
import com.evrivo.www.HomeTests;
import com.evrivo.www.R;
import com.evrivo.www.server.StandInServer;
import com.evrivo.www.ui.ShareEarningActivity;
import com.evrivo.www.ui.TodayEarningActivity;
import com.evrivo.www.ui.WebActivity;
import com.evrivo.www.ui.service.ServiceActivity;
import com.evrivo.www.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** The wallet tab of another version: nothing places it, so a plain activity hosts it. */
@RunWith(RobolectricTestRunner.class)
public class SuperWalletUpgradeFragmentTest {

    /**
     * Host activity whose shadow records the activities the entries start.
     */
    private FragmentActivity host;
    private View wallet;
    /**
     * Fragment's list: the header at position 0, then one row per ad.
     */
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        AppTests.server();
        AppTests.signIn();
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SuperWalletUpgradeFragment fragment = new SuperWalletUpgradeFragment();
        // commitNow runs the transaction synchronously, so getView below already returns the
        // created view.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        wallet = fragment.getView();
        list = wallet.findViewById(R.id.recycler);
        // Waits for an adapter with laid-out children, so the header is child 0 when the tests
        // read it.
        AppTests.idleUntil(() -> list.getAdapter() != null && list.getChildCount() > 0);
    }

    @After
    public void settle() throws Exception {
        AppTests.settle();
    }

    @Test
    public void showsTodaysEarningsTheTotalsAndTheAds() {
        View header = list.getChildAt(0);
        assertEquals("1.25", ((TextView) header.findViewById(R.id.today_earnings_price)).getText().toString());
        // today's 1.25 is above yesterday's 1.10
        assertEquals(R.mipmap.wallet_up, shadowOf(((ImageView) header.findViewById(R.id.img_down_up)).getDrawable()).getCreatedFromResId());
        // The header's grid must hold six items.
        assertEquals(6, ((GridView) header.findViewById(R.id.list)).getAdapter().getCount());
        // the header, then the four ads
        assertEquals(5, list.getAdapter().getItemCount());
    }

    @Test
    public void itsEntriesOpenTheirScreens() {
        View header = list.getChildAt(0);
        opened(header.findViewById(R.id.earnings_the_sun), ShareEarningActivity.class);
        opened(header.findViewById(R.id.today_earnings_details), TodayEarningActivity.class);
        opened(wallet.findViewById(R.id.ll_shaixuan), ServiceActivity.class);
        Intent about = opened(header.findViewById(R.id.earnings_about), WebActivity.class);
        assertEquals("http://www.app.example/?mod=wap&act=help&ctrl=earning", about.getStringExtra("url"));
    }

    @Test
    public void aFailedPageOfAdsIsAskedForAgain() throws Exception {
        // 24 ads: a page of 20, then 4
        JSONArray ads = StandInServer.start().section("wallet").getJSONObject("page").getJSONArray("ggt");
        // The seeded count is kept so finally removes exactly the clones added here.
        int seeded = ads.size();
        while (ads.size() < 24) {
            // Clones of the first ad fill the shared array to 24 in place, which is why it is
            // restored in finally.
            ads.add(ads.getJSONObject(0).clone());
        }
        try {
            // setUp runs again so a new fragment asks for ads with 24 on the server; the fields
            // now point at its views.
            setUp();
            // the session lapses while the second page is asked for
            SPUtils.setPrefString(host, "token", "expired-token");
            // Scrolling to 21 passes the first page of 20 and asks for the second, which fails
            // with the expired token; the wait ends on the toast.
            scrollTo(21, () -> "请先登录".equals(HomeTests.toast()));
            AppTests.signIn();
            // Back to the top with no extra condition, so the next scroll to 21 is a fresh move
            // that asks for the page again.
            scrollTo(0, () -> true);
            // 25 = header + 20 ads of page one + 4 of page two: the failed page loaded once asked
            // again.
            scrollTo(21, () -> list.getAdapter().getItemCount() == 25);
        } finally {
            while (ads.size() > seeded) {
                ads.remove(ads.size() - 1);
            }
        }
    }

    /**
     * Starts a smooth scroll and advances the main looper 100 ms at a time until the list is idle
     * and the condition holds; the condition alone could be met mid-scroll.
     */
    private void scrollTo(int position, Callable<Boolean> until) throws Exception {
        list.smoothScrollToPosition(position);
        AppTests.idleUntil(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return list.getScrollState() == RecyclerView.SCROLL_STATE_IDLE && until.call();
        });
    }

    /**
     * Clicks the view, asserts the class of the host's next started activity and returns its
     * Intent.
     */
    private Intent opened(View entry, Class<?> screen) {
        entry.performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }
}
