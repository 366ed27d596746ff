/*
 * Opens the new goods detail screen for a Taobao goods and for a JD goods and checks the title,
 * price and coupon texts, plus the intent started when the coupon or buy view is tapped. The open
 * helper builds the activity and waits for the title to load. The text helper reads a TextView by
 * id. The coupon test opens the screen twice to show that a taken coupon is remembered for the
 * signed-in user.
 */
package com.evrivo.www.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.evrivo.www.AppTests;
import com.evrivo.www.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GoodsNewDetailActivityTest {

    @Before
    public void setUp() {
        AppTests.server();
        AppTests.signIn();
    }

    /**
     * Each call builds a new activity from the same intent and returns only once the goods reply
     * has filled the title. Callers can therefore assert on the loaded texts straight away.
     */
    private GoodsNewDetailActivity open(Intent intent) throws Exception {
        GoodsNewDetailActivity activity = Robolectric.buildActivity(GoodsNewDetailActivity.class, intent).setup().get();
        AppTests.idleUntil(() -> text(activity, R.id.goods_title).length() > 0);
        return activity;
    }

    /**
     * Casts without checking, so the id must point to a TextView in the activity's layout.
     */
    private static String text(GoodsNewDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @After
    public void settle() throws Exception {
        AppTests.settle();
    }

    @Test
    public void showsTheGoodsAndTakesItsCouponOnce() throws Exception {
        // As ActivityJump.toGoodsDetail(activity, fnuo_id, "3") opens a Taobao goods.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsNewDetailActivity.class)
                .putExtra("fnuo_id", "520813250866");
        // With only fnuo_id set and no isJD extra, the Taobao goods path is expected.
        GoodsNewDetailActivity activity = open(intent);
        assertEquals("夏季新款碎花连衣裙女中长款", text(activity, R.id.goods_title));
        assertEquals("券后价 ￥69.00", text(activity, R.id.goods_price));
        assertEquals("领取 20 元优惠券", text(activity, R.id.tv_coupon));

        activity.findViewById(R.id.tv_coupon).performClick();
        // Taking the coupon first changes the label, then starts the coupon page. The wait on the
        // label ensures that start has happened before the intent is read.
        AppTests.idleUntil(() -> text(activity, R.id.tv_coupon).equals("已领券，立即使用"));
        Intent coupon = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebTBActivity.class.getName(), coupon.getComponent().getClassName());
        assertEquals("https://uland.taobao.com/coupon/edetail?itemId=520813250866", coupon.getStringExtra("url"));
        // return_price is passed as a two-decimal string alongside the url.
        assertEquals("3.60", coupon.getStringExtra("return_price"));

        // The coupon stays taken for this user.
        GoodsNewDetailActivity again = open(intent);
        AppTests.idleUntil(() -> text(again, R.id.tv_coupon).equals("已领券，立即使用"));
    }

    @Test
    public void aJdGoodsComesFromTheJdDetailAndBuysItsPage() throws Exception {
        // As ActivityJump.toGoodsDetail(activity, fnuo_id, "2") opens a JD goods.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsNewDetailActivity.class)
                .putExtra("fnuo_id", "100004325476").putExtra("isJD", "1");
        GoodsNewDetailActivity activity = open(intent);
        assertEquals("京东自营 机械键盘 青轴", text(activity, R.id.goods_title));
        assertEquals("￥199.00", text(activity, R.id.goods_price));

        activity.findViewById(R.id.tv_buy).performClick();
        // Tapping buy starts the next activity synchronously, so no wait is needed before reading
        // the intent.
        Intent buy = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://item.m.jd.com/product/100004325476.html", buy.getStringExtra("url"));
        assertEquals("9.80", buy.getStringExtra("return_price"));
    }
}
