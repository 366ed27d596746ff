/*
 * Tests ApplicationPartnerActivity for the user whose token is stored before the screen opens. A
 * name and a valid phone apply, finish the screen, save is_hhr as "1" and toast the success text.
 * A seven-digit phone is refused by a toast without finishing. setUp waits for tv_str to hold text
 * before each test.
 */
package com.evrivo.www.ui.partner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.evrivo.www.AppTests;
import com.evrivo.www.R;
import com.evrivo.www.push.MyApplication;
import com.evrivo.www.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ApplicationPartnerActivityTest {

    private ApplicationPartnerActivity activity;

    @Before
    public void setUp() throws Exception {
        AppTests.server();
        // guest01 (10002) applies, so the seeded user 10001 stays as the other tests expect it.
        SPUtils.setPrefString(MyApplication.getContext(), "token", "seed-token-10002");
        activity = Robolectric.buildActivity(ApplicationPartnerActivity.class,
                new Intent(MyApplication.getContext(), ApplicationPartnerActivity.class)).setup().get();
        // tv_str is filled after loading, so the tests start only once the page has its text.
        AppTests.idleUntil(() -> ((TextView) activity.findViewById(R.id.tv_str)).length() > 0);
    }

    @After
    public void settle() throws Exception {
        AppTests.settle();
    }

    @Test
    public void applyingWithoutReviewMakesThePartner() throws Exception {
        ((EditText) activity.findViewById(R.id.et_name)).setText("郭先生");
        ((EditText) activity.findViewById(R.id.et_phone)).setText("13700137000");
        activity.findViewById(R.id.btn_apply).performClick();
        // Finishing marks the application as done, and the stored flag and toast are read only
        // after it.
        AppTests.idleUntil(() -> activity.isFinishing());
        // A successful application stores is_hhr as "1" in preferences.
        assertEquals("1", SPUtils.getPrefString(activity, "is_hhr", ""));
        assertEquals("申请成功，您已成为合伙人", toastText());
    }

    @Test
    public void aWrongPhoneIsNotSent() throws Exception {
        ((EditText) activity.findViewById(R.id.et_name)).setText("郭先生");
        ((EditText) activity.findViewById(R.id.et_phone)).setText("1370013");
        activity.findViewById(R.id.btn_apply).performClick();
        // No wait is used here: the toast is read right after the click, so the phone check must
        // run synchronously on it.
        assertEquals("请输入正确的手机号码！", toastText());
        assertFalse(activity.isFinishing());
    }

    /** utils.T shows its text in a view of its own. */
    private static String toastText() {
        // Throws a NullPointerException if no toast has been shown, because getLatestToast then
        // returns null.
        return ((TextView) ((android.view.ViewGroup) ShadowToast.getLatestToast().getView()).getChildAt(0)).getText().toString();
    }
}
