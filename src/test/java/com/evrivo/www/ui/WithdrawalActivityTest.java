/*
 * Covers withdrawing commission on WithdrawalActivity: a request confirmed with an SMS code, the
 * same flow entered from MyCommissionActivity, and refusal of an empty amount or one above the
 * balance. setUp creates a user of its own, signs it in through preferences, opens the screen and
 * waits for the balance line, so every test starts on a loaded screen. The withdraw helper asks
 * for a code, enters an amount, confirms, and returns the Intent the screen then starts. Tests
 * read the commission field of user after a request to see the balance the server kept.
 */
package com.evrivo.www.ui;

import static com.evrivo.www.HomeTests.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evrivo.www.AppTests;
import com.evrivo.www.R;
import com.evrivo.www.distrube.MyCommissionActivity;
import com.evrivo.www.push.MyApplication;
import com.evrivo.www.server.StandInServer;
import com.evrivo.www.server.Users;
import com.evrivo.www.utils.SPUtils;

import java.time.LocalDate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WithdrawalActivityTest {

    private JSONObject user;
    private WithdrawalActivity activity;

    @Before
    public void setUp() throws Exception {
        AppTests.server();
        // a user of its own, with 30.00 to withdraw
        Users users = StandInServer.start().users();
        JSONObject fields = new JSONObject();
        fields.put("loginname", "tx-test");
        fields.put("phone", "13700137000");
        fields.put("alipay", "tx@example.com");
        // 30.00 is the balance the tests measure against: withdrawing 20 leaves 10.00, and 50 is
        // refused as too much.
        fields.put("commission", "30.00");
        user = users.add(fields);
        // The token from users.login signs this user in. The alipay and phone preferences are set
        // alongside it.
        SPUtils.setPrefString(MyApplication.getContext(), "token", users.login(user));
        SPUtils.setPrefString(MyApplication.getContext(), "alipay", "tx@example.com");
        SPUtils.setPrefString(MyApplication.getContext(), "phone", "13700137000");
        activity = Robolectric.buildActivity(WithdrawalActivity.class).setup().get();
        // Waiting for tv_all_str text means the balance has loaded before any test reads or taps.
        AppTests.idleUntil(() -> text(R.id.tv_all_str).length() > 0);
    }

    @After
    public void settle() throws Exception {
        AppTests.settle();
    }

    @Test
    public void withdrawsAnAmountWithAnSmsCodeThenShowsTheRecords() throws Exception {
        // Set after the screen has loaded, so the code and withdrawal requests that follow run
        // under it.
        AppTests.refusePlainHttp();
        assertEquals("可提现金额 ¥30.00", text(R.id.tv_all_str));
        assertEquals("tx@example.com", text(R.id.alipay));
        TextView records = (TextView) activity.findViewById(R.id.right);
        // The records link is shown in gray2.
        assertEquals(activity.getResources().getColor(R.color.gray2), records.getCurrentTextColor());

        Intent next = withdraw(activity, "20");
        assertEquals(EarningRecordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3", next.getStringExtra("p"));
        // 30.00 minus 20 leaves 10.00 on the user's record.
        assertEquals("10.00", user.getString("commission"));
    }

    @Test
    public void aCommissionWithdrawalDrawsOnMyCommissionsFreeAmountAndJoinsItsWithdrawals() throws Exception {
        JSONObject earned = new JSONObject();
        // The commission is tied to the user through the user's tid, stored as uid.
        earned.put("uid", user.getString("tid"));
        earned.put("status", "已结算");
        earned.put("commission", "18.00");
        // Today's date, in yyyy-MM-dd form from LocalDate.toString.
        earned.put("time", LocalDate.now().toString());
        // Added to the server's distribution commissions before MyCommissionActivity opens, so its
        // first load includes it.
        StandInServer.start().section("distribution").getJSONArray("commissions").add(earned);
        MyCommissionActivity commission = Robolectric.buildActivity(MyCommissionActivity.class).setup().get();
        TextView free = (TextView) commission.findViewById(R.id.freedom_money);
        AppTests.idleUntil(() -> free.length() > 0);
        // 18.00 is free to withdraw: only the settled commission added above counts here, not the
        // 30.00 on the user record.
        assertEquals("18.00", free.getText().toString());

        // go starts WithdrawalActivity. The test builds the next screen from that very Intent, so
        // its extras reach the screen and set the balance to the commission's 18.00.
        commission.findViewById(R.id.go).performClick();
        WithdrawalActivity withdrawal = Robolectric.buildActivity(WithdrawalActivity.class,
                shadowOf(commission).getNextStartedActivity()).setup().get();
        AppTests.idleUntil(() -> "可提现金额 ¥18.00".equals(((TextView) withdrawal.findViewById(R.id.tv_all_str)).getText().toString()));
        withdraw(withdrawal, "10");
        // The user's own 30.00 is untouched, because the 10 came out of the commission instead.
        assertEquals("30.00", user.getString("commission"));

        MyCommissionActivity after = Robolectric.buildActivity(MyCommissionActivity.class).setup().get();
        TextView freeAfter = (TextView) after.findViewById(R.id.freedom_money);
        AppTests.idleUntil(() -> freeAfter.length() > 0);
        // 18.00 minus 10 leaves 8.00 free, and the 10.00 withdrawn shows as waiting.
        assertEquals("8.00", freeAfter.getText().toString());
        assertEquals("10.00", ((TextView) after.findViewById(R.id.wait_money)).getText().toString());
        ((ViewPager) after.findViewById(R.id.vPager)).setCurrentItem(1);
        RecyclerView withdrawals = (RecyclerView) after.findViewById(R.id.recycler);
        AppTests.idleUntil(() -> withdrawals.getChildCount() > 1);
        // The new withdrawal is expected as row 0, ahead of any other row.
        assertEquals("¥10.00", ((TextView) withdrawals.getChildAt(0).findViewById(R.id.tv_money)).getText().toString());
        assertEquals("待到账", ((TextView) withdrawals.getChildAt(0).findViewById(R.id.tv_status)).getText().toString());
    }

    /** Asks for an SMS code (again once the buttons' shared click limit lets it), withdraws the amount: the screen it opens. */
    static Intent withdraw(WithdrawalActivity activity, String amount) throws Exception {
        // Both the tap and the toast check sit in the condition, so each retry taps again. &&
        // skips toast() when performClick returns false.
        AppTests.idleUntil(() -> activity.findViewById(R.id.get_phonecode).performClick() && "验证码已发送".equals(toast()));
        ((EditText) activity.findViewById(R.id.ed_money)).setText(amount);
        // ok sends the withdrawal with the amount just entered.
        activity.findViewById(R.id.ok).performClick();
        // Peeking leaves the started Intent in place for the return below.
        AppTests.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void anEmptyAmountOrOnePastTheBalanceIsRefused() throws Exception {
        // An empty amount is refused before any screen is started.
        activity.findViewById(R.id.ok).performClick();
        AppTests.idleUntil(() -> "请输入提现金额".equals(toast()));

        ((EditText) activity.findViewById(R.id.ed_money)).setText("50");
        // 50 is above the 30.00 balance.
        activity.findViewById(R.id.ok).performClick();
        AppTests.idleUntil(() -> "提现金额超过可提现金额30.00元".equals(toast()));
        // Neither refusal starts a screen, and the balance stays 30.00.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("30.00", user.getString("commission"));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
