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

import com.garratra.hearing.activity.MineNotificationActivity;
import com.garratra.hearing.activity.NotificationDetailsActivity;
import com.garratra.hearing.activity.UserLoginActivity;

import cn.jpush.android.api.JPushInterface;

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

    Application app = RuntimeEnvironment.getApplication();

    Intent openNotification(String extras) {
        JPushInterface.openNotification(app, "听力测试", "您有一条新消息", extras);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void overTheLoginScreenTheAppIsClosedAndTheNoticesOpen() {
        Activity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        shadowOf(app).clearNextStartedActivities();
        Intent notices = openNotification("{\"myKey\":0}");
        assertEquals(MineNotificationActivity.class.getName(), notices.getComponent().getClassName());
        assertTrue((notices.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(login.isFinishing());
    }

    @Test
    public void aMessageFromAUserOpensTheNoticesWithTheSenderOverTheCurrentScreen() {
        Activity screen = Robolectric.buildActivity(NotificationDetailsActivity.class).setup().get();
        shadowOf(app).clearNextStartedActivities();
        Intent notices = openNotification("{\"myKey\":1,\"fromId\":7,\"fromUserName\":\"小王\"}");
        assertEquals(MineNotificationActivity.class.getName(), notices.getComponent().getClassName());
        assertEquals(7, notices.getIntExtra("toid", 0));
        assertEquals("小王", notices.getStringExtra("toName"));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aNotificationMarkedTwoOpensNothing() {
        assertNull(openNotification("{\"myKey\":2}"));
    }
}
