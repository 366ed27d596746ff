/*
 * Checks that WebTBActivity loads the url extra into its WebView and puts the return_price extra
 * into its rebate label.
 */
package com.evrivo.www.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.evrivo.www.AppTests;
import com.evrivo.www.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebTBActivityTest {

    @After
    public void settle() throws Exception {
        AppTests.settle();
    }

    @Test
    public void opensTheTaobaoPageWithItsRebate() {
        String url = "https://detail.tmall.com/item.htm?id=520813250866";
        // return_price is passed as a string, not a number.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebTBActivity.class).putExtra("url", url).putExtra("return_price", "3.60");
        WebTBActivity activity = Robolectric.buildActivity(WebTBActivity.class, intent).setup().get();

        assertEquals(url, shadowOf((WebView) activity.findViewById(R.id.web_view)).getLastLoadedUrl());
        // The string "3.60" reappears unchanged inside the label, both decimals kept.
        assertEquals("下单预计返 3.60 元", ((TextView) activity.findViewById(R.id.tv_return_price)).getText().toString());
    }
}
