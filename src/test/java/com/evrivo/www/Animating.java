package com.evrivo.www;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Waiting while a scroller animates (a list scrolling, a pull-to-refresh header closing): such an animation reposts
 * itself until its time is up, and AppTests.idleUntil's idle() never lets the clock reach that time.
 */
public final class Animating {

    private Animating() {
    }

    /** Runs the main looper a task at a time, the clock going on 5 ms each, until the condition holds. */
    public static void until(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within 30 s");
            }
            ShadowLooper looper = shadowOf(Looper.getMainLooper());
            if (looper.isIdle()) {
                Thread.sleep(5);
            } else {
                looper.runOneTask();
            }
            ShadowSystemClock.advanceBy(Duration.ofMillis(5));
        }
    }
}
