/*
 * Passes the raw questionnaire reply string to ListeningQuestionnaireActivity.parsePaper, which
 * turns it into the questions.
 */
package com.garratra.hearing.activity;

import com.garratra.hearing.api.EmptyTestListener;

class QuestionnairePaperCallback extends EmptyTestListener
{
	final ListeningQuestionnaireActivity activity;

	QuestionnairePaperCallback(final ListeningQuestionnaireActivity activity)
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
