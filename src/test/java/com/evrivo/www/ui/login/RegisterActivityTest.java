/*
 * Tests RegisterActivity's two steps. checkPhone taps for an SMS code, submits it, and waits until
 * the password panel replaces the phone-check panel. setPasswords then fills both password fields
 * and taps register. A matching six-character pair finishes the screen and stores the MD5 of the
 * password on a new user with that phone. A three-character password or two different passwords
 * only raise toasts and create no user. Each test uses a different phone number.
 */
package com.evrivo.www.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evrivo.www.AppTests;
import com.evrivo.www.R;
import com.evrivo.www.server.StandInServer;
import com.evrivo.www.utils.Md5;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    @Before
    public void setUp() {
        AppTests.server();
    }

    /** Opens the screen as LoginActivity's register does and passes the phone check with the SMS code. */
    private static RegisterActivity checkPhone(String phone) throws Exception {
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(a, R.id.edit_phone, phone);
        // The code button takes one tap in 3 s (shared by all code buttons): tap until the code is sent.
        AppTests.idleUntil(() -> {
            a.findViewById(R.id.get_phonecode).performClick();
            return StandInServer.smsCode(phone) != null;
        });
        type(a, R.id.phone_code, StandInServer.smsCode(phone));
        a.findViewById(R.id.next).performClick();
        // A passed code check shows as ly_pass becoming visible, while the phone-check panel is
        // hidden and the title stays as shown.
        AppTests.idleUntil(() -> a.findViewById(R.id.ly_pass).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.ly_check_phone).getVisibility());
        assertEquals("注册", ((TextView) a.findViewById(R.id.title)).getText().toString());
        return a;
    }

    private static void setPasswords(RegisterActivity a, String pass, String again) {
        type(a, R.id.edit_password, pass);
        type(a, R.id.edit_password_again, again);
        // Both fields are filled before the tap, so each call tests one complete pair.
        a.findViewById(R.id.register).performClick();
    }

    private static void type(RegisterActivity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @After
    public void settle() throws Exception {
        AppTests.settle();
    }

    @Test
    public void registersAPhoneCheckedByCodeWithAPassword() throws Exception {
        AppTests.refusePlainHttp();
        RegisterActivity a = checkPhone("13712340201");
        setPasswords(a, "abc123", "abc123");
        AppTests.idleUntil(a::isFinishing);
        // The success toast is read only after the screen has finished.
        assertEquals("注册成功", LoginActivityTest.toast());
        assertEquals(Md5.MD5("abc123"),
                StandInServer.start().users().find("phone", "13712340201").getString("password"));
    }

    @Test
    public void aShortPasswordOrTwoDifferentOnesAreRefused() throws Exception {
        RegisterActivity a = checkPhone("13712340202");
        setPasswords(a, "abc", "abc");
        // "abc" has 3 characters, below the length rule, so this toast is expected before any
        // comparison of the pair.
        AppTests.idleUntil(() -> "密码必须大于5位!".equals(LoginActivityTest.toast()));
        setPasswords(a, "abc123", "abc124");
        // "abc123" passes the length rule, so this refusal can only come from the differing second
        // field.
        AppTests.idleUntil(() -> "两次输入的密码不一致！".equals(LoginActivityTest.toast()));
        assertFalse(a.isFinishing());
        // find returns null: neither refusal created a user for this phone.
        assertNull(StandInServer.start().users().find("phone", "13712340202"));
    }
}
