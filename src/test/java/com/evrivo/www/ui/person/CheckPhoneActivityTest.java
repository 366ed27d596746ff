/*
 * Robolectric test of CheckPhoneActivity. A user with a phone is added to the StandInServer and
 * signed in through prefs. The activity then verifies the bound phone by SMS code, starts
 * BindPhoneActivity for a result and relays that screen's answer as its own result.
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
public class CheckPhoneActivityTest {

    @Before
    public void setUp() {
        AppTests.server();
    }

    @After
    public void settle() throws Exception {
        AppTests.settle();
    }

    @Test
    public void checksTheBoundPhoneThenHandsOverToBindingTheNewOne() throws Exception {
        String phone = "13612345002";
        Users users = StandInServer.start().users();
        JSONObject fields = new JSONObject();
        fields.put("loginname", phone);
        fields.put("phone", phone);
        // The token from users.login goes into prefs as the signed-in session.
        SPUtils.setPrefString(RuntimeEnvironment.getApplication(), "token", users.login(users.add(fields)));
        SPUtils.setPrefString(RuntimeEnvironment.getApplication(), "phone", phone);

        // As PersonalMsgActivity opens it for request 15.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckPhoneActivity.class)
                .putExtra("title", "绑定手机号码").putExtra("bind_type", "4");
        CheckPhoneActivity a = Robolectric.buildActivity(CheckPhoneActivity.class, intent).setup().get();
        // Masking keeps the first three and the last four digits, so 13612345002 shows as
        // 136****5002.
        assertEquals("136****5002", ((EditText) a.findViewById(R.id.edit_phone)).getText().toString());
        a.findViewById(R.id.get_phonecode).performClick();
        // The code is only known once the server has stored it, so the test waits for it before
        // typing it in.
        AppTests.idleUntil(() -> StandInServer.smsCode(phone) != null);
        ((EditText) a.findViewById(R.id.phone_code)).setText(StandInServer.smsCode(phone));
        a.findViewById(R.id.next).performClick();
        // next answers asynchronously, so the test waits until an activity has been started for a
        // result.
        AppTests.idleUntil(() -> shadowOf(a).peekNextStartedActivityForResult() != null);

        // getNextStartedActivity also returns the for-result start recorded above.
        Intent bind = shadowOf(a).getNextStartedActivity();
        assertEquals(BindPhoneActivity.class.getName(), bind.getComponent().getClassName());
        // bind_type 4 is passed on unchanged from the extras this activity received.
        assertEquals("4", bind.getStringExtra("bind_type"));

        // BindPhoneActivity answers 17 with the new phone: passed on as 18.
        shadowOf(a).receiveResult(bind, 17, new Intent().putExtra("phone", "13612345003"));
        // Result code 17 with a phone becomes this activity's own result 18, carrying the same
        // phone.
        assertEquals(18, shadowOf(a).getResultCode());
        assertEquals("13612345003", shadowOf(a).getResultIntent().getStringExtra("phone"));
    }
}
