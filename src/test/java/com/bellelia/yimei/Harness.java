package com.bellelia.yimei;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.time.Duration;
import java.util.concurrent.Callable;

import com.bellelia.yimei.utils.MD5Utils;
import com.bellelia.yimei.utils.SPUtils;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared set-up of the tests: one stand-in server for the JVM, on loopback, with the app's
 * base URL pointed at it before the app's HTTP client is made.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class Harness {
    protected static StandInServer server;

    @Before
    public void startServer() {
        if (server == null) {
            server = StandInServer.start(0);
            System.setProperty("yimei.baseUrl", server.baseUrl());
        }
    }

    /** A request still in flight would answer into the next test's set-up: let it land in this one. */
    @After
    public void settleHttp() {
        waitForHttp();
    }

    /** Runs the main looper until the condition holds: HTTP answers arrive from other threads. */
    protected static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(condition.call())) return;
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("condition not reached in 10 s");
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static void click(Activity a, int id) {
        View v = a.findViewById(id);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Registers a fresh user (phone 16xxxxxxxxx, password 123456) on the stand-in server and logs it
     *  in there only. Returns {id, token, phone}. */
    protected static String[] newUser() {
        String phone = "16" + String.format("%09d", (System.nanoTime() / 1000) % 1000000000L);
        api("common/getSmsCode?phone=" + phone);
        String md5 = MD5Utils.MD5Encode("123456", "utf-8");
        String id = api("user/newRegister?phone=" + phone + "&password=" + md5 + "&port=1&uid=&invite=&vcode="
                + server.smsCode(phone)).getAsJsonObject("data").get("id").getAsString();
        String token = api("user/newLogin?username=" + phone + "&password=" + md5 + "&type=1").get("msg").getAsString();
        return new String[]{id, token, phone};
    }

    /** newUser(), logged in (login) with its id stored in the app (ID) as a logged-in app has them. */
    protected static String[] logInNewUser() {
        String[] u = newUser();
        u[1] = login(u[2], "123456");
        SPUtils.put(RuntimeEnvironment.getApplication(), "ID", u[0]);
        return u;
    }

    /** Moves the clock past ActivityUtils.isFastClick's 500 ms debounce and runs what falls due. */
    protected static void tick() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** POSTs /api/<route>?k=v&... (values URL-encoded; the route may carry its own query) to the stand-in server
     *  (test set-up only) and answers the JSON envelope. */
    protected static com.google.gson.JsonObject api(String route, String... kv) {
        try {
            StringBuilder q = new StringBuilder();
            for (int i = 0; i + 1 < kv.length; i += 2)
                q.append(i == 0 ? "?" : "&").append(kv[i]).append('=').append(java.net.URLEncoder.encode(kv[i + 1], "UTF-8"));
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server.baseUrl() + "api/" + route + q).openConnection();
            c.setRequestMethod("POST");
            try (java.io.Reader in = new java.io.InputStreamReader(c.getInputStream(), "UTF-8")) {
                return new com.google.gson.JsonParser().parse(in).getAsJsonObject();
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Logs in by password as LoginActivity does; keeps PERSONAL_TOKEN and PHONE as a logged-in app has them. */
    protected static String login(String phone, String password) {
        String md5 = MD5Utils.MD5Encode(password, "utf-8");
        String token = api("user/newLogin?type=1&username=" + phone + "&password=" + md5).get("msg").getAsString();
        SPUtils.put(RuntimeEnvironment.getApplication(), "PERSONAL_TOKEN", token);
        SPUtils.put(RuntimeEnvironment.getApplication(), "PHONE", phone);
        return token;
    }

    /** Lets 1.1 s pass on the looper clock, past ActivityUtils.isFastClick/isFastClick2's debounce. */
    protected static void later() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    /**
     * Runs the main looper until the app's HTTP client has no call queued or running and their
     * answers have been handled (for checks that something did not happen).
     */
    protected static void waitForHttp() {
        try {
            java.lang.reflect.Field f = com.bellelia.yimei.http.HttpUtils.class.getDeclaredField("retrofit");
            f.setAccessible(true);
            okhttp3.Dispatcher d = ((okhttp3.OkHttpClient) ((retrofit2.Retrofit) f.get(
                    com.bellelia.yimei.http.HttpUtils.getInstance())).callFactory()).dispatcher();
            do {
                waitFor(() -> d.runningCallsCount() + d.queuedCallsCount() == 0);
                shadowOf(Looper.getMainLooper()).idle();
            } while (d.runningCallsCount() + d.queuedCallsCount() > 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
