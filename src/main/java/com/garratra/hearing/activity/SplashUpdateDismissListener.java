/*
 * Forwards the integer passed to a(int) to the splash handler. The values 5, 6 and 7 send
 * MSG_UPDATE_CHECKED, and any other value is ignored.
 */
package com.garratra.hearing.activity;

class SplashUpdateDismissListener implements com.umeng.update.a_2 {
    final SplashActivity activity;

    SplashUpdateDismissListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int i) {
        switch (i) {
            case 5:
            case 6:
            case 7:
                activity.handler.sendEmptyMessage(SplashActivity.MSG_UPDATE_CHECKED);
                break;
        }
    }
}
