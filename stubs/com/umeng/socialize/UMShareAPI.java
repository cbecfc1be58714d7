// Stand-in for the Umeng share SDK, which no registry serves: third-party sign-in. There is no platform app to
// ask, so the user data of a platform comes from the system properties "umeng.user.<PLATFORM>.<key>" (for
// example umeng.user.QQ.uid, umeng.user.QQ.access_token, umeng.user.QQ.screen_name, umeng.user.QQ.gender);
// with none set for the platform the listener gets onError.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.b.c_2;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    private static final int ACTION_AUTHORIZE = 0;
    private static final int ACTION_GET_PROFILE = 2;
    private static UMShareAPI instance;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void doOauthVerify(Activity activity, c_2 platform, UMAuthListener listener) {
        report(platform, ACTION_AUTHORIZE, listener);
    }

    /**
     * Gives the same property map as doOauthVerify, with only the action code changed; the SDK
     * returns the authorization tokens there and the user's profile fields here.
     */
    public void getPlatformInfo(Activity activity, c_2 platform, UMAuthListener listener) {
        report(platform, ACTION_GET_PROFILE, listener);
    }

    /** No platform app is started, so there is no result to take. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private void report(final c_2 platform, final int action, final UMAuthListener listener) {
        final String prefix = "umeng.user." + platform.name() + ".";
        final Map<String, String> data = new HashMap<String, String>();
        for (String name : System.getProperties().stringPropertyNames()) {
            if (name.startsWith(prefix)) {
                data.put(name.substring(prefix.length()), System.getProperty(name));
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (data.isEmpty()) {
                    listener.onError(platform, action, new IllegalStateException("no " + prefix + "* property set"));
                } else {
                    listener.onComplete(platform, action, data);
                }
            }
        });
    }
}
