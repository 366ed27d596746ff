/*
 * Robolectric tests of HomeJDFragment placed in a bare FragmentActivity with the type argument
 * "3". They check that both of its lists get filled, that a header set on the specials adapter
 * takes position 0, and that a clipboard change shows the copy banner, whose click opens
 * SearchHomeActivity. setUp commits the fragment synchronously so that its view exists before any
 * test reads it, and settle runs after every test.
 */
package com.evrivo.www.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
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

import com.evrivo.www.AppTests;
import com.evrivo.www.HomeTests;
import com.evrivo.www.R;
import com.evrivo.www.adapter.HomeSpecialAdapter;
import com.evrivo.www.ui.SearchHomeActivity;
import com.evrivo.www.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeJDFragmentTest {

    private FragmentActivity host;
    private View view;

    @Before
    public void setUp() {
        AppTests.server();
        // Nothing places the fragment yet: a plain host, with the arguments HomeTaoBaoFragment takes.
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeJDFragment fragment = new HomeJDFragment();
        Bundle args = new Bundle();
        args.putString("type", "3");
        fragment.setArguments(args);
        // commitNow runs the transaction before returning, so onCreateView has already run and
        // getView on the next line is not null; a plain commit would leave view null here.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        view = fragment.getView();
    }

    @After
    public void settle() throws Exception {
        AppTests.settle();
    }

    @Test
    public void showsTheQuickEntriesAndTheSpecials() throws Exception {
        RecyclerView specials = view.findViewById(R.id.recycler);
        RecyclerView quick = view.findViewById(R.id.recycler_one);
        // The adapters are not necessarily attached right after the commit, so the test idles
        // until both exist before reading their counts.
        AppTests.idleUntil(() -> specials.getAdapter() != null && quick.getAdapter() != null);
        assertTrue(specials.getAdapter().getItemCount() > 0);
        assertTrue(quick.getAdapter().getItemCount() > 0);
    }

    @Test
    public void aHeaderSetOnTheSpecialsComesFirst() throws Exception {
        RecyclerView specials = view.findViewById(R.id.recycler);
        AppTests.idleUntil(() -> specials.getAdapter() != null);
        // The count is taken before the header is set, so the check below proves that exactly one
        // row was added.
        int rows = specials.getAdapter().getItemCount();
        View header = new View(host);
        ((HomeSpecialAdapter) specials.getAdapter()).setHeaderView(header);
        // HomeTests.layout is given a 480 by 4000 size so the list creates view holders; without a
        // layout, findViewHolderForAdapterPosition has nothing to return for position 0.
        HomeTests.layout(specials, 480, 4000);
        // For example, 10 specials plus the header must give 11, and the header must be the row at
        // position 0.
        assertEquals(rows + 1, specials.getAdapter().getItemCount());
        assertSame(header, specials.findViewHolderForAdapterPosition(0).itemView);
    }

    @Test
    public void theCopyBannerSearchesTheCopiedWords() {
        // The banner and the search both use this copy_str preference, not the clipboard text,
        // which is why the title asserted below is this string and not the copied words.
        SPUtils.setPrefString(host, "copy_str", "复制商品标题，一键搜优惠券");
        ClipboardManager cm = (ClipboardManager) host.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("copy", "京东自营 智能电饭煲 4L"));
        // Idling the main looper delivers the clipboard change callback before the banner's
        // visibility is checked.
        shadowOf(host.getMainLooper()).idle();
        assertEquals(View.VISIBLE, view.findViewById(R.id.fl_copy).getVisibility());

        view.findViewById(R.id.ll_copy_str).performClick();
        assertEquals(View.GONE, view.findViewById(R.id.fl_copy).getVisibility());
        Intent search = shadowOf(host).getNextStartedActivity();
        assertEquals(SearchHomeActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("复制商品标题，一键搜优惠券", search.getStringExtra("title"));
        // home_type carries the "3" that setUp passed as the fragment's type argument.
        assertEquals("3", search.getStringExtra("home_type"));
    }
}
