/*
 * Posts a Message with what 1 and arg1 set to the row position to the adapter's Handler when the
 * comment view is tapped.
 */
package com.garratra.hearing.adapter;

import android.os.Message;
import android.view.View;

class CommentClickListener implements View.OnClickListener {
	final CircleAdapter adapter;
	final int position;

	CommentClickListener(CircleAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	// 评论的点击事件
	@Override
	public void onClick(View view) {
		Message msg = new Message();
		msg.arg1 = position;
		msg.what = 1;
		adapter.handler.sendMessage(msg);
	}
}
