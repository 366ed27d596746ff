/*
 * Robolectric tests of PersonalMsgActivity, the profile screen opened from the Me tab. signIn()
 * adds a fresh user to the StandInServer and writes the prefs a login would, and open() builds the
 * screen with no extras. runFor() drives a child screen that the profile started for a result and
 * feeds its answer back, so nickname, Alipay and phone changes run end to end. The tests then
 * check both the shown rows and the server record held in user. The camera test writes pictures
 * where the camera and crop intents point, and swaps the updateUser route to cover a refused
 * upload.
 */
package com.evrivo.www.ui.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.alibaba.fastjson.JSONObject;
import com.evrivo.www.AppTests;
import com.evrivo.www.HomeTests;
import com.evrivo.www.R;
import com.evrivo.www.server.Json;
import com.evrivo.www.server.StandInServer;
import com.evrivo.www.server.Users;
import com.evrivo.www.ui.SettingActivity;
import com.evrivo.www.ui.login.FindPassActivity;
import com.evrivo.www.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
public class PersonalMsgActivityTest {

    private final Users users = StandInServer.start().users();
    /**
     * Set by signIn() and read after a flow to see what the server stored.
     */
    private JSONObject user;

    @Before
    public void setUp() {
        AppTests.server();
    }

    /** A new user signed in, with the prefs the login and the Me tab (getUserInfo) save; phone may be "". */
    private void signIn(String phone, String alipay) {
        JSONObject fields = new JSONObject();
        // A user without a phone gets a nanoTime-based loginname, so each call makes a distinct
        // one.
        fields.put("loginname", phone.isEmpty() ? "person" + System.nanoTime() : phone);
        fields.put("phone", phone);
        fields.put("nickname", "小明");
        fields.put("alipay", alipay);
        user = users.add(fields);
        // These are key, value pairs; head copies the head_img that the server gave the new
        // record.
        String[] prefs = {"token", users.login(user), "tid", user.getString("tid"), "nickname", "小明",
                "loginname", user.getString("loginname"), "phone", phone, "alipay", alipay,
                "head", user.getString("head_img")};
        for (int i = 0; i < prefs.length; i += 2) {
            SPUtils.setPrefString(RuntimeEnvironment.getApplication(), prefs[i], prefs[i + 1]);
        }
    }

    /** As the Me tab opens it: no extras. */
    private static PersonalMsgActivity open() {
        return Robolectric.buildActivity(PersonalMsgActivity.class).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Taken from the application's shadow, which tracks the latest popup window whichever screen
     * showed it.
     */
    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Unlike a standard consumer, on may throw, so test steps can assert and wait inside the
     * lambda.
     */
    private interface Use<T> {
        void on(T screen) throws Exception;
    }

    /** Runs the screen the activity started for a result, as the user does, and hands its answer back. */
    private static <T extends Activity> Intent runFor(Activity a, Class<T> screen, Use<T> use) throws Exception {
        // Consumes the latest for-result start; building the screen from that intent hands it the
        // same extras.
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        T b = Robolectric.buildActivity(screen, started.intent).setup().get();
        use.on(b);
        // The child's result is only final once the child finishes.
        AppTests.idleUntil(b::isFinishing);
        // The result is delivered against the original intent, so the profile matches it to its
        // request code.
        shadowOf(a).receiveResult(started.intent, shadowOf(b).getResultCode(), shadowOf(b).getResultIntent());
        // Returned so that callers can check the extras the profile sent.
        return started.intent;
    }

    @After
    public void settle() throws Exception {
        AppTests.settle();
    }

    @Test
    public void showsTheProfileAndOpensPasswordSettingsAndAlipay() throws Exception {
        signIn("13712340301", "ming@example.com");
        PersonalMsgActivity a = open();
        assertEquals("小明", text(a, R.id.nickname));
        assertEquals("13712340301", text(a, R.id.acount));
        // The phone keeps three leading and four trailing digits, so 13712340301 becomes
        // 137****0301.
        assertEquals("137****0301", text(a, R.id.phone));
        assertEquals("min****@example.com", text(a, R.id.alipay));
        a.findViewById(R.id.rl_modify_password).performClick();
        Intent password = shadowOf(a).getNextStartedActivity();
        assertEquals(FindPassActivity.class.getName(), password.getComponent().getClassName());
        assertEquals("2", password.getStringExtra("pw"));
        a.findViewById(R.id.rl_setting).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.rl_bind_alipay).performClick();
        assertEquals(AlipayDetailsActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void changesTheNickname() throws Exception {
        signIn("13712340302", "");
        PersonalMsgActivity a = open();
        a.findViewById(R.id.rl_modify_nickname).performClick();
        runFor(a, ModifyNickNameActivity.class, b -> {
            type(b, R.id.ed_nickname, "大明");
            b.findViewById(R.id.ok).performClick();
        });
        // The nickname row updates from the result that runFor fed back.
        assertEquals("大明", text(a, R.id.nickname));
    }

    @Test
    public void bindsAnAlipayAccount() throws Exception {
        signIn("13712340303", "");
        PersonalMsgActivity a = open();
        assertEquals("未绑定", text(a, R.id.alipay));
        a.findViewById(R.id.rl_bind_alipay).performClick();
        Intent bind = runFor(a, BindAlipayActivity.class, b -> {
            assertEquals("绑定支付宝", text(b, R.id.title));
            type(b, R.id.ed_alipay_acount, "ming@example.com");
            type(b, R.id.ed_alipay_name, "王明");
            b.findViewById(R.id.ok).performClick();
        });
        // The Alipay row starts BindAlipayActivity with bind_type 1.
        assertEquals("1", bind.getStringExtra("bind_type"));
        assertEquals("min****@example.com", text(a, R.id.alipay));
        // Both fields reached the server record.
        assertEquals("ming@example.com", user.getString("alipay"));
        assertEquals("王明", user.getString("realname"));
    }

    @Test
    public void withoutAPhoneAsksToBindOneFirst() throws Exception {
        signIn("", "");
        PersonalMsgActivity a = open();
        assertEquals("未绑定", text(a, R.id.phone));
        // With the phone pref empty, opening the screen shows a prompt popup straight away.
        assertTrue(popup().isShowing());
        assertEquals("提示", ((TextView) popup().getContentView().findViewById(R.id.pop_title)).getText().toString());
        // The popup's ok button starts BindPhoneActivity for a result, which runFor picks up.
        popup().getContentView().findViewById(R.id.ok).performClick();
        String phone = "13712340304";
        runFor(a, BindPhoneActivity.class, b -> {
            type(b, R.id.edit_phone, phone);
            // The code button takes one tap in 3 s: tap until the code is sent.
            AppTests.idleUntil(() -> {
                // Taps during the cooldown do nothing, so the loop repeats until the server holds
                // a code.
                b.findViewById(R.id.get_phonecode).performClick();
                return StandInServer.smsCode(phone) != null;
            });
            type(b, R.id.phone_code, StandInServer.smsCode(phone));
            b.findViewById(R.id.next).performClick();
        });
        assertEquals("137****0304", text(a, R.id.phone));
        assertEquals(phone, user.getString("phone"));
    }

    @Test
    public void changesTheBoundPhone() throws Exception {
        signIn("13712340305", "");
        PersonalMsgActivity a = open();
        a.findViewById(R.id.rl_bind_phone).performClick();
        ShadowActivity.IntentForResult check = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(CheckPhoneActivity.class.getName(), check.intent.getComponent().getClassName());
        // The phone row starts CheckPhoneActivity with bind_type 4 rather than BindPhoneActivity.
        assertEquals("4", check.intent.getStringExtra("bind_type"));
        // CheckPhoneActivity, then BindPhoneActivity, bind the new phone (saved) and answer 18.
        SPUtils.setPrefString(a, "phone", "13712340306");
        // Only the result is delivered here; the check and bind screens have their own tests.
        shadowOf(a).receiveResult(check.intent, 18, new Intent().putExtra("phone", "13712340306"));
        assertEquals("137****0306", text(a, R.id.phone));
    }

    @Test
    public void uploadsAHeadPhotoFromTheCamera() throws Exception {
        signIn("13712340307", "");
        // The permission is granted up front, so choosing the camera goes straight to its intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        PersonalMsgActivity a = open();
        a.findViewById(R.id.rl_modify_head).performClick();
        // In this popup the male option picks from the gallery and the female option uses the
        // camera.
        popup().getContentView().findViewById(R.id.male).performClick();
        assertEquals(Intent.ACTION_PICK, shadowOf(a).getNextStartedActivityForResult().intent.getAction());

        a.findViewById(R.id.rl_modify_head).performClick();
        popup().getContentView().findViewById(R.id.female).performClick();
        Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // 600 px goes to the camera output and then 300 px to the crop output; the head later
        // measures 300, so the crop's file is the one that is shown.
        picture(a, camera, 600);
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
        // A successful camera result makes the profile start the crop intent.
        Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        picture(a, crop, 300);
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, null);

        // The loading dialog closes once the upload's answer is in.
        AppTests.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The stored head path starts with the image root, then head_ and the user's tid.
        assertTrue(user.getString("head_img").startsWith(StandInServer.IMAGE_ROOT + "head_" + user.getString("tid")));
        ImageView head = (ImageView) a.findViewById(R.id.head);
        assertEquals(300, ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth());
        // kept for the next visit (onResume shows the saved head)
        assertEquals(user.getString("head_img"), SPUtils.getPrefString(a, "head", ""));

        // A refused upload closes the loading dialog as well.
        StandInServer server = StandInServer.start();
        // The replacement answers every update with a failure; route() returns the old handler,
        // which finally puts back.
        StandInServer.Route update = server.route("super", "appMember", "updateUser", r -> Json.fail("图片上传失败"));
        try {
            // A new 200 px crop output, delivered as before, now meets the failing route.
            picture(a, crop, 200);
            shadowOf(a).receiveResult(crop, Activity.RESULT_OK, null);
            AppTests.idleUntil(() -> "图片上传失败".equals(HomeTests.toast()));
        } finally {
            server.route("super", "appMember", "updateUser", update);
        }
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The refused upload leaves the head pref equal to the server's earlier head_img.
        assertEquals(user.getString("head_img"), SPUtils.getPrefString(a, "head", ""));
    }

    /** What the camera or crop app does: writes a picture of that size where the intent says. */
    private static void picture(Activity a, Intent intent, int size) throws Exception {
        // The output Uri is the one the profile put in EXTRA_OUTPUT, and only its last path
        // segment is used.
        Uri out = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The FileProvider's "crop" path is the cache's crop/ folder.
        try (OutputStream stream = new FileOutputStream(new File(a.getCacheDir(), "crop/" + out.getLastPathSegment()))) {
            // A blank size-by-size bitmap, saved as JPEG at quality 90, is enough for the profile
            // to read back.
            Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, stream);
        }
    }

    @Test
    public void authorizesTaobaoAndCancelsIt() throws Exception {
        signIn("13712340308", "");
        // Signing out of Alibc first makes the row start at its unauthorized label; the callbacks
        // do nothing.
        AlibcLogin.getInstance().logout(new AlibcLoginCallback() {
            @Override
            public void onSuccess(int code) {
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
        // The controller is kept so the test can pause and resume the screen later.
        ActivityController<PersonalMsgActivity> controller = Robolectric.buildActivity(PersonalMsgActivity.class).setup();
        PersonalMsgActivity a = controller.get();
        assertEquals("立即授权", text(a, R.id.tv_taobao_empower));
        a.findViewById(R.id.rl_taobao_empower).performClick();
        // After the tap, the test waits until Alibc reports that it is signed in.
        AppTests.idleUntil(() -> AlibcLogin.getInstance().isLogin());
        // Back from the Taobao sign-in page.
        controller.pause().resume();
        assertEquals("取消授权", text(a, R.id.tv_taobao_empower));
        // A second tap on the now-authorized row signs out.
        a.findViewById(R.id.rl_taobao_empower).performClick();
        // The label comes back once the logout finishes, and Alibc then reports that it is not
        // logged in.
        AppTests.idleUntil(() -> "立即授权".equals(text(a, R.id.tv_taobao_empower)));
        assertFalse(AlibcLogin.getInstance().isLogin());
    }
}
