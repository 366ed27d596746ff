package com.evrivo.www.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.evrivo.www.AppTests;
import com.evrivo.www.R;
import com.evrivo.www.push.MyApplication;
import com.evrivo.www.server.StandInServer;
import com.evrivo.www.ui.OrderActivity;
import com.evrivo.www.ui.OrderActivityTest;
import com.evrivo.www.ui.OrderDetailsActivity;
import com.evrivo.www.ui.WebActivity;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TBOrderAllFragmentTest {

    @Before
    public void setUp() {
        AppTests.server();
        AppTests.signIn();
    }

    @After
    public void tearDown() throws Exception {
        stopMarquees();
    }

    @Test
    public void theMarqueeTheShopsOrderPageAndAnOrderOpenTheirPages() throws Exception {
        Intent intent = new Intent(MyApplication.getContext(), OrderActivity.class);
        intent.putExtra("item_view", "0");
        OrderActivity activity = Robolectric.buildActivity(OrderActivity.class, intent).setup().get();
        View page = shownList(activity).getView();
        TextView marquee = page.findViewById(R.id.tv_marquee);
        RecyclerView orders = page.findViewById(R.id.recycler);
        AppTests.idleUntil(() -> marquee.getText().length() > 0 && orders.getChildCount() > 0);
        // the newest rebate paid in, of user 10003 (淘宝买家)
        assertTrue(marquee.getText().toString(), marquee.getText().toString().startsWith("用户淘**的订单返利"));

        marquee.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://www.app.example/?mod=wap&act=help&ctrl=fanli", next.getStringExtra("url"));

        page.findViewById(R.id.img_taobao_order).performClick();
        assertEquals("https://h5.m.taobao.com/mlapp/olist.html?spm=a2141.7756461.2.6",
                shadowOf(activity).getNextStartedActivity().getStringExtra("url"));

        orders.getChildAt(0).performClick();
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderDetailsActivity.class.getName(), next.getComponent().getClassName());
        // the order the row shows
        String number = ((TextView) orders.getChildAt(0).findViewById(R.id.order_num)).getText().toString();
        JSONArray all = StandInServer.start().section("orders").getJSONArray("orders");
        for (int i = 0; i < all.size(); i++) {
            if (number.equals("订单号：" + all.getJSONObject(i).getString("orderId"))) {
                assertEquals(all.getJSONObject(i).getString("id"), next.getStringExtra("oid"));
                assertEquals(all.getJSONObject(i).getString("t"), next.getStringExtra("t"));
            }
        }
    }

    /**
     * Each order list's marquee thread loops until its mIsContinue is false, which nothing sets: left running it
     * would flood the looper of the tests that follow (their SystemClock.sleep returns at once). Stops them all.
     */
    public static void stopMarquees() throws Exception {
        Field running = TBOrderAllFragment.class.getDeclaredField("mIsContinue");
        running.setAccessible(true);
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getClass().getEnclosingClass() == TBOrderAllFragment.class) {
                Field list = t.getClass().getDeclaredField("this$0");
                list.setAccessible(true);
                running.set(list.get(t), false);
            }
        }
    }

    /** The order list the pager shows. */
    static Fragment shownList(OrderActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof TBOrderAllFragment && f.getUserVisibleHint()) {
                return f;
            }
        }
        throw new AssertionError("no order list shown");
    }
}
