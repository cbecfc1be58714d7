/*
 * Resumes playback once the MediaPlayer is prepared: starts it, seeks to the service's saved
 * currentPosition, then posts what 3 to playHandler to announce the start.
 */
package com.garratra.hearing.service;

import android.media.MediaPlayer;

import com.garratra.hearing.util.AppUtils;

class MusicPreparedListener implements MediaPlayer.OnPreparedListener {
	final MusicService musicService;

	MusicPreparedListener(MusicService musicservice) {
		super();
		musicService = musicservice;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		AppUtils.printLog("onReceive onPrepared==" + musicService.currentPosition);
		musicService.mediaPlayer.start();
		musicService.mediaPlayer.seekTo(musicService.currentPosition);
		musicService.playHandler.sendEmptyMessage(3);
	}
}
