/*
 * Robolectric test that BindPhoneActivity, opened with a title and bind_type 3, rejects a
 * malformed phone number with a toast and requests no SMS code for it.
 */
package com.evrivo.www.ui.person;

import static com.evrivo.www.HomeTests.toast;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;

import com.evrivo.www.AppTests;
import com.evrivo.www.R;
import com.evrivo.www.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BindPhoneActivityTest {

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
    public void aBadPhoneNumberGetsNoCode() throws Exception {
        // As PersonalMsgActivity's phone row opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindPhoneActivity.class)
                .putExtra("title", "绑定手机号码").putExtra("bind_type", "3");
        BindPhoneActivity a = Robolectric.buildActivity(BindPhoneActivity.class, intent).setup().get();
        ((EditText) a.findViewById(R.id.edit_phone)).setText("1371234040");
        // The button takes one tap in 3 s (shared by all code buttons): tap until it answers.
        AppTests.idleUntil(() -> {
            // Taps during the shared cooldown are ignored, so each round taps again and checks the
            // latest toast.
            a.findViewById(R.id.get_phonecode).performClick();
            return "请输入正确的手机号码！".equals(toast());
        });
        // "1371234040" has only ten digits, and once it is rejected no SMS code is recorded for
        // it.
        assertNull(StandInServer.smsCode("1371234040"));
    }
}
