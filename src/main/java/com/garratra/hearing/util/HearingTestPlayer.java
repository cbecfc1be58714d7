/*
 * Runs a tone-by-tone hearing test. startPlayback loops the first frequency tone at level 50. Each
 * adjustLevel answer then either moves the level halfway toward a bound and reapplies the volume,
 * or, once the level is an odd multiple of 3.125, records a value, releases the player and starts
 * the next tone. After the last tone the listener receives every recorded value. Levels run from 0
 * to 100 and reach the player through a log curve on the chosen channel.
 */
package com.garratra.hearing.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.garratra.hearing.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 听力测试播放器
 */
public class HearingTestPlayer {

	private AudioManager audioManager;
	private int maxVolume;
	private int currentIndex;
	private List<Integer> collectedLevels = new ArrayList<>();
	/**
	 * 0 is left, 1 is right and 2 is both; any other value leaves the volume unchanged. The
	 * channel is read whenever the volume is applied, so a change takes effect at the next step.
	 */
	public int channel = 0;
	private int MAX_VOLUME = 1000;
	private float startLevel = 50.0f;// 播放初始音量 50%
	private float currentLevel = 50.0f;// 播放音量（0-100）
	private float maxLevel = 100.0f;
	private float minLevel = 0.0f;
	private int stepIndex = 0;
	private float[] LEVEL_STEPS_A = { 0f, 3.125f, 6.25f, 9.375f, 12.5f, 15.625f, 18.75f, 21.875f, 25f, 28.125f, 31.25f,
			34.375f, 37.5f, 40.625f, 43.75f, 46.875f, 50.0f };
	private float[] LEVEL_STEPS_B = { 50.0f, 53.125f, 56.25f, 59.375f, 62.5f, 68.75f, 75.0f, 78.125f, 81.25f, 84.375f,
			87.5f, 90.625f, 93.75f, 96.875f, 100.0f };
	private int[] INDEX_TABLE = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23,
			24, 25, 26, 27, 28, 29, 30 };
	private int[] ODD_INDEX_TABLE = { 1, 3, 5, 7, 9, 11, 13, 15, 17, 19, 21, 23, 25, 27, 29, 31 };
	private float[] GAIN_STEPS = { 0f, 12.5f, 25.0f, 37.5f, 50.0f, 62.5f, 75.0f, 87.5f, 100.0f };

	private MediaPlayer player;
	private Context context;
	private HearingTestListener listener;

	private static final String[] FREQ_LABELS = { "125Hz", "250Hz", "500Hz", "1KHz", "2KHz", "4KHz", "8KHz" };
	private static final int[] FREQ_RES_IDS = { R.raw.l_125, R.raw.l_250, R.raw.l_500, R.raw.l_1000, R.raw.l_2000,
			R.raw.l_4000, R.raw.l_8000 };
	private static final int[] DB_LEVELS = { -5, 0, 5, 10, 15, 20, 25, 30, 35, 40, 45, 50, 55, 60, 65, 70, 75, 80, 85,
			90 };
	private static final int CHANNEL_LEFT = 0;
	private static final int CHANNEL_RIGHT = 1;
	private static final int CHANNEL_BOTH = 2;

	public interface HearingTestListener {
		void onStepUp();

		void onStepDown();

		void onTestComplete(List<Integer> levels);
	}

	public HearingTestPlayer(Context context, HearingTestListener listener) {
		this.context = context;
		this.listener = listener;
		initAudio();
	}

	public void initAudio() {
		context = this.context;
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Pins the music stream at maximum so that the per-player volume alone sets loudness.
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, 0);// 最大外放音量
		AppUtils.log("systemMax==" + maxVolume);
		AppUtils.log("systemCurrent==" + audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	public void startPlayback() {
		currentIndex = 0;
		currentLevel = startLevel;
		collectedLevels = new ArrayList<>();
		// A player is created only when none exists; after a finished test the last tone has been
		// released, so the first frequency loads again.
		if (player == null) {
			int freqResId = FREQ_RES_IDS[currentIndex];
			player = MediaPlayer.create(context, freqResId);
			player.setLooping(true);
		}
		resumePlayback();
	}

	private void setPlayerVolume(MediaPlayer player, int channel, float currentMediaVolume) {
		// onStepUp fires on every volume application, including the start of each tone, even when
		// the player is not playing.
		listener.onStepUp();
		// 按声道设置对数缩放后的播放音量
		if (player != null) {
			if (!player.isPlaying())
				return;
			AppUtils.log("currentMediaVolume  hearing ===" + currentMediaVolume);
			AppUtils.log("currentMediaVolume  MAX_VOLUME ===" + Math.log(MAX_VOLUME));
			AppUtils.log("currentMediaVolume  MAX_VOLUME11 ===" + (1 - Math.log(MAX_VOLUME - currentMediaVolume)));
			// Level v becomes 1 - ln(1000 - v)/ln(1000): 0 gives 0, 50 gives about 0.0074 and 100
			// gives about 0.0153, all near the bottom of MediaPlayer's 0–1 scale.
			float cv = (float) (1 - Math.log(MAX_VOLUME - currentMediaVolume) / Math.log(MAX_VOLUME));// 音量缩放系数
			AppUtils.log("currentMediaVolume  hearing cv ===" + cv);
			float volume = cv;
			AppUtils.log("currentMediaVolume  hearing volume ===" + volume);
			AppUtils.log("currentMediaVolume  channel ===" + channel);
			switch (channel) {
			case CHANNEL_LEFT:
				player.setVolume(volume, 0.0f);
				break;
			case CHANNEL_RIGHT:
				player.setVolume(0.0f, volume);
				break;
			case CHANNEL_BOTH:
				player.setVolume(volume, volume);
				break;
			}
		}
	}

	public void pausePlayback() {
		if (player != null && player.isPlaying()) {
			player.pause();
		}
	}

	public void releasePlayer() {
		if (player != null) {
			try {
				player.stop();
			} catch (Exception e) {
				e.printStackTrace();
			}
			player.release();
			player = null;
		}
	}

	public void resumePlayback() {
		if (player != null && !player.isPlaying()) {
			// start must come first, because setPlayerVolume skips players that are not playing.
			player.start();
			setPlayerVolume(player, channel, currentLevel);
		}
	}

	public void nextFrequency() {
		currentIndex++;
		if (currentIndex < FREQ_RES_IDS.length) {
			int freqResId = FREQ_RES_IDS[currentIndex];
			// The previous player is not released here, so callers must release it first, as
			// adjustLevel does.
			player = MediaPlayer.create(context, freqResId);
			player.setLooping(true);
			currentLevel = startLevel;
			resumePlayback();
		} else {
			// currentIndex stays past the end, so later adjustLevel calls do nothing.
			listener.onTestComplete(collectedLevels);
		}
	}

	public void adjustLevel(boolean increase) {
		// 用于确定音量、频率等是否继续执行，保证数组索引的还在正常范围内
		if (currentIndex < FREQ_RES_IDS.length) {
			// Multiples of 6.25 (50, 25, 12.5) are still narrowing; an odd multiple of 3.125, such
			// as 3.125 or 46.875, ends this frequency. Starting from 50, four narrowing answers
			// always land on one, e.g. 50, 25, 12.5, 6.25, 3.125.
			if (currentLevel / 3.125 % 2 == 0) {
				// 强度的步进递上升或下调
				currentLevel = computeNextLevel(currentLevel, increase);
				setPlayerVolume(player, channel, currentLevel);
			} else {
				listener.onStepDown();
				// 记录强度值，以及计算对应的dB
				currentLevel = computeStepLevel(currentLevel, increase);
				AppUtils.log("currentMediaVolume  result ===" + currentLevel);
				// The value stored is the level minus 12.5, rounded. For example, 3.125 kept by
				// increase gives round(-9.375) = -9, while 96.875 answered false becomes 100 and
				// gives 88.
				int roundedDb = (int)(Math.round(currentLevel-12.5));
				collectedLevels.add(roundedDb);
				// 下次播放对应的频率
				releasePlayer();
				nextFrequency();
			}
		}
	}

	/**
	 * Returns the midpoint between the level and one bound of its current interval; increase true
	 * takes the lower bound and false the upper. For example, 25 with true gives (0 + 25)/2 =
	 * 12.5, and 18.75 with false gives (25 + 18.75)/2 = 21.875. Every reachable level is a
	 * multiple of 3.125, which float holds exactly, so the == tests match.
	 */
	public float computeNextLevel(float currentLevel, boolean increase) {
		// 取当前强度与相邻边界的中点
		float result = 0f;
		float f = 0f;
		if (currentLevel == 50f) {
			result = increase ? minLevel : maxLevel;
		} else if (currentLevel < 50f) {
			if (currentLevel == 25f) {
				f = increase ? minLevel : maxLevel / 2;
			} else if (currentLevel == 6.25) {
				f = increase ? minLevel : maxLevel / 8;
			} else if (currentLevel == 18.75) {
				f = increase ? maxLevel / 8 : maxLevel / 4;
			} else if (currentLevel == 31.25) {
				f = increase ? maxLevel / 4 : maxLevel / 8 * 3;
			} else if (currentLevel == 43.75) {
				f = increase ? maxLevel / 8 * 3 : maxLevel / 2;
			} else if (currentLevel < 25f) {
				f = increase ? minLevel : maxLevel / 4;
			} else {
				f = increase ? maxLevel / 4 : maxLevel / 2;
			}
			result = f;
		} else if (currentLevel > 50f) {
			if (currentLevel == 75f) {
				result = increase ? maxLevel / 2 : maxLevel;
			} else if (currentLevel == 56.25) {
				result = increase ? maxLevel / 2 : maxLevel / 8 * 5;
			} else if (currentLevel == 68.75) {
				result = increase ? maxLevel / 8 * 5 : maxLevel / 4 * 3;
			} else if (currentLevel == 81.25) {
				result = increase ? maxLevel / 4 * 3 : maxLevel / 8 * 7;
			} else if (currentLevel == 93.75) {
				result = increase ? maxLevel / 8 * 7 : maxLevel;
			} else if (currentLevel < 75f) {
				result = increase ? maxLevel / 2 : maxLevel / 4 * 3;
			} else {
				result = increase ? maxLevel / 4 * 3 : maxLevel;
			}
		}
		result = (result + currentLevel) / 2;
		return result;
	}

	public float computeStepLevel(float currentLevel, boolean increase) {
		float result = 0f;
		// For an odd multiple of 3.125, true keeps the level and false adds one 3.125 step (46.875
		// → 50); any other level gives 0.
		if ((int) (currentLevel / 3.125) % 2 != 0) {
			result = increase ? currentLevel : currentLevel + 3.125f;
		} else {
			result = 0;
		}

		return result;
	}

}
