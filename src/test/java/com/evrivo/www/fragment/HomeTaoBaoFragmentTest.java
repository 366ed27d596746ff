/*
 * Robolectric tests of HomeTaoBaoFragment placed in a bare FragmentActivity with type "1". They
 * cover the search hint, the quick-entry list, page-by-page loading of the specials, a retry after
 * a failed page, the tab switch between the tutorial image and the specials, the screens each
 * entry opens, the copy banner, and that a removed fragment no longer reacts to the clipboard.
 * setUp waits until both lists have adapters, so every test starts with a loaded first page.
 * opened pops one started intent from the host's shadow per call, so within a test each click must
 * be followed by exactly one opened call, in the same order.
 */
package com.evrivo.www.fragment;

import static com.evrivo.www.HomeTests.texts;
import static com.evrivo.www.HomeTests.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.evrivo.www.AppTests;
import com.evrivo.www.HomeTests;
import com.evrivo.www.R;
import com.evrivo.www.server.Json;
import com.evrivo.www.server.StandInServer;
import com.evrivo.www.ui.BrandDetailsActivity;
import com.evrivo.www.ui.LingQuanActivity;
import com.evrivo.www.ui.SearchActivity;
import com.evrivo.www.ui.SearchHomeActivity;
import com.evrivo.www.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HomeTaoBaoFragmentTest {

    private FragmentActivity host;
    private View view;
    /**
     * Kept as a field so that a test can remove this exact instance from the host.
     */
    private HomeTaoBaoFragment fragment;

    @Before
    public void setUp() throws Exception {
        AppTests.server();
        // The home of another version: no screen places it; a plain host with its Taobao argument.
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment = new HomeTaoBaoFragment();
        Bundle args = new Bundle();
        args.putString("type", "1");
        fragment.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        view = fragment.getView();
        // Every test reads counts and rows from these two adapters directly, so both must be
        // attached before any test body runs.
        AppTests.idleUntil(() -> ((RecyclerView) view.findViewById(R.id.recycler)).getAdapter() != null
                && ((RecyclerView) view.findViewById(R.id.recycler_one)).getAdapter() != null);
    }

    /**
     * Each call consumes the next started intent from the host's shadow queue and checks its class
     * name, then hands it back so the caller can check its extras.
     */
    private Intent opened(Class<?> screen) {
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    @After
    public void settle() throws Exception {
        AppTests.settle();
    }

    @Test
    public void showsTheHotWordQuickEntriesAndTheSpecialsPageByPage() throws Exception {
        assertTrue(((EditText) view.findViewById(R.id.ed_home_search)).getHint().toString().startsWith("大家都在搜："));
        // The quick-entry list must hold exactly five items from the first answer.
        assertEquals(5, ((RecyclerView) view.findViewById(R.id.recycler_one)).getAdapter().getItemCount());
        RecyclerView specials = (RecyclerView) view.findViewById(R.id.recycler);
        // The first special of page one is named, so a later check of the first row's name refers
        // to this same item.
        assertEquals("优衣坊", texts(specials, R.id.name).get(0));
        // Scrolled to the end, the next 10 specials load: the last 2.
        specials.smoothScrollToPosition(10);
        // Each poll advances the main looper by 100 ms so the smooth scroll keeps moving; the
        // count can only reach 12 after the second page is appended to the first 10 rows.
        AppTests.idleUntil(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return specials.getAdapter().getItemCount() == 12;
        });
    }

    @Test
    public void aFailedPageOfSpecialsIsAskedForAgain() throws Exception {
        // server.route returns the route it replaces. That value, kept in specialPages[0], is what
        // the wrapper delegates to, and what the finally block puts back.
        StandInServer server = StandInServer.start();
        // A one-element array lets the lambda flip the flag, so only the first request for page 2
        // fails and every later request passes through unchanged.
        boolean[] failed = {false};
        StandInServer.Route[] specialPages = new StandInServer.Route[1];
        specialPages[0] = server.route("super", "appNew", "indexBrand", r -> {
            if ("2".equals(r.param("p")) && !failed[0]) {
                failed[0] = true;
                return Json.fail("服务器繁忙");
            }
            return specialPages[0].answer(r);
        });
        try {
            RecyclerView specials = (RecyclerView) view.findViewById(R.id.recycler);
            // The first scroll to the end requests page 2 and gets the failure message as a toast.
            // Scrolling back to the top and then to the end again must request page 2 anew; this
            // time it succeeds and yields 12 rows.
            scrollTo(specials, 10, () -> "服务器繁忙".equals(HomeTests.toast()));
            scrollTo(specials, 0, () -> true);
            scrollTo(specials, 10, () -> specials.getAdapter().getItemCount() == 12);
        } finally {
            // Restores the original route, even when an assertion fails, so later requests get the
            // normal answers.
            server.route("super", "appNew", "indexBrand", specialPages[0]);
        }
    }

    /**
     * Waits for the scroll to come to rest and for the extra condition together, so a condition
     * that is already true cannot pass while the list is still moving.
     */
    private static void scrollTo(RecyclerView list, int position, Callable<Boolean> until) throws Exception {
        list.smoothScrollToPosition(position);
        AppTests.idleUntil(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            // The 100 ms step on each poll is what drives the smooth scroll forward between
            // checks.
            return list.getScrollState() == RecyclerView.SCROLL_STATE_IDLE && until.call();
        });
    }

    @Test
    public void theTabsShowTheTutorialOrTheSpecials() {
        view.findViewById(R.id.ll_learning).performClick();
        assertEquals(View.VISIBLE, view.findViewById(R.id.img_learning).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.recycler).getVisibility());
        view.findViewById(R.id.ll_special).performClick();
        assertEquals(View.GONE, view.findViewById(R.id.img_learning).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.recycler).getVisibility());
    }

    @Test
    public void itsSearchEntriesAndSpecialsOpenTheirScreens() {
        view.findViewById(R.id.ll_search).performClick();
        assertEquals("1", opened(SearchActivity.class).getStringExtra("home_type"));
        view.findViewById(R.id.btn_search).performClick();
        // The hint is a fixed prefix followed by the hot word. Cutting off the prefix gives the
        // word that the search button must send as title when nothing has been typed.
        String hot = ((EditText) view.findViewById(R.id.ed_home_search)).getHint().toString().substring("大家都在搜：".length());
        assertEquals(hot, opened(SearchActivity.class).getStringExtra("title"));
        ((View) withText(view.findViewById(R.id.recycler_one), R.id.tv_title, "领券中心").getParent()).performClick();
        opened(LingQuanActivity.class);
        // findViewById returns the first ly view in the list, which belongs to the first special;
        // its name is therefore the first special's name.
        view.findViewById(R.id.recycler).findViewById(R.id.ly).performClick();
        assertEquals("优衣坊", opened(BrandDetailsActivity.class).getStringExtra("name"));
    }

    @Test
    public void aCopyOffersTheSearchOfTheCopyPrompt() {
        // The banner shows the start's copy_str setting, and searches it.
        SPUtils.setPrefString(host, "copy_str", "复制商品标题，一键搜优惠券");
        ClipboardManager cm = (ClipboardManager) host.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("copy", "纯棉短袖T恤"));
        // Idling delivers the clipboard callback so the banner can show before it is checked.
        shadowOf(host.getMainLooper()).idle();
        assertEquals(View.VISIBLE, view.findViewById(R.id.fl_copy).getVisibility());
        view.findViewById(R.id.ll_copy_str).performClick();
        Intent search = opened(SearchHomeActivity.class);
        assertEquals("复制商品标题，一键搜优惠券", search.getStringExtra("title"));
        assertEquals("1", search.getStringExtra("home_type"));
    }

    @Test
    public void closedItNoLongerWatchesTheClipboard() {
        // The fragment is removed synchronously before the clip changes. The banner staying GONE
        // in the view kept from setUp shows that no clipboard handling ran after the removal.
        host.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        ClipboardManager cm = (ClipboardManager) host.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("copy", "纯棉短袖T恤"));
        shadowOf(host.getMainLooper()).idle();
        assertEquals(View.GONE, view.findViewById(R.id.fl_copy).getVisibility());
    }
}
