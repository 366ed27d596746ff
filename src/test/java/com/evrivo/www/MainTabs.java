package com.evrivo.www;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import org.robolectric.Robolectric;

/** Opens MainActivity and taps a tab of its bottom bar (0 home, 1 wallet, 2 messages, 3 me), as a user does. */
public final class MainTabs {

    private MainTabs() {
    }

    /** The page the tab shows. */
    public static Fragment open(int position) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView bar = (RecyclerView) main.findViewById(R.id.rv_bottom);
        AppTests.idleUntil(() -> bar.getChildCount() == 4);
        bar.getChildAt(position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                return f;
            }
        }
        throw new AssertionError("no page shown");
    }
}
