/*
 * Checks that SearchNewActivity, given a keyword and a home type, starts SearchResultActivity
 * right away with both extras passed on as received. It uses the same AppTests.server() and
 * AppTests.settle() pairing as the other screen tests.
 */
package com.evrivo.www.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.evrivo.www.AppTests;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearchNewActivityTest {

    @Before
    public void setUp() {
        AppTests.server();
    }

    @After
    public void settle() throws Exception {
        AppTests.settle();
    }

    @Test
    public void searchesTheKeywordAgain() {
        // As SearchResultNewActivity's keyword opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchNewActivity.class).putExtra("home_type", "pub_ksrktaobao").putExtra("title", "保温杯");
        // No waiting follows setup(). The results screen is started during creation, and its
        // Intent is already on the shadow.
        SearchNewActivity activity = Robolectric.buildActivity(SearchNewActivity.class, intent).setup().get();

        Intent results = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), results.getComponent().getClassName());
        assertEquals("保温杯", results.getStringExtra("title"));
        // The home type is a text code here, not a number like "1", and it comes back as the same
        // string.
        assertEquals("pub_ksrktaobao", results.getStringExtra("home_type"));
    }
}
