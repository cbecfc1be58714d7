/*
 * Runs one UI-thread tick of the code-button countdown: it decrements the shared counter, relabels
 * the button and stops the countdown at zero.
 */
package com.garratra.hearing.activity;

import com.garratra.hearing.R;

class CountdownRunnable implements Runnable {
    final CountdownTimerTask timer;

    CountdownRunnable(CountdownTimerTask c){
        timer = c;
    }

    @Override
    public void run() {
        // The decrement happens before formatting, so a counter at 60 shows 59 on the first tick.
        timer.owner.remainingSeconds--;

        String format = timer.owner.getString(R.string.register_code_timer);
        timer.owner.codeButton.setText(String.format(format, timer.owner.remainingSeconds));

        if (timer.owner.remainingSeconds <= 0) {
            timer.owner.stopCountdown();
        }
    }
}
