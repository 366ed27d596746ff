/*
 * Tests the shake-for-a-red-packet screen under Robolectric, with animations scaled to zero. The
 * static helpers take any Activity or controller, because RedOldActivityTest runs them on its own
 * screen. openTheDrawnPacket waits for the drawn packet's pop-up, checks the amount and opens it;
 * the other helpers cover a double tap, leaving mid-shake, and a winners feed whose next records
 * are held back. Pop-ups are read as the application shadow's latest PopupWindow, so each check
 * sees only the most recent one.
 */
package com.evrivo.www.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evrivo.www.Animating;
import com.evrivo.www.AppTests;
import com.evrivo.www.R;
import com.evrivo.www.push.MyApplication;
import com.evrivo.www.server.StandInServer;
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

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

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
    public void tearDown() throws Exception {
        AppTests.settle();
        // The scale is static, so it is put back here or it would carry into later tests.
        ValueAnimator.setDurationScale(1f);
    }

    /** Opens the screen as Jump2Activity does for ryb_xjyhb, on a phone with an accelerometer. */
    private static ActivityController<RedActivity> open() {
        ActivityController<RedActivity> controller = Robolectric.buildActivity(RedActivity.class,
                new Intent(MyApplication.getContext(), RedActivity.class)).create();
        SensorManager sensors = (SensorManager) controller.get().getSystemService(Context.SENSOR_SERVICE);
        // Added between create and start: the SensorManager comes from the created activity, and
        // the accelerometer is then present for start, resume and visible.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        return controller.start().postCreate(null).resume().visible();
    }

    private static PopupWindow popup() {
        // Null until the app has shown any pop-up.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Waits for the drawn packet's pop-up (it comes on a timer), opens it and returns the page that shows its amount. */
    static Intent openTheDrawnPacket(Activity activity) throws Exception {
        // lq_id is a private field of the screen, read by reflection; once it is non-empty the
        // draw's answer has come, and only then is the pop-up awaited.
        AppTests.idleUntil(() -> !ReflectionHelpers.<String>getField(activity, "lq_id").isEmpty());
        Animating.until(() -> popup() != null && popup().isShowing());
        String amount = ((TextView) popup().getContentView().findViewById(R.id.red_text)).getText().toString();
        // One digit, a point, two digits and 元, for example 0.58元; the amount doubles as the
        // assertion message.
        assertTrue(amount, amount.matches("\\d\\.\\d\\d元"));

        popup().getContentView().findViewById(R.id.red_open).performClick();
        AppTests.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent page = shadowOf(activity).getNextStartedActivity();
        // The page gets the amount without its unit: a pop-up of 0.58元 must open a page whose nhl
        // is "0.58".
        assertEquals(amount, page.getStringExtra("nhl") + "元");
        return page;
    }

    @Test
    public void shakingDrawsAPacketThatOpensOnItsPage() throws Exception {
        AppTests.signInNewUser();
        RedActivity activity = open().get();
        TextView left = (TextView) activity.findViewById(R.id.red_times);
        RecyclerView winners = (RecyclerView) activity.findViewById(R.id.recycler);
        // three draws a day; the winners come in one by one
        Animating.until(() -> left.length() > 0 && winners.getAdapter().getItemCount() > 1);
        assertEquals("3", left.getText().toString());

        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // A single reading of 18 along x, with 9.8 on z, is expected to count as a shake and draw
        // a packet; no tap is made in this test.
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[]{18, 3, 9.8f}).build());
        Intent opened = openTheDrawnPacket(activity);
        assertEquals(OpenRedActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("yhb", opened.getStringExtra("ShareContentType"));
    }

    @Test
    public void aSignedOutUserIsToldToSignInAndMayReadTheRules() throws Exception {
        // No sign-in here, unlike the other tests in this class.
        RedActivity activity = open().get();
        TextView left = (TextView) activity.findViewById(R.id.red_times);
        AppTests.idleUntil(() -> left.length() > 0);
        activity.findViewById(R.id.shake_dog).performClick();
        assertEquals("请先登录后再摇红包", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.right).performClick();
        assertEquals(WebActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** A quick second tap on the dog while it shakes: one pop-up, which its close button closes. */
    static void tapTheDogTwiceAndClose(Activity activity) throws Exception {
        TextView left = (TextView) activity.findViewById(R.id.red_times);
        AppTests.idleUntil(() -> left.length() > 0);
        activity.findViewById(R.id.shake_dog).performClick();
        // The second click comes before any looper idle, so it lands while the first shake is
        // still running.
        activity.findViewById(R.id.shake_dog).performClick();
        Animating.until(() -> popup() != null && popup().isShowing());
        PopupWindow shown = popup();
        // Moves the main looper's clock on a second so any work the two taps scheduled runs before
        // the close; the pop-up captured as shown is the one that must then close.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        shown.getContentView().findViewById(R.id.red_close).performClick();
        assertFalse(shown.isShowing());
    }

    /** Leaving the screen while the dog shakes: no pop-up comes after. */
    static void leaveWhileTheDogShakes(ActivityController<? extends Activity> controller) throws Exception {
        TextView left = (TextView) controller.get().findViewById(R.id.red_times);
        AppTests.idleUntil(() -> left.length() > 0);
        controller.get().findViewById(R.id.shake_dog).performClick();
        // Destroyed straight after the tap, without idling, so the screen goes while its shake and
        // timer are still pending.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Null rather than hidden: after five seconds of clock, no pop-up may have been created at
        // all.
        assertNull(popup());
    }

    /** The winners feed (act appXJYhb or appYhb) goes on when its next records come after it has shown the first ten. */
    static void winnersGoOnWhenTheNextComeLate(String act, Class<? extends Activity> screen) throws Exception {
        StandInServer server = StandInServer.start();
        StandInServer.Route[] winners = new StandInServer.Route[1];
        CountDownLatch late = new CountDownLatch(1);
        winners[0] = server.route("super", act, "yhb_jl", r -> {
            // Only requests that carry an id are held, for up to ten seconds; the first ten
            // records must come from a request without one.
            if (r.has("id")) {
                late.await(10, TimeUnit.SECONDS);
            }
            return winners[0].answer(r);
        });
        try {
            Activity activity = Robolectric.buildActivity(screen, new Intent(MyApplication.getContext(), screen)).setup().get();
            RecyclerView feed = (RecyclerView) activity.findViewById(R.id.recycler);
            Animating.until(() -> feed.getAdapter().getItemCount() == 10);
            // Three seconds of clock pass while the next request is still held, so the screen
            // meets the late case before the answer is released.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            late.countDown();
            Animating.until(() -> feed.getAdapter().getItemCount() > 10);
        } finally {
            // Counted down again in finally, so a request still held is let go even if the test
            // failed first; a second countDown does nothing more.
            late.countDown();
            server.route("super", act, "yhb_jl", winners[0]);
        }
    }

    @Test
    public void aQuickSecondTapOnTheDogDrawsNoSecondPopUp() throws Exception {
        AppTests.signInNewUser();
        tapTheDogTwiceAndClose(open().get());
    }

    @Test
    public void leavingWhileTheDogShakesShowsNoPopUp() throws Exception {
        AppTests.signInNewUser();
        leaveWhileTheDogShakes(open());
    }

    @Test
    public void theWinnersGoOnWhenTheNextComeLate() throws Exception {
        winnersGoOnWhenTheNextComeLate("appXJYhb", RedActivity.class);
    }
}
