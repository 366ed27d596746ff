/*
 * Robolectric tests of HomeCategoryResultActivity on a very tall screen, so a whole page of goods
 * is laid out and readable through titles(). open builds the activity from an intent shaped like
 * the one each entry point sends: an "id" picks a category tab, while "SkipUIIdentifier" with
 * "title" opens a fixed list. The tests cover tab selection, the price sort and the price-range
 * dialog, a tab switch, the back-to-search tap, retrying a failed second page, sort taps after the
 * sort request fails, and the price-range toast for the "pinduoduo" type. lastRow and
 * sortTapsChangeNothing come from SearchResultUpgradeActivityTest.
 */
package com.evrivo.www.ui.upgrade;

import static com.evrivo.www.HomeTests.texts;
import static com.evrivo.www.HomeTests.toast;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.evrivo.www.AppTests;
import com.evrivo.www.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h8000dp")
public class HomeCategoryResultActivityTest {

    private HomeCategoryResultActivity activity;

    @Before
    public void setUp() {
        AppTests.server();
    }

    private void open(Intent intent) {
        activity = Robolectric.buildActivity(HomeCategoryResultActivity.class,
                intent.setClass(RuntimeEnvironment.getApplication(), HomeCategoryResultActivity.class)).setup().get();
    }

    private List<String> titles() {
        return texts(activity.findViewById(R.id.rv_goods_list), R.id.tv_title);
    }

    @After
    public void settle() throws Exception {
        AppTests.settle();
    }

    @Test
    public void aCategoryIconOpensItsTabAndEachTabSortsAndFiltersItsGoods() throws Exception {
        // As the home's quick icon 数码 of Taobao opens it.
        open(new Intent().putExtra("search_type", "taobao").putExtra("id", "5"));
        AppTests.idleUntil(() -> titles().equals(Arrays.asList("20000毫安充电宝快充", "Type-C数据线快充1米", "机械键盘青轴有线")));
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tl_classify);
        // The "id" extra 5 must select the tab whose text is checked here, not the first tab.
        assertEquals("数码", tabs.getTabAt(tabs.getSelectedTabPosition()).getText().toString());

        activity.findViewById(R.id.ll_sort_price).performClick();
        // Same three goods, new order: the price sort reorders without adding or dropping any.
        AppTests.idleUntil(() -> titles().equals(Arrays.asList("机械键盘青轴有线", "20000毫安充电宝快充", "Type-C数据线快充1米")));
        activity.findViewById(R.id.ll_screen).performClick();
        // getLatestDialog returns the filter dialog that the ll_screen tap opened; its custom view
        // holds the start and end price fields.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.getCustomView().findViewById(R.id.et_start_price)).setText("10");
        ((EditText) dialog.getCustomView().findViewById(R.id.et_end_price)).setText("100");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // With the range 10 to 100, the keyboard drops out and the other two keep their
        // price-sorted order.
        AppTests.idleUntil(() -> titles().equals(Arrays.asList("20000毫安充电宝快充", "Type-C数据线快充1米")));

        // Another tab: its goods in the default order, within the price range.
        tabs.getTabAt(6).select();
        AppTests.idleUntil(() -> titles().equals(Arrays.asList("收纳箱塑料大号带盖", "懒人沙发豆袋")));

        activity.findViewById(R.id.tv_back_search).performClick();
        // The back-to-search tap passes on the same "search_type", so the search screen stays on
        // the platform this list was opened for.
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchUpgradeActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("taobao", search.getStringExtra("search_type"));
    }

    @Test
    public void aListOfItsOwnShowsItsTitleAndGoods() throws Exception {
        // As Jump2Activity opens the home's 9块9包邮 under Taobao.
        open(new Intent().putExtra("search_type", "taobao").putExtra("title", "9块9包邮").putExtra("SkipUIIdentifier", "qtb_jiukuaijiu"));
        assertEquals("9块9包邮", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        AppTests.idleUntil(() -> titles().equals(Arrays.asList("卸妆湿巾便携装")));
        // A list opened by SkipUIIdentifier hides the category tabs entirely.
        assertEquals(View.GONE, activity.findViewById(R.id.tl_classify).getVisibility());
    }

    @Test
    public void aFailedNextPageIsAskedForAgainOnATap() throws Exception {
        // Inside this block, getGoods requests whose p parameter is "2" are made to fail; the
        // first page still loads, and the retry below runs after the block returns.
        AppTests.failing("super", "appGoods02", "getGoods", r -> r.param("p").equals("2"), () -> {
            // As the home's 淘宝 tab opens it: 精选, all of Taobao's goods.
            open(new Intent().putExtra("search_type", "taobao").putExtra("id", "0"));
            AppTests.idleUntil(() -> SearchResultUpgradeActivityTest.lastRow(activity.findViewById(R.id.rv_goods_list))
                    .equals("加载失败，请点我重试"));
        });
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_goods_list);
        // Ten titles means only page one is in; the last child is then the retry row, not a goods
        // row.
        assertEquals(10, titles().size());
        list.getChildAt(list.getChildCount() - 1).performClick();
        // pages 2 and 3: all 28
        AppTests.idleUntil(() -> titles().size() == 28);
    }

    @Test
    public void jdSortsWaitForTheServersSorts() throws Exception {
        // The whole getSort request fails while the "jingdong" goods load, so the screen has goods
        // but no sort codes.
        AppTests.failing("super", "appGoodsCate02", "getSort", () -> {
            open(new Intent().putExtra("search_type", "jingdong").putExtra("id", "0"));
            AppTests.idleUntil(() -> titles().size() == 10);
        });
        SearchResultUpgradeActivityTest.sortTapsChangeNothing(activity);
    }

    @Test
    public void pinduoduoGoodsHaveNoPriceRange() throws Exception {
        // As the home's 拼多多 tab opens it.
        open(new Intent().putExtra("search_type", "pinduoduo").putExtra("id", "0"));
        AppTests.idleUntil(() -> titles().size() == 10);
        activity.findViewById(R.id.ll_screen).performClick();
        // The price-range dialog is refused for this type with a toast, before any dialog opens.
        assertEquals("拼多多暂不支持价格筛选", toast());
    }
}
