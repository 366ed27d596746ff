/*
 * Tests the search screen opened with home_type "1". Hot words, a typed word, past searches and a
 * word given by the caller each open SearchResultActivity. opened() takes the next started Intent,
 * checks its class and reduces it to title/home_type, for example 保温杯/1, so each check is one
 * string comparison.
 */
package com.evrivo.www.ui;

import static com.evrivo.www.HomeTests.toast;
import static com.evrivo.www.HomeTests.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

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
public class SearchActivityTest {

    private SearchActivity activity;

    @Before
    public void setUp() {
        AppTests.server();
    }

    /** As the Taobao home's search box opens it. */
    private void open(Intent intent) {
        // setClass points the given Intent at SearchActivity while keeping its extras, and
        // home_type "1" is added on every open.
        activity = Robolectric.buildActivity(SearchActivity.class, intent.setClass(RuntimeEnvironment.getApplication(),
                SearchActivity.class).putExtra("home_type", "1")).setup().get();
    }

    /** The results the last tap opened: word and platform. */
    private String opened() {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), next.getComponent().getClassName());
        return next.getStringExtra("title") + "/" + next.getStringExtra("home_type");
    }

    @After
    public void settle() throws Exception {
        AppTests.settle();
    }

    @Test
    public void theHotWordsOfTheChosenPlatformOpenTheirResults() throws Exception {
        open(new Intent());
        ViewGroup hot = (ViewGroup) activity.findViewById(R.id.hot_search);
        AppTests.idleUntil(() -> hot.getChildCount() > 0);
        Button first = (Button) hot.getChildAt(0);
        first.performClick();
        assertEquals(first.getText() + "/1", opened());

        // Tmall: its own hot words (口红 is seeded for Tmall only).
        activity.findViewById(R.id.iv_chose).performClick();
        // withTextOrNull lets the wait keep polling until the word appears, instead of failing on
        // the first miss.
        AppTests.idleUntil(() -> hot.getChildCount() > 0 && withTextOrNull(hot, "口红") != null);
        withTextOrNull(hot, "口红").performClick();
        assertEquals("口红/2", opened());
    }

    @Test
    public void aTypedWordAndThePastSearchesOpenTheirResults() throws Exception {
        open(new Intent());
        ((EditText) activity.findViewById(R.id.search_tv)).setText("保温杯");
        activity.findViewById(R.id.search).performClick();
        assertEquals("保温杯/1", opened());

        // The results screen keeps the word; the search screen lists it when it shows again.
        Robolectric.buildActivity(SearchResultActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                SearchResultActivity.class).putExtra("title", "保温杯").putExtra("home_type", "1")).create();
        open(new Intent());
        withText(activity.findViewById(R.id.wvg_search_history), View.NO_ID, "保温杯").performClick();
        assertEquals("保温杯/1", opened());
    }

    @Test
    public void anEmptyWordIsNotSearched() {
        open(new Intent());
        // No past searches yet: no blank one to tap.
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.wvg_search_history)).getChildCount());
        activity.findViewById(R.id.search).performClick();
        assertEquals("请输入您要查询的商品标题", toast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aWordGivenByTheCallerOpensItsResultsAtOnce() {
        // As the Taobao home's search button or copy banner opens it.
        open(new Intent().putExtra("title", "连衣裙"));
        // No tap is made: the title extra alone opens the results while the screen is set up.
        assertEquals("连衣裙/1", opened());
    }

    private static View withTextOrNull(View root, String text) {
        // withText reports a miss by failing an assertion; that failure is turned into null so
        // polling predicates can use it.
        try {
            return withText(root, View.NO_ID, text);
        } catch (AssertionError e) {
            return null;
        }
    }
}
