/*
 * On message 1, deletes the test record whose list index arrives in msg.arg1; all other message
 * codes are ignored.
 */
package com.garratra.hearing.activity;

import android.os.Handler;
import android.os.Message;

class RecordHandler extends Handler
{
	final MineTestRecordActivity activity;

	RecordHandler(final MineTestRecordActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		int position = msg.arg1;
		switch (msg.what)
		{
			case 1:
				activity.deleteRecord(position);
				break;
		}
	}
}
