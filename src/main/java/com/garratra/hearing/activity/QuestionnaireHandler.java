/*
 * Completes a questionnaire submission. Message 0 closes the activity and opens the result screen,
 * passing the result text, the three scores and the position. Message 1 shows a service error.
 * Every message dismisses the progress dialog.
 */
package com.garratra.hearing.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.garratra.hearing.R;
import com.garratra.hearing.util.AppUtils;

class QuestionnaireHandler extends Handler
{
	final ListeningQuestionnaireActivity activity;

	QuestionnaireHandler(final ListeningQuestionnaireActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		if (msg.what == 0)
		{
			activity.finish();
			Intent intent = new Intent(activity.context, ListeningQuestionnaireResultActivity.class);
			intent.putExtra("testResult", activity.resultText);
			intent.putExtra("Fscore", (String) activity.resultMap.get("Fscore"));
			intent.putExtra("Escore", (String) activity.resultMap.get("Escore"));
			intent.putExtra("Cscore", (String) activity.resultMap.get("Cscore"));
			intent.putExtra("position", activity.position);
			activity.startActivity(intent);
		}
		else if (msg.what == 1)
		{
			AppUtils.showToast(activity.context, activity.getString(R.string.service_err));
		}
		// Dismissal happens for every message code, including codes other than 0 and 1.
		activity.progressDialog.dismiss();

		// Only a successful result records progress. Position 1 marks the first test done.
		// Position 2 marks the second test done and stores passed through setCanBase. finish()
		// above does not clear these fields, so they are still readable here.
		if (msg.what == 0 && activity.position == 1)
		{
			activity.settings.setFirstTestDone(true);
		}
		else if (msg.what == 0 && activity.position == 2)
		{
			activity.settings.setSecondTestDone(true);
			activity.settings.setCanBase(activity.passed);
		}
	}
}
