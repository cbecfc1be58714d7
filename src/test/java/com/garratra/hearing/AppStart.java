/*
 * Runs the app from its splash screen as a single Robolectric test and drives it from screen to
 * screen the way a user would. start() brings up BackendServer, sends the app's HTTP to it through
 * the proxy system properties and can register a user first. For each screen it builds the
 * activity named by the latest started intent, waits for that activity to start another one, and
 * records it with show(). On a screen that starts nothing, it tries to finish a paged guide or to
 * type the login.
 */
package com.garratra.hearing;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.TextView;

import com.garratra.hearing.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README), not a test of the default run: starts the backend stand-in, points the app's HTTP
 * at it through the proxy properties, launches SplashActivity under Robolectric, lets its timers and requests run,
 * follows each activity it starts, and for each screen prints its name and visible texts and saves a PNG under
 * target/screens/. At a paged guide it goes to the last page and taps its button; with -Duser=phone:password it
 * registers that user at the stand-in and logs in with it at the login screen; -Dstarts=N starts the app N times
 * over the same state.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp")
public class AppStart {

    /**
     * Caps the number of screens followed in each start; it is set with -Dscreens and is 8 when
     * unset.
     */
    static final int MAX_SCREENS = Integer.getInteger("screens", 8);
    /**
     * Numbers the saved PNGs across all starts and screens, e.g. 3-UserLoginActivity.png, so a
     * screen recorded twice gets two files.
     */
    static int shots;

    @Test
    public void start() throws Exception {
        Class<?> splash = SplashActivity.class;
        BackendServer server = BackendServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        new File("target/screens").mkdirs();
        // Without -Duser the value is empty and splits into one element, so length 2 holds only
        // for a value like phone:password; the later checks reuse this test.
        String[] user = System.getProperty("user", "").split(":");
        if (user.length == 2) {
            register(server, user[0], user[1]);
        }
        for (int run = 1; run <= Integer.getInteger("starts", 1); run++) {
            System.out.println("start " + run);
            Intent next = new Intent(Intent.ACTION_MAIN).setClassName("com.garratra.hearing", splash.getName());
            // Stops once MAX_SCREENS screens were shown, or when a screen started nothing within
            // waitForNext's limit.
            for (int screen = 1; screen <= MAX_SCREENS && next != null; screen++) {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                // setup() takes the activity through create, start and resume and makes it visible
                // before anything is waited for.
                Activity activity = Robolectric.buildActivity(type, next).setup().get();
                // Waiting first lets the screen's delayed work run, such as a splash timer, before
                // the screen is recorded.
                next = waitForNext(activity);
                show(screen, activity);
                View root = activity.getWindow().getDecorView();
                // && binds tighter than ||, so the guide is tried only on the splash class and the
                // login on any screen when a user was given; if either succeeds, the same screen
                // number gets a second wait and a second recording.
                if (next == null && (type == splash && finishGuide(root) || user.length == 2 && typeLogin(activity, user[0], user[1]))) {
                    next = waitForNext(activity);
                    show(screen, activity);
                }
            }
        }
        server.stop();
    }

    /** Registers the user at the stand-in as the register screen does: auth code, its check, then the account. */
    static void register(BackendServer server, String phone, String password) throws Exception {
        // The same form is sent to all three paths, and it is rebuilt each time so that n_rand
        // carries the code the server last issued for the phone.
        for (String path : new String[] {"messages/authcode", "messages/acceptauthcode", "register"}) {
            String form = "isVerifyPhone=true&gender=1&birthday=19800101&username=" + phone + "&phone=" + phone
                    + "&password=" + password + "&n_rand=" + server.lastAuthCode(phone);
            java.net.HttpURLConnection http = (java.net.HttpURLConnection) new java.net.URL(
                    "http://127.0.0.1:" + server.port() + "/tlyht/user/" + path).openConnection(java.net.Proxy.NO_PROXY);
            http.setDoOutput(true);
            http.getOutputStream().write(form.getBytes("UTF-8"));
            // Reading the response sends the form; an error status makes getInputStream throw,
            // which ends start().
            System.out.println("  " + path + ": " + new String(http.getInputStream().readAllBytes(), "UTF-8"));
        }
    }

    /** As a user at the login screen does: shows the login form, types the phone and password and taps login. */
    static boolean typeLogin(Activity activity, String phone, String password) {
        View form = find(activity, "login_phone");
        // A screen without login_phone is not the login screen, and returning false means start()
        // does no second wait.
        if (form == null) {
            return false;
        }
        find(activity, "user_login_button").performClick();
        ((TextView) form).setText(phone);
        ((TextView) find(activity, "login_password")).setText(password);
        System.out.println("  typed " + phone + " and its password, tap: 登录");
        return find(activity, "logon_button").performClick();
    }

    static View find(Activity activity, String id) {
        // getIdentifier gives 0 for a name the app's resources lack, and findViewById gives null
        // when this screen lacks the view, so callers get null in either case.
        int resource = activity.getResources().getIdentifier(id, "id", activity.getPackageName());
        return resource == 0 ? null : activity.findViewById(resource);
    }

    static Intent waitForNext(Activity activity) throws InterruptedException {
        Intent next = null;
        // Runs at most 40 steps, each 100 ms of real time for the request threads and 500 ms of
        // looper time, so up to 4 s real and 20 s simulated.
        for (int step = 0; step < 40 && next == null; step++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            // getNextStartedActivity removes the intent it returns, so each started activity is
            // handed back only once.
            next = shadowOf(activity.getApplication()).getNextStartedActivity();
        }
        return next;
    }

    /** As a user at a paged guide does: turns to its last page and taps the button shown there. */
    static boolean finishGuide(View view) {
        if (view instanceof ViewPager && ((ViewPager) view).getAdapter() != null) {
            ViewPager pager = (ViewPager) view;
            pager.setCurrentItem(pager.getAdapter().getCount() - 1);
            // Idling lets the pager build the new page, so its button exists and is shown before
            // the search.
            shadowOf(Looper.getMainLooper()).idle();
            return tapButton(pager);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (finishGuide(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    static boolean tapButton(View view) {
        // Only a shown button counts, so buttons on the pager's hidden pages are passed over, and
        // the first one in child order is tapped.
        if (view instanceof Button && view.isShown()) {
            System.out.println("  tap: " + ((Button) view).getText());
            view.performClick();
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (tapButton(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    static void show(int screen, Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<String>();
        collectTexts(root, texts);
        String name = activity.getClass().getSimpleName();
        System.out.println("screen " + screen + ": " + name + (activity.isFinishing() ? " (finished)" : ""));
        System.out.println("  texts: " + texts);
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
        // A root that has not been laid out has zero size, and Bitmap.createBitmap rejects that,
        // so such a screen is printed but not saved.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File file = new File("target/screens", ++shots + "-" + name + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("  saved " + file);
        }
    }

    static void collectTexts(View view, List<String> texts) {
        // isShown is false for a view that is hidden or sits under a hidden parent, so hidden
        // subtrees add no text.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
