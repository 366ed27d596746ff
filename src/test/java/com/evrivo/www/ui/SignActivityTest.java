/*
 * Follows one day's sign-in on SignActivity. The button enables once the status loads, and a tap
 * earns 5 points and updates the day count and the point total. A second tap the same day is
 * refused with a toast.
 */
package com.evrivo.www.ui;

import static com.evrivo.www.HomeTests.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.Button;
import android.widget.TextView;

import com.evrivo.www.AppTests;
import com.evrivo.www.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignActivityTest {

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
    public void theUserSignsInOnceADay() throws Exception {
        SignActivity activity = Robolectric.buildActivity(SignActivity.class).setup().get();
        Button sign = (Button) activity.findViewById(R.id.btn_sign);
        TextView days = (TextView) activity.findViewById(R.id.tv_sign_days);

        // The button is awaited as enabled before its label is checked.
        AppTests.idleUntil(sign::isEnabled);
        assertEquals("签到领5积分", sign.getText().toString());
        sign.performClick();
        AppTests.idleUntil(() -> "今日已签到".contentEquals(sign.getText()));
        assertEquals("已连续签到1天", days.getText().toString());
        // 15 points after a 5-point reward, so the seeded user starts with 10.
        assertEquals("我的积分：15", ((TextView) activity.findViewById(R.id.tv_sign_points)).getText().toString());
        assertEquals("签到成功，获得5积分", toast());
        // The button is disabled, but the next performClick still runs its listener, because
        // performClick does not check the enabled state. That is how the refusal below is reached.
        assertFalse(sign.isEnabled());

        // a second sign the same day is refused
        sign.performClick();
        AppTests.idleUntil(() -> "今天已经签到过了，明天再来吧".equals(toast()));
    }
}
