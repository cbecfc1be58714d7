/*
 * Opens MineTestResultActivity for a tapped test record. It fills the activity's shared listenTest
 * with the record's per-frequency scores for both ears and wraps it in a one-item list. It then
 * passes that list, plus the record's id, results, scores and diagnosis, as extras.
 */
package com.garratra.hearing.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class RecordItemClickListener implements AdapterView.OnItemClickListener
{
	final MineTestRecordActivity activity;

	RecordItemClickListener(final MineTestRecordActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		Intent intent = new Intent(activity.context, MineTestResultActivity.class);
		Bundle bundle = new Bundle();
		List listenList = new ArrayList();

		// Each record maps field names to text values. leftKeys and rightKeys name the score
		// fields, and frequencyLabels is indexed in parallel with them, so it must be at least as
		// long as either key array.
		HashMap<String, String> record = (HashMap) activity.records.get(position);

		// Ear 0 takes the left scores and ear 1 the right. A missing or empty value becomes 0, so
		// "35" sets 35 and "" sets 0, while non-numeric text throws NumberFormatException.
		for (int i = 0; i < activity.leftKeys.length; i++)
		{
			String score = record.get(activity.leftKeys[i]);
			int scoreNum = 0;
			if (!TextUtils.isEmpty(score))
			{
				scoreNum = Integer.parseInt(score);
			}
			activity.listenTest.setScore(0, activity.frequencyLabels[i], scoreNum);
		}
		for (int i = 0; i < activity.rightKeys.length; i++)
		{
			String score = record.get(activity.rightKeys[i]);
			int scoreNum = 0;
			if (!TextUtils.isEmpty(score))
			{
				scoreNum = Integer.parseInt(score);
			}
			activity.listenTest.setScore(1, activity.frequencyLabels[i], scoreNum);
		}
		// listenTest is one object reused for every tap, so each tap overwrites the scores from
		// the previous one before sending.
		listenList.add(activity.listenTest);

		intent.putExtra("data", (Serializable) listenList);
		intent.putExtra("type", 0);
		intent.putExtra("userID", activity.userId);
		bundle.putString("id", record.get("id"));
		bundle.putString("leftResult", record.get("leftResult"));
		bundle.putString("rightResult", record.get("rightResult"));
		bundle.putString("leftScore", record.get("leftScore"));
		bundle.putString("rightScore", record.get("rightScore"));
		bundle.putString("diagnose", record.get("diagnose"));
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}
}
