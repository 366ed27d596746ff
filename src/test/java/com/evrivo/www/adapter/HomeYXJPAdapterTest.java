/*
 * Lays out a plain RecyclerView holding the adapter with an empty brand list and a header. It
 * checks that only one row is bound.
 */
package com.evrivo.www.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evrivo.www.HomeTests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** Home2Fragment's brand rows: nothing fills them yet, so a plain list shows the adapter. */
@RunWith(RobolectricTestRunner.class)
public class HomeYXJPAdapterTest {

    @Test
    public void noBrandsWithTheFooterOnShowOnlyTheHeader() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView recycler = new RecyclerView(activity);
        recycler.setLayoutManager(new LinearLayoutManager(activity));
        // An empty list means no brand rows at all.
        HomeYXJPAdapter empty = new HomeYXJPAdapter(activity, new ArrayList<>());
        empty.setHeaderView(new View(activity));
        recycler.setAdapter(empty);
        // Without a size the list binds no rows. A tall 2000 px leaves room for any row the
        // adapter would give.
        HomeTests.layout(recycler, 480, 2000);
        // Only the header row is bound.
        assertEquals(1, recycler.getChildCount());
    }
}
