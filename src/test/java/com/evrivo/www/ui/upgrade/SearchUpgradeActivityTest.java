/*
 * Robolectric tests of SearchUpgradeActivity, built fresh in setUp. Each search tap is checked
 * through opened(), which takes the next started intent, asserts that it targets
 * SearchResultUpgradeActivity, and returns "keyword/search_type". The tests cover a hot word, a
 * past search recorded by the results screen, a typed word with its suggestion list, switching the
 * platform, and the toast for an empty word.
 */
package com.evrivo.www.ui.upgrade;

import static com.evrivo.www.HomeTests.texts;
import static com.evrivo.www.HomeTests.toast;
import static com.evrivo.www.HomeTests.withText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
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
public class SearchUpgradeActivityTest {

    private SearchUpgradeActivity activity;

    @Before
    public void setUp() {
        AppTests.server();
        // As the home's search box opens it.
        activity = Robolectric.buildActivity(SearchUpgradeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchUpgradeActivity.class)).setup().get();
    }

    /** The results screen the last tap opened: its word and platform. */
    private String opened() {
        // getNextStartedActivity removes the intent it returns, so each call checks only the start
        // that followed the previous check.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchResultUpgradeActivity.class.getName(), next.getComponent().getClassName());
        // Joining keyword and platform lets one assertEquals check both, for example "保温杯/taobao".
        return next.getStringExtra("keyword") + "/" + next.getStringExtra("search_type");
    }

    @After
    public void settle() throws Exception {
        AppTests.settle();
    }

    @Test
    public void aHotWordOrAPastSearchOpensItsResults() throws Exception {
        ViewGroup hot = (ViewGroup) activity.findViewById(R.id.wvg_search_hot);
        // The hot words arrive from the server after the screen starts, so the first one is read
        // only once some exist.
        AppTests.idleUntil(() -> hot.getChildCount() > 0);
        Button first = (Button) hot.getChildAt(0);
        first.performClick();
        // With no platform chosen, a search goes out as "taobao".
        assertEquals(first.getText() + "/taobao", opened());

        // The results screen keeps the word; the search screen lists it when it shows again.
        Robolectric.buildActivity(SearchResultUpgradeActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                SearchResultUpgradeActivity.class).putExtra("keyword", "保温杯").putExtra("search_type", "taobao")).setup();
        // A new instance is built because the one from setUp was created before the word was
        // searched, so it cannot list the word in its history.
        activity = Robolectric.buildActivity(SearchUpgradeActivity.class).setup().get();
        withText(activity.findViewById(R.id.wvg_search_history), View.NO_ID, "保温杯").performClick();
        assertEquals("保温杯/taobao", opened());
    }

    @Test
    public void aTypedWordIsSuggestedAndSearchedOnTheChosenPlatform() throws Exception {
        ((EditText) activity.findViewById(R.id.et_search)).setText("湿巾");
        RecyclerView suggestions = (RecyclerView) activity.findViewById(R.id.rv_keyword);
        AppTests.idleUntil(() -> texts(suggestions, R.id.tv_title).contains("宝宝湿巾80抽10包"));
        ((View) withText(suggestions, R.id.tv_title, "宝宝湿巾80抽10包").getParent()).performClick();
        assertEquals("宝宝湿巾80抽10包/taobao", opened());

        // The iv_search_type tap switches the platform to "jingdong". tv_search then searches the
        // word still in the box, not the suggestion tapped earlier.
        activity.findViewById(R.id.iv_search_type).performClick();
        activity.findViewById(R.id.tv_search).performClick();
        assertEquals("湿巾/jingdong", opened());
    }

    @Test
    public void anEmptyWordIsNotSearched() {
        // no past search: no blank history button to search it with
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.wvg_search_history)).getChildCount());
        activity.findViewById(R.id.tv_search).performClick();
        assertEquals("请输入搜索关键词", toast());
        // The empty word starts no activity at all; the toast is the only result.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
