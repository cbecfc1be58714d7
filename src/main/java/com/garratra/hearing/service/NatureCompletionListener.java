/*
 * Decides what follows the end of a track while the service is playing: restart the same track
 * with playedTime reset, or advance to the next one. Nothing happens when isPlaying is false.
 */
package com.garratra.hearing.service;

import android.media.MediaPlayer;
import android.util.Log;

import com.garratra.hearing.activity.FunTreatment0210Activity;

class NatureCompletionListener implements MediaPlayer.OnCompletionListener {
	final NatureService natureService;

	NatureCompletionListener(NatureService service) {
		natureService = service;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (natureService.isPlaying) {
			Log.v("com.example.nature.NATURE_SERVICE", "[OnCompletionListener] On Completion at " + natureService.currentIndex);
			int playDuration = FunTreatment0210Activity.playDuration;
			if (FunTreatment0210Activity.playDuration == -1) {// 持续放
				natureService.playedTime = 0;
				natureService.mediaPlayer.start();
			} else {
				// Restarts while the activity's playDuration differs from the service's
				// currentDuration; once the two match, playback moves on.
				if (playDuration != natureService.currentDuration) {
					natureService.playedTime = 0;
					natureService.mediaPlayer.start();
				} else {
					// Wraps to the first item: index 4 in a 5-item list plays index 0, from
					// position 0.
					natureService.playAt((1 + natureService.currentIndex) % natureService.playList.size(), 0);
				}
			}

		}
	}

}
