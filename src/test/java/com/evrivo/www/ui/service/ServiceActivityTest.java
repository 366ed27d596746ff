/*
 * Robolectric tests of ServiceActivity, driven by the "kf_type", "service_url" and "service_phone"
 * preferences written in setUp. With type "3", the online-service tap starts WebActivity with the
 * stored URL as its "url" extra. With type "2", the tap starts a "mqqwpa" chat link built from the
 * URL's uin number. When Robolectric checks for a handling activity, that same tap shows a toast
 * instead. Each test builds its own activity after the preferences are in place, because the
 * screen reads them when it starts.
 */
package com.evrivo.www.ui.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.evrivo.www.AppTests;
import com.evrivo.www.HomeTests;
import com.evrivo.www.R;
import com.evrivo.www.push.MyApplication;
import com.evrivo.www.ui.WebActivity;
import com.evrivo.www.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServiceActivityTest {

    @Before
    public void setUp() {
        // the customer service settings, as the start saves them from the server's settings
        SPUtils.setPrefString(MyApplication.getContext(), "kf_type", "3");
        SPUtils.setPrefString(MyApplication.getContext(), "service_url", "http://www.app.example/?mod=wap&act=kefu");
        SPUtils.setPrefString(MyApplication.getContext(), "service_phone", "400-800-0000");
    }

    @After
    public void settle() throws Exception {
        AppTests.settle();
    }

    @Test
    public void thePhoneIsShownAndOnlineServiceOpensTheServicePage() {
        ServiceActivity activity = Robolectric.buildActivity(ServiceActivity.class).setup().get();
        assertEquals("客服电话：400-800-0000", ((TextView) activity.findViewById(R.id.tv_service_phone)).getText().toString());

        activity.findViewById(R.id.tv_online_service).performClick();
        // getNextStartedActivity removes the recorded intent, so each check sees only what this
        // tap started.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://www.app.example/?mod=wap&act=kefu", next.getStringExtra("url"));
    }

    @Test
    public void qqServiceOpensTheChatOrSaysQQIsMissing() {
        // a QQ service link with no site parameter after the number
        SPUtils.setPrefString(MyApplication.getContext(), "kf_type", "2");
        SPUtils.setPrefString(MyApplication.getContext(), "service_url", "http://wpa.qq.com/msgrd?v=3&uin=800012345");
        ServiceActivity activity = Robolectric.buildActivity(ServiceActivity.class).setup().get();
        activity.findViewById(R.id.tv_online_service).performClick();
        // Only the uin value from the stored URL, 800012345, reappears in the started intent's
        // data.
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=800012345", shadowOf(activity).getNextStartedActivity().getDataString());

        // no app handles the chat link
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.findViewById(R.id.tv_online_service).performClick();
        assertEquals("请先安装QQ", HomeTests.toast());
    }
}
