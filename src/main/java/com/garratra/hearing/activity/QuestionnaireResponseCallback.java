/*
 * Stores the questionnaire reply on the activity and signals its handler. Code 0 saves the params
 * as resultMap, the "user2Paper" text as resultText and passed from "canBase", then sends message
 * 0. Any other code sends message 1.
 */
package com.garratra.hearing.activity;

import com.garratra.hearing.api.EmptyTestListener;
import com.garratra.hearing.model.ServerResponse;
import com.garratra.hearing.util.AppUtils;

class QuestionnaireResponseCallback extends EmptyTestListener
{
	final ListeningQuestionnaireActivity activity;

	QuestionnaireResponseCallback(final ListeningQuestionnaireActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onResponse(ServerResponse response, String message, int statusCode)
	{
		if (response.getCode() == 0)
		{
			activity.resultMap = response.getParams();
			activity.resultText = (String) response.getParams().get("user2Paper");
			AppUtils.log("testResult==" + activity.resultText);
			String passString = (String) response.getParams().get("canBase");

			// Only the exact string "true" sets passed; any other text clears it.
			if (passString.equals("true"))
			{
				activity.passed = true;
			}
			else
			{
				activity.passed = false;
			}
			activity.handler.sendEmptyMessage(0);
		}
		else
		{
			activity.handler.sendEmptyMessage(1);
		}

	}
}
