/*
 * Plays one audio file at a time for bound clients and reports through broadcasts. A client calls
 * play on the binder, and the player then prepares asynchronously; the prepared listener receives
 * the service. onPlayStarted broadcasts the duration and starts a progress loop on playHandler,
 * which re-posts message 1 every second while the player plays. pause, stop, onPlayStopped and
 * onDestroy cancel that loop. The action strings are the same ones NatureService uses, so a
 * receiver for them hears both services.
 */
package com.garratra.hearing.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import java.io.IOException;

/**
 * 播放缓存的治疗音乐文件，并以广播报告时长、进度和播放完毕
 */
public class MusicService extends Service implements MediaPlayer.OnCompletionListener {
	private static final String ACTION_UPDATE_DURATION = "com.example.nature.UPDATE_DURATION";
	private static final String ACTION_UPDATE_PROGRESS = "com.example.nature.UPDATE_PROGRESS";
	private static final String ACTION_COMPLETION = "com.example.nature.COMPLETION";
	MediaPlayer mediaPlayer;
	Handler playHandler;
	/**
	 * 准备好后跳到的位置(毫秒)
	 */
	int currentPosition = 0;
	private final IBinder binder = new MusicServiceBinder();

	@Override
	public void onCreate() {
		super.onCreate();
		playHandler = new MusicHandler(this);
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnPreparedListener(new MusicPreparedListener(this));
		mediaPlayer.setOnCompletionListener(this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onDestroy() {
		// Cancels the pending progress tick before release, because a tick running afterwards
		// would call isPlaying on a released player.
		playHandler.removeMessages(1);
		mediaPlayer.release();
		super.onDestroy();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Completion is handed to playHandler as message 4 instead of being handled inside the
		// callback.
		playHandler.sendEmptyMessage(4);
	}

	/**
	 * 每秒广播一次播放位置
	 */
	void updatePlayProgress() {
		// The tick is re-posted only while playing, so the loop ends by itself after a pause or at
		// the end of the track.
		if (mediaPlayer.isPlaying()) {
			Intent intent = new Intent(ACTION_UPDATE_PROGRESS);
			intent.putExtra(ACTION_UPDATE_PROGRESS, mediaPlayer.getCurrentPosition());
			sendBroadcast(intent);
			playHandler.sendEmptyMessageDelayed(1, 1000);
		}
	}

	void onPlayStarted() {
		Intent intent = new Intent(ACTION_UPDATE_DURATION);
		intent.putExtra(ACTION_UPDATE_DURATION, mediaPlayer.getDuration());
		sendBroadcast(intent);
		// Removing pending ticks first keeps a second start from running two tick chains, which
		// would broadcast twice a second.
		playHandler.removeMessages(1);
		playHandler.sendEmptyMessage(1);
	}

	void onPlayStopped() {
		playHandler.removeMessages(1);
		sendBroadcast(new Intent(ACTION_COMPLETION));
	}

	public class MusicServiceBinder extends Binder {

		public boolean isPlaying() {
			return mediaPlayer.isPlaying();
		}

		/**
		 * 从positionMs开始播放filePath
		 */
		public void play(int positionMs, String filePath) {
			// Stored before prepareAsync, so the position is already in place when preparation
			// finishes.
			currentPosition = positionMs;
			try {
				// reset returns the player to its idle state, where setDataSource is allowed even
				// if a file was loaded before.
				mediaPlayer.reset();
				mediaPlayer.setDataSource(filePath);
				mediaPlayer.prepareAsync();
			} catch (IOException e) {
				// If the path is bad, nothing plays and no broadcast is sent.
				e.printStackTrace();
			}
		}

		public void pause() {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
			}
			playHandler.removeMessages(1);
		}

		public void stop() {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			playHandler.removeMessages(1);
		}
	}
}
