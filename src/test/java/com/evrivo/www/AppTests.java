package com.evrivo.www;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.RequestQueue;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.Engine;
import com.evrivo.www.network.NetAccess;
import com.evrivo.www.network.OkhttpUtils;
import com.evrivo.www.push.MyApplication;
import com.evrivo.www.server.Request;
import com.evrivo.www.server.StandInServer;
import com.evrivo.www.server.Users;
import com.evrivo.www.utils.SPUtils;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

/** What the app's tests share: the stand-in server, waiting for its answers, and a signed-in session. */
public final class AppTests {

    /** The seeded user 10001 (phone 13800138000, password 123456) of stubs/server/data.json. */
    public static final String SEEDED_TOKEN = "seed-token-10001";

    private AppTests() {
    }

    /**
     * SystemClock.sleep waits for real, as on a device (robolectric.properties names this shadow): Robolectric's clock
     * would skip it at once, and a thread that sleeps between posts (the order list's marquee) would flood the looper.
     */
    @Implements(SystemClock.class)
    public static class RealSleep extends ShadowPausedSystemClock {
        @Implementation
        protected static void sleep(long ms) {
            try {
                Thread.sleep(ms);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Starts the stand-in server once, points the JVM's proxy and trust settings at it and has it answer plain http. */
    public static void server() {
        StandInServer.start().plainRefused = false;
    }

    /** Has the server refuse plain http for the rest of the test (server() lifts it): a job that still works went over TLS. */
    public static void refusePlainHttp() {
        StandInServer.start().plainRefused = true;
    }

    /** A test's steps, run while the server answers one request its own way. */
    public interface Steps {
        void run() throws Exception;
    }

    /** Runs the steps while the server fails that request (status 500), then puts its route back. */
    public static void failing(String mod, String act, String ctrl, Steps steps) throws Exception {
        failing(mod, act, ctrl, r -> true, steps);
    }

    /** Runs the steps while the server fails that request (status 500) when it is one the test names, then puts its route back. */
    public static void failing(String mod, String act, String ctrl, Predicate<Request> when, Steps steps)
            throws Exception {
        StandInServer server = StandInServer.start();
        StandInServer.Route[] route = new StandInServer.Route[1];
        route[0] = server.route(mod, act, ctrl,
                r -> when.test(r) ? new StandInServer.Reply(500, "text/plain", new byte[0]) : route[0].answer(r));
        try {
            steps.run();
        } finally {
            server.route(mod, act, ctrl, route[0]);
        }
    }

    /** Runs the main looper until the condition holds: the answers come on OkHttp's threads and are posted to it. */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within 30 s");
            }
            Thread.sleep(20);
        }
    }

    /**
     * Ends a test that started screens (each such test class calls it in its @After): runs the main looper until no
     * request of the app is in flight and every answer has run there. The clients live in static fields and post
     * their answers to the main looper, which the next test reuses: an answer still on its way would run there,
     * against a screen that is gone. Answers may start a scroller (a pull-to-refresh header closing), so the looper is
     * run as Animating does. No request is counted as done before its answer is posted, and answers start requests
     * only on this thread: once none is counted and the looper has nothing left to run, nothing more can arrive.
     */
    public static void settle() throws Exception {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        Animating.until(() -> inFlight() == 0 && looper.isIdle());
    }

    /**
     * The app's requests not yet answered, or answered and not yet handed on: OkhttpUtils' calls (an OkHttp call ends
     * after its answer is posted), NetAccess' Volley requests and Glide's image loads (both end on the main looper).
     */
    private static int inFlight() {
        int count = 0;
        OkHttpClient client = ReflectionHelpers.getStaticField(OkhttpUtils.class, "client");
        if (client != null) {
            Dispatcher dispatcher = client.dispatcher();
            count += dispatcher.runningCallsCount() + dispatcher.queuedCallsCount();
        }
        RequestQueue queue = ReflectionHelpers.getStaticField(NetAccess.class, "queue");
        if (queue != null) {
            count += ReflectionHelpers.<Collection<?>>getField(queue, "mCurrentRequests").size();
        }
        Glide glide = ReflectionHelpers.getStaticField(Glide.class, "glide");
        if (glide != null) {
            Engine engine = ReflectionHelpers.getField(glide, "engine");
            count += ReflectionHelpers.<Map<?, ?>>getField(engine, "jobs").size();
        }
        return count;
    }

    /** Makes a new user on the server and saves their session: for jobs that change a user's figures. */
    public static void signInNewUser() {
        Users users = StandInServer.start().users();
        JSONObject user = users.add(new JSONObject());
        SPUtils.setPrefString(MyApplication.getContext(), "token", users.login(user));
        SPUtils.setPrefString(MyApplication.getContext(), "tid", user.getString("tid"));
    }

    /** Saves the session of the seeded user as the login screens do. */
    public static void signIn() {
        SPUtils.setPrefString(MyApplication.getContext(), "token", SEEDED_TOKEN);
        SPUtils.setPrefString(MyApplication.getContext(), "loginname", "13800138000");
        SPUtils.setPrefString(MyApplication.getContext(), "tid", "10001");
    }
}
