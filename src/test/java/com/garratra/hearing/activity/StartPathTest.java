/*
 * Robolectric tests that drive the app's start path on a paused main looper, so queued work only
 * runs while BackendRule.await waits on a condition. The first test goes through the guide pages
 * from SplashActivity to the login screen. Two tests check the later start, which goes either to
 * MainTabsActivity or to UserLoginActivity depending on stored state. The rest fill in the phone
 * login form through typeLogin and check the screen that opens next, the cookie kept, or the toast
 * shown. The backend rule gives every test its own server and sign-in state.
 */
package com.garratra.hearing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.garratra.hearing.BackendRule;
import com.garratra.hearing.R;
import com.garratra.hearing.db.AppSettings;
import com.garratra.hearing.fragment_tabs.MainTabsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

/** The start path: guide, boot advert, auto-login, phone login. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartPathTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Robolectric's getNextStartedActivity removes the intent it returns, so each call moves on to
     * the next start and yields null once none is pending; callers inside await store the first
     * non-null result instead of calling again.
     */
    static String next(android.app.Activity activity) {
        Intent intent = shadowOf(activity.getApplication()).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void firstStartShowsTheGuideWhoseLastButtonGoesToLoginOnce() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.guide_view).getVisibility());
        ViewPager pager = (ViewPager) splash.findViewById(R.id.viewPager);
        // The guide pages are added after layout, so the button search is retried until a page
        // holding a shown splash_button exists.
        pager.setCurrentItem(3);
        // A one-element array lets the lambda hand the found view back, since a lambda cannot
        // assign a local variable.
        View[] button = new View[1];
        BackendRule.await(() -> {
            // A ViewPager keeps neighbouring pages as children too, so every child is checked and
            // the last one whose button is shown wins.
            for (int i = 0; i < pager.getChildCount(); i++) {
                View candidate = pager.getChildAt(i).findViewById(R.id.splash_button);
                if (candidate.isShown()) {
                    button[0] = candidate;
                }
            }
            return button[0] != null;
        });
        button[0].performClick();
        assertEquals(UserLoginActivity.class.getName(), next(splash));
        // The click must also clear the guide flag, which the second SplashActivity below relies
        // on to show splash_view instead of the guide.
        assertFalse(AppSettings.isGuideRequired());

        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(View.GONE, again.findViewById(R.id.guide_view).getVisibility());
        assertEquals(View.VISIBLE, again.findViewById(R.id.splash_view).getVisibility());
    }

    @Test
    public void laterStartShowsTheAdvertThenLogsInWithTheStoredPhoneAndPassword() {
        backend.signIn("13900000001", "pass01");
        // Marking the guide as shown skips the guide, so the splash goes on to the advert and then
        // to the auto-login.
        AppSettings.setGuideShown();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        BackendRule.await(() -> splash.advertisementLayout.getVisibility() == View.VISIBLE);
        String[] started = new String[1];
        // The started class is kept in the array, because a second next() call would already have
        // consumed the intent.
        BackendRule.await(() -> (started[0] = next(splash)) != null);
        assertEquals(MainTabsActivity.class.getName(), started[0]);
    }

    @Test
    public void laterStartWithNothingStoredOpensTheLoginScreen() {
        AppSettings.setGuideShown();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        String[] started = new String[1];
        BackendRule.await(() -> (started[0] = next(splash)) != null);
        assertEquals(UserLoginActivity.class.getName(), started[0]);
    }

    UserLoginActivity typeLogin(String phone, String password) {
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        // user_login_button is clicked before the fields are filled, and logon_button submits
        // them; the activity is returned so that toasts and started screens can be checked against
        // it.
        login.findViewById(R.id.user_login_button).performClick();
        ((EditText) login.findViewById(R.id.login_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.logon_button).performClick();
        return login;
    }

    @Test
    public void phoneLoginOpensTheMainScreen() {
        backend.signIn("13900000002", "pass02");
        // The cookie is cleared first, so the JSESSIONID assertion can only pass if this login
        // stored a new cookie.
        AppSettings.getInstance(RuntimeEnvironment.getApplication()).setCookie(null);
        UserLoginActivity login = typeLogin("13900000002", "pass02");
        String[] started = new String[1];
        BackendRule.await(() -> (started[0] = next(login)) != null);
        assertEquals(MainTabsActivity.class.getName(), started[0]);
        assertTrue(AppSettings.getInstance(login).getCookie().startsWith("JSESSIONID="));
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndStays() {
        backend.signIn("13900000003", "pass03");
        UserLoginActivity login = typeLogin("13900000003", "wrong");
        BackendRule.await(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // After the server's error toast, no activity may have started and the login screen must
        // not be finishing.
        assertNull(next(login));
        assertFalse(login.isFinishing());
    }

    @Test
    public void anEmptyFieldGivesTheScreensOwnMessage() {
        UserLoginActivity login = typeLogin("", "");
        // No await here: the empty-field message must appear at once, before any request goes out.
        assertEquals("请先输入用户名", ShadowToast.getTextOfLatestToast());
        // With the server stopped, well-formed credentials must produce the screen's generic
        // login_error string instead of a server message.
        backend.server.stop();
        typeLogin("13900000004", "pass04");
        BackendRule.await(() -> login.getString(R.string.login_error).equals(ShadowToast.getTextOfLatestToast()));
    }
}
