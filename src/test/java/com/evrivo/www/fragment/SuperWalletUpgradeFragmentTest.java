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

import com.evrivo.www.AppTests;
import com.evrivo.www.R;
import com.evrivo.www.ui.ShareEarningActivity;
import com.evrivo.www.ui.TodayEarningActivity;
import com.evrivo.www.ui.WebActivity;
import com.evrivo.www.ui.service.ServiceActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The wallet tab of another version: nothing places it, so a plain activity hosts it. */
@RunWith(RobolectricTestRunner.class)
public class SuperWalletUpgradeFragmentTest {

    private FragmentActivity host;
    private View wallet;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        AppTests.server();
        AppTests.signIn();
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SuperWalletUpgradeFragment fragment = new SuperWalletUpgradeFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        wallet = fragment.getView();
        list = wallet.findViewById(R.id.recycler);
        AppTests.idleUntil(() -> list.getAdapter() != null && list.getChildCount() > 0);
    }

    @Test
    public void showsTodaysEarningsTheTotalsAndTheAds() {
        View header = list.getChildAt(0);
        assertEquals("1.25", ((TextView) header.findViewById(R.id.today_earnings_price)).getText().toString());
        // today's 1.25 is above yesterday's 1.10
        assertEquals(R.mipmap.wallet_up, shadowOf(((ImageView) header.findViewById(R.id.img_down_up)).getDrawable()).getCreatedFromResId());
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

    private Intent opened(View entry, Class<?> screen) {
        entry.performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }
}
