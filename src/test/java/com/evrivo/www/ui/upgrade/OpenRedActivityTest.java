/*
 * Robolectric tests of OpenRedActivity, which is reached only through RedActivity. setUp signs in
 * a new user, draws and opens a packet there, and keeps the intent RedActivity starts. Each test
 * builds OpenRedActivity from that intent, so the screen sees the extras the draw produced. One
 * test shares to the moments target, checks the received state and the balance toast, then taps
 * receive to reach the earnings record. The other makes page 2 of the goods list fail and retries
 * it.
 */
package com.evrivo.www.ui.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evrivo.www.Animating;
import com.evrivo.www.AppTests;
import com.evrivo.www.R;
import com.evrivo.www.push.MyApplication;
import com.evrivo.www.ui.EarningRecordActivity;
import com.evrivo.www.ui.RedActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OpenRedActivityTest {

    /**
     * Written only by setUp; its "nhl" extra is the amount the screen must show.
     */
    private Intent opened;

    /**
     * Serves both the packet popup on RedActivity and the share popup on OpenRedActivity, since
     * both are the latest popup when read.
     */
    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Draws and opens a packet on RedActivity, which then opens this screen. */
    @Before
    public void setUp() throws Exception {
        AppTests.server();
        AppTests.signInNewUser();
        RedActivity red = Robolectric.buildActivity(RedActivity.class,
                new Intent(MyApplication.getContext(), RedActivity.class)).setup().get();
        TextView left = (TextView) red.findViewById(R.id.red_times);
        // The draw count text fills in once the screen has its server data; the shake tap waits
        // for that.
        AppTests.idleUntil(() -> left.length() > 0);
        red.findViewById(R.id.shake_dog).performClick();
        // the pop-up comes on a timer; the drawn packet with the answer
        AppTests.idleUntil(() -> !ReflectionHelpers.<String>getField(red, "lq_id").isEmpty());
        // The popup is timer-driven, so this wait uses Animating.until rather than
        // AppTests.idleUntil.
        Animating.until(() -> popup() != null && popup().isShowing());
        popup().getContentView().findViewById(R.id.red_open).performClick();
        // peek does not remove the intent, so the get on the next line still returns it.
        AppTests.idleUntil(() -> shadowOf(red).peekNextStartedActivity() != null);
        opened = shadowOf(red).getNextStartedActivity();
    }

    @After
    public void settle() throws Exception {
        AppTests.settle();
    }

    @Test
    public void sharingToMomentsReceivesThePacketIntoTheBalance() throws Exception {
        OpenRedActivity activity = Robolectric.buildActivity(OpenRedActivity.class, opened).setup().get();
        // The amount shown is exactly the "nhl" string the draw passed on.
        assertEquals(opened.getStringExtra("nhl"), ((TextView) activity.findViewById(R.id.tv_money)).getText().toString());
        RecyclerView goods = (RecyclerView) activity.findViewById(R.id.rv_goods);
        AppTests.idleUntil(() -> goods.getAdapter() != null && goods.getAdapter().getItemCount() > 0);

        activity.findViewById(R.id.btn_share).performClick();
        popup().getContentView().findViewById(R.id.ll_share_wechat_circle).performClick();
        View receive = activity.findViewById(R.id.btn_receive);
        AppTests.idleUntil(() -> receive.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.btn_share).getVisibility());
        assertEquals("恭喜您成功领取", ((TextView) activity.findViewById(R.id.tv_reward)).getText().toString());
        // The toast uses a custom view, so its text is read from the first child of that view.
        // Only the ending is checked, because the amount before it varies with the draw.
        TextView toast = (TextView) ((ViewGroup) ShadowToast.getLatestToast().getView()).getChildAt(0);
        assertTrue(toast.getText().toString().endsWith("元已存入余额"));

        receive.performClick();
        Intent record = shadowOf(activity).getNextStartedActivity();
        assertEquals(EarningRecordActivity.class.getName(), record.getComponent().getClassName());
        // The "p" extra "1" is what the earnings record screen receives from this tap, and the
        // screen closes itself after starting it.
        assertEquals("1", record.getStringExtra("p"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFailedNextPageOfGoodsIsAskedForAgainOnATap() throws Exception {
        OpenRedActivity activity = Robolectric.buildActivity(OpenRedActivity.class, opened).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_goods);
        // While this block runs, only the second page of getGoods fails; the retry tap after it
        // gets a real answer.
        AppTests.failing("super", "appGoods02", "getGoods", r -> r.param("p").equals("2"), () -> {
            AppTests.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
            // Scrolling to the last item brings the load-more row into view, which asks for page
            // 2.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            AppTests.idleUntil(() -> SearchResultUpgradeActivityTest.lastRow(list).equals("加载失败，请点我重试"));
        });
        // After the failure, the last child is the retry row.
        list.getChildAt(list.getChildCount() - 1).performClick();
        // page 2 again: the 5 goods were all
        AppTests.idleUntil(() -> SearchResultUpgradeActivityTest.lastRow(list).equals("没有更多数据"));
    }
}
