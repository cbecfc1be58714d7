/*
 * Dispatches result-screen actions by msg.what. Message 1 opens the rank page, 5 the report, 8
 * DoctorSuggestActivity with the extras' "id", and 4 runs a new SaveImageTask. Message 2 shares
 * both ear results as text together with a capture of listParent.
 */
package com.garratra.hearing.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.garratra.hearing.util.BitmapSaveUtil;
import com.garratra.hearing.util.ShareHelper;
import com.umeng.socialize.media.j;

class ResultHandler extends Handler
{
	final MineTestResultActivity activity;

	ResultHandler(final MineTestResultActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		switch (msg.what)
		{
			case 1:
				activity.openRankPage();
				break;
			case 5:
				activity.openReport();
				break;
			case 8:
				Intent intent = new Intent(activity.context, DoctorSuggestActivity.class);
				intent.putExtra("id", (String) activity.extras.get("id"));
				activity.startActivity(intent);
				break;
			case 4:
				activity.new SaveImageTask().execute(new String[0]);
				break;
			case 2:
				// The share text puts a fixed heading first, then each ear's result text in its
				// own paragraph.
				String text = "我的听力测试结果：\n\n" + activity.leftResultText.getText() + "\n\n" + activity.rightResultText.getText() + "\n";
				// The j object is built from the context and a bitmap of listParent, then passed
				// to share as its last argument.
				j mediaShare = new j(activity.context, BitmapSaveUtil.captureView(activity.context, activity.listParent));
				ShareHelper.getInstance(activity).share(text, null, null, mediaShare);
				break;
		}
	}
}
