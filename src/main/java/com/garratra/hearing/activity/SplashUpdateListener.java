/*
 * Turns an update status into a delayed MSG_UPDATE_CHECKED for the splash handler, sent after
 * UPDATE_DELAY_MS.
 */
package com.garratra.hearing.activity;

class SplashUpdateListener implements com.umeng.update.k {
    final SplashActivity activity;

    SplashUpdateListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int updateStatus, com.umeng.update.o updateInfo) {
        switch (updateStatus) {
            case 0:
                // For status 0, c_2.d decides what happens. A false result returns with no
                // message, and a true result falls through to the delayed send under case 2.
                if (!com.umeng.update.c_2.d(activity.context, updateInfo)) {
                    return;
                }
            case 1:
            case 2:
                activity.handler.sendEmptyMessageDelayed(SplashActivity.MSG_UPDATE_CHECKED, SplashActivity.UPDATE_DELAY_MS);
                break;
            case 3:
                // Status 3 sends the same delayed message. Any status other than 0 to 3 sends
                // nothing.
                activity.handler.sendEmptyMessageDelayed(SplashActivity.MSG_UPDATE_CHECKED, SplashActivity.UPDATE_DELAY_MS);
                break;
        }
    }
}
