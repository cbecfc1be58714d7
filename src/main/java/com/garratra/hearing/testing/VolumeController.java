/*
 * Sets MediaPlayer volume on one side or on both, and does nothing unless a player is present and
 * playing.
 */
package com.garratra.hearing.testing;

import android.media.MediaPlayer;

import com.garratra.hearing.util.AppUtils;

public class VolumeController {

	public static void changeVolume(MediaPlayer mp, int channel, double volume) {
		if (mp == null || !mp.isPlaying())
			return;
		float cv = (float) volume;
		AppUtils.log("changeVolumn cv===" + cv);
		// Channel 0 sets the left side only, 1 the right side only and 2 both. Other values change
		// nothing.
		switch (channel) {
		case 0:
			mp.setVolume(cv, 0);
			break;
		case 1:
			mp.setVolume(0, cv);
			break;
		case 2:
			mp.setVolume(cv, cv);
			break;
		default:
			break;
		}
	}

	public static void changeVolumeClamped(MediaPlayer mp, int channel,
			float cv) {
		if (mp == null || !mp.isPlaying())
			return;
		// Caps the value at 1,000,000,000. That product fits in an int, so it does not overflow.
		if (cv > 1000 * 1000 * 1000) {
			cv = 1000 * 1000 * 1000;
		}
		AppUtils.log("changeVolumnBasic cv===" + cv);
		switch (channel) {
		case 0:
			mp.setVolume(cv, 0);
			break;
		case 1:
			mp.setVolume(0, cv);
			break;
		case 2:
			mp.setVolume(cv, cv);
			break;
		default:
			break;
		}
	}
}
