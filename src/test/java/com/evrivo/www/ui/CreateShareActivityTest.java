/*
 * Checks that the share screen, opened with a goods id, fills its text field with the goods' share
 * text, and that tapping the WeChat option ends in a success toast. Before each test, setUp starts
 * the app's test server and signs a user in. After each test, settle runs, so every test starts
 * from the same server state.
 */
package com.evrivo.www.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrivo.www.AppTests;
import com.evrivo.www.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CreateShareActivityTest {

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
    public void loadsTheGoodsShareTextAndSharesItToWeChat() throws Exception {
        // As ShareGoodsUtils.getPinDuoDuoImage opens it for a JD goods under the template share mode.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateShareActivity.class)
                .putExtra("fnuo_id", "100012043978").putExtra("getGoodsType", "").putExtra("type", "1");
        // setup() takes the activity through create, start and resume, so the screen's load of the
        // share text has begun by the time get() returns.
        CreateShareActivity activity = Robolectric.buildActivity(CreateShareActivity.class, intent).setup().get();
        TextView content = activity.findViewById(R.id.et_content);
        // The share text arrives after setup, so the test waits for the field to be non-empty
        // before asserting. Only the start of the text is compared, so anything appended after the
        // price line does not break the test.
        AppTests.idleUntil(() -> content.getText().length() > 0);

        assertTrue(content.getText().toString().startsWith("京东自营 智能电饭煲 4L\n原价 ￥299.00，券后价 ￥249.00"));

        activity.findViewById(R.id.tv_share_wechat).performClick();
        // getLatestToast returns null until a toast is shown, so this wait also covers the share
        // call finishing.
        AppTests.idleUntil(() -> ShadowToast.getLatestToast() != null);
        // The toast uses a custom view whose first child is the message TextView; the casts fail
        // if that layout changes.
        ViewGroup toast = (ViewGroup) ShadowToast.getLatestToast().getView();
        assertEquals("分享成功", ((TextView) toast.getChildAt(0)).getText().toString());
    }
}
