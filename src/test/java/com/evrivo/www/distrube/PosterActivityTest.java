/*
 * Opens PosterActivity for a signed-in user and waits for the share button to become visible. It
 * then checks that three posters were added and that sharing ends in a toast with the asserted
 * text.
 */
package com.evrivo.www.distrube;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrivo.www.AppTests;
import com.evrivo.www.R;
import com.evrivo.www.push.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PosterActivityTest {

    @Before
    public void setUp() {
        AppTests.server();
        AppTests.signIn();
    }

    @After
    public void settle() throws Exception {
        AppTests.settle();
    }

    @Test
    public void makesTheUsersPosterAndSharesIt() throws Exception {
        PosterActivity activity = Robolectric.buildActivity(PosterActivity.class,
                new Intent(MyApplication.getContext(), PosterActivity.class)).setup().get();
        View share = activity.findViewById(R.id.btn_share);
        // The button's visibility is the signal that loading has finished; the poster count is
        // read only after it appears.
        AppTests.idleUntil(() -> share.getVisibility() == View.VISIBLE);
        assertEquals(3, ((LinearLayout) activity.findViewById(R.id.ll_posters)).getChildCount());

        share.performClick();
        AppTests.idleUntil(() -> ShadowToast.getLatestToast() != null);
        // The toast carries its own view, so its text is read from the first child of that
        // ViewGroup.
        TextView text = (TextView) ((ViewGroup) ShadowToast.getLatestToast().getView()).getChildAt(0);
        assertEquals("分享成功", text.getText().toString());
    }
}
