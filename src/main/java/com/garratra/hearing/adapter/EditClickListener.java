/*
 * Posts a Message with what 2 and arg1 set to the row position to the adapter's Handler when the
 * edit button is tapped.
 */
package com.garratra.hearing.adapter;

import android.os.Message;
import android.view.View;

class EditClickListener implements View.OnClickListener {
	final CircleAdapter adapter;
	final int position;

	EditClickListener(CircleAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	// 编辑按钮的点击事件
	@Override
	public void onClick(View view) {
		Message msg = new Message();
		msg.arg1 = position;
		msg.what = 2;
		adapter.handler.sendMessage(msg);
	}
}
