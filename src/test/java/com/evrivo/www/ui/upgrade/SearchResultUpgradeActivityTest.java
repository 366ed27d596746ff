/*
 * Robolectric tests of SearchResultUpgradeActivity on a very tall screen, so every loaded row is
 * laid out. open starts it as the search screen does, with "keyword" and "search_type" extras, and
 * titles(list) reads the tv_title texts from either rv_goods_list or rv_goods_grid. The tests
 * cover paging, the price sort and the grid switch, the sb_only_tmall and sb_only_coupon switches
 * with the price dialog, server-named sorts for "jingdong", row rebinding, failed sorts, and
 * retrying a failed page. lastRow and sortTapsChangeNothing are static and package-visible, so
 * HomeCategoryResultActivityTest and OpenRedActivityTest use them on their own lists.
 */
package com.evrivo.www.ui.upgrade;

import static com.evrivo.www.HomeTests.texts;
import static com.evrivo.www.HomeTests.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.evrivo.www.AppTests;
import com.evrivo.www.R;
import com.evrivo.www.enty.GoodsUpgrade;
import com.evrivo.www.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h8000dp")
public class SearchResultUpgradeActivityTest {

    /**
     * Set by open; each test calls open before touching it.
     */
    private SearchResultUpgradeActivity activity;

    @Before
    public void setUp() {
        AppTests.server();
    }

    /** As the search screen opens the results of a word. */
    private void open(String keyword, String searchType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultUpgradeActivity.class)
                .putExtra("keyword", keyword).putExtra("search_type", searchType);
        activity = Robolectric.buildActivity(SearchResultUpgradeActivity.class, intent).setup().get();
    }

    private List<String> titles(int list) {
        return texts(activity.findViewById(list), R.id.tv_title);
    }

    /** The text of the list's last row: the load-more row's state once it shows. */
    static String lastRow(RecyclerView list) {
        // getChildAt on an empty list returns null, and null is not a TextView, so this case also
        // yields "".
        View last = list.getChildAt(list.getChildCount() - 1);
        // A goods row is not a TextView and gives "", so a wait on a state text stays false until
        // the load-more row is the last child.
        return last instanceof TextView ? ((TextView) last).getText().toString() : "";
    }

    @After
    public void settle() throws Exception {
        AppTests.settle();
    }

    @Test
    public void theWordsGoodsLoadPageByPageAndASortStartsAgainFromTheFirst() throws Exception {
        AppTests.refusePlainHttp();
        open("淘宝", "taobao");
        assertEquals("淘宝", ((TextView) activity.findViewById(R.id.tv_search)).getText().toString());
        AppTests.idleUntil(() -> titles(R.id.rv_goods_list).size() == 15);

        activity.findViewById(R.id.ll_sort_price).performClick();
        // Checking the size as well as the first three titles makes the wait pass only once the
        // re-sorted list is back to its full 15 rows.
        AppTests.idleUntil(() -> titles(R.id.rv_goods_list).size() == 15
                && titles(R.id.rv_goods_list).subList(0, 3).equals(Arrays.asList("跑步鞋男女轻便透气", "懒人沙发豆袋", "孕妇枕护腰侧睡")));

        activity.findViewById(R.id.ll_switch_show_type).performClick();
        AppTests.idleUntil(() -> titles(R.id.rv_goods_grid).size() == 15);
        // After the switch the list is hidden and the grid shows the same goods, still
        // price-sorted.
        assertEquals(View.GONE, activity.findViewById(R.id.rv_goods_list).getVisibility());
        assertEquals("跑步鞋男女轻便透气", titles(R.id.rv_goods_grid).get(0));
    }

    @Test
    public void theTmallAndCouponSwitchesAndAPriceRangeFilterTheGoods() throws Exception {
        open("男", "taobao");
        AppTests.idleUntil(() -> titles(R.id.rv_goods_list).size() == 6);
        activity.findViewById(R.id.sb_only_tmall).performClick();
        // Switches combine: sb_only_tmall alone leaves two goods, adding sb_only_coupon leaves
        // one, and turning sb_only_tmall off again leaves the five coupon goods.
        AppTests.idleUntil(() -> titles(R.id.rv_goods_list).equals(Arrays.asList("男士商务休闲裤直筒", "男士POLO衫冰丝短袖")));
        activity.findViewById(R.id.sb_only_coupon).performClick();
        AppTests.idleUntil(() -> titles(R.id.rv_goods_list).equals(Arrays.asList("男士商务休闲裤直筒")));
        activity.findViewById(R.id.sb_only_tmall).performClick();
        AppTests.idleUntil(() -> titles(R.id.rv_goods_list).size() == 5);

        activity.findViewById(R.id.ll_screen).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.getCustomView().findViewById(R.id.et_start_price)).setText("30");
        ((EditText) dialog.getCustomView().findViewById(R.id.et_end_price)).setText("80");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // The price range applies on top of the coupon switch, still on: of the five coupon goods,
        // two remain.
        AppTests.idleUntil(() -> titles(R.id.rv_goods_list).equals(Arrays.asList("男士双肩包电脑包大容量", "速干运动T恤男")));
    }

    @Test
    public void pinduoduoGoodsHaveNoPriceRange() throws Exception {
        open("抽纸", "pinduoduo");
        AppTests.idleUntil(() -> titles(R.id.rv_goods_list).equals(Arrays.asList("抽纸整箱30包")));
        activity.findViewById(R.id.ll_screen).performClick();
        assertEquals("拼多多暂不支持价格筛选", toast());
    }

    @Test
    public void jdGoodsSortAsTheServerNamesTheSorts() throws Exception {
        open("京东", "jingdong");
        // the sorts come with their own answer
        AppTests.idleUntil(() -> titles(R.id.rv_goods_list).size() == 10 && ReflectionHelpers.getField(activity, "sortList") != null);
        // The sales label comes from the server's sort names, not a fixed string.
        assertEquals("销量", ((TextView) activity.findViewById(R.id.tv_sort_sales)).getText().toString());
        activity.findViewById(R.id.ll_sort_sales).performClick();
        AppTests.idleUntil(() -> titles(R.id.rv_goods_list).get(0).equals("婴儿纸尿裤L码"));
        // The sort changes the order beyond the first row too; the second row is checked as well.
        assertEquals("五常大米5kg", titles(R.id.rv_goods_list).get(1));
    }

    @Test
    public void aRowReusedForGoodsWithACouponAndARewardShowsThem() throws Exception {
        open("男", "taobao");
        AppTests.idleUntil(() -> titles(R.id.rv_goods_list).size() == 6);
        reused(R.id.rv_goods_list);
        activity.findViewById(R.id.ll_switch_show_type).performClick();
        AppTests.idleUntil(() -> titles(R.id.rv_goods_grid).size() == 6);
        reused(R.id.rv_goods_grid);
    }

    /** Binds a row to goods with no coupon and (now) no reward, then reuses it for goods with both. */
    private void reused(int list) {
        RecyclerView rows = activity.findViewById(list);
        int bare = titles(list).indexOf("男士POLO衫冰丝短袖");
        int full = titles(list).indexOf("男士商务休闲裤直筒");
        // mData is the adapter's private list, edited in place so the rebind below sees the
        // changed goods.
        List<GoodsUpgrade> goods = ReflectionHelpers.getField(rows.getAdapter(), "mData");
        goods.get(bare).setIs_support("0");
        // The tall screen keeps this position laid out, so a holder is found for it.
        RecyclerView.ViewHolder row = rows.findViewHolderForAdapterPosition(bare);
        rows.getAdapter().bindViewHolder(row, bare);
        assertEquals(View.GONE, row.itemView.findViewById(R.id.tv_coupon).getVisibility());
        // The same holder is rebound to other goods, so views hidden for the bare goods must be
        // shown again, not left GONE.
        rows.getAdapter().bindViewHolder(row, full);
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.tv_coupon).getVisibility());
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.ll_reward).getVisibility());
    }

    @Test
    public void jdSortsWaitForTheServersSorts() throws Exception {
        // The whole getSort request fails while the goods still load, leaving the screen without
        // sort codes.
        AppTests.failing("super", "appGoodsCate02", "getSort", () -> {
            open("京东", "jingdong");
            AppTests.idleUntil(() -> titles(R.id.rv_goods_list).size() == 10);
        });
        sortTapsChangeNothing(activity);
    }

    /** With no sort codes from the server, sales and price taps leave the sort as it was. */
    static void sortTapsChangeNothing(Activity activity) {
        activity.findViewById(R.id.ll_sort_sales).performClick();
        activity.findViewById(R.id.ll_sort_price).performClick();
        // Red marks the active sort; a price label that is not red means the taps left the sort as
        // it was.
        assertNotEquals(activity.getResources().getColor(R.color.red),
                ((TextView) activity.findViewById(R.id.tv_sort_price)).getCurrentTextColor());
    }

    @Test
    public void aFailedNextPageIsAskedForAgainOnATap() throws Exception {
        AppTests.failing("super", "appGoods02", "getGoods", r -> r.param("p").equals("2"), () -> {
            open("淘宝", "taobao");
            AppTests.idleUntil(() -> lastRow(activity.findViewById(R.id.rv_goods_list)).equals("加载失败，请点我重试"));
        });
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_goods_list);
        // The last child is the retry row; tapping it asks for page 2 again, now outside the
        // failing block.
        list.getChildAt(list.getChildCount() - 1).performClick();
        // Fifteen is the full result for this word, as in the first test, so both pages are in.
        AppTests.idleUntil(() -> titles(R.id.rv_goods_list).size() == 15);
    }
}
