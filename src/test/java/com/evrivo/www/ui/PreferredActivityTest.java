/*
 * Drives the preferred-goods screen under Robolectric with home_type "1". setUp opens the screen
 * with its own Intent and waits until the goods titles, the grid titles and the category titles
 * are all drawn, so each test starts from a loaded list. Category taps go through the parent of a
 * title TextView inside the pull-to-refresh frame, and the list is read back through
 * HomeTests.texts. Two tests swap a StandInServer route for one that rewrites its replies, and put
 * the route they were given back in finally so later tests get the usual answers.
 */
package com.evrivo.www.ui;

import static com.evrivo.www.HomeTests.texts;
import static com.evrivo.www.HomeTests.withText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evrivo.www.Animating;
import com.evrivo.www.AppTests;
import com.evrivo.www.HomeTests;
import com.evrivo.www.R;
import com.evrivo.www.adapter.PreferredAdapter;
import com.evrivo.www.server.StandInServer;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h8000dp")
public class PreferredActivityTest {

    private PreferredActivity activity;
    private View list;

    @Before
    public void setUp() throws Exception {
        AppTests.server();
        // Nothing opens the screen: its own Intent, for Taobao.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreferredActivity.class)
                .putExtra("home_type", "1").putExtra("searchword", "连衣裙").putExtra("keyword", "连衣裙");
        activity = Robolectric.buildActivity(PreferredActivity.class, intent).setup().get();
        list = activity.findViewById(R.id.recycler);
        // Waits on all three parts, not only the goods, because tests also read the grid title or
        // tap a category tab straight after setUp.
        AppTests.idleUntil(() -> !titles().isEmpty() && !texts(list, R.id.home_grid_title).isEmpty()
                && !texts(activity.findViewById(R.id.rotate_header_grid_view_frame), R.id.title).isEmpty());
    }

    private List<String> titles() {
        return texts(list, R.id.goods_title);
    }

    @After
    public void settle() throws Exception {
        AppTests.settle();
    }

    @Test
    public void showsThePlatformsIconsAndPremiumGoodsByCategory() throws Exception {
        assertEquals("女装", texts(list, R.id.home_grid_title).get(0));
        assertEquals(Arrays.asList("夏季新款碎花连衣裙女中长款", "男士商务休闲裤直筒", "哑光丝绒口红礼盒套装", "坚果每日混合果仁30包",
                "纯棉四件套床单被套", "婴儿连体衣纯棉", "跑步鞋男女轻便透气"), titles());
        ((View) withText(activity.findViewById(R.id.rotate_header_grid_view_frame), R.id.title, "美妆").getParent()).performClick();
        AppTests.idleUntil(() -> titles().equals(Arrays.asList("哑光丝绒口红礼盒套装")));
        ((View) withText(activity.findViewById(R.id.rotate_header_grid_view_frame), R.id.title, "食品").getParent()).performClick();
        AppTests.idleUntil(() -> titles().equals(Arrays.asList("坚果每日混合果仁30包")));
    }

    @Test
    public void itsSearchEntriesOpenTheSearch() {
        list.findViewById(R.id.ll_search).performClick();
        // The search box passes the screen's home_type on, while the search button opens
        // SearchActivity titled with the word from the opening Intent.
        assertEquals("1", shadowOf(activity).getNextStartedActivity().getStringExtra("home_type"));
        list.findViewById(R.id.btn_search).performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("连衣裙", search.getStringExtra("title"));
    }

    @Test
    public void noGoodsWithTheFooterOnShowOnlyTheHeader() {
        // Swaps in an adapter with no goods and only a header; after a 480 by 2000 layout, the
        // single child must be that header, so no footer is drawn.
        RecyclerView recycler = (RecyclerView) list;
        PreferredAdapter empty = new PreferredAdapter(activity, new ArrayList<>());
        empty.setHeaderView(new View(activity));
        recycler.setAdapter(empty);
        HomeTests.layout(recycler, 480, 2000);
        assertEquals(1, recycler.getChildCount());
    }

    @Test
    @Config(qualifiers = "w360dp-h2000dp")
    public void aScrollToTheFooterAfterACategoryTapAddsTheNextPageOnce() throws Exception {
        // A one-element array lets the lambda read the route that route() returns, which is
        // assigned only after the lambda is built; a plain local could not be captured there.
        StandInServer.Route[] goods = new StandInServer.Route[1];
        // full pages of 20: 第1页1 to 第1页20, then 第2页1 and on
        goods[0] = StandInServer.start().route("super", "appGoods", "getGoods", r -> {
            String p = r.param("p");
            // The requested page number is kept first, then the request goes on as page 1, so the
            // wrapped route's own page 1 supplies the row to copy.
            r.params.put("p", "1");
            JSONObject reply = (JSONObject) goods[0].answer(r);
            JSONArray page = new JSONArray();
            for (int i = 1; i <= 20; i++) {
                // Each row is cloned before its title is set; putting into one shared object
                // twenty times would leave every row with the last title. A request with p = 2
                // gets 第2页1 to 第2页20.
                JSONObject row = (JSONObject) reply.getJSONArray("data").getJSONObject(0).clone();
                row.put("goods_title", "第" + p + "页" + i);
                page.add(row);
            }
            reply.put("data", page);
            return reply;
        });
        try {
            ((View) withText(activity.findViewById(R.id.rotate_header_grid_view_frame), R.id.title, "全部").getParent()).performClick();
            AppTests.idleUntil(() -> titles().contains("第1页1"));
            RecyclerView goodsList = (RecyclerView) list;
            goodsList.smoothScrollToPosition(goodsList.getAdapter().getItemCount() - 1);
            // After the first page the adapter holds 22 items (header, 20 goods, footer), so a
            // count above 22 means the next page has arrived.
            Animating.until(() -> goodsList.getAdapter().getItemCount() > 22);
            // time for a second request of a further page to be answered, were one sent
            Thread.sleep(500);
            AppTests.idleUntil(() -> true);
            // the header, two pages and the footer
            assertEquals(42, goodsList.getAdapter().getItemCount());
            // Position 40 is the last goods of page 2 (page 1 fills positions 1 to 20, page 2
            // fills 21 to 40), so 第2页20 must come on screen.
            goodsList.smoothScrollToPosition(40);
            Animating.until(() -> titles().contains("第2页20"));
        } finally {
            StandInServer.start().route("super", "appGoods", "getGoods", goods[0]);
        }
    }

    @Test
    public void theIconPagesDotsFollowASwipeAfterARefreshBringsFewerPages() throws Exception {
        StandInServer.Route[] index = new StandInServer.Route[1];
        // 25 icons (3 pages), then 15 (2 pages)
        AtomicInteger calls = new AtomicInteger();
        index[0] = StandInServer.start().route("super", "appJingpinhaohuo", "index", r -> {
            JSONObject reply = (JSONObject) index[0].answer(r);
            JSONArray icons = reply.getJSONObject("data").getJSONArray("ico");
            JSONArray more = new JSONArray();
            int count = calls.getAndIncrement() == 0 ? 25 : 15;
            for (int i = 0; i < count; i++) {
                // Icons repeat in order from the original list by i % size, so any count can be
                // built from a shorter list; with 10 originals, icon 23 is original 3.
                more.add(icons.get(i % icons.size()));
            }
            reply.getJSONObject("data").put("ico", more);
            return reply;
        });
        try {
            // A new activity is built so that its index request reaches the new route; the one
            // from setUp was answered before the swap.
            activity = Robolectric.buildActivity(PreferredActivity.class, activity.getIntent()).setup().get();
            AppTests.idleUntil(() -> activity.findViewById(R.id.viewpager) != null
                    && ((ViewPager) activity.findViewById(R.id.viewpager)).getAdapter().getCount() == 3);
            ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
            // Selects the last of three pages before the refresh cuts them to two, so the selected
            // index no longer exists afterwards.
            pager.setCurrentItem(2);
            ((PtrFrameLayout) activity.findViewById(R.id.rotate_header_grid_view_frame)).autoRefresh();
            Animating.until(() -> pager.getAdapter().getCount() == 2);
            pager.setCurrentItem(1);
            // the shown page's dot is the one with page_indicator_unfocused, as the screen draws it
            // the header that holds them, attached to the list or not at this moment
            ViewGroup dots = (ViewGroup) pager.getRootView().findViewById(R.id.ll_dot);
            assertEquals(R.mipmap.page_indicator_unfocused,
                    shadowOf(dots.getChildAt(1).findViewById(R.id.v_dot).getBackground()).getCreatedFromResId());
            assertEquals(R.mipmap.page_indicator_focused,
                    shadowOf(dots.getChildAt(0).findViewById(R.id.v_dot).getBackground()).getCreatedFromResId());
        } finally {
            StandInServer.start().route("super", "appJingpinhaohuo", "index", index[0]);
        }
    }
}
