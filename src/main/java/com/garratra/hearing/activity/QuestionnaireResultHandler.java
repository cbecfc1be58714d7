/*
 * On message 0, builds an Intent targeting ListeningTestFamilyFragment and starts it, stores tab
 * index 1 in settings, then finishes the result activity. Other messages are ignored.
 */
package com.garratra.hearing.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.garratra.hearing.fragment.ListeningTestFamilyFragment;

class QuestionnaireResultHandler extends Handler
{
	final ListeningQuestionnaireResultActivity activity;

	QuestionnaireResultHandler(final ListeningQuestionnaireResultActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		if (msg.what == 0)
		{
			Intent intent = new Intent(activity.context, ListeningTestFamilyFragment.class);
			activity.startActivity(intent);
			activity.settings.setTabIndex(1);
			activity.finish();
		}
	}
}
