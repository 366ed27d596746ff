/*
 * Robolectric tests of MeFragment placed in a bare FragmentActivity, with user 10001 signed in and
 * hhr_openCheck set to "0". They check the header, the icon grid, the ad list and the promotion
 * row, the screens its entries open, title visibility on a rebound promotion cell, the QQ service
 * link, and that a refresh queued by show does nothing once the fragment is removed. setUp waits
 * for the user name and both adapters, so each test starts from a loaded page.
 */
package com.evrivo.www.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.evrivo.www.AppTests;
import com.evrivo.www.HomeTests;
import com.evrivo.www.R;
import com.evrivo.www.ui.SettingActivity;
import com.evrivo.www.ui.WithdrawalActivity;
import com.evrivo.www.ui.partner.ApplicationPartnerActivity;
import com.evrivo.www.ui.person.PersonalMsgActivity;
import com.evrivo.www.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The "me" tab of another version: nothing places it, so a plain activity hosts it. */
@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest {

    private FragmentActivity host;
    private View me;
    private MeFragment fragment;

    @Before
    public void setUp() throws Exception {
        AppTests.server();
        AppTests.signIn();
        // as the start saves the server's settings: partners need no review
        SPUtils.setPrefString(com.evrivo.www.push.MyApplication.getContext(), "hhr_openCheck", "0");
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment = new MeFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        me = fragment.getView();
        // All three conditions are awaited so that the tests can read counts and texts right away.
        AppTests.idleUntil(() -> text(R.id.user_name).equals("小艾") && ((GridView) me.findViewById(R.id.my_grid)).getAdapter() != null
                && ((RecyclerView) me.findViewById(R.id.recycler_guanggao)).getAdapter() != null);
    }

    @After
    public void settle() throws Exception {
        AppTests.settle();
    }

    @Test
    public void showsTheUserTheIconsTheAdsAndThePromotionRow() {
        assertEquals("ID：10001", text(R.id.tip));
        assertEquals(6, ((GridView) me.findViewById(R.id.my_grid)).getAdapter().getCount());
        assertEquals(3, ((RecyclerView) me.findViewById(R.id.recycler_guanggao)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, me.findViewById(R.id.rl_tgzq).getVisibility());
        assertEquals("推广赚钱", text(R.id.tv_partner_str));
        assertEquals(3, ((RecyclerView) me.findViewById(R.id.recycler_tgzq)).getAdapter().getItemCount());
    }

    @Test
    public void itsEntriesOpenTheirScreens() {
        opened(R.id.withdraw, WithdrawalActivity.class);
        opened(R.id.img_my_setting, SettingActivity.class);
        opened(R.id.rl_head, PersonalMsgActivity.class);
        // user 10001 is no partner yet
        opened(R.id.rl_tgzq, ApplicationPartnerActivity.class);
    }

    @Test
    public void aPromotionCellReusedForAnotherEntryShowsItsTitle() {
        RecyclerView row = me.findViewById(R.id.recycler_tgzq);
        // HomeTests.layout is given a 4000 by 600 size so that view holders exist for the first
        // positions of the row.
        HomeTests.layout(row, 4000, 600);
        RecyclerView.ViewHolder first = row.findViewHolderForAdapterPosition(0);
        // as when the first cell is recycled for the second entry
        row.getAdapter().bindViewHolder(first, 1);
        assertEquals(View.VISIBLE, first.itemView.findViewById(R.id.title).getVisibility());
    }

    @Test
    public void theServiceTileOpensTheQQChatOrSaysQQIsMissing() {
        // a QQ service link with no site parameter after the number
        SPUtils.setPrefString(host, "kf_type", "2");
        // The URL ends with the number, so the uin value runs to the end of the string, and the
        // chat link must carry exactly 800012345.
        SPUtils.setPrefString(host, "service_url", "http://wpa.qq.com/msgrd?v=3&uin=800012345");
        RecyclerView ads = me.findViewById(R.id.recycler_guanggao);
        HomeTests.layout(ads, 4000, 600);
        // Position 2 of the ad list is taken as the service tile, and its ly view receives the
        // click.
        View service = ads.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.ly);
        service.performClick();
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=800012345", shadowOf(host).getNextStartedActivity().getDataString());

        // no app handles the chat link
        shadowOf(host.getApplication()).checkActivities(true);
        service.performClick();
        assertEquals("请先安装QQ", HomeTests.toast());
    }

    @Test
    public void shownAgainThenClosedAtOnceItRefreshesNothing() {
        // The token is cleared first, so the name still showing the old user proves that the
        // queued refresh did not act after removal.
        SPUtils.setPrefString(host, "token", "");
        // Hiding and then showing the fragment makes the show queue a refresh; removal follows at
        // once, before that refresh is due.
        host.getSupportFragmentManager().beginTransaction().hide(fragment).commitNow();
        host.getSupportFragmentManager().beginTransaction().show(fragment).commitNow();
        host.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        // the refresh the show queued is due
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("小艾", text(R.id.user_name));
    }

    /**
     * Only the class of the started screen is checked, since no caller here reads the intent's
     * extras.
     */
    private void opened(int entry, Class<?> screen) {
        me.findViewById(entry).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
    }

    private String text(int id) {
        return ((TextView) me.findViewById(id)).getText().toString();
    }
}
