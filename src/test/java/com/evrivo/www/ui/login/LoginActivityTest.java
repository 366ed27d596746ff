/*
 * Tests LoginActivity opened with no extras. It covers account-and-password sign-in and refusal of
 * a wrong password. It covers the detour through LoginPhoneActivity for accounts without a phone,
 * including accounts made by the QQ, WeChat and Taobao buttons. It also covers the links to
 * register, forgot password, terms and phone login. open() builds the screen and waits for its
 * description text; logIn fills both fields and taps the login button. Success is read from
 * Token.isLogin and the values saved through SPUtils. The toast() helper here is shared with the
 * phone-login and register tests.
 */
package com.evrivo.www.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.evrivo.www.AppTests;
import com.evrivo.www.R;
import com.evrivo.www.server.StandInServer;
import com.evrivo.www.server.Users;
import com.evrivo.www.ui.WebActivity;
import com.evrivo.www.ui.person.LoginPhoneActivity;
import com.evrivo.www.utils.Md5;
import com.evrivo.www.utils.SPUtils;
import com.evrivo.www.utils.Token;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * The user store behind StandInServer.start(). Tests add accounts to it and look them up by
     * token or by field.
     */
    private final Users users = StandInServer.start().users();

    @Before
    public void setUp() {
        AppTests.server();
    }

    /** As SettingActivity, the Me tab and ActivityJump.toLogin open it: no extras. */
    private static LoginActivity open() throws Exception {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView desc = (TextView) a.findViewById(R.id.tv_login_desc);
        // The description text arrives after the screen opens, so every test waits for it before
        // typing.
        AppTests.idleUntil(() -> desc.getText().length() > 0);
        return a;
    }

    private static void logIn(LoginActivity a, String name, String password) {
        ((EditText) a.findViewById(R.id.edit_phone)).setText(name);
        ((EditText) a.findViewById(R.id.password)).setText(password);
        a.findViewById(R.id.login_one).performClick();
    }

    @After
    public void settle() throws Exception {
        AppTests.settle();
    }

    @Test
    public void signsInWithAccountAndPassword() throws Exception {
        AppTests.refusePlainHttp();
        LoginActivity a = open();
        assertEquals("登录领取新人红包，购物返利更省钱", ((TextView) a.findViewById(R.id.tv_login_desc)).getText());
        logIn(a, "13800138000", "123456");
        // Finishing the screen marks a successful sign-in, and the stored values are checked only
        // after it.
        AppTests.idleUntil(a::isFinishing);
        assertTrue(Token.isLogin());
        // A successful login saves the account's tid, login name and alipay value in preferences.
        assertEquals("10001", SPUtils.getPrefString(a, "tid", ""));
        assertEquals("13800138000", SPUtils.getPrefString(a, "loginname", ""));
        assertEquals("aiwen@example.com", SPUtils.getPrefString(a, "alipay", ""));
    }

    @Test
    public void aWrongPasswordIsRefused() throws Exception {
        LoginActivity a = open();
        logIn(a, "13800138000", "654321");
        // The wait looks for the exact refusal text. The screen must then still be open and no
        // login token stored.
        AppTests.idleUntil(() -> "账号或密码错误".equals(toast()));
        assertFalse(a.isFinishing());
        assertFalse(Token.isLogin());
    }

    @Test
    public void anAccountWithoutPhoneBindsOneBeforeTheLoginCloses() throws Exception {
        // The added account has a login name and an MD5 password but no phone field, which is what
        // sends it to binding.
        JSONObject fields = new JSONObject();
        fields.put("loginname", "nophone01");
        fields.put("password", Md5.MD5("123456"));
        users.add(fields);
        LoginActivity a = open();
        logIn(a, "nophone01", "123456");
        // peekNextStartedActivityForResult leaves the intent in place, and the next line consumes
        // it.
        AppTests.idleUntil(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult bind = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(LoginPhoneActivity.class.getName(), bind.intent.getComponent().getClassName());
        // The token extra identifies the new account. Token.isLogin stays false until binding
        // completes.
        assertEquals("nophone01", users.byToken(bind.intent.getStringExtra("token")).getString("loginname"));
        assertFalse(Token.isLogin());
        // LoginPhoneActivity answers 2 once the phone is bound: the login closes.
        shadowOf(a).receiveResult(bind.intent, 2, null);
        assertTrue(a.isFinishing());
    }

    @Test
    public void qqWeChatAndTaobaoSignInThroughTheirApps() throws Exception {
        LoginActivity a = open();
        // The arrow reveals the shortcut row holding the three third-party buttons.
        a.findViewById(R.id.iv_login_arrow).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_shortcut_login).getVisibility());
        // New accounts have no phone yet: each goes on to LoginPhoneActivity with its token.
        String[][] logins = {{"qq_login", "openid"}, {"wechat_login", "weixinid"}, {"taobao_login", "taobaoid"}};
        Intent qq = null;
        for (String[] login : logins) {
            // Each button's id is looked up by name in the app's resources.
            a.findViewById(a.getResources().getIdentifier(login[0], "id", a.getPackageName())).performClick();
            AppTests.idleUntil(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
            Intent bind = shadowOf(a).getNextStartedActivityForResult().intent;
            assertEquals(LoginPhoneActivity.class.getName(), bind.getComponent().getClassName());
            // Each token must map to an account carrying that service's id field, so the three
            // logins made three distinct kinds of account.
            assertTrue(users.byToken(bind.getStringExtra("token")).containsKey(login[1]));
            // Only the first intent, the QQ one, is kept for the binding that follows.
            qq = qq == null ? bind : qq;
        }

        // The QQ account binds a phone there, which closes the login signed in.
        LoginPhoneActivity p = Robolectric.buildActivity(LoginPhoneActivity.class, qq).setup().get();
        String phone = "13712340101";
        ((EditText) p.findViewById(R.id.edit_phone)).setText(phone);
        p.findViewById(R.id.get_phonecode).performClick();
        AppTests.idleUntil(() -> StandInServer.smsCode(phone) != null);
        ((EditText) p.findViewById(R.id.phone_code)).setText(StandInServer.smsCode(phone));
        p.findViewById(R.id.next).performClick();
        AppTests.idleUntil(p::isFinishing);
        shadowOf(a).receiveResult(qq, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
        assertTrue(a.isFinishing());
        assertTrue(Token.isLogin());

        // Next time the QQ account has its phone: signed in at once.
        SPUtils.setPrefString(a, "token", "");
        LoginActivity again = open();
        again.findViewById(R.id.qq_login).performClick();
        AppTests.idleUntil(again::isFinishing);
        assertTrue(Token.isLogin());
        // The token stored by that sign-in must belong to the account that now carries the bound
        // phone.
        assertEquals(phone, users.byToken(Token.getNewToken()).getString("phone"));
    }

    @Test
    public void linksOpenRegisterForgotPasswordTermsAndPhoneLogin() throws Exception {
        LoginActivity a = open();
        // next() consumes each started intent, so every click's intent is the one read right after
        // it.
        a.findViewById(R.id.register).performClick();
        assertEquals(RegisterActivity.class.getName(), next(a).getComponent().getClassName());
        a.findViewById(R.id.forget_pass).performClick();
        Intent find = next(a);
        assertEquals(FindPassActivity.class.getName(), find.getComponent().getClassName());
        assertEquals("1", find.getStringExtra("pw"));
        a.findViewById(R.id.tv_serve_term).performClick();
        Intent terms = next(a);
        assertEquals(WebActivity.class.getName(), terms.getComponent().getClassName());
        // The terms page opens in WebActivity with the full agreement URL, not a relative path.
        assertEquals("http://www.app.example/?mod=wap&act=help&ctrl=agreement", terms.getStringExtra("url"));
        a.findViewById(R.id.ll_phone_login).performClick();
        Intent phone = next(a);
        assertEquals(PhoneLoginActivity.class.getName(), phone.getComponent().getClassName());
        // Unlike the other links, phone login passes isGuide as true and also finishes the login
        // screen.
        assertTrue(phone.getBooleanExtra("isGuide", false));
        assertTrue(a.isFinishing());
    }

    private static Intent next(LoginActivity a) {
        // Returns null when no activity was started since the last call.
        return shadowOf(a).getNextStartedActivity();
    }

    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // Returns null while no toast has been shown, so idleUntil callers can poll it. Otherwise
        // it reads the text from the first child of the toast's view.
        return toast == null ? null : ((TextView) ((ViewGroup) toast.getView()).getChildAt(0)).getText().toString();
    }
}
