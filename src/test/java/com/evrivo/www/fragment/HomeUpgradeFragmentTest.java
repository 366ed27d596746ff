/*
 * Robolectric tests of the home tab that MainActivity shows. They cover the platform labels, the
 * category icons and the sort row, the goods list paged from the server, a retry row after a
 * failed page, switching source and category, the promotional pop-up, the update dialog, the
 * screens each entry opens, the clipboard search banner, and how a goods row opens its coupon or
 * detail page. Each test calls open, which builds a fresh MainActivity, waits for rv_goods and its
 * header rows, and stores main and goods for the helpers. assertOpens clicks a view, waits for a
 * started activity and checks its class, and dialog views are looked up through HomeTests.popUp.
 */
package com.evrivo.www.fragment;

import static com.evrivo.www.HomeTests.popUp;
import static com.evrivo.www.HomeTests.texts;
import static com.evrivo.www.HomeTests.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evrivo.www.AppTests;
import com.evrivo.www.MainActivity;
import com.evrivo.www.R;
import com.evrivo.www.push.MyApplication;
import com.evrivo.www.server.Json;
import com.evrivo.www.server.StandInServer;
import com.evrivo.www.ui.GoodsNewDetailActivity;
import com.evrivo.www.ui.RedActivity;
import com.evrivo.www.ui.WebTBActivity;
import com.evrivo.www.ui.login.LoginActivity;
import com.evrivo.www.ui.person.PersonalMsgActivity;
import com.evrivo.www.ui.service.ServiceActivity;
import com.evrivo.www.ui.upgrade.HomeCategoryResultActivity;
import com.evrivo.www.ui.upgrade.SearchResultUpgradeActivity;
import com.evrivo.www.ui.upgrade.SearchUpgradeActivity;
import com.evrivo.www.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h8000dp")
public class HomeUpgradeFragmentTest {

    private MainActivity main;
    private RecyclerView goods;

    @Before
    public void setUp() {
        AppTests.server();
    }

    /** The home tab of the main screen, once its first goods show. */
    private void open() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The view holding rv_goods may not exist right after setup, so the test waits for it
        // before the cast.
        AppTests.idleUntil(() -> main.findViewById(R.id.rv_goods) != null);
        goods = (RecyclerView) main.findViewById(R.id.rv_goods);
        // the quick icons and the sorts come with their own answers
        AppTests.idleUntil(() -> texts(goods, R.id.tv_title).size() > 0
                && !texts(goods, R.id.home_grid_title).isEmpty() && !texts(goods, R.id.tv_sort).isEmpty());
    }

    @After
    public void settle() throws Exception {
        AppTests.settle();
    }

    @Test
    public void theHomeShowsPlatformsIconsSortsAndTheSourcesGoodsPageByPage() throws Exception {
        open();
        // The platform labels are looked up inside goods, so they live in the list's own header
        // rows.
        assertEquals(Arrays.asList("淘宝", "拼多多", "京东"), Arrays.asList(text(R.id.tv_taobao), text(R.id.tv_pinduoduo), text(R.id.tv_jingdong)));
        assertEquals("女装", texts(goods, R.id.home_grid_title).get(0));
        assertEquals("精选", texts(goods, R.id.tv_sort).get(0));
        assertTrue(((RadioButton) goods.findViewById(R.id.rb_taobao)).isChecked());
        // Taobao and Tmall goods, 10 a page, loaded as the list reaches its end.
        AppTests.idleUntil(() -> texts(goods, R.id.tv_title).size() == 28);
        assertEquals("夏季新款碎花连衣裙女中长款", texts(goods, R.id.tv_title).get(0));
    }

    @Test
    public void aFailedPageOffersARetryThatLoadsIt() throws Exception {
        StandInServer server = StandInServer.start();
        boolean[] failed = {false};
        StandInServer.Route[] goodsPages = new StandInServer.Route[1];
        // Only the first request for page 2 fails. Delegating to goodsPages[0], the route that
        // server.route replaced, keeps every other page normal.
        goodsPages[0] = server.route("super", "appGoods03", "getgoods", r -> {
            if ("2".equals(r.param("p")) && !failed[0]) {
                failed[0] = true;
                return Json.fail("服务器繁忙");
            }
            return goodsPages[0].answer(r);
        });
        try {
            open();
            // After the failure, a footer row with the retry text appears. Clicking it must
            // request page 2 again and bring the list to the same 28 titles it would have without
            // the failure.
            AppTests.idleUntil(() -> retryRow() != null);
            retryRow().performClick();
            AppTests.idleUntil(() -> texts(goods, R.id.tv_title).size() == 28);
        } finally {
            // Puts the original route back even if the test fails, so later requests are answered
            // normally.
            server.route("super", "appGoods03", "getgoods", goodsPages[0]);
        }
    }

    @Test
    public void aSourceAndACategoryChooseTheGoods() throws Exception {
        open();
        goods.findViewById(R.id.rb_jindong).performClick();
        // The wait checks both the count of 10 and the first title, because the first title is
        // what tells the JD list apart from the Taobao one.
        AppTests.idleUntil(() -> texts(goods, R.id.tv_title).size() == 10 && texts(goods, R.id.tv_title).get(0).equals("女士羊毛针织开衫外套"));
        ((View) withText(goods, R.id.tv_sort, "数码").getParent()).performClick();
        // The exact two-title list shows that the category's goods replaced the earlier rows
        // rather than being appended to them.
        AppTests.idleUntil(() -> texts(goods, R.id.tv_title).equals(Arrays.asList("蓝牙耳机真无线降噪", "智能手环心率监测")));
    }

    @Test
    public void theHomePopUpOpensItsOffer() throws Exception {
        open();
        // The pop-up is not there as soon as open returns, so the test waits for it before
        // clicking.
        AppTests.idleUntil(() -> popUp(R.id.iv_pop) != null);
        popUp(R.id.iv_pop).performClick();
        assertEquals(RedActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aNewerVersionIsOfferedForDownloadOrPutOff() throws Exception {
        open();
        AppTests.idleUntil(() -> popUp(R.id.update_list) != null);
        assertEquals(2, ((ListView) popUp(R.id.update_list)).getAdapter().getCount());
        // ok starts an ACTION_VIEW on the download link, not one of the app's own screens.
        popUp(R.id.ok).performClick();
        Intent download = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://www.app.example/download/evrivo.apk", download.getDataString());

        // "Don't remind me" with cancel puts off this version (2).
        open();
        AppTests.idleUntil(() -> popUp(R.id.update_list) != null);
        // The checkbox is ticked before cancel; the value saved afterwards is read back from
        // preferences under my_version.
        popUp(R.id.update_check).performClick();
        popUp(R.id.cancel).performClick();
        assertEquals("2", SPUtils.getPrefString(main, "my_version", ""));
    }

    @Test
    public void itsEntriesOpenTheirScreens() throws Exception {
        open();
        // Each assertOpens call consumes one started intent, so the extras checked belong to that
        // click alone. The JD entry sends id "0", while a category icon sends its own id with the
        // taobao source.
        assertEquals("pinduoduo", assertOpens(goods.findViewById(R.id.ll_pinduoduo_title), HomeCategoryResultActivity.class).getStringExtra("search_type"));
        Intent jd = assertOpens(goods.findViewById(R.id.ll_jingdong), HomeCategoryResultActivity.class);
        assertEquals("jingdong", jd.getStringExtra("search_type"));
        assertEquals("0", jd.getStringExtra("id"));
        Intent icon = assertOpens((View) withText(goods, R.id.home_grid_title, "数码").getParent(), HomeCategoryResultActivity.class);
        assertEquals("taobao", icon.getStringExtra("search_type"));
        assertEquals("5", icon.getStringExtra("id"));
        assertOpens(main.findViewById(R.id.ll_search), SearchUpgradeActivity.class);
        assertOpens(main.findViewById(R.id.home_service), ServiceActivity.class);
        // Before AppTests.signIn, the header opens login; after it, the same view opens the
        // personal info screen, so the signed-in state is checked at click time.
        assertOpens(main.findViewById(R.id.civ_header), LoginActivity.class);
        AppTests.signIn();
        assertOpens(main.findViewById(R.id.civ_header), PersonalMsgActivity.class);
    }

    @Test
    public void copiedTextIsOfferedForSearch() throws Exception {
        // The clip is set before open, so the banner must pick up text that is already present at
        // start rather than a change event.
        ClipboardManager cm = (ClipboardManager) MyApplication.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("", "保温杯"));
        open();
        assertEquals(View.VISIBLE, main.findViewById(R.id.fl_copy).getVisibility());
        assertEquals("保温杯", ((TextView) main.findViewById(R.id.tv_copy_str)).getText().toString());
        // The pinduoduo search button passes the clipboard text as keyword, with search_type
        // pinduoduo.
        Intent search = assertOpens(main.findViewById(R.id.iv_pinduoduo_search), SearchResultUpgradeActivity.class);
        assertEquals("保温杯", search.getStringExtra("keyword"));
        assertEquals("pinduoduo", search.getStringExtra("search_type"));
    }

    @Test
    public void aGoodsOpensItsCouponOrItsDetailToBuy() throws Exception {
        // As the start saves the server's settings: Taobao goods open in the app's Taobao page.
        SPUtils.setPrefString(MyApplication.getContext(), "appopentaobao_onoff", "1");
        // Together with appopentaobao_onoff set to 1, this open type sends a click on a Taobao
        // goods row to WebTBActivity with its coupon URL.
        SPUtils.setPrefString(MyApplication.getContext(), "dg_goods_open_type", "0");
        open();
        ((View) withText(goods, R.id.tv_title, "夏季新款碎花连衣裙女中长款").getParent().getParent()).performClick();
        // A jump pop-up shows first, then the main looper is advanced by 2 seconds so the start of
        // WebTBActivity, which comes after a delay, can happen.
        AppTests.idleUntil(() -> popUp(R.id.jump_mylogo) != null);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        AppTests.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent coupon = shadowOf(main).getNextStartedActivity();
        assertEquals(WebTBActivity.class.getName(), coupon.getComponent().getClassName());
        assertEquals("https://uland.taobao.com/coupon/edetail?itemId=6001", coupon.getStringExtra("url"));
        assertEquals("10.35", coupon.getStringExtra("return_price"));

        goods.findViewById(R.id.rb_jindong).performClick();
        AppTests.idleUntil(() -> texts(goods, R.id.tv_title).get(0).equals("女士羊毛针织开衫外套"));
        // The JD source opens GoodsNewDetailActivity, marked with isJD "1". That activity is then
        // built from this very intent so its buy button can be checked.
        Intent detail = assertOpens((View) withText(goods, R.id.tv_title, "女士羊毛针织开衫外套").getParent().getParent(), GoodsNewDetailActivity.class);
        assertEquals("1", detail.getStringExtra("isJD"));
        GoodsNewDetailActivity page = Robolectric.buildActivity(GoodsNewDetailActivity.class, detail).setup().get();
        AppTests.idleUntil(() -> ((TextView) page.findViewById(R.id.goods_title)).getText().toString().equals("女士羊毛针织开衫外套"));
        page.findViewById(R.id.tv_buy).performClick();
        // The buy click opens the JD item page for the goods id that the intent carried through.
        assertEquals("https://item.m.jd.com/product/6005.html", shadowOf(page).getNextStartedActivity().getStringExtra("url"));
    }

    /**
     * The helper waits for a start to be queued before popping it, so clicks that start their
     * screen after a delay are still caught.
     */
    private Intent assertOpens(View view, Class<?> screen) throws Exception {
        view.performClick();
        AppTests.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The load-more row once a page has failed. */
    private View retryRow() {
        // Only attached child views are scanned, so the retry row has to be laid out. The method
        // returns null until the failure text appears, which the idle waits rely on.
        for (int i = 0; i < goods.getChildCount(); i++) {
            View row = goods.getChildAt(i);
            if (row instanceof TextView && ((TextView) row).getText().toString().equals("加载失败，请点我重试")) {
                return row;
            }
        }
        return null;
    }

    /**
     * Returns the text of the first view with this id inside goods.
     */
    private String text(int id) {
        return ((TextView) goods.findViewById(id)).getText().toString();
    }
}
