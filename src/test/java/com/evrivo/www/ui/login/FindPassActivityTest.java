/*
 * Exercises FindPassActivity's password reset. A phone number, the SMS code that StandInServer
 * records for it, and a matching new password pair must finish the screen and leave the MD5 of the
 * new password on that user. Two different passwords raise a toast and keep the screen open.
 * open() passes a pw extra of "1", the value LoginActivityTest expects the forgot-password link to
 * send.
 */
package com.evrivo.www.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FindPassActivityTest {

    /** Seeded user 10003 has a phone and no password. */
    private static final String PHONE = "13900139000";

    @Before
    public void setUp() {
        AppTests.server();
    }

    private FindPassActivity open() {
        // Every test opens the screen through here, so each gets the same "1" in the pw extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FindPassActivity.class).putExtra("pw", "1");
        return Robolectric.buildActivity(FindPassActivity.class, intent).setup().get();
    }

    private static void type(FindPassActivity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @After
    public void settle() throws Exception {
        AppTests.settle();
    }

    @Test
    public void setsANewPasswordWithTheCodeSentToThePhone() throws Exception {
        // Called before the screen is built, so the whole reset flow runs after it.
        AppTests.refusePlainHttp();
        FindPassActivity a = open();
        assertEquals("找回密码", ((TextView) a.findViewById(R.id.title)).getText().toString());
        type(a, R.id.edit_phone, PHONE);
        a.findViewById(R.id.get_phonecode).performClick();
        // The code exists only once the request has been served, so the test polls for it instead
        // of reading it at once.
        AppTests.idleUntil(() -> StandInServer.smsCode(PHONE) != null);
        type(a, R.id.phone_code, StandInServer.smsCode(PHONE));
        type(a, R.id.edit_password, "654321");
        type(a, R.id.edit_password_again, "654321");
        a.findViewById(R.id.ok).performClick();
        // Finishing is the success signal, and the stored password is read only after it.
        AppTests.idleUntil(a::isFinishing);
        // The server keeps the MD5 of the password, so the plain text is hashed before comparing.
        assertEquals(Md5.MD5("654321"),
                StandInServer.start().users().find("phone", PHONE).getString("password"));
    }

    @Test
    public void twoDifferentPasswordsAreRefused() throws Exception {
        FindPassActivity a = open();
        type(a, R.id.edit_phone, PHONE);
        // This code was never requested, so the toast checked below shows the refusal comes from
        // the password mismatch.
        type(a, R.id.phone_code, "123456");
        type(a, R.id.edit_password, "654321");
        type(a, R.id.edit_password_again, "654322");
        a.findViewById(R.id.ok).performClick();
        AppTests.idleUntil(() -> ShadowToast.getLatestToast() != null);
        // The toast's view is a LinearLayout whose first child is the TextView holding the
        // message.
        TextView shown = (TextView) ((LinearLayout) ShadowToast.getLatestToast().getView()).getChildAt(0);
        assertEquals("两次输入的密码不一致！", shown.getText().toString());
        // The refusal must leave the screen open so the user can retype.
        assertFalse(a.isFinishing());
    }
}
