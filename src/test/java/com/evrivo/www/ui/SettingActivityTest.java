/*
 * Checks three things on SettingActivity: the update check and its download popup, clearing the
 * cache after a confirming popup, and logging out. setUp signs in before every test. Popups are
 * found through the application shadow's latest PopupWindow, so each check reads whichever popup
 * was shown last.
 */
package com.evrivo.www.ui;

import static com.evrivo.www.HomeTests.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evrivo.www.AppTests;
import com.evrivo.www.R;
import com.evrivo.www.ui.login.LoginActivity;
import com.evrivo.www.utils.Token;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Before
    public void setUp() {
        AppTests.server();
        // Signing in makes the logout button show. The logout test ends by opening the screen
        // again once signed out.
        AppTests.signIn();
    }

    /** As PersonalMsgActivity's settings row opens it: no extras. */
    private static SettingActivity open() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    private static PopupWindow popup() {
        // Returns null before any popup has been shown, which is why the update test checks for
        // null before isShowing.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @After
    public void settle() throws Exception {
        AppTests.settle();
    }

    @Test
    public void showsANewVersionAndItsChangesWithTheDownload() throws Exception {
        // Set before the screen opens, so the version check runs under it. The download URL
        // asserted later is plain http and is only passed on in an ACTION_VIEW Intent.
        AppTests.refusePlainHttp();
        SettingActivity a = open();
        TextView update = (TextView) a.findViewById(R.id.update_tv);
        // update_tv changes once the version answer arrives. contentEquals compares with the
        // CharSequence directly.
        AppTests.idleUntil(() -> "有新版本可用".contentEquals(update.getText()));
        assertEquals(View.VISIBLE, a.findViewById(R.id.update_tv2).getVisibility());

        a.findViewById(R.id.rl_update).performClick();
        AppTests.idleUntil(() -> popup() != null && popup().isShowing());
        View pop = popup().getContentView();
        assertEquals("发现新版本，是否立即更新？", ((TextView) pop.findViewById(R.id.pop_title)).getText().toString());
        ListView list = (ListView) pop.findViewById(R.id.update_list);
        // Two change lines are listed. Only the first row is built and checked, through the
        // adapter's getView with no recycled view.
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("1. 新增拼多多商品搜索", ((TextView) row.findViewById(R.id.con)).getText().toString());
        // ok starts a plain ACTION_VIEW on the download URL, leaving the download to whichever app
        // handles it.
        pop.findViewById(R.id.ok).performClick();
        Intent download = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://www.app.example/download/evrivo.apk", download.getDataString());
    }

    @Test
    public void clearsTheCache() throws Exception {
        SettingActivity a = open();
        File cached = new File(a.getCacheDir(), "cached.tmp");
        // createNewFile returns true only if the file did not already exist, so this also rules
        // out a leftover file.
        assertTrue(cached.createNewFile());
        a.findViewById(R.id.rl_clear).performClick();
        // The clearing is done by the confirm popup's ok, while rl_clear only opens the popup.
        popup().getContentView().findViewById(R.id.ok).performClick();
        AppTests.idleUntil(() -> "缓存已清空".equals(toast()));
        // The file is gone once the toast has shown.
        assertFalse(cached.exists());
    }

    @Test
    public void logsOutToTheLoginScreen() throws Exception {
        SettingActivity a = open();
        assertEquals(View.VISIBLE, a.findViewById(R.id.login_out).getVisibility());
        a.findViewById(R.id.login_out).performClick();
        // Logout starts LoginActivity and finishes the settings screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
        // The sign-in has been cleared by the time the click returns, with no waiting.
        assertFalse(Token.isLogin());
        // Signed out, the screen offers no logout.
        assertEquals(View.GONE, open().findViewById(R.id.login_out).getVisibility());
    }
}
