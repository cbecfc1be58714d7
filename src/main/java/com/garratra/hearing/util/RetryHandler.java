/*
 * On each message, republishes the TopicPublisher's content as a photo path under its title when
 * the content is non-empty, and otherwise reloads the QR code.
 */
package com.garratra.hearing.util;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

class RetryHandler extends Handler {
	final TopicPublisher publisher;

	RetryHandler(TopicPublisher publisher) {
		this.publisher = publisher;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (!TextUtils.isEmpty(publisher.content)) {
			publisher.publishTopicWithPhotoPath(publisher.title,
					publisher.content);
		} else {
			publisher.loadQrCode();
		}

	}
}
