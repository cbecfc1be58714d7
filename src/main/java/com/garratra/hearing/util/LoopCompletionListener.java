/*
 * Restarts a finished MediaPlayer until the shared counter passes repeatCount, then releases the
 * SoundPlayer. The counter starts at 1, so repeatCount 3 plays at counts 1, 2 and 3 and releases
 * at 4; a repeatCount of 0 or 1 gives one play.
 */
package com.garratra.hearing.util;

import android.media.MediaPlayer;

class LoopCompletionListener implements MediaPlayer.OnCompletionListener {
    final SoundPlayer player;
    final int[] count;
    final int repeatCount;

    LoopCompletionListener(SoundPlayer soundPlayer, int[] count, int repeatCount) {
        super();
        player = soundPlayer;
        this.count = count;
        this.repeatCount = repeatCount;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        count[0]++;
        if(count[0] <= repeatCount) {
            mediaPlayer.start();
        } else {
            player.release();
        }

    }
}
