/*
 * Handler holding MineRecordRankActivity; handleMessage passes each message to the base Handler
 * and reads arg1 as a position.
 */
package com.garratra.hearing.activity;

import android.os.Handler;
import android.os.Message;

class RankHandler extends Handler
{
	final MineRecordRankActivity activity;

	RankHandler(final MineRecordRankActivity activity)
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
		}
	}
}
