/*
 * Robolectric tests of the account screens against BackendRule's server: platform sign-in from the
 * login screen, logout from the settings, and the list entries that open the terms page and the
 * paged welcome. Platform users come from system properties that are cleared after each test.
 * next() and askInfo() run the main looper through BackendRule.await until a screen is started or
 * a request is answered.
 */
package com.garratra.hearing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garratra.hearing.BackendRule;
import com.garratra.hearing.R;
import com.garratra.hearing.api.ApiClient;
import com.garratra.hearing.api.EmptyTestListener;
import com.garratra.hearing.db.AppSettings;
import com.garratra.hearing.fragment_tabs.MainTabsActivity;
import com.garratra.hearing.model.ServerResponse;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

/** Third-party sign-in, log out from the settings, the terms page and the welcome pages. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AccountScreensTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @After
    public void forgetPlatformUsers() {
        // System properties outlive a test, so a platform user set here would otherwise sign in
        // during later tests.
        for (String name : System.getProperties().stringPropertyNames()) {
            if (name.startsWith("umeng.user.")) {
                System.clearProperty(name);
            }
        }
    }

    /**
     * Reads the next started activity once per await step and keeps its class name; because the
     * intent is removed, a second call waits for a later start.
     */
    static String next(android.app.Activity activity) {
        String[] started = new String[1];
        BackendRule.await(() -> {
            Intent intent = shadowOf(activity).getNextStartedActivity();
            return (started[0] = intent == null ? null : intent.getComponent().getClassName()) != null;
        });
        return started[0];
    }

    /** Taps a platform's button on the login screen; returns the id of the account signed in. */
    static String signInWith(int button) {
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        login.findViewById(button).performClick();
        // The sign-in ends by starting MainTabsActivity, and only after that does AppSettings hold
        // the account id read below.
        assertEquals(MainTabsActivity.class.getName(), next(login));
        return AppSettings.getUserId();
    }

    @Test
    public void aPlatformUserSignsInToTheSameAccountEachTime() {
        System.setProperty("umeng.user.QQ.uid", "qq-1001");
        System.setProperty("umeng.user.QQ.access_token", "token-a");
        System.setProperty("umeng.user.QQ.screen_name", "小张");
        System.setProperty("umeng.user.QQ.gender", "女");
        String first = signInWith(R.id.login_QQ);
        // the session of the sign-in holds: a later request answers for the user
        assertEquals("0 成功", askInfo(RuntimeEnvironment.getApplication()));
        // The platform's profile fills in the stored user: its screen name becomes the name, and
        // its gender text 女 is stored as code 1.
        assertEquals("小张", AppSettings.getUserName());
        assertEquals("1", AppSettings.getGender());
        // Only the token changes, and the same uid through the second QQ button must give back the
        // same account.
        System.setProperty("umeng.user.QQ.access_token", "token-b");
        assertEquals(first, signInWith(R.id.login_QQ_2));

        // The same uid under another platform is a different user, and that platform's gender 1 is
        // stored as 0.
        System.setProperty("umeng.user.SINA.uid", "qq-1001");
        System.setProperty("umeng.user.SINA.access_token", "token-c");
        System.setProperty("umeng.user.SINA.screen_name", "微博用户");
        System.setProperty("umeng.user.SINA.gender", "1");
        String weibo = signInWith(R.id.login_WB);
        assertNotEquals(first, weibo);
        assertEquals("0", AppSettings.getGender());
    }

    @Test
    public void aFailedProfileFetchAfterTheAuthorizationClosesTheLoadingDialog() {
        System.setProperty("umeng.user.QQ.uid", "qq-2501");
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        // The later steps of the click run only when the main looper idles, so clearing the uid in
        // between lets the authorization pass while the profile fetch finds no user.
        login.findViewById(R.id.login_QQ).performClick();
        System.clearProperty("umeng.user.QQ.uid");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(login.getString(R.string.get_info_error), ShadowToast.getTextOfLatestToast());
        assertFalse(login.loadingDialog.isShowing());
    }

    /** Asks the user's profile of the stand-in; returns its code and text. */
    static String askInfo(android.content.Context context) {
        String[] answer = new String[1];
        // The listener receives the code and text the server answered: 0 means the session was
        // accepted, and 1 that a login is asked for, as the logout test expects.
        ApiClient.request(context, BackendRule.HOST + "/tlyht/user/info", new EmptyTestListener() {
            @Override
            public void onResultReady(ServerResponse response, String desc, int code) {
                answer[0] = code + " " + desc;
            }
        });
        BackendRule.await(() -> answer[0] != null);
        return answer[0];
    }

    @Test
    public void loggingOutFromTheSettingsEndsTheSession() {
        backend.signIn("13844440001", "secret1");
        MoreSetActivity settings = Robolectric.buildActivity(MoreSetActivity.class).setup().get();
        assertEquals("0 成功", askInfo(settings));
        // After the logout, the same info request is refused.
        settings.findViewById(R.id.set_logout).performClick();
        assertEquals(UserLoginActivity.class.getName(), next(settings));
        assertTrue(settings.isFinishing());
        assertEquals("1 请先登录", askInfo(settings));
    }

    @Test
    public void theSettingsListOpensTheTermsAndTheWelcomePagesWhichCloseOnATap() {
        MineMoreActivity more = Robolectric.buildActivity(MineMoreActivity.class).setup().get();
        ListView list = (ListView) more.findViewById(R.id.listView);
        // Position 3 with id 3 is the fourth entry, which opens the terms page; its intent is read
        // back from the shadow's started intents.
        list.performItemClick(null, 3, 3);
        Intent terms = shadowOf(more).getNextStartedActivity();
        UserTermServiceActivity termsPage = Robolectric.buildActivity(UserTermServiceActivity.class, terms).setup().get();
        assertEquals("服务条款", termsPage.titleText.getText().toString());
        assertTrue(((TextView) termsPage.findViewById(R.id.register_agree_tips)).getText().length() > 0);

        list.performItemClick(null, 4, 4);
        // The terms intent was already removed above, so this one is the welcome screen's.
        Intent welcome = shadowOf(more).getNextStartedActivity();
        WelcomActivity pages = Robolectric.buildActivity(WelcomActivity.class, welcome).setup().get();
        ViewPager pager = (ViewPager) pages.findViewById(R.id.viewPager);
        assertEquals(4, pager.getAdapter().getCount());
        View[] image = new View[1];
        // Pages become children of the pager only as the looper runs, so the first page's image is
        // awaited instead of being looked up at once.
        BackendRule.await(() -> pager.getChildCount() > 0
                && (image[0] = pager.getChildAt(0).findViewById(R.id.image)) != null);
        // A tap on a page's image closes the welcome screen.
        image[0].performClick();
        assertTrue(pages.isFinishing());
    }
}
