/*
 * Signs in through PhoneLoginActivity opened with isGuide true. A phone number and the code
 * requested from StandInServer are confirmed. The screen must then finish with the login token and
 * tid stored and MainActivity started.
 */
package com.evrivo.www.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.evrivo.www.AppTests;
import com.evrivo.www.MainActivity;
import com.evrivo.www.R;
import com.evrivo.www.server.StandInServer;
import com.evrivo.www.utils.SPUtils;
import com.evrivo.www.utils.Token;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PhoneLoginActivityTest {

    @Before
    public void setUp() {
        AppTests.server();
    }

    @After
    public void settle() throws Exception {
        AppTests.settle();
    }

    @Test
    public void signsInWithTheCodeSentToThePhone() throws Exception {
        // Called before the screen is built, so the code request and the sign-in both run after
        // it.
        AppTests.refusePlainHttp();
        // As LoginActivity's phone login opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhoneLoginActivity.class)
                .putExtra("isGuide", true);
        PhoneLoginActivity a = Robolectric.buildActivity(PhoneLoginActivity.class, intent).setup().get();
        ((EditText) a.findViewById(R.id.et_phone)).setText("13800138000");
        a.findViewById(R.id.btn_get_verification_code).performClick();
        // The wait is on the sent toast, read through LoginActivityTest.toast(), so the code is
        // read from StandInServer only after the request has been served.
        AppTests.idleUntil(() -> "验证码已发送".equals(LoginActivityTest.toast()));
        ((EditText) a.findViewById(R.id.et_verification_code)).setText(StandInServer.smsCode("13800138000"));
        a.findViewById(R.id.btn_confirm).performClick();
        // Finishing is the success signal, and the stored values are read only after it.
        AppTests.idleUntil(a::isFinishing);

        assertTrue(Token.isLogin());
        assertEquals("10001", SPUtils.getPrefString(a, "tid", ""));
        // After the sign-in, the next started activity must be MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
