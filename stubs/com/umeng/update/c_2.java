// Stand-in for the Umeng update SDK (UmengUpdateAgent), which no registry serves: there is no update server, so
// every check reports "no update" (status 1) to the listener on the main thread, and no dialog is shown.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class c_2 {
    private static final int NO_UPDATE = 1;
    private static k listener;

    /** setDefault: this stand-in has no settings to reset. */
    public static void a() {
    }

    /** setUpdateListener */
    public static void a(k updateListener) {
        listener = updateListener;
    }

    /** setDialogListener; no update dialog is ever shown, so it is never called. */
    public static void a(a_2 listener) {
    }

    /** forceUpdate */
    public static void b(Context context) {
        check();
    }

    /** update */
    public static void c(Context context) {
        check();
    }

    /** isIgnore: whether the user chose to ignore this update; no update is ever ignored. */
    public static boolean d(Context context, o response) {
        return false;
    }

    private static void check() {
        final k target = listener;
        if (target == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.a(NO_UPDATE, null);
            }
        });
    }
}
