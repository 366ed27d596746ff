/*
 * Hosts Home2Fragment in a plain FragmentActivity and checks its categories, goods paging, quick
 * icons, pop-ups, entries, clipboard search and update offer. open() waits until goods titles and
 * the fourth category name are shown. opened() takes the next started intent and checks its target
 * class.
 */
package com.evrivo.www.fragment;

import static com.evrivo.www.HomeTests.popUp;
import static com.evrivo.www.HomeTests.texts;
import static com.evrivo.www.HomeTests.withText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evrivo.www.AppTests;
import com.evrivo.www.R;
import com.evrivo.www.push.MyApplication;
import com.evrivo.www.ui.GoodsDetailsActivity;
import com.evrivo.www.ui.OrderActivity;
import com.evrivo.www.ui.SearchActivity;
import com.evrivo.www.ui.SearchResultActivity;
import com.evrivo.www.ui.SmallTicketPhotoActivity;
import com.evrivo.www.ui.WebActivity;
import com.evrivo.www.ui.login.LoginActivity;
import com.evrivo.www.ui.service.ServiceActivity;
import com.evrivo.www.ui.start.SplashActivity;
import com.evrivo.www.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * The very tall screen gives the lists room to lay out all their rows, so texts() can collect
 * every goods title.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h8000dp")
public class Home2FragmentTest {

    private FragmentActivity host;
    private View view;

    @Before
    public void setUp() {
        AppTests.server();
        // isFirstIn is static, so it is reset here; only aNewUserOpensTheRedPacket sets it to
        // true.
        SplashActivity.isFirstIn = false;
    }

    /** The home of another version: no screen places it; a plain host, once its goods show. */
    private void open() throws Exception {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Home2Fragment fragment = new Home2Fragment();
        // commitNow attaches the fragment synchronously, so getView is non-null on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        view = fragment.getView();
        AppTests.idleUntil(() -> !texts(view, R.id.tv_goods_title).isEmpty() && !texts(view, R.id.tv_classify_four).get(0).isEmpty());
    }

    private Intent opened(Class<?> screen) {
        // Throws a NullPointerException if nothing was started, because next is then null.
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    @After
    public void settle() throws Exception {
        AppTests.settle();
    }

    @Test
    public void aNewUserOpensTheRedPacket() throws Exception {
        SplashActivity.isFirstIn = true;
        // The stored amount "5" is what the opened red packet must show.
        SPUtils.setPrefString(MyApplication.getContext(), "xinren_hongbao", "5");
        open();
        AppTests.idleUntil(() -> popUp(R.id.open) != null);
        popUp(R.id.open).performClick();
        // Advances the main looper by three seconds so that work posted with a delay after the tap
        // runs before the amount is read.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("5", ((TextView) popUp(R.id.tv_money)).getText().toString());
    }

    @Test
    public void showsTheCategoriesAndTheirGoodsPageByPage() throws Exception {
        open();
        assertEquals(Arrays.asList("女装", "男装", "美妆", "食品"), Arrays.asList(text(R.id.tv_classify_one), text(R.id.tv_classify_two),
                text(R.id.tv_classify_three), text(R.id.tv_classify_four)));
        // The end-of-list text appears once paging has finished, and all six goods are present by
        // then.
        AppTests.idleUntil(() -> texts(view, View.NO_ID).contains("没有更多了"));
        assertEquals(6, texts(view, R.id.tv_goods_title).size());
        view.findViewById(R.id.tv_classify_two).performClick();
        // Clicking the second category reloads the goods; the wait ends when the first title
        // belongs to that category.
        AppTests.idleUntil(() -> texts(view, R.id.tv_goods_title).get(0).equals("男士纯棉短袖T恤圆领"));
    }

    @Test
    public void theQuickIconsOpenTheirRows() throws Exception {
        open();
        ((View) withText(view, R.id.tv_title, "京东").getParent()).performClick();
        // Tapping an icon's row, the parent of its title, expands the child row with that icon's
        // entries.
        AppTests.idleUntil(() -> texts(view.findViewById(R.id.rv_child_quick), R.id.tv_title).equals(Arrays.asList("京东购物车", "京东订单")));
        assertEquals(View.VISIBLE, view.findViewById(R.id.rv_child_quick).getVisibility());
        ((View) withText(view, R.id.tv_title, "拍小票").getParent()).performClick();
        // Choosing another icon hides the child row and shows the receipt panel instead; tapping
        // that icon again hides the panel.
        assertEquals(View.GONE, view.findViewById(R.id.rv_child_quick).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.ll_receipt).getVisibility());
        ((View) withText(view, R.id.tv_title, "拍小票").getParent()).performClick();
        assertEquals(View.GONE, view.findViewById(R.id.ll_receipt).getVisibility());
    }

    @Test
    public void aSignedInUserIsOfferedTodaysDeal() throws Exception {
        AppTests.signIn();
        // This switch, with a signed-in user, is the setup under which the test expects the deal
        // pop-up.
        SPUtils.setPrefString(MyApplication.getContext(), "appopentaobao_onoff", "1");
        open();
        AppTests.idleUntil(() -> popUp(R.id.btn_rob) != null);
        assertEquals("补水保湿面膜20片", ((TextView) popUp(R.id.goods_title)).getText().toString());
        assertEquals("特惠价：29.90元", ((TextView) popUp(R.id.goods_price)).getText().toString());
        popUp(R.id.btn_rob).performClick();
        assertEquals("https://item.taobao.com/item.htm?id=6014", opened(GoodsDetailsActivity.class).getStringExtra("url"));
    }

    @Test
    public void itsEntriesOpenTheirScreens() throws Exception {
        open();
        view.findViewById(R.id.ll_search).performClick();
        assertEquals("1", opened(SearchActivity.class).getStringExtra("home_type"));
        view.findViewById(R.id.ll_home_service).performClick();
        opened(ServiceActivity.class);
        view.findViewById(R.id.ll_home_record).performClick();
        assertEquals("3", opened(OrderActivity.class).getStringExtra("item_view"));
        view.findViewById(R.id.ll_home_learn).performClick();
        assertEquals("http://www.app.example/?mod=wap&act=help&ctrl=xiaopiao", opened(WebActivity.class).getStringExtra("url"));
        view.findViewById(R.id.iv_advertisement).performClick();
        assertEquals("http://www.app.example/?mod=wap&act=help&ctrl=newcomer", opened(WebActivity.class).getStringExtra("url"));
        view.findViewById(R.id.ll_home_photograph).performClick();
        // While signed out, the photograph entry goes to login; after signing in and granting the
        // camera permission, it opens the receipt photo screen.
        opened(LoginActivity.class);
        AppTests.signIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        view.findViewById(R.id.ll_home_photograph).performClick();
        opened(SmallTicketPhotoActivity.class);
    }

    @Test
    public void copiedTextIsOfferedForSearch() throws Exception {
        ClipboardManager cm = (ClipboardManager) MyApplication.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard is filled before open(), so the copied text is already there when the
        // fragment loads.
        cm.setPrimaryClip(ClipData.newPlainText("", "保温杯"));
        open();
        assertEquals(View.VISIBLE, view.findViewById(R.id.fl_copy).getVisibility());
        view.findViewById(R.id.iv_search).performClick();
        // The search icon and the copy row both pass the copied text as "title", to the result
        // screen and the search screen respectively.
        assertEquals("保温杯", opened(SearchResultActivity.class).getStringExtra("title"));
        view.findViewById(R.id.ll_copy_str).performClick();
        assertEquals("保温杯", opened(SearchActivity.class).getStringExtra("title"));
    }

    @Test
    public void aNewerVersionIsOfferedForDownload() throws Exception {
        open();
        AppTests.idleUntil(() -> popUp(R.id.update_list) != null);
        assertEquals(2, ((ListView) popUp(R.id.update_list)).getAdapter().getCount());
        popUp(R.id.ok).performClick();
        // The ok button starts an intent whose data is the APK download address.
        assertEquals("http://www.app.example/download/evrivo.apk", shadowOf(host).getNextStartedActivity().getDataString());
    }

    /**
     * Reads a TextView's text from the fragment view; it is used for the four category names.
     */
    private String text(int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
