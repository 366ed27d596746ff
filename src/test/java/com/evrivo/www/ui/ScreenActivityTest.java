/*
 * Tests the search filter screen as opened from the results for 男. setUp opens the results screen
 * through SearchResultActivityTest, waits for its five titles, taps the filter entry and builds
 * ScreenActivity from the Intent that tap started. ok() taps OK and hands the filter's result back
 * to the results screen, as Android returns an activity result. The tests then check the refreshed
 * titles or read the result extras keyword, source, sort and high_price directly.
 */
package com.evrivo.www.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import com.evrivo.www.AppTests;
import com.evrivo.www.R;
import com.evrivo.www.push.MyApplication;
import com.evrivo.www.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h8000dp")
public class ScreenActivityTest {

    private SearchResultActivity results;
    private ScreenActivity screen;

    @Before
    public void setUp() throws Exception {
        AppTests.server();
        // Both flags are set to "0" before the results open, so every test starts from the same
        // settings.
        SPUtils.setPrefString(MyApplication.getContext(), "dgapp_yhq_onoff", "0");
        SPUtils.setPrefString(MyApplication.getContext(), "rybsearch_wl_ys", "0");
        // From the filter of the search results.
        results = SearchResultActivityTest.open("男");
        AppTests.idleUntil(() -> SearchResultActivityTest.titles(results).size() == 5);
        results.findViewById(R.id.ll_screen).performClick();
        Intent intent = shadowOf(results).getNextStartedActivity();
        screen = Robolectric.buildActivity(ScreenActivity.class, intent).setup().get();
        // performItemClick needs an adapter, so both grids, the sources and the sorts, must have
        // loaded before a test taps them.
        AppTests.idleUntil(() -> grid(R.id.gridview).getAdapter() != null && grid(R.id.gridview_new_hot).getAdapter() != null);
        assertEquals("男", ((EditText) screen.findViewById(R.id.search_tv)).getText().toString());
    }

    private GridView grid(int id) {
        return (GridView) screen.findViewById(id);
    }

    /** OK, and the filter goes back to the results. */
    private void ok() {
        screen.findViewById(R.id.ok).performClick();
        // The results screen started the filter for a result; that request is taken here and
        // answered with the code and Intent the filter set on OK.
        ShadowActivity.IntentForResult request = shadowOf(results).getNextStartedActivityForResult();
        shadowOf(results).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    @After
    public void settle() throws Exception {
        AppTests.settle();
    }

    @Test
    public void aSourceASortAndAPriceRangeFilterTheResults() throws Exception {
        // Positions within the grids: the third source and the fourth sort, as the trailing
        // comments name them.
        grid(R.id.gridview).performItemClick(null, 2, 2); // 天猫
        grid(R.id.gridview_new_hot).performItemClick(null, 3, 3); // 价格从高到低
        ((EditText) screen.findViewById(R.id.start_price)).setText("50");
        ((EditText) screen.findViewById(R.id.end_price)).setText("200");
        ok();
        // Of the five results, one is left after the source, the sort and the 50 to 200 price
        // range.
        AppTests.idleUntil(() -> SearchResultActivityTest.titles(results).equals(Arrays.asList("男士商务休闲裤直筒")));
    }

    @Test
    public void resetGoesBackToTheWordAlone() {
        grid(R.id.gridview).performItemClick(null, 2, 2);
        ((EditText) screen.findViewById(R.id.end_price)).setText("60");
        screen.findViewById(R.id.reset).performClick();
        assertEquals("", ((EditText) screen.findViewById(R.id.end_price)).getText().toString());
        screen.findViewById(R.id.ok).performClick();
        Intent filter = shadowOf(screen).getResultIntent();
        // After a reset only the word remains: no high price, no source, and sort "1".
        assertEquals(Arrays.asList("男", "", "", "1"), Arrays.asList(filter.getStringExtra("keyword"),
                filter.getStringExtra("high_price"), filter.getStringExtra("source"), filter.getStringExtra("sort")));
    }

    @Test
    public void untouchedTheFilterKeepsAllSources() {
        screen.findViewById(R.id.ok).performClick();
        // With no grid tap, the source extra is the empty string rather than null.
        assertEquals("", shadowOf(screen).getResultIntent().getStringExtra("source"));
    }

    @Test
    public void resetAndOkWorkWhenTheSourcesFailedToLoad() throws Exception {
        // In this block getSource fails, so the rebuilt screen shows a toast and fills only its
        // sort grid; screen is a field, so the lambda may assign it and grid() then reads the new
        // screen.
        AppTests.failing("super", "appGoodsCate02", "getSource", () -> {
            screen = Robolectric.buildActivity(ScreenActivity.class, screen.getIntent()).setup().get();
            AppTests.idleUntil(() -> ShadowToast.shownToastCount() > 0 && grid(R.id.gridview_new_hot).getAdapter() != null);
        });
        screen.findViewById(R.id.reset).performClick();
        screen.findViewById(R.id.ok).performClick();
        Intent filter = shadowOf(screen).getResultIntent();
        // Even with no sources loaded, reset then OK still give the word, an empty source and sort
        // "1".
        assertEquals(Arrays.asList("男", "", "1"), Arrays.asList(filter.getStringExtra("keyword"),
                filter.getStringExtra("source"), filter.getStringExtra("sort")));
    }
}
