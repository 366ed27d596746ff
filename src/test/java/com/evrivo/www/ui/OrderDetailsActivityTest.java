/*
 * Opens the order details screen for a paid-in order and for an unpaid one and checks its state
 * texts, money color, order number and rebate steps. It also checks that tapping the goods section
 * starts WebTBActivity with the goods url. Each test calls open with an oid and t, which builds
 * the activity and waits for the status text. The text helper reads a TextView by id.
 */
package com.evrivo.www.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.evrivo.www.AppTests;
import com.evrivo.www.R;
import com.evrivo.www.push.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailsActivityTest {

    /**
     * Set by open() in each test; text() reads from it.
     */
    private OrderDetailsActivity activity;

    @Before
    public void setUp() {
        AppTests.server();
        AppTests.signIn();
    }

    @After
    public void settle() throws Exception {
        AppTests.settle();
    }

    @Test
    public void aPaidInOrderShowsItsRebateStepsAndOpensItsGoods() throws Exception {
        // oid "1" with t "2" is the seeded order whose rebate is already paid in.
        open("1", "2");
        RecyclerView steps = (RecyclerView) activity.findViewById(R.id.recycler);
        // Three rebate steps are shown for a paid-in order.
        assertEquals(3, steps.getAdapter().getItemCount());
        assertEquals("已存入", text(R.id.tv_str_left));
        assertEquals("59.00", text(R.id.money));
        assertEquals("元", text(R.id.tv_str_right));
        // A paid-in amount is drawn in red; compare the unpaid case, which is drawn in gray2.
        assertEquals(activity.getResources().getColor(R.color.red), ((TextView) activity.findViewById(R.id.money)).getCurrentTextColor());
        assertEquals("返利已存入钱袋", text(R.id.str));
        assertEquals("2019050112345601", text(R.id.order_number));
        assertEquals("3.54", text(R.id.save_money));

        // Tapping the goods section starts the goods page at once, so no wait is needed.
        activity.findViewById(R.id.ly_details).performClick();
        Intent goods = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebTBActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("https://item.taobao.com/item.htm?id=560001", goods.getStringExtra("url"));
    }

    @Test
    public void anUnpaidOrderShowsItsStateInGrey() throws Exception {
        // oid "3" with t "0" is the seeded unpaid order. In this case the money view holds a label
        // instead of an amount.
        open("3", "0");
        assertEquals("订单付款", text(R.id.money));
        assertEquals(activity.getResources().getColor(R.color.gray2), ((TextView) activity.findViewById(R.id.money)).getCurrentTextColor());
        assertEquals("订单未付款，付款后返利将计入钱袋", text(R.id.str));
    }

    /** As an order of the order lists opens it. */
    private void open(String oid, String t) throws Exception {
        Intent intent = new Intent(MyApplication.getContext(), OrderDetailsActivity.class);
        // The screen reads both oid and t from the intent, so both must be set.
        intent.putExtra("oid", oid);
        intent.putExtra("t", t);
        activity = Robolectric.buildActivity(OrderDetailsActivity.class, intent).setup().get();
        // The status text is filled only after the details reply, so its length marks the load as
        // done.
        AppTests.idleUntil(() -> text(R.id.status).length() > 0);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
