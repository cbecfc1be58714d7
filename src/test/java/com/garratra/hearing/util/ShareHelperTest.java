/*
 * Drives ShareHelper against the fake backend of BackendRule under Robolectric, with the main
 * looper paused and native graphics. Each test builds a bare Activity, calls share or
 * shareWithListener, reads the board from the latest AlertDialog and taps an entry with choose, so
 * choose must come after the share call that shows the board. The app-circle tests then wait on
 * the backend, because publishing ends some time after the tap, and check the stored topic's
 * content and images. The SMS test checks the started intent and the toast at once. Signing in
 * first decides whether the server takes the topic or answers with its login message.
 */
package com.garratra.hearing.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.garratra.hearing.BackendRule;
import com.umeng.socialize.media.j;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** The share board: the platforms plus the app's own circle, which publishes the shared text and picture as a topic. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareHelperTest {

    /**
     * JUnit makes a new instance of the class, and so a new rule, for each test. The tests rely on
     * the topics table holding only their own topics: they read index 0 and expect a count of 0 or
     * 1.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Index of 听力圈, the eighth entry of the board checked in the first test; counting the same
     * way, index 5 is 短信.
     */
    static final int APP_CIRCLE = 7;

    static void choose(int entry) {
        // Taps an entry of the AlertDialog shown most recently, which is the share board when this
        // runs right after a share call.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(entry);
    }

    @Test
    public void theAppCircleEntryPublishesTheSharedTextWithTheScreenshot() {
        // The app circle publishes as this user; without a sign-in the server refuses, as the last
        // test shows.
        backend.signIn("13900013101", "pass13");
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        ShareHelper.getInstance(screen).share("我的听力测试结果", null, null,
                new j(screen, Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888)));
        CharSequence[] entries = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems();
        assertEquals(Arrays.asList("微信", "微信朋友圈", "QQ", "QQ空间", "新浪微博", "短信", "邮件", "听力圈"),
                Arrays.asList(entries).stream().map(String::valueOf).collect(java.util.stream.Collectors.toList()));
        choose(APP_CIRCLE);
        // Publishing finishes some time after the tap, so the test waits for the success toast
        // before it reads the table.
        BackendRule.await(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, Object> topic = backend.server.table("topics").get(0);
        assertEquals("我的听力测试结果", topic.get("content"));
        // The bitmap passed in becomes the topic's only image.
        assertEquals(1, ((List<?>) topic.get("images")).size());
    }

    @Test
    public void anImageSharedByAddressIsFetchedAndPublishedWithTheText() throws Exception {
        backend.signIn("13900013102", "pass13");
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // The image is given as an address on the test server, so the helper must download it
        // before it can publish.
        ShareHelper.getInstance(screen).shareWithListener(null, null, "注册送红包",
                new j(screen, BackendRule.HOST + "/app/user/product/QR_code.png"), null);
        choose(APP_CIRCLE);
        BackendRule.await(() -> backend.server.table("topics").size() == 1);
        Map<String, Object> topic = backend.server.table("topics").get(0);
        assertEquals("注册送红包", topic.get("content"));
        String path = (String) ((Map<?, ?>) ((List<?>) topic.get("images")).get(0)).get("path");
        // The stored file must match the source PNG byte for byte.
        assertArrayEquals(backend.server.file("user/product/QR_code.png"), backend.server.file(path));
    }

    @Test
    public void aPlatformEntrySendsTheTextWithTheDefaultLinkAndReportsSuccess() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        ShareHelper.getInstance(screen).share("标题", null, "内容", new j(screen, BackendRule.HOST + "/app/user/product/QR_code.png"));
        // Entry 5 is 短信; a platform entry needs no sign-in.
        choose(5);
        Intent sms = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        String body = sms.getStringExtra("sms_body");
        assertTrue(body.startsWith("内容 http://www.") && body.endsWith(" " + BackendRule.HOST + "/app/user/product/QR_code.png"));
        // The success toast is already up when the intent has started, so no waiting is needed.
        assertEquals("分享成功啦", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutLoginTheAppCircleShowsTheServersAnswer() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        ShareHelper.getInstance(screen).share("文字", null, null,
                new j(screen, Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)));
        choose(APP_CIRCLE);
        // The server's refusal is shown as it comes, and no topic is stored.
        BackendRule.await(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, backend.server.table("topics").size());
    }
}
