/*
 * Turns the outcome of a publish request into a toast in publisher.context. It shows a fixed
 * success text when retCode is 0, and msg for any other code.
 */
package com.garratra.hearing.util;

import com.garratra.hearing.api.EmptyTestListener;
import com.garratra.hearing.model.ServerResponse;

class TopicPublishCallback extends EmptyTestListener {
	/**
	 * Only its context is read, for the toasts.
	 */
	final TopicPublisher publisher;

	@Override
	public void onStart() {
		super.onStart();
	}

	TopicPublishCallback(TopicPublisher publisher) {
		this.publisher = publisher;
	}

	@Override
	public void onResultReady(ServerResponse result, String msg, int retCode) {
		if (retCode == 0) {
			AppUtils.showToast(publisher.context, "发布成功");
		} else {
			AppUtils.showToast(publisher.context,msg);
		}
	}

}
