/*
 * Hides the event screen's hand button once its animation ends. The start and repeat callbacks do
 * nothing.
 */
package com.garratra.hearing.activity;

import android.view.View;
import android.view.animation.Animation;

class HandAnimationListener implements Animation.AnimationListener {
    final TheEventActivity activity;

    HandAnimationListener(TheEventActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(
            Animation animation) {
    }

    @Override
    public void onAnimationEnd(
            Animation animation) {
        // GONE is used rather than INVISIBLE, so the button no longer takes up layout space after
        // the animation.
        activity.handButton.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(
            Animation animation) {
    }
}
