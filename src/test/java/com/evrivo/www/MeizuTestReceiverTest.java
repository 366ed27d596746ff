/*
 * Checks that the manifest gives the app exactly one receiver for the Flyme push message
 * broadcast, and that it is MeizuTestReceiver.
 */
package com.evrivo.www;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MeizuTestReceiverTest {

    @Test
    public void receivesTheMeizuPushMessages() {
        // What the Flyme push service broadcasts to the app when a message arrives.
        Intent message = new Intent("com.meizu.flyme.push.intent.MESSAGE").addCategory("com.evrivo.www")
                .setPackage("com.evrivo.www").putExtra("message", "{\"title\":\"新品上架\"}");
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric matches the intent against the receivers the manifest declares.
        List<BroadcastReceiver> receivers = shadowOf(app).getReceiversForIntent(message);
        assertEquals(1, receivers.size());
        assertEquals(MeizuTestReceiver.class, receivers.get(0).getClass());
        // Hands it the message; the test fails only if that throws, since nothing it does is
        // checked.
        receivers.get(0).onReceive(app, message);
    }
}
