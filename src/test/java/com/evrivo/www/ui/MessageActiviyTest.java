/*
 * Opens the message screen and checks its title and the first message text. It then checks that
 * tapping a message starts WebActivity with that message's url, and that the back view finishes
 * the activity.
 */
package com.evrivo.www.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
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
public class MessageActiviyTest {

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
    public void listsTheMessagesAndAMessageOpensItsPage() throws Exception {
        MessageActiviy activity = Robolectric.buildActivity(MessageActiviy.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler);
        // Rows appear only after the message reply, so the test waits for the first child before
        // reading it.
        AppTests.idleUntil(() -> list.getChildCount() > 0);
        assertEquals("消息", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        TextView first = (TextView) list.getChildAt(0).findViewById(R.id.tv_str);
        assertEquals("今日35款好货返利加码", first.getText().toString());

        // The click target is the row's ly view, not the row itself.
        list.getChildAt(0).findViewById(R.id.ly).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://www.app.example/?mod=wap&act=help&ctrl=daily25", page.getStringExtra("url"));

        activity.findViewById(R.id.back).performClick();
        // isFinishing becomes true once finish() is called, so back must close this screen.
        assertTrue(activity.isFinishing());
    }
}
