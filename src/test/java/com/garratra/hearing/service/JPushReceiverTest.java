/*
 * Fires a tapped push notification through JPushInterface.openNotification, idles the main looper
 * so the broadcast reaches the receiver, and inspects the activity started from the application.
 * The extras JSON decides the result: an empty object or myKey 0 opens MineNotificationActivity,
 * and with the empty object the screen already open is finished; myKey 1 passes the sender as toid
 * and toName and leaves the current screen open; myKey 2 starts nothing.
 */
package com.garratra.hearing.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.garratra.hearing.activity.MineNotificationActivity;
import com.garratra.hearing.activity.NotificationDetailsActivity;
import com.garratra.hearing.BackendRule;
import com.garratra.hearing.R;

import cn.jpush.android.api.JPushInterface;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/** A tapped push notification (the JPush stand-in's broadcast) reaching JPushReceiver through the manifest. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class JPushReceiverTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * The helper and the assertions share the application, because the receiver starts its
     * activity from that context.
     */
    Application app = RuntimeEnvironment.getApplication();

    Intent openNotification(String extras) {
        JPushInterface.openNotification(app, "听力测试", "您有一条新消息", extras);
        // Without idling, the broadcast is never delivered and no activity is recorded.
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null when the receiver started nothing, which the last test relies on.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void aTappedNotificationOpensTheNoticesScreenWithTheUsersNotices() {
        backend.signIn("13900010401", "pass10");
        Intent intent = openNotification("{\"myKey\":0}");
        assertEquals(MineNotificationActivity.class.getName(), intent.getComponent().getClassName());
        // The flag is required because the start comes from a non-activity context.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        MineNotificationActivity notices = Robolectric.buildActivity(MineNotificationActivity.class, intent).setup().get();
        // The notices screen loads the signed-in user's notices, two for this account.
        BackendRule.await(() -> ((ListView) notices.findViewById(R.id.listView)).getAdapter().getCount() == 2);
    }

    @Test
    public void overTheAppsScreensTheyAreClosedFirst() {
        Activity screen = Robolectric.buildActivity(NotificationDetailsActivity.class).setup().get();
        // Clearing the queue drops the start recorded while building the screen, so only the
        // receiver's start remains.
        shadowOf(app).clearNextStartedActivities();
        Intent notices = openNotification("{}");
        assertEquals(MineNotificationActivity.class.getName(), notices.getComponent().getClassName());
        // The screen being finished shows the notification closed the screens above before opening
        // notices.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aMessageFromAUserOpensTheNoticesWithTheSenderOverTheCurrentScreen() {
        Activity screen = Robolectric.buildActivity(NotificationDetailsActivity.class).setup().get();
        shadowOf(app).clearNextStartedActivities();
        Intent notices = openNotification("{\"myKey\":1,\"fromId\":7,\"fromUserName\":\"小王\"}");
        assertEquals(MineNotificationActivity.class.getName(), notices.getComponent().getClassName());
        assertEquals(7, notices.getIntExtra("toid", 0));
        assertEquals("小王", notices.getStringExtra("toName"));
        // With a sender in the extras the current screen is not finished.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aNotificationMarkedTwoOpensNothing() {
        assertNull(openNotification("{\"myKey\":2}"));
    }
}
