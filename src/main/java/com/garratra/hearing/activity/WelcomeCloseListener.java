/*
 * Closes the welcome screen that owns the given splash pager adapter when the view this listener
 * is attached to is tapped.
 */
package com.garratra.hearing.activity;

import android.view.View;

class WelcomeCloseListener implements View.OnClickListener {

    final WelcomActivity.SplashPagerAdapter owner;
    WelcomeCloseListener( WelcomActivity.SplashPagerAdapter owner){
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.activity.finish();
    }
}
