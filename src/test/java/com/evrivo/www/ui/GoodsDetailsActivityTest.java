/*
 * Checks that the goods details screen loads the url passed in its intent into its WebView and
 * sets its title text. No server is started and no user is signed in, so the test depends only on
 * the intent extra.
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
public class GoodsDetailsActivityTest {

    @After
    public void settle() throws Exception {
        AppTests.settle();
    }

    @Test
    public void opensTheGoodsPageThroughBaichuan() {
        String url = "https://detail.tmall.com/item.htm?id=520813250866";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailsActivity.class).putExtra("url", url);
        GoodsDetailsActivity activity = Robolectric.buildActivity(GoodsDetailsActivity.class, intent).setup().get();

        // Robolectric's WebView shadow records the last url passed to loadUrl, so no page is
        // fetched.
        assertEquals(url, shadowOf((WebView) activity.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertEquals("商品详情", ((TextView) activity.findViewById(R.id.title)).getText().toString());
    }
}
