package com.evrivo.www.ui;

import static com.evrivo.www.HomeTests.texts;
import static com.evrivo.www.HomeTests.withText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evrivo.www.AppTests;
import com.evrivo.www.R;
import com.evrivo.www.adapter.PreferredAdapter;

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
        AppTests.idleUntil(() -> !titles().isEmpty() && !texts(list, R.id.home_grid_title).isEmpty()
                && !texts(activity.findViewById(R.id.rotate_header_grid_view_frame), R.id.title).isEmpty());
    }

    private List<String> titles() {
        return texts(list, R.id.goods_title);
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
        assertEquals("1", shadowOf(activity).getNextStartedActivity().getStringExtra("home_type"));
        list.findViewById(R.id.btn_search).performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("连衣裙", search.getStringExtra("title"));
    }

    @Test
    public void noGoodsWithTheFooterOnShowOnlyTheHeader() {
        RecyclerView recycler = (RecyclerView) list;
        PreferredAdapter empty = new PreferredAdapter(activity, new ArrayList<>());
        empty.setHeaderView(new View(activity));
        recycler.setAdapter(empty);
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 480, 2000);
        assertEquals(1, recycler.getChildCount());
    }
}
