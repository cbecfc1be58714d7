// Stand-in for the JPush Android SDK, which no registry serves (Maven Central's io.github.jpush:jiguang-sdk is the
// server-side REST client, without cn.jpush.android): the broadcast names and extras a push receiver reads, and
// setAliasAndTags, which keeps the alias and tags in the app's preferences; no push service is reached.
// openNotification plays the push service's part when the user taps one of its notifications (start command, tests).
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Set;

public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

    private static int notificationId = 0;

    /** The broadcast the push service sends to the app's receivers when its notification is tapped; extras is JSON text. */
    public static void openNotification(Context context, String title, String alert, String extras) {
        Intent intent = new Intent(ACTION_NOTIFICATION_OPENED);
        intent.addCategory(context.getPackageName());
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_NOTIFICATION_ID, ++notificationId);
        intent.putExtra(EXTRA_NOTIFICATION_TITLE, title);
        intent.putExtra(EXTRA_ALERT, alert);
        intent.putExtra(EXTRA_EXTRA, extras);
        context.sendBroadcast(intent);
    }

    /** A null alias or tag set leaves the one kept before. */
    public static void setAliasAndTags(Context context, String alias, Set<String> tags) {
        SharedPreferences.Editor editor = context.getSharedPreferences("jpush", Context.MODE_PRIVATE).edit();
        if (alias != null) {
            editor.putString("alias", alias);
        }
        if (tags != null) {
            editor.putString("tags", TextUtils.join(",", tags));
        }
        editor.apply();
    }
}
