package com.evrivo.www;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import com.alibaba.fastjson.JSONObject;
import com.evrivo.www.push.MyApplication;
import com.evrivo.www.server.Request;
import com.evrivo.www.server.StandInServer;
import com.evrivo.www.server.Users;
import com.evrivo.www.utils.SPUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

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
