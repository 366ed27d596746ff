package com.evrivo.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.evrivo.www.fragment.HomeUpgradeFragment;
import com.evrivo.www.fragment.MeFragment2;
import com.evrivo.www.push.MyApplication;
import com.evrivo.www.ui.start.SplashActivity;
import com.evrivo.www.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        // Each test starts with the server answering plain http.
        AppTests.server();
    }

    @After
    public void settle() throws Exception {
        // Waits for requests still in flight, so no answer reaches the next test.
        AppTests.settle();
    }

    @Test
    public void launcherSavesSettingsThenOpensMainWithTheServersBottomBar() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // kf_type is saved only once the settings answer is handled, so an empty value means it is
        // still pending.
        AppTests.idleUntil(() -> !SPUtils.getPrefString(MyApplication.getContext(), "kf_type", "").isEmpty());
        assertTrue(SplashActivity.isFirstIn);
        // Passes the splash delay on the paused clock.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        RecyclerView bar = (RecyclerView) main.findViewById(R.id.rv_bottom);
        // The four tabs come from the server's answer.
        AppTests.idleUntil(() -> bar.getAdapter() != null && bar.getChildCount() == 4);
        assertTrue(fragmentOf(main) instanceof HomeUpgradeFragment);
        assertEquals("首页", ((TextView) bar.getChildAt(0).findViewById(R.id.name)).getText().toString());

        // Taps the fourth tab (me).
        bar.getChildAt(3).performClick();
        AppTests.idleUntil(() -> fragmentOf(main) instanceof MeFragment2);
        TextView me = (TextView) bar.getChildAt(3).findViewById(R.id.name);
        TextView home = (TextView) bar.getChildAt(0).findViewById(R.id.name);
        // The tapped tab turns the highlight colour, and the others go back to gray1.
        assertEquals(Color.parseColor("#ff4a6b"), me.getCurrentTextColor());
        assertEquals(main.getResources().getColor(R.color.gray1), home.getCurrentTextColor());
    }

    /** The page shown over the bottom bar. */
    private static Fragment fragmentOf(MainActivity main) {
        // Gives the first visible page, or null while none shows, so idleUntil keeps waiting.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                return f;
            }
        }
        return null;
    }
}
