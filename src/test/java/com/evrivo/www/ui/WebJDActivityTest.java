/*
 * Checks that WebJDActivity loads the url extra into its WebView and shows a fixed title, though
 * the Intent carries none.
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
public class WebJDActivityTest {

    @After
    public void settle() throws Exception {
        AppTests.settle();
    }

    @Test
    public void opensTheJdPage() {
        String url = "https://item.m.jd.com/product/100012043978.html";
        // Only the url extra is given, with no title extra as WebActivity takes.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebJDActivity.class).putExtra("url", url);
        WebJDActivity activity = Robolectric.buildActivity(WebJDActivity.class, intent).setup().get();

        assertEquals(url, shadowOf((WebView) activity.findViewById(R.id.web_view)).getLastLoadedUrl());
        // The title comes from the screen itself, not from the Intent.
        assertEquals("京东", ((TextView) activity.findViewById(R.id.title)).getText().toString());
    }
}
