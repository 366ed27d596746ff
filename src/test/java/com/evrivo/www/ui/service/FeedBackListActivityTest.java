/*
 * Robolectric test of FeedBackListActivity for a signed-in user. It waits for the list's first
 * row, submits a new text, and checks three things: the new entry takes row 0, the earlier one
 * moves to row 1, and the input box is emptied. The title helper reads laid-out rows, not adapter
 * data.
 */
package com.evrivo.www.ui.service;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.evrivo.www.AppTests;
import com.evrivo.www.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedBackListActivityTest {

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
    public void aFeedbackIsSentAndListedAboveTheAnsweredOne() throws Exception {
        FeedBackListActivity activity = Robolectric.buildActivity(FeedBackListActivity.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler);
        // Both checks are needed: a row can exist before its title view is found, and title then
        // returns null.
        AppTests.idleUntil(() -> list.getChildCount() > 0 && title(list, 0) != null);
        assertEquals("返利什么时候到账？", title(list, 0));

        ((EditText) activity.findViewById(R.id.ed_content)).setText("找不到我的京东订单");
        activity.findViewById(R.id.btn_submit).performClick();
        AppTests.idleUntil(() -> "找不到我的京东订单".equals(title(list, 0)));
        assertEquals("返利什么时候到账？", title(list, 1));
        assertEquals("", ((EditText) activity.findViewById(R.id.ed_content)).getText().toString());
    }

    private static String title(RecyclerView list, int row) {
        // Returns null instead of throwing when the row is not laid out yet or lacks the title
        // view, so it can be polled inside an idleUntil condition.
        TextView title = list.getChildCount() > row ? (TextView) list.getChildAt(row).findViewById(R.id.tv_record_title) : null;
        return title == null ? null : title.getText().toString();
    }
}
