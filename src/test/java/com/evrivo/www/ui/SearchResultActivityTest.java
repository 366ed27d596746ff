/*
 * Drives SearchResultActivity's choice between two paths: listing a word's goods in its own
 * RecyclerView, or handing the word to a platform's search page in WebActivity. Saved preferences
 * steer the choice. setUp stores the two switches all the tests share. Each test sets
 * rybsearch_wl_ys before calling open, because open creates and resumes the activity at once. The
 * package-private static helpers open and titles build the screen and read its goods titles in
 * display order.
 */
package com.evrivo.www.ui;

import static com.evrivo.www.HomeTests.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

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

import java.util.Arrays;
import java.util.List;

/**
 * The very tall screen lets the RecyclerView lay out every row, so titles counts all loaded goods
 * and not only those that fit a phone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h8000dp")
public class SearchResultActivityTest {

    private SearchResultActivity activity;

    @Before
    public void setUp() {
        AppTests.server();
        // As the start saves the server's settings: coupon goods first, Taobao pages in the app's browser.
        SPUtils.setPrefString(MyApplication.getContext(), "dgapp_yhq_onoff", "0");
        SPUtils.setPrefString(MyApplication.getContext(), "appopentaobao_onoff", "1");
    }

    /** As the search screen opens the results of a Taobao word. */
    static SearchResultActivity open(String word) {
        // open always passes home_type "1". The test for another home type builds its Intent by
        // hand instead.
        Intent intent = new Intent(MyApplication.getContext(), SearchResultActivity.class).putExtra("title", word).putExtra("home_type", "1");
        return Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
    }

    static List<String> titles(SearchResultActivity activity) {
        // Titles come from the tv_goods_title views under rv_search_goods through HomeTests.texts.
        // The asserts compare them as ordered lists, so row order matters.
        return texts(activity.findViewById(R.id.rv_search_goods), R.id.tv_goods_title);
    }

    @After
    public void settle() throws Exception {
        AppTests.settle();
    }

    @Test
    public void theWordsCouponGoodsShowAndSort() throws Exception {
        // With this switch at "0" the word stays in the app and its goods load into the list.
        SPUtils.setPrefString(MyApplication.getContext(), "rybsearch_wl_ys", "0");
        activity = open("男");
        // Five titles show at first and six after the later click, so one of the six appears only
        // once that filter is lifted.
        AppTests.idleUntil(() -> titles(activity).size() == 5);
        // The expected list is the order the price sort gives for the seeded goods.
        activity.findViewById(R.id.ll_price).performClick();
        AppTests.idleUntil(() -> titles(activity).equals(Arrays.asList("男士纯棉短袖T恤圆领", "速干运动T恤男", "男士双肩包电脑包大容量",
                "男士商务休闲裤直筒", "跑步鞋男女轻便透气")));
        // All goods, coupon or not.
        activity.findViewById(R.id.cb).performClick();
        AppTests.idleUntil(() -> titles(activity).size() == 6);
        // The sixth good lands at index 3, inside the price order, so the sort still applies after
        // the list reloads.
        assertEquals("男士POLO衫冰丝短袖", titles(activity).get(3));
    }

    @Test
    public void otherwiseTheWordOpensThePlatformsOwnSearchPage() throws Exception {
        // This switch at "1", together with appopentaobao_onoff "1" from setUp, sends the word to
        // the platform's page instead of a list.
        SPUtils.setPrefString(MyApplication.getContext(), "rybsearch_wl_ys", "1");
        activity = open("保温杯");
        // The screen finishes itself after handing off the word, which is what this condition
        // waits for.
        AppTests.idleUntil(() -> activity.isFinishing());
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        // Only the prefix is checked: the page address with the word's first character
        // percent-encoded in the q parameter. The rest of the query string is free to change.
        assertTrue(page.getStringExtra("url").startsWith("https://s.m.taobao.com/h5?q=%E4%BF%9D"));
    }

    @Test
    public void withNoPlatformPageToOpenTheGoodsShowHere() throws Exception {
        // JD's own search page is switched off (jd_issearchs8 unset).
        SPUtils.setPrefString(MyApplication.getContext(), "rybsearch_wl_ys", "1");
        // Home type "3" with rybsearch_wl_ys "1" would leave the app, but its page switch is
        // unset, so the goods list here instead.
        activity = Robolectric.buildActivity(SearchResultActivity.class, new Intent(MyApplication.getContext(),
                SearchResultActivity.class).putExtra("title", "耳机").putExtra("home_type", "3")).setup().get();
        AppTests.idleUntil(() -> titles(activity).equals(Arrays.asList("蓝牙耳机真无线降噪")));
        // ll_header_search being visible marks the in-app results layout.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_header_search).getVisibility());

        // Nor Taobao's, with the open-store switch unset.
        SPUtils.setPrefString(MyApplication.getContext(), "appopentaobao_onoff", "");
        activity = open("男");
        AppTests.idleUntil(() -> titles(activity).size() == 5);
        // The screen is still running, so no hand-off took place.
        assertFalse(activity.isFinishing());
    }
}
