/*
 * Plays a list of tracks, downloading each one into the FileDownloader directory the first time it
 * is needed. playAt broadcasts the chosen index, then either starts the cached file with startPlay
 * or starts a download. Preparation completes asynchronously, and the prepared listener receives
 * the service. onPlayStarted broadcasts the duration and starts a one-second tick on playHandler.
 * Each tick adds to playedTime and broadcasts it, and playback stops once the treatment time
 * chosen in FunTreatment0210Activity is reached. The binder needs a non-empty playlist from
 * setPlaylist before any play call.
 */
package com.garratra.hearing.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import com.garratra.hearing.activity.FunTreatment0210Activity;
import com.garratra.hearing.api.ApiClient;
import com.garratra.hearing.model.MusicTrack;
import com.garratra.hearing.util.FileDownloader;

import java.io.IOException;
import java.util.List;

/**
 * 耳鸣治疗播放服务: 按列表下载(缓存为url的hashCode加".mp3")并播放音乐，以广播报告当前曲目、时长、进度和下载状态
 */
public class NatureService extends Service {
	private static final String ACTION_UPDATE_PROGRESS = "com.example.nature.UPDATE_PROGRESS";
	private static final String ACTION_UPDATE_DURATION = "com.example.nature.UPDATE_DURATION";
	private static final String ACTION_UPDATE_CURRENT_MUSIC = "com.example.nature.UPDATE_CURRENT_MUSIC";
	private static final String ACTION_DOWNLOAD_MUSIC = "com.example.nature.DOWNLOAD_MUSIC";
	MediaPlayer mediaPlayer;
	List<MusicTrack> playList;
	FileDownloader fileHelper;
	Handler playHandler;
	Handler progressHandler;
	/**
	 * The service's own play flag, set by onPlayStarted and cleared by every pause here. The
	 * binder's isPlaying reports this flag rather than asking the player.
	 */
	boolean isPlaying = false;
	int currentIndex = 0;
	/**
	 * 准备好后跳到的位置(毫秒)
	 */
	int currentPosition = 0;
	/**
	 * 当前曲目的时长(毫秒)
	 */
	int currentDuration = 0;
	/**
	 * 本次播放已播放的时间(毫秒)，作为进度广播
	 */
	int playedTime = 0;
	/**
	 * 播放模式: 列表循环
	 */
	int playMode = 0;
	private final IBinder binder = new NatureServiceBinder();

	@Override
	public void onCreate() {
		super.onCreate();
		// FileDownloader ignores the mode argument, so cached tracks share its single directory.
		fileHelper = new FileDownloader(this, 1);
		playHandler = new NatureHandler(this);
		progressHandler = new NatureProgressHandler(this);
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnPreparedListener(new NaturePreparedListener(this));
		mediaPlayer.setOnCompletionListener(new NatureCompletionListener(this));
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onDestroy() {
		// Only the progress tick is cancelled before release.
		playHandler.removeMessages(1);
		mediaPlayer.release();
		super.onDestroy();
	}

	/**
	 * 播放列表第index首: 已缓存则直接播放，否则先下载
	 */
	void playAt(int index, int position) {
		// A running track is paused before the new one loads, with message 2 posted just as the
		// binder's pause does.
		if (isPlaying) {
			mediaPlayer.pause();
			isPlaying = false;
			playHandler.sendEmptyMessage(2);
		}
		currentIndex = index;
		// The index is broadcast before any download, so listeners can show the new track while
		// its file is fetched.
		Intent intent = new Intent(ACTION_UPDATE_CURRENT_MUSIC);
		intent.putExtra(ACTION_UPDATE_CURRENT_MUSIC, index);
		sendBroadcast(intent);
		String url = playList.get(index).getUrl();
		// The cache check and startPlay build the same file name, url.hashCode() plus ".mp3", so a
		// track saved under that name is found here next time.
		if (fileHelper.hasCachedFile(url, ".mp3")) {
			startPlay(index, position);
		} else {
			ApiClient.getInstance().download("http://203.0.113.10:8080" + url, new NatureDownloadHandler(this, this, url));
		}
	}

	/**
	 * 从position开始播放已缓存的第index首
	 */
	void startPlay(int index, int position) {
		currentIndex = index;
		currentPosition = position;
		// Progress counts from the resume point. Resuming at 30000 ms makes the first tick
		// broadcast 31000.
		playedTime = position;
		String url = playList.get(index).getUrl();
		try {
			mediaPlayer.reset();
			// getCacheDir ends with "/", so the path is the directory, the hash and ".mp3". A
			// negative hash gives a name starting with "-".
			mediaPlayer.setDataSource(fileHelper.getCacheDir() + url.hashCode() + ".mp3");
			mediaPlayer.prepareAsync();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	void showStatus(String text) {
		Intent intent = new Intent(ACTION_DOWNLOAD_MUSIC);
		intent.putExtra(ACTION_DOWNLOAD_MUSIC, text);
		sendBroadcast(intent);
	}

	/**
	 * 每秒广播一次进度；选定的治疗时长(-1为持续播放)到了就停止
	 */
	void updatePlayProgress() {
		if (isPlaying) {
			// Each tick adds a fixed 1000 instead of reading the player's position, so playedTime
			// is elapsed treatment time.
			playedTime += 1000;
			Intent intent = new Intent(ACTION_UPDATE_PROGRESS);
			intent.putExtra(ACTION_UPDATE_PROGRESS, playedTime);
			sendBroadcast(intent);
			// playDuration is read on every tick, so a new choice applies from the next tick. With
			// 600000, the tick that reaches 600000 pauses playback and posts no further tick.
			if (FunTreatment0210Activity.playDuration != -1 && playedTime >= FunTreatment0210Activity.playDuration) {
				mediaPlayer.pause();
				isPlaying = false;
				playHandler.sendEmptyMessage(2);
			} else {
				playHandler.sendEmptyMessageDelayed(1, 1000);
			}
		}
	}

	void onPlayStarted() {
		isPlaying = true;
		currentDuration = mediaPlayer.getDuration();
		Intent intent = new Intent(ACTION_UPDATE_DURATION);
		intent.putExtra(ACTION_UPDATE_DURATION, currentDuration);
		sendBroadcast(intent);
		playHandler.removeMessages(1);
		// The first tick is posted one second out, so the first broadcast already includes that
		// second.
		playHandler.sendEmptyMessageDelayed(1, 1000);
	}

	void onPlayStopped() {
		// isPlaying is left as it is; only the tick is cancelled.
		playHandler.removeMessages(1);
	}

	public class NatureServiceBinder extends Binder {

		public boolean isPlaying() {
			return isPlaying;
		}

		/**
		 * The context is unused and the list is kept by reference, so later changes to the list
		 * affect which track an index picks.
		 */
		public void setPlaylist(Context context, List<MusicTrack> list) {
			playList = list;
		}

		public void playAt(int index) {
			NatureService.this.playAt(index, 0);
		}

		public void previous() {
			// Adding the size before the modulo keeps the result non-negative, because Java keeps
			// the sign of the dividend. Index 0 of 5 gives 4. An empty list throws
			// ArithmeticException.
			NatureService.this.playAt((currentIndex + playList.size() - 1) % playList.size(), 0);
		}

		public void next() {
			// Index 4 of 5 wraps around to 0.
			NatureService.this.playAt((currentIndex + 1) % playList.size(), 0);
		}

		public void pause() {
			if (isPlaying) {
				mediaPlayer.pause();
				isPlaying = false;
				playHandler.sendEmptyMessage(2);
			}
		}

		/**
		 * 从positionMs继续播放第index首
		 */
		public void resume(int index, int positionMs) {
			// Goes through playAt, so the current track is paused, the index is broadcast and the
			// file is reloaded.
			NatureService.this.playAt(index, positionMs);
		}
	}
}
