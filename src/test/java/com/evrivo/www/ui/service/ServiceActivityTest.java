package com.evrivo.www.ui.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.evrivo.www.R;
import com.evrivo.www.push.MyApplication;
import com.evrivo.www.ui.WebActivity;
import com.evrivo.www.utils.SPUtils;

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

    @Test
    public void thePhoneIsShownAndOnlineServiceOpensTheServicePage() {
        ServiceActivity activity = Robolectric.buildActivity(ServiceActivity.class).setup().get();
        assertEquals("客服电话：400-800-0000", ((TextView) activity.findViewById(R.id.tv_service_phone)).getText().toString());

        activity.findViewById(R.id.tv_online_service).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://www.app.example/?mod=wap&act=kefu", next.getStringExtra("url"));
    }
}
