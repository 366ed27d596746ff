package com.evrivo.www.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evrivo.www.AppTests;
import com.evrivo.www.R;
import com.evrivo.www.push.MyApplication;
import com.evrivo.www.server.StandInServer;
import com.evrivo.www.server.Users;
import com.evrivo.www.ui.OrderActivity;
import com.evrivo.www.ui.OrderActivityTest;
import com.evrivo.www.utils.SPUtils;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SuspensionFragmentTest {

    /**
     * The user created for this class; its tid is the uid the synced order must get.
     */
    private JSONObject user;

    @Before
    public void setUp() {
        AppTests.server();
        // a user of its own, whose Taobao account bought order 2019050912345608 (no user's yet)
        Users users = StandInServer.start().users();
        JSONObject fields = new JSONObject();
        fields.put("loginname", "sync-test");
        // users.add returns the stored record, whose tid is read at the end of the sync test.
        user = users.add(fields);
        // Storing this token signs the app in as the new user instead of the shared seeded one.
        SPUtils.setPrefString(MyApplication.getContext(), "token", users.login(user));
    }

    @After
    public void tearDown() throws Exception {
        AppTests.settle();
        TBOrderAllFragmentTest.stopMarquees();
    }

    @Test
    public void leavingTheScreenWhileItSyncsEndsTheSync() {
        ActivityController<OrderActivity> screen = Robolectric.buildActivity(OrderActivity.class,
                new Intent(MyApplication.getContext(), OrderActivity.class)).setup();
        // When AlibcLogin has no session the first tap signs in; idling the main looper lets that
        // finish before the tap that starts the sync.
        if (!AlibcLogin.getInstance().isLogin()) {
            screen.get().findViewById(R.id.iv_suspension).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        screen.get().findViewById(R.id.iv_suspension).performClick();
        // Kept before the activity is destroyed so its text can still be read afterwards.
        TextView toast = (TextView) screen.get().findViewById(R.id.toast);
        // The screen is torn down while the sync is still running.
        screen.pause().stop().destroy();
        // the sync's 8 seconds are up
        ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS);
        // The text stays at the in-progress message: once the screen is gone, the end of the sync
        // no longer updates it.
        assertEquals("正在同步订单", toast.getText().toString());
    }

    @Test
    public void theFloatingButtonSyncsTheTaobaoOrdersOfTheBoughtItemsPage() throws Exception {
        OrderActivity activity = Robolectric.buildActivity(OrderActivity.class,
                new Intent(MyApplication.getContext(), OrderActivity.class)).setup().get();
        if (!AlibcLogin.getInstance().isLogin()) {
            // the first tap signs in to Taobao
            activity.findViewById(R.id.iv_suspension).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        activity.findViewById(R.id.iv_suspension).performClick();
        TextView toast = (TextView) activity.findViewById(R.id.toast);
        assertEquals("正在同步订单", toast.getText().toString());

        // the bought-items page loads in the hidden web view and its script hands over the page
        WebView web = (WebView) activity.findViewById(R.id.main_web_gone);
        // The object the fragment registered on the hidden web view under the name handler;
        // calling show directly plays the page script's part.
        SuspensionFragment.Handler page = (SuspensionFragment.Handler) shadowOf(web).getJavascriptInterface("handler");
        // The table carries the order number that setUp's comment names as owned by no user yet.
        page.show("<table><tr><td>订单号：2019050912345608</td><td>帆布双肩包</td></tr></table>");
        // Success must show both in the toast view and as a real Toast.
        AppTests.idleUntil(() -> "同步订单成功".equals(toast.getText().toString()));
        assertEquals("同步订单成功", ShadowToast.getTextOfLatestToast());
        JSONArray orders = StandInServer.start().section("orders").getJSONArray("orders");
        for (int i = 0; i < orders.size(); i++) {
            if (orders.getJSONObject(i).getString("orderId").equals("2019050912345608")) {
                // The matching order on the server must now carry the new user's tid as its uid.
                assertEquals(user.getString("tid"), orders.getJSONObject(i).getString("uid"));
            }
        }
    }
}
