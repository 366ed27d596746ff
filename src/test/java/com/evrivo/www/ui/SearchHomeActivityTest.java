/*
 * Checks that SearchHomeActivity, started with a word and a home type, at once starts
 * SearchResultActivity and passes both extras on unchanged. setUp calls AppTests.server() and the
 * @After method calls AppTests.settle(), so the screen under test runs between those two calls.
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
public class SearchHomeActivityTest {

    @Before
    public void setUp() {
        AppTests.server();
    }

    @After
    public void settle() throws Exception {
        AppTests.settle();
    }

    @Test
    public void opensTheResultsOfTheCopiedWords() {
        // As HomeTaoBaoFragment's copy banner opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchHomeActivity.class).putExtra("title", "碎花连衣裙").putExtra("home_type", "1");
        // setup() drives the activity through create, start and resume. Whatever it starts while
        // opening is already recorded on its shadow when the next line reads it.
        SearchHomeActivity activity = Robolectric.buildActivity(SearchHomeActivity.class, intent).setup().get();

        // getNextStartedActivity removes the recorded Intent it returns, so a second call would
        // give the following one or null.
        Intent results = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), results.getComponent().getClassName());
        assertEquals("碎花连衣裙", results.getStringExtra("title"));
        assertEquals("1", results.getStringExtra("home_type"));
    }
}
