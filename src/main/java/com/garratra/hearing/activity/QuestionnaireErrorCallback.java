package com.garratra.hearing.activity;

import com.garratra.hearing.api.EmptyTestListener;

class QuestionnaireErrorCallback extends EmptyTestListener
{
	final ListeningQuestionnaireActivity activity;

	QuestionnaireErrorCallback(final ListeningQuestionnaireActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onStatusChanged(String data)
	{
		super.onStatusChanged(data);
		activity.parsePaper(data);
	}
}
