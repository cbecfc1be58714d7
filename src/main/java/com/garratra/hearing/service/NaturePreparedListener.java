/*
 * Resumes playback when the MediaPlayer is prepared: starts it, seeks to the saved
 * currentPosition, logs index and mode, then posts what 3, the code NatureHandler maps to
 * onPlayStarted.
 */
package com.garratra.hearing.service;

import android.media.MediaPlayer;
import android.util.Log;

class NaturePreparedListener implements MediaPlayer.OnPreparedListener {
	final NatureService natureService;

	NaturePreparedListener(NatureService service) {
		super();
		natureService = service;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		natureService.mediaPlayer.start();
		natureService.mediaPlayer.seekTo(natureService.currentPosition);
		Log.v("com.example.nature.NATURE_SERVICE", "[OnPreparedListener] Start at " + natureService.currentIndex + " in mode " + natureService.playMode
				+ ", currentPosition : " + natureService.currentPosition);

		natureService.playHandler.sendEmptyMessage(3);
	}

}
