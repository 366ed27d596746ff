package com.evrivo.www.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evrivo.www.AppTests;
import com.evrivo.www.HomeTests;
import com.evrivo.www.MainTabs;
import com.evrivo.www.R;
import com.evrivo.www.push.MyApplication;
import com.evrivo.www.server.StandInServer;
import com.evrivo.www.ui.EarningRecordActivity;
import com.evrivo.www.ui.InviteNewFriendsActivity;
import com.evrivo.www.ui.ShareEarningActivity;
import com.evrivo.www.ui.TodayEarningActivity;
import com.evrivo.www.ui.WebActivity;
import com.evrivo.www.ui.WithdrawalActivity;
import com.evrivo.www.ui.person.BindAlipayActivity;
import com.evrivo.www.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SuperWalletUpgradeFragment2Test {

    /**
     * Root view of the wallet fragment; reassigned when a test reopens the tab.
     */
    private View wallet;
    /**
     * Activity hosting the tab, taken from the view's context so its shadow can report the
     * activities the entries start.
     */
    private Activity main;

    @Before
    public void setUp() throws Exception {
        AppTests.server();
        AppTests.signIn();
        wallet = MainTabs.open(1).getView();
        main = (Activity) wallet.getContext();
        // Assertions must not run before the wallet data is bound, so setUp blocks until this last
        // text is non-empty.
        AppTests.idleUntil(() -> !text(R.id.tv_activity_desc).isEmpty());
    }

    @After
    public void settle() throws Exception {
        AppTests.settle();
    }

    @Test
    public void theWalletTabShowsTheBalancesRateAndTotals() {
        assertEquals("购物返利自动存入钱袋，随时提现", text(R.id.tv_wallet_desc));
        assertEquals(StandInServer.start().users().find("tid", "10001").getString("commission"), text(R.id.tv_available_balance));
        // today: 0.85 own orders + 0.40 friends' orders
        assertEquals("1.25", text(R.id.tv_income_today));
        assertEquals("当前年化收益率3.50%，最高5.00%", text(R.id.tv_annual_income));
        assertEquals("总消费(元)", text(R.id.tv_total_consumption_title));
        assertEquals("9.90", text(R.id.tv_total_consumption));
        assertEquals("存入笔数", text(R.id.tv_num_deposit_title));
        assertEquals("2", text(R.id.tv_num_deposit));
        assertEquals("提升年化收益", text(R.id.tv_rise_annual_income_title));
        assertEquals("活动期间返利额外加息", text(R.id.tv_activity_desc));
    }

    @Test
    public void itsEntriesOpenTheirScreens() {
        // With an alipay account stored, withdraw opens WithdrawalActivity directly rather than
        // the bind screen used in the next test.
        SPUtils.setPrefString(main, "alipay", "aiwen@example.com");
        // The three record entries share EarningRecordActivity and differ only by the p extra:
        // total income 1, available balance 0, total consumption 2.
        assertEquals("1", opened(R.id.ll_total_income, EarningRecordActivity.class).getStringExtra("p"));
        assertEquals("0", opened(R.id.ll_available_balance, EarningRecordActivity.class).getStringExtra("p"));
        assertEquals("2", opened(R.id.ll_total_consumption, EarningRecordActivity.class).getStringExtra("p"));
        // opened asserts the class itself, so entries with no extra to check are still verified.
        opened(R.id.ll_today_income, TodayEarningActivity.class);
        opened(R.id.btn_withdraw, WithdrawalActivity.class);
        opened(R.id.btn_show_annual_income, ShareEarningActivity.class);
        assertEquals("http://www.app.example/?mod=wap&act=help&ctrl=annual",
                opened(R.id.btn_understand_annual_income, WebActivity.class).getStringExtra("url"));
        opened(R.id.riv_img_one, InviteNewFriendsActivity.class);
        opened(R.id.riv_img_two, ShareEarningActivity.class);
        opened(R.id.iv_activity, WebActivity.class);
    }

    @Test
    public void withNoAlipayWithdrawBindsItFirstThenGoesOn() {
        // An empty alipay preference makes withdraw start BindAlipayActivity first.
        SPUtils.setPrefString(MyApplication.getContext(), "alipay", "");
        Intent bind = opened(R.id.btn_withdraw, BindAlipayActivity.class);
        // Hands the bind screen's result back to the host under request code 12 with an empty
        // Intent; the fragment must then start WithdrawalActivity, the next activity the shadow
        // reports.
        shadowOf(main).receiveResult(bind, 12, new Intent());
        assertEquals(WithdrawalActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void itsImagesDoNothingUntilTheWalletHasLoaded() throws Exception {
        // a session the server no longer knows: the wallet request fails
        SPUtils.setPrefString(MyApplication.getContext(), "token", "expired-token");
        // The tab is reopened after the token change so its wallet request uses the expired token;
        // main is taken again from the new view.
        wallet = MainTabs.open(1).getView();
        main = (Activity) wallet.getContext();
        // Waits for the toast that follows the rejected request, so the clicks below happen after
        // the failure.
        AppTests.idleUntil(() -> "请先登录".equals(HomeTests.toast()));
        for (int image : new int[]{R.id.riv_img_one, R.id.riv_img_two, R.id.iv_activity}) {
            wallet.findViewById(image).performClick();
            // No started activity means the click was ignored while the wallet data is missing.
            assertNull(shadowOf(main).getNextStartedActivity());
        }
    }

    /**
     * Clicks the entry, asserts the next activity the host started is of the given class and
     * returns its Intent; a click that starts nothing makes next null and the test fails there.
     */
    private Intent opened(int entry, Class<?> screen) {
        wallet.findViewById(entry).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * Reads a wallet TextView as a plain string; the cast fails if the id names another kind of
     * view.
     */
    private String text(int id) {
        return ((TextView) wallet.findViewById(id)).getText().toString();
    }
}
