/*
 * Robolectric test of ModifyNickNameActivity. A user with a nickname is added and signed in
 * through prefs, and the test renames the user and checks the result, the pref and the server
 * record.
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
public class ModifyNickNameActivityTest {

    @Before
    public void setUp() {
        AppTests.server();
    }

    @After
    public void settle() throws Exception {
        AppTests.settle();
    }

    @Test
    public void savesTheNewNicknameAndAnswersIt() throws Exception {
        Users users = StandInServer.start().users();
        JSONObject fields = new JSONObject();
        fields.put("loginname", "nick-test");
        fields.put("nickname", "旧名字");
        JSONObject user = users.add(fields);
        SPUtils.setPrefString(RuntimeEnvironment.getApplication(), "token", users.login(user));
        // The edit field is prefilled from this nickname pref.
        SPUtils.setPrefString(RuntimeEnvironment.getApplication(), "nickname", "旧名字");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModifyNickNameActivity.class);
        ModifyNickNameActivity a = Robolectric.buildActivity(ModifyNickNameActivity.class, intent).setup().get();
        EditText field = (EditText) a.findViewById(R.id.ed_nickname);
        assertEquals("旧名字", field.getText().toString());
        field.setText("新名字");
        a.findViewById(R.id.ok).performClick();
        // The test waits until the save has closed the activity.
        AppTests.idleUntil(a::isFinishing);

        // Result code 8 carries the new name to the caller in the nick extra.
        assertEquals(8, shadowOf(a).getResultCode());
        assertEquals("新名字", shadowOf(a).getResultIntent().getStringExtra("nick"));
        assertEquals("新名字", SPUtils.getPrefString(a, "nickname", ""));
        // The record returned by users.add reflects the server's update.
        assertEquals("新名字", user.getString("nickname"));
    }
}
