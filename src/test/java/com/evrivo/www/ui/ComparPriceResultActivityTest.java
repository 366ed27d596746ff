package com.evrivo.www.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.evrivo.www.AppTests;
import com.evrivo.www.R;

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

    @Test
    public void showsTheScannedGoodsPricesCheapestFirstAndOpensOne() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ComparPriceResultActivity.class)
                .putExtra("code", "6901234567892");
        ComparPriceResultActivity activity = Robolectric.buildActivity(ComparPriceResultActivity.class, intent).setup().get();
        ListView prices = activity.findViewById(R.id.lv_price);
        AppTests.idleUntil(() -> prices.getAdapter() != null);

        assertEquals("农夫山泉 饮用天然水 550ml×24 瓶", ((TextView) activity.findViewById(R.id.goods_title)).getText().toString());
        assertEquals(3, prices.getAdapter().getCount());
        assertEquals("拼多多　￥26.80", prices.getAdapter().getItem(0));
        assertEquals("京东　￥29.90", prices.getAdapter().getItem(2));

        prices.performItemClick(null, 0, 0);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://mobile.yangkeduo.com/goods.html?goods_id=900123", opened.getStringExtra("url"));
    }
}
