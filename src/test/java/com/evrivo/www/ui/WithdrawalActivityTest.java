package com.evrivo.www.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.evrivo.www.AppTests;
import com.evrivo.www.R;
import com.evrivo.www.push.MyApplication;
import com.evrivo.www.server.StandInServer;
import com.evrivo.www.server.Users;
import com.evrivo.www.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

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
        fields.put("commission", "30.00");
        user = users.add(fields);
        SPUtils.setPrefString(MyApplication.getContext(), "token", users.login(user));
        SPUtils.setPrefString(MyApplication.getContext(), "alipay", "tx@example.com");
        SPUtils.setPrefString(MyApplication.getContext(), "phone", "13700137000");
        activity = Robolectric.buildActivity(WithdrawalActivity.class).setup().get();
        AppTests.idleUntil(() -> text(R.id.tv_all_str).length() > 0);
    }

    @Test
    public void withdrawsAnAmountWithAnSmsCodeThenShowsTheRecords() throws Exception {
        assertEquals("可提现金额 ¥30.00", text(R.id.tv_all_str));
        assertEquals("tx@example.com", text(R.id.alipay));
        TextView records = (TextView) activity.findViewById(R.id.right);
        assertEquals(activity.getResources().getColor(R.color.gray2), records.getCurrentTextColor());

        activity.findViewById(R.id.get_phonecode).performClick();
        AppTests.idleUntil(() -> "验证码已发送".equals(toast()));
        assertNotNull(StandInServer.smsCode("13700137000"));
        ((EditText) activity.findViewById(R.id.ed_money)).setText("20");
        activity.findViewById(R.id.ok).performClick();
        AppTests.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EarningRecordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3", next.getStringExtra("p"));
        assertEquals("10.00", user.getString("commission"));
    }

    @Test
    public void anEmptyAmountOrOnePastTheBalanceIsRefused() throws Exception {
        activity.findViewById(R.id.ok).performClick();
        AppTests.idleUntil(() -> "请输入提现金额".equals(toast()));

        ((EditText) activity.findViewById(R.id.ed_money)).setText("50");
        activity.findViewById(R.id.ok).performClick();
        AppTests.idleUntil(() -> "提现金额超过可提现金额30.00元".equals(toast()));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("30.00", user.getString("commission"));
    }

    /** The words of the app's toast (T.showMessage). */
    private static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) ((ViewGroup) toast.getView()).getChildAt(0)).getText().toString();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
