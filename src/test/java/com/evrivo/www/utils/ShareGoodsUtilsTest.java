/*
 * Runs ShareGoodsUtils' share calls on a bare activity and checks their two results: the text put
 * on the clipboard and the url extra of the WebActivity started for the share picture. setUp
 * stores "0" for the three platforms' share-type preferences before the host is built. A goods id
 * the server lacks for the platform must give a toast and start nothing.
 */
package com.evrivo.www.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.evrivo.www.AppTests;
import com.evrivo.www.HomeTests;
import com.evrivo.www.push.MyApplication;
import com.evrivo.www.ui.WebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareGoodsUtilsTest {

    /**
     * Built anew in each setUp, so intents one test starts never reach another test's
     * shadowOf(host).
     */
    private Activity host;

    @Before
    public void setUp() {
        AppTests.server();
        AppTests.signIn();
        // as the start saves the server's settings: each platform's goods share by picture and text
        for (String mode : new String[]{"app_goods_fenxiang_type", "app_jdgoods_fenxiang_type", "app_pddgoods_fenxiang_type"}) {
            SPUtils.setPrefString(MyApplication.getContext(), mode, "0");
        }
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void settle() throws Exception {
        AppTests.settle();
    }

    @Test
    public void aTaobaoGoodsSharesItsPictureAndText() throws Exception {
        new ShareGoodsUtils(host).getTaobao("563782106413", "");
        // Both conditions must hold; peekNextStartedActivity leaves the intent in place for
        // picture() to take.
        AppTests.idleUntil(() -> "分享文案已复制".equals(HomeTests.toast()) && shadowOf(host).peekNextStartedActivity() != null);

        // Only the title and price lines are fixed; the text may go on after them.
        assertTrue(clip().startsWith("加厚竹纤维抽纸 24 包整箱\n原价 ￥39.90，券后价 ￥29.90\n"));
        assertEquals("http://www.app.example/img/goods_563782106413_10001_ff7043.png", picture());
    }

    @Test
    public void jdAndPinduoduoGoodsShareTheirPictureAndText() throws Exception {
        new ShareGoodsUtils(host).getPinDuoDuoImage("100012043978", "1");
        AppTests.idleUntil(() -> shadowOf(host).peekNextStartedActivity() != null);
        assertTrue(clip().startsWith("京东自营 智能电饭煲 4L\n原价 ￥299.00，券后价 ￥249.00\n"));
        assertEquals("http://www.app.example/img/share_100012043978_e0e0e0.png", picture());

        // picture() took the JD intent, so this wait sees only the Pinduoduo share's activity;
        // judging by the expected titles, "2" picks Pinduoduo as "1" picked JD.
        new ShareGoodsUtils(host).getPinDuoDuoImage("7394651209", "2");
        AppTests.idleUntil(() -> shadowOf(host).peekNextStartedActivity() != null);
        assertTrue(clip().startsWith("拼多多 新鲜水果 苹果 5 斤装\n原价 ￥24.90，券后价 ￥21.90\n"));
        assertEquals("http://www.app.example/img/share_7394651209_e53935.png", picture());
    }

    @Test
    public void aGoodsTheServerDoesNotHoldFails() throws Exception {
        // a Taobao goods' id shared as JD goods
        new ShareGoodsUtils(host).getPinDuoDuoImage("563782106413", "1");
        AppTests.idleUntil(() -> HomeTests.toast() != null);
        assertEquals("商品已下架", HomeTests.toast());
        // Getting null means the failed share started no activity at all.
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    private String clip() {
        // A share that copied nothing leaves getPrimaryClip null, and this line then throws.
        return ((ClipboardManager) host.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** The share picture the share opened. */
    private String picture() {
        Intent next = shadowOf(host).getNextStartedActivity();
        // Checks that the intent targets WebActivity and consumes it.
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        return next.getStringExtra("url");
    }
}
