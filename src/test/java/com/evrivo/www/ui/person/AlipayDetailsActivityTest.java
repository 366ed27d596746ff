/*
 * Robolectric test of AlipayDetailsActivity. setUp saves the Alipay account, the real name and the
 * service settings as prefs. The test then checks the masked account, opens the popup and follows
 * its button to WebActivity.
 */
package com.evrivo.www.ui.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evrivo.www.AppTests;
import com.evrivo.www.R;
import com.evrivo.www.ui.WebActivity;
import com.evrivo.www.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AlipayDetailsActivityTest {

    @Before
    public void setUp() {
        AppTests.server();
        AppTests.signIn();
        // What the Me tab and the start saved: the user's Alipay and the service settings.
        String[] prefs = {"alipay", "aiwen@example.com", "realname", "艾文", "kf_type", "3",
                "service_url", "http://www.app.example/?mod=wap&act=kefu"};
        // prefs holds key, value pairs, so i steps by two.
        for (int i = 0; i < prefs.length; i += 2) {
            SPUtils.setPrefString(RuntimeEnvironment.getApplication(), prefs[i], prefs[i + 1]);
        }
    }

    @After
    public void settle() throws Exception {
        AppTests.settle();
    }

    @Test
    public void showsTheAlipayAndSendsAChangeToTheService() throws Exception {
        AlipayDetailsActivity a = Robolectric.buildActivity(AlipayDetailsActivity.class).setup().get();
        // The local part keeps its first three characters and the rest becomes four stars, so
        // aiwen becomes aiw****; the domain stays as it is.
        assertEquals("aiw****@example.com", ((TextView) a.findViewById(R.id.alipay)).getText().toString());
        assertEquals("艾文", ((TextView) a.findViewById(R.id.name)).getText().toString());

        a.findViewById(R.id.ok).performClick();
        // The popup is looked up as the application's latest popup window, not through the
        // activity.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View view = pop.getContentView();
        assertEquals("亲，更换支付宝请联系APP客服!", ((TextView) view.findViewById(R.id.pop_str)).getText().toString());
        // This ok is the popup's own button, a different view from the activity's ok clicked
        // above.
        view.findViewById(R.id.ok).performClick();
        assertFalse(pop.isShowing());
        Intent service = shadowOf(a).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), service.getComponent().getClassName());
        // The url extra is the service_url pref saved in setUp.
        assertEquals("http://www.app.example/?mod=wap&act=kefu", service.getStringExtra("url"));
    }
}
