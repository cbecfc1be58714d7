// Stand-in for the Umeng analytics SDK (MobclickAgent), which no registry serves: nothing is counted or sent,
// so every call does nothing.
package com.umeng.a;

import android.content.Context;

public class g {
    /** onPause */
    public static void a(Context context) {
    }

    /** onResume */
    public static void b(Context context) {
    }

    /** onProfileSignOff */
    public static void b() {
    }
}
