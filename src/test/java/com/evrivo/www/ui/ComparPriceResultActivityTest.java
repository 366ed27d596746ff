/*
 * Robolectric test of ComparPriceResultActivity opened with a scanned barcode in the code extra.
 * After the price list's adapter is set it checks the goods title and three price rows, each a
 * shop-and-price string, with the cheapest first. It then checks that tapping the first row opens
 * WebActivity at that offer's URL.
 */
package com.evrivo.www.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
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
public class ComparPriceResultActivityTest {

    @Before
    public void setUp() {
        AppTests.server();
    }

    @After
    public void settle() throws Exception {
        AppTests.settle();
    }

    @Test
    public void showsTheScannedGoodsPricesCheapestFirstAndOpensOne() throws Exception {
        // As ScanCodeRecordAdapter opens a scan of the seeded user's records.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ComparPriceResultActivity.class)
                .putExtra("code", "6920202888883");
        ComparPriceResultActivity activity = Robolectric.buildActivity(ComparPriceResultActivity.class, intent).setup().get();
        ListView prices = activity.findViewById(R.id.lv_price);
        // Waiting on the adapter keeps the count and items from being read before the list is
        // filled.
        AppTests.idleUntil(() -> prices.getAdapter() != null);

        assertEquals("矿泉水 550ml*24瓶", ((TextView) activity.findViewById(R.id.goods_title)).getText().toString());
        assertEquals(3, prices.getAdapter().getCount());
        // Item 0 at 29.90 below item 2 at 32.00 is what shows the cheapest comes first.
        assertEquals("淘宝　￥29.90", prices.getAdapter().getItem(0));
        assertEquals("京东　￥32.00", prices.getAdapter().getItem(2));

        // With a null view at position 0, performItemClick calls the list's item click listener
        // directly, with no touch.
        prices.performItemClick(null, 0, 0);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://item.taobao.com/item.htm?id=600123", opened.getStringExtra("url"));
    }
}
