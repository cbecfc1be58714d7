/*
 * Relays NatureService's messages: what 1 refreshes progress, 2 reports stop, 3 reports start;
 * other codes are ignored. Stop is 2 here, unlike MusicHandler's 4.
 */
package com.garratra.hearing.service;

import android.os.Handler;
import android.os.Message;

class NatureHandler extends Handler {
	final NatureService natureService;

	NatureHandler(NatureService service) {
		natureService = service;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			natureService.updatePlayProgress();
			break;
		case 2:
			natureService.onPlayStopped();
			break;
		case 3:
			natureService.onPlayStarted();
			break;
		default:
			break;
		}
	}

}
