/*
 * Click handler for the guide's enter button on the splash pager. It opens the login screen,
 * finishes the splash activity and records that the guide was shown.
 */
package com.garratra.hearing.activity;

import android.content.Intent;
import android.view.View;

class GuideEnterClickListener implements View.OnClickListener {
    final SplashActivity.SplashPagerAdapter adapter;

    GuideEnterClickListener(SplashActivity.SplashPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.owner.context,
                UserLoginActivity.class);
        adapter.owner.startActivity(intent);
        adapter.owner.finish();
        // The flag is still saved after finish(), because finish() only schedules the close and
        // does not end this method.
        adapter.owner.appPreferences.setGuideShown();
    }
}
