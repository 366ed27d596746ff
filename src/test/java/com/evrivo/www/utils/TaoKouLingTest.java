/*
 * Drives TaoKouLing on a SearchResultActivity host with three inputs: a goods link, a text naming
 * no goods and a plain title. The tests read the pop-up's fields through HomeTests.popUp and check
 * what its ok and cancel buttons do. getData answers later, so those tests wait for goods_title to
 * appear; showTBPop's pop-up is read at once.
 */
package com.evrivo.www.utils;

import static com.evrivo.www.HomeTests.popUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.evrivo.www.AppTests;
import com.evrivo.www.R;
import com.evrivo.www.push.MyApplication;
import com.evrivo.www.ui.GoodsDetailsActivity;
import com.evrivo.www.ui.SearchResultActivity;
import com.evrivo.www.ui.upgrade.SearchResultUpgradeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaoKouLingTest {

    private SearchResultActivity host;

    @Before
    public void setUp() {
        // Only the server is prepared here; no user signs in for these tests.
        AppTests.server();
        // a goods screen holding the pop-ups' anchor (pop_like), as the search opens it
        host = Robolectric.buildActivity(SearchResultActivity.class, new Intent(MyApplication.getContext(), SearchResultActivity.class)
                .putExtra("title", "抽纸").putExtra("home_type", "1")).setup().get();
    }

    @After
    public void settle() throws Exception {
        AppTests.settle();
    }

    @Test
    public void aTaobaoPasswordShowsItsGoodsWhichOpen() throws Exception {
        // the password decodes to the goods' link
        new TaoKouLing(host).getData("https://item.taobao.com/item.htm?id=563782106413");
        AppTests.idleUntil(() -> popUp(R.id.goods_title) != null);

        assertEquals("加厚竹纤维抽纸 24 包整箱", text(R.id.goods_title));
        assertEquals("￥29.90", text(R.id.goods_price));
        assertEquals("1.50元", text(R.id.goods_fan_price));
        assertEquals("券 ￥10", text(R.id.lq_fan_price));
        // ok must open GoodsDetailsActivity carrying the same link as its url extra.
        popUp(R.id.ok).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(GoodsDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://item.taobao.com/item.htm?id=563782106413", next.getStringExtra("url"));
    }

    @Test
    public void aCodeNamingNoGoodsShowsNothing() throws Exception {
        TaoKouLing taoKouLing = new TaoKouLing(host);
        taoKouLing.getData("今天天气不错 123");
        // the answers come in the order asked: once the second one's goods show, the first was answered
        taoKouLing.getData("https://item.taobao.com/item.htm?id=563782106413");
        AppTests.idleUntil(() -> popUp(R.id.goods_title) != null);
        popUp(R.id.cancel).performClick();
        // Cancel closed the one pop-up, and the goods-less text left none behind, so popUp finds
        // no goods_title.
        assertNull(popUp(R.id.goods_title));
    }

    @Test
    public void aTitleSearchesTaobao() throws Exception {
        // No server answer is awaited: the pop-up is read right after showTBPop returns.
        new TaoKouLing(host).showTBPop("保温杯");
        assertEquals("保温杯", text(R.id.goods_title));
        // ok turns the title into a Taobao search: keyword holds the title and search_type is
        // taobao.
        popUp(R.id.ok).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(SearchResultUpgradeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("保温杯", next.getStringExtra("keyword"));
        assertEquals("taobao", next.getStringExtra("search_type"));
    }

    private static String text(int id) {
        // Throws when no pop-up holding this id is shown, since popUp then gives null.
        return ((TextView) popUp(id)).getText().toString();
    }
}
