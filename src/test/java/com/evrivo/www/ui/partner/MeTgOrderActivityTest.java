package com.evrivo.www.ui.partner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evrivo.www.AppTests;
import com.evrivo.www.R;
import com.evrivo.www.push.MyApplication;
import com.evrivo.www.utils.Jump2Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MeTgOrderActivityTest {

    private MeTgOrderActivity activity;

    @Before
    public void setUp() {
        AppTests.server();
        AppTests.signIn();
        activity = Robolectric.buildActivity(MeTgOrderActivity.class,
                new Intent(MyApplication.getContext(), MeTgOrderActivity.class)).setup().get();
    }

    @Test
    public void listsMyOrdersOfEachPlatform() throws Exception {
        RecyclerView mine = (RecyclerView) activity.findViewById(R.id.rv_me);
        // 10001's Taobao orders, then its JD one
        AppTests.idleUntil(() -> mine.getAdapter() != null && mine.getAdapter().getItemCount() == 4);
        activity.findViewById(R.id.rb_jd).performClick();
        AppTests.idleUntil(() -> mine.getAdapter().getItemCount() == 1);
    }

    @Test
    public void listsTheTeamsOrders() throws Exception {
        activity.findViewById(R.id.rb_team).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.ll_me).getVisibility());
        // the Taobao orders of 10001's fans 20001 and 20002, shown by TeamTgOrderFragment
        AppTests.idleUntil(() -> teamOrders() == 2);
        // 20001's JD order; none on Pinduoduo
        activity.findViewById(R.id.rb_jd).performClick();
        AppTests.idleUntil(() -> teamOrders() == 1);
        activity.findViewById(R.id.rb_pdd).performClick();
        AppTests.idleUntil(() -> teamOrders() == 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fl_team).findViewById(R.id.ll_empty).getVisibility());
    }

    @Test
    public void theSharedOrdersEntryOpensIt() {
        // 分享订单, through both overloads
        Activity plain = Robolectric.buildActivity(Activity.class).setup().get();
        Jump2Activity.jumpMethod(plain, "pub_fenxiangdingdan");
        assertEquals(MeTgOrderActivity.class.getName(), shadowOf(plain).getNextStartedActivity().getComponent().getClassName());
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Jump2Activity.jumpMethod(host, "pub_fenxiangdingdan");
        assertEquals(MeTgOrderActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    private int teamOrders() {
        RecyclerView team = (RecyclerView) activity.findViewById(R.id.fl_team).findViewById(R.id.recycler);
        return team == null || team.getAdapter() == null ? -1 : team.getAdapter().getItemCount();
    }
}
