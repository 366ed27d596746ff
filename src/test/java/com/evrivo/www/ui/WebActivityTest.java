/*
 * Checks that WebActivity loads the Intent's url into its WebView, shows the Intent's title, and
 * finishes when back is tapped. No server is started, because Robolectric's WebView records the
 * URL it is asked to load without fetching it.
 */
package com.evrivo.www.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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
public class WebActivityTest {

    @After
    public void settle() throws Exception {
        AppTests.settle();
    }

    @Test
    public void opensTheUrlUnderItsTitleAndBackCloses() {
        String url = "http://www.mall.example/?mod=wap&act=help&ctrl=fenxiao";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("url", url).putExtra("title", "规则");
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();

        // The exact string is compared, query included.
        assertEquals(url, shadowOf((WebView) activity.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertEquals("规则", ((TextView) activity.findViewById(R.id.title)).getText().toString());

        activity.findViewById(R.id.back).performClick();
        // isFinishing is true right after the click, with no waiting.
        assertTrue(activity.isFinishing());
    }
}
