/*
 * Photographs a receipt on SmallTicketPhotoActivity and uploads it. It then checks that the screen
 * moves to OrderActivity and finishes, and that the server has the receipt under the signed-in
 * user.
 */
package com.evrivo.www.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.evrivo.www.AppTests;
import com.evrivo.www.R;
import com.evrivo.www.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmallTicketPhotoActivityTest {

    @Before
    public void setUp() {
        AppTests.server();
        AppTests.signIn();
        Application app = RuntimeEnvironment.getApplication();
        // Granted before the screen is built, so the capture below does not stop at a permission
        // request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
    }

    @After
    public void settle() throws Exception {
        AppTests.settle();
    }

    @Test
    public void photographsAReceiptAndUploadsItThenShowsTheOrders() throws Exception {
        SmallTicketPhotoActivity activity = Robolectric.buildActivity(SmallTicketPhotoActivity.class).setup().get();
        activity.findViewById(R.id.iv_capture_on).performClick();
        // Robolectric's camera takes the picture at once
        assertEquals(View.VISIBLE, activity.findViewById(R.id.image_view).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_ok).getVisibility());

        activity.findViewById(R.id.btn_ok).performClick();
        // peekNextStartedActivity leaves the Intent in place, so waiting does not use it up and
        // the next line can still take it.
        AppTests.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent orders = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), orders.getComponent().getClassName());
        // Only the value of item_view passed to the orders screen is fixed here.
        assertEquals("3", orders.getStringExtra("item_view"));
        assertTrue(activity.isFinishing());
        // The receipt is read back from the server's wallet section. Index 0 relies on it being
        // the first receipt stored.
        JSONObject receipt = StandInServer.start().section("wallet").getJSONArray("receipts").getJSONObject(0);
        // The uid expected for the user signed in by AppTests.signIn.
        assertEquals("10001", receipt.getString("uid"));
        assertEquals("审核中", receipt.getString("status"));
    }
}
