package com.evrivo.www.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evrivo.www.Animating;
import com.evrivo.www.AppTests;
import com.evrivo.www.R;
import com.evrivo.www.push.MyApplication;
import com.evrivo.www.ui.upgrade.OpenRedActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RedActivityTest {

    @Before
    public void setUp() {
        AppTests.server();
        // Animations off, as the phone's developer option sets them: under Robolectric a running shake would
        // otherwise move the clock past the pop-up's timer before the drawn packet is answered.
        ValueAnimator.setDurationScale(0f);
    }

    @After
    public void tearDown() {
        ValueAnimator.setDurationScale(1f);
    }

    /** Opens the screen as Jump2Activity does for ryb_xjyhb, on a phone with an accelerometer. */
    private static RedActivity open() {
        ActivityController<RedActivity> controller = Robolectric.buildActivity(RedActivity.class,
                new Intent(MyApplication.getContext(), RedActivity.class)).create();
        SensorManager sensors = (SensorManager) controller.get().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        return controller.start().postCreate(null).resume().visible().get();
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Waits for the drawn packet's pop-up (it comes on a timer), opens it and returns the page that shows its amount. */
    static Intent openTheDrawnPacket(Activity activity) throws Exception {
        AppTests.idleUntil(() -> !ReflectionHelpers.<String>getField(activity, "lq_id").isEmpty());
        Animating.until(() -> popup() != null && popup().isShowing());
        String amount = ((TextView) popup().getContentView().findViewById(R.id.red_text)).getText().toString();
        assertTrue(amount, amount.matches("\\d\\.\\d\\d元"));

        popup().getContentView().findViewById(R.id.red_open).performClick();
        AppTests.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(amount, page.getStringExtra("nhl") + "元");
        return page;
    }

    @Test
    public void shakingDrawsAPacketThatOpensOnItsPage() throws Exception {
        AppTests.signInNewUser();
        RedActivity activity = open();
        TextView left = (TextView) activity.findViewById(R.id.red_times);
        RecyclerView winners = (RecyclerView) activity.findViewById(R.id.recycler);
        // three draws a day; the winners come in one by one
        Animating.until(() -> left.length() > 0 && winners.getAdapter().getItemCount() > 1);
        assertEquals("3", left.getText().toString());

        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[]{18, 3, 9.8f}).build());
        Intent opened = openTheDrawnPacket(activity);
        assertEquals(OpenRedActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("yhb", opened.getStringExtra("ShareContentType"));
    }

    @Test
    public void aSignedOutUserIsToldToSignInAndMayReadTheRules() throws Exception {
        RedActivity activity = open();
        TextView left = (TextView) activity.findViewById(R.id.red_times);
        AppTests.idleUntil(() -> left.length() > 0);
        activity.findViewById(R.id.shake_dog).performClick();
        assertEquals("请先登录后再摇红包", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.right).performClick();
        assertEquals(WebActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
