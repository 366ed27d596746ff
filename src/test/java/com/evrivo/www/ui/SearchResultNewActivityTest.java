/*
 * Exercises SearchResultNewActivity. The tests cover paged loading of a word's goods and
 * re-searching the keyword. They also cover the price sort, the coupon checkbox and the platform
 * radio buttons, plus the ScreenActivity price filter round trip and the price tab's direction
 * states. The last test shows what taps do after the tab and sort requests fail. Each test opens
 * the screen through open, which stores it in the activity field that titles and the wait lambdas
 * read. Two private fields, sortList and homeSortLayoutManager, are reached by name through
 * ReflectionHelpers, so renaming either breaks these tests only at run time.
 */
package com.evrivo.www.ui;

import static com.evrivo.www.HomeTests.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;

import com.evrivo.www.AppTests;
import com.evrivo.www.R;
import com.evrivo.www.utils.HomeSortLayoutManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * The tall screen keeps every row laid out, so titles can count all 13 goods across both pages.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h8000dp")
public class SearchResultNewActivityTest {

    private SearchResultNewActivity activity;

    @Before
    public void setUp() {
        AppTests.server();
    }

    /** Nothing places the screen: its Intent as SearchClassifyAdapter builds it (a category's name, a platform). */
    private void open(String word) {
        // The filter test later reads this home type back from the Intent ScreenActivity receives,
        // as SkipUIIdentifier.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultNewActivity.class)
                .putExtra("title", word).putExtra("home_type", "pub_ksrktaobao");
        activity = Robolectric.buildActivity(SearchResultNewActivity.class, intent).setup().get();
    }

    private List<String> titles() {
        // Reads only tv_search_title views. The first test reads texts with View.NO_ID instead to
        // reach the end-of-list message.
        return texts(activity.findViewById(R.id.recycler), R.id.tv_search_title);
    }

    @After
    public void settle() throws Exception {
        AppTests.settle();
    }

    @Test
    public void theWordsGoodsLoadPageByPage() throws Exception {
        // 13 Tmall goods: a page of 10, then 3.
        open("天猫");
        // Waiting for the end-of-list text, rather than a count, lets both pages (10, then 3)
        // arrive before the counts are checked.
        AppTests.idleUntil(() -> texts(activity.findViewById(R.id.recycler), View.NO_ID).contains("没有更多数据"));
        assertEquals(13, titles().size());
        // A set of the same 13 titles shows that the second page added new goods instead of
        // repeating the first page.
        assertEquals(13, new HashSet<>(titles()).size());
        // The radio button matching the Intent's home type starts checked.
        assertTrue(((RadioButton) activity.findViewById(R.id.rb_taobao)).isChecked());

        // Tapping the keyword hands the same word back to SearchNewActivity for a new search.
        activity.findViewById(R.id.serach_tv_keyword).performClick();
        Intent again = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchNewActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("天猫", again.getStringExtra("title"));
    }

    @Test
    public void aSortACouponSwitchAndAPlatformChooseTheGoods() throws Exception {
        open("男");
        // the sorts come with their own answer
        AppTests.idleUntil(() -> titles().size() == 6 && ReflectionHelpers.getField(activity, "sortList") != null);
        activity.findViewById(R.id.head_ll_sales).performClick(); // 价格, low first
        // Six titles in ascending price. This is the same order the other results screen's price
        // sort gives.
        AppTests.idleUntil(() -> titles().equals(Arrays.asList("男士纯棉短袖T恤圆领", "速干运动T恤男", "男士双肩包电脑包大容量",
                "男士POLO衫冰丝短袖", "男士商务休闲裤直筒", "跑步鞋男女轻便透气")));
        // The checkbox drops one good from the sorted list. Only the count and that title's
        // absence are checked, not the order of the rest.
        activity.findViewById(R.id.search_cb_yhq).performClick();
        AppTests.idleUntil(() -> titles().size() == 5 && !titles().contains("男士POLO衫冰丝短袖"));
        // Switching platform replaces the list with that platform's results, here a single good.
        activity.findViewById(R.id.rb_pingduoduo).performClick();
        AppTests.idleUntil(() -> titles().equals(Arrays.asList("男士透气帆布鞋")));
    }

    @Test
    public void theFilterScreenNarrowsThePrices() throws Exception {
        open("男");
        AppTests.idleUntil(() -> titles().size() == 6);
        activity.findViewById(R.id.head_ll_price).performClick(); // 筛选
        // The filter screen is opened for a result. The request is taken from the shadow so its
        // Intent can start ScreenActivity by hand and later be matched to the result.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("pub_ksrktaobao", request.intent.getStringExtra("SkipUIIdentifier"));
        ScreenActivity screen = Robolectric.buildActivity(ScreenActivity.class, request.intent).setup().get();
        // Both grids get adapters once their data has loaded. ok is tapped only after that, so the
        // price range is applied on a fully built screen.
        AppTests.idleUntil(() -> ((GridView) screen.findViewById(R.id.gridview)).getAdapter() != null
                && ((GridView) screen.findViewById(R.id.gridview_new_hot)).getAdapter() != null);
        ((EditText) screen.findViewById(R.id.start_price)).setText("70");
        ((EditText) screen.findViewById(R.id.end_price)).setText("100");
        screen.findViewById(R.id.ok).performClick();
        // Robolectric does not pass results between activities built separately. The result code
        // and Intent that ScreenActivity set are handed to the results screen by hand, together
        // with the original request Intent.
        shadowOf(activity).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        // A range of 70 to 100 leaves three goods, in the list's own order rather than the price
        // sort's.
        AppTests.idleUntil(() -> titles().equals(Arrays.asList("男士商务休闲裤直筒", "男士双肩包电脑包大容量", "男士POLO衫冰丝短袖")));
    }

    @Test
    public void thePriceTabReportsItsDirection() {
        open("男");
        List<Integer> states = new ArrayList<>();
        // The activity's own HomeSortLayoutManager gets a recording listener, so the states are
        // captured without any network wait.
        HomeSortLayoutManager sorts = ReflectionHelpers.getField(activity, "homeSortLayoutManager");
        sorts.setSortCheckLiustener((sort, state) -> states.add(state));
        activity.findViewById(R.id.head_ll_price).performClick();
        activity.findViewById(R.id.head_ll_price).performClick();
        // Two taps report 1 then 2, so the direction changes with each tap. A third tap's state is
        // not checked.
        assertEquals(Arrays.asList(1, 2), states);
    }

    @Test
    public void aTabOrSortTappedAfterThemFailedToLoadDoesNothing() throws Exception {
        // The two nested failing calls wrap open, so the tab request (appJdPdd/getType) and the
        // sort request (appGoodsCate02/getSort) fail while the screen starts. The goods still
        // load, giving six titles and at least two toasts.
        AppTests.failing("super", "appJdPdd", "getType", () -> AppTests.failing("super", "appGoodsCate02", "getSort", () -> {
            open("男");
            AppTests.idleUntil(() -> ShadowToast.shownToastCount() >= 2 && titles().size() == 6);
        }));
        // Without their data, neither the platform tab nor the sort tab changes anything, and the
        // list keeps its six titles.
        activity.findViewById(R.id.rb_tmall).performClick();
        activity.findViewById(R.id.head_ll_sales).performClick();
        assertEquals(6, titles().size());
    }
}
