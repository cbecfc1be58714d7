/*
 * Test rule that gives each test a fresh local BackendServer and a fresh HTTP client in the app,
 * and stops what the test's screens left running. before() tracks resumed and paused activities
 * through a proxy listener and routes HTTP to the server. after() pauses the screens, cancels and
 * drains requests, then stops image loading and the server. Tests call await() to run the main
 * looper until a condition holds, and use signIn, account and saveTest to seed server rows for the
 * signed-in user.
 */
package com.garratra.hearing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.garratra.hearing.activity.HearingBaseActivity;
import com.garratra.hearing.api.ApiClient;
import com.garratra.hearing.db.AppSettings;
import com.garratra.hearing.model.UserSession;
import com.garratra.hearing.util.JsonParser;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.apache.http.Header;
import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.BackendServer;

/**
 * For tests: starts the backend stand-in on 127.0.0.1 and points the app's HTTP at it through the proxy properties,
 * waits for requests by idling the main looper, and signs a user in as the login screen does.
 */
public class BackendRule extends ExternalResource {

    /**
     * Tests build their request URLs on this host; the proxy properties set in before() are what
     * carry those requests to the local server.
     */
    public static final String HOST = "http://203.0.113.10:8080";
    public BackendServer server;
    /** The screens that came to the front during the test, and those of them still there. */
    private final List<Activity> screens = new ArrayList<Activity>(), front = new ArrayList<Activity>();

    @Override
    protected void before() throws Throwable {
        // A client left in the static field by an earlier test would still hold its old pool and
        // threads.
        dropClient();
        Class<?> type = Application.ActivityLifecycleCallbacks.class;
        // A dynamic proxy implements every callback in one handler. All of them return void, so
        // null answers each, and only resume and pause are acted on.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks)
                Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
                    if (method.getName().equals("onActivityResumed")) {
                        // screens gains an entry on every resume, so an activity resumed twice
                        // appears twice in it; the second visit in after() finds it no longer in
                        // front, because pausing it removed it.
                        screens.add((Activity) args[0]);
                        front.add((Activity) args[0]);
                    } else if (method.getName().equals("onActivityPaused")) {
                        front.remove(args[0]);
                    }
                    return null;
                }));
        server = BackendServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    /** Ends the screens' timers, requests and image loads still running, so that none answers into the next test. */
    @Override
    protected void after() {
        // The auth code's countdown and the news banner tick on timer threads while their screen lives: stopping the
        // countdowns and pausing the screens still in front ends them.
        for (Activity screen : screens) {
            if (front.contains(screen)) {
                ShadowInstrumentation.getInstrumentation().callActivityOnPause(screen);
            }
            if (screen instanceof HearingBaseActivity) {
                ((HearingBaseActivity) screen).stopCountdown();
            }
        }
        // Passing true interrupts requests that are already running, so the pool can end within
        // the wait below.
        ApiClient.getInstance().cancelAllRequests(true);
        java.util.concurrent.ExecutorService requests = ApiClient.getInstance().getThreadPool();
        // shutdown refuses new work but lets queued tasks finish. awaitTermination waits up to 10
        // s, and the test does not fail on a timeout because its boolean result is not checked.
        requests.shutdown();
        try {
            requests.awaitTermination(10, java.util.concurrent.TimeUnit.SECONDS);
            // The pool is shut down and cannot run requests, so the client that holds it is not
            // kept for the next test.
            dropClient();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // Runs the callbacks that the ended requests posted to the main thread, before the server
        // goes away.
        shadowOf(Looper.getMainLooper()).idle();
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().stop();
        }
        server.stop();
    }

    /**
     * Each test is a new start of the app, so the HTTP client that it keeps in a static (with its connection pool and
     * threads) starts anew too, also for a later test without this rule.
     */
    private static void dropClient() throws ReflectiveOperationException {
        java.lang.reflect.Field client = ApiClient.class.getDeclaredField("client");
        client.setAccessible(true);
        client.set(null, null);
    }

    /**
     * Runs the main looper, its clock going on 50 ms a step, until done holds (requests answer on other threads), or
     * fails after ten seconds. done is asked once a step (it may take what it finds, e.g. the next started activity).
     */
    public static void await(BooleanSupplier done) {
        boolean held = false;
        // The condition is read before each step, so one that is already true costs no sleep. The
        // loop runs at most 200 steps of 50 ms, which is ten seconds of both real time and looper
        // time.
        for (int i = 0; i < 200 && !(held = done.getAsBoolean()); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue("timed out", held || done.getAsBoolean());
    }

    /** The text of the latest toast, once one was shown. */
    public static String toast() {
        await(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Registers the user at the stand-in (asking an auth code and confirming it first), then logs in as LoginCallback does: cookie and user fields saved. */
    public AppSettings signIn(String phone, String password) {
        Context context = RuntimeEnvironment.getApplication();
        final AppSettings settings = AppSettings.getInstance(context);
        RequestParams params = new RequestParams();
        params.put("phone", phone);
        params.put("password", password);
        params.put("username", phone);
        params.put("gender", "1");
        params.put("birthday", "19800101");
        params.put("isVerifyPhone", "true");
        ApiClient.init(context);
        // One params object serves all four posts, because its fields suit register and login
        // alike; n_rand is added before the confirmation and stays for the two later posts.
        for (String path : new String[] {"messages/authcode", "messages/acceptauthcode", "register", "login"}) {
            if (path.equals("messages/acceptauthcode")) {
                // The code is read only here, after the authcode post has finished and the server
                // holds a code for this phone.
                params.put("n_rand", server.lastAuthCode(phone));
            }
            // Each post gets a fresh flag, set in onFinish, which runs after success and failure
            // alike, so a failed step does not hang the loop.
            final boolean[] done = new boolean[1];
            ApiClient.getClient().post(context, HOST + "/tlyht/user/" + path, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int status, Header[] headers, byte[] body) {
                    // Only the login reply carries the session: every header is offered to
                    // saveCookie, and the body's user fields are stored.
                    if (path.equals("login")) {
                        for (Header header : headers) {
                            settings.saveCookie(header);
                        }
                        UserSession.fillUserInfo(settings, JsonParser.parseResponse(new String(body)));
                        settings.setPassword(password);
                    }
                }

                @Override
                public void onFailure(int status, Header[] headers, byte[] body, Throwable error) {
                }

                @Override
                public void onFinish() {
                    done[0] = true;
                }
            });
            await(() -> done[0]);
        }
        // A failure in any step is silent, so a missing cookie after the login is what fails the
        // test.
        assertTrue("signed in", settings.getCookie() != null);
        return settings;
    }

    /** Gives the signed-in user an account at the stand-in (state 0 cash, 1 red packet, 2 听豆) holding the balance. */
    public java.util.Map<String, Object> account(int state, double balance) {
        java.util.Map<String, Object> account = new java.util.LinkedHashMap<String, Object>();
        account.put("id", server.newId());
        account.put("userId", AppSettings.getUserId());
        account.put("state", state);
        account.put("balance", balance);
        // The map itself becomes the row, so a test can read the changes the server makes to it.
        server.table("accounts").add(account);
        return account;
    }

    /**
     * Stores a hearing test of the signed-in user at the stand-in, as its save (diagnoseJon) keeps one: a row of table
     * "tests" of the person (null: the user) with the thresholds in dB at 125 .. 8000 Hz of each ear.
     */
    public java.util.Map<String, Object> saveTest(String personID, int[] left, int[] right) {
        java.util.Map<String, Object> test = new java.util.LinkedHashMap<String, Object>();
        test.put("id", server.newId());
        test.put("userId", AppSettings.getUserId());
        test.put("personID", personID == null ? AppSettings.getUserId() : personID);
        test.put("base", "0");
        // There are seven frequencies, so left and right need at least seven entries each; index 0
        // becomes left125hz and right125hz.
        String[] frequencies = {"125", "250", "500", "1000", "2000", "4000", "8000"};
        for (int i = 0; i < frequencies.length; i++) {
            test.put("left" + frequencies[i] + "hz", left[i]);
            test.put("right" + frequencies[i] + "hz", right[i]);
        }
        // The seconds are 10 plus the number of tests already stored, e.g. 10 for the first and 11
        // for the second, so each row is later than the one before while fewer than 50 exist.
        test.put("createDate", "2024-05-06 07:08:" + (10 + server.table("tests").size()));
        server.table("tests").add(test);
        return test;
    }
}
