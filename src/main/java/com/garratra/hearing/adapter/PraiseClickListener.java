/*
 * Posts a Message with what 0 and arg1 set to the row position to the adapter's Handler when the
 * praise area is tapped.
 */
package com.garratra.hearing.adapter;

import android.os.Message;
import android.view.View;

class PraiseClickListener implements View.OnClickListener {
	final CircleAdapter adapter;
	final int position;

	PraiseClickListener(CircleAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	// 赞的点击事件
	@Override
	public void onClick(View view) {
		Message msg = new Message();
		msg.arg1 = position;
		msg.what = 0;
		adapter.handler.sendMessage(msg);
	}
}
