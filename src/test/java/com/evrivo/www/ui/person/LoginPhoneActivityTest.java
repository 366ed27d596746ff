/*
 * Robolectric test of LoginPhoneActivity. A WeChat user with no phone is added to the
 * StandInServer, and its login token is passed as an extra. The test then binds a phone by SMS
 * code and checks the result code, the saved prefs and the server record.
 */
package com.evrivo.www.ui.person;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.evrivo.www.AppTests;
import com.evrivo.www.R;
import com.evrivo.www.server.StandInServer;
import com.evrivo.www.server.Users;
import com.evrivo.www.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginPhoneActivityTest {

    @Before
    public void setUp() {
        AppTests.server();
    }

    @After
    public void settle() throws Exception {
        AppTests.settle();
    }

    @Test
    public void bindsAPhoneThenSavesTheSessionAndClosesTheLogin() throws Exception {
        // A WeChat account without a phone, just logged in: LoginActivity passes its token.
        Users users = StandInServer.start().users();
        JSONObject fields = new JSONObject();
        fields.put("weixinid", "wx-login-phone");
        fields.put("loginname", "微信用户");
        JSONObject user = users.add(fields);
        // The token reaches the activity only as an extra; no prefs are set beforehand, so the
        // later pref checks show what the activity itself saved.
        String token = users.login(user);
        String phone = "13612345001";

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginPhoneActivity.class)
                .putExtra("token", token);
        LoginPhoneActivity a = Robolectric.buildActivity(LoginPhoneActivity.class, intent).setup().get();
        ((EditText) a.findViewById(R.id.edit_phone)).setText(phone);
        a.findViewById(R.id.get_phonecode).performClick();
        AppTests.idleUntil(() -> StandInServer.smsCode(phone) != null);
        ((EditText) a.findViewById(R.id.phone_code)).setText(StandInServer.smsCode(phone));
        a.findViewById(R.id.next).performClick();
        // The test waits until the activity finishes, which ends the flow with result 2.
        AppTests.idleUntil(a::isFinishing);

        assertEquals(2, shadowOf(a).getResultCode());
        assertEquals(token, SPUtils.getPrefString(a, "token", ""));
        assertEquals("微信用户", SPUtils.getPrefString(a, "loginname", ""));
        // tid is assigned by users.add, so it is read from the returned record.
        assertEquals(user.getString("tid"), SPUtils.getPrefString(a, "tid", ""));
        // user is the record that the server stored, so the bound phone shows up in it.
        assertEquals(phone, user.getString("phone"));
    }
}
