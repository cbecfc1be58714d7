/*
 * Relays MusicService's messages on the looper of the thread that creates it: what 1 refreshes
 * progress, 3 reports playback start, 4 reports stop; other codes do nothing.
 */
package com.garratra.hearing.service;

import android.os.Handler;
import android.os.Message;

class MusicHandler extends Handler {
	final MusicService musicService;

	MusicHandler(MusicService musicservice) {
		super();
		musicService = musicservice;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			musicService.updatePlayProgress();
			break;
		case 3:
			musicService.onPlayStarted();
			break;
		case 4:
			musicService.onPlayStopped();
			break;
		default:
			break;
		}
	}
}
