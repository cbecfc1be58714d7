package com.garratra.hearing.service;

import android.os.Handler;
import android.os.Message;

import com.garratra.hearing.model.MusicTrack;

class NatureProgressHandler extends Handler {
	final NatureService natureService;

	NatureProgressHandler(NatureService service) {
		super();
		natureService = service;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// what 0 shows the download percentage from arg1. Any other code, such as the 1 sent after
		// a download finishes, shows the current item's name.
		if (msg.what == 0) {
			
			natureService.showStatus((" 正在下载 " + msg.arg1 + "%"));
		} else {
			MusicTrack track = natureService.playList.get(natureService.currentIndex);
			natureService.showStatus(track.getName());
		}

	}

}
