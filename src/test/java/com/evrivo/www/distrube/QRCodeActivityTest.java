/*
 * Opens QRCodeActivity for a signed-in user and checks that the invite code and the invite link
 * built for user id 10001 are shown once the code text has loaded.
 */
package com.evrivo.www.distrube;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.evrivo.www.AppTests;
import com.evrivo.www.R;
import com.evrivo.www.push.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QRCodeActivityTest {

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
    public void showsTheUsersPromotionCode() throws Exception {
        QRCodeActivity activity = Robolectric.buildActivity(QRCodeActivity.class,
                new Intent(MyApplication.getContext(), QRCodeActivity.class)).setup().get();
        TextView code = (TextView) activity.findViewById(R.id.tv_code);
        // Only tv_code is waited on; tv_url is read right after, so both are expected to be set by
        // then.
        AppTests.idleUntil(() -> code.length() > 0);
        assertEquals("我的邀请码：10001", code.getText().toString());
        assertEquals("http://www.app.example/?mod=wap&act=invite&tid=10001",
                ((TextView) activity.findViewById(R.id.tv_url)).getText().toString());
    }
}
