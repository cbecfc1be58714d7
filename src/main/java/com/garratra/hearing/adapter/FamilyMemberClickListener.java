/*
 * Handles a click on a family row's record area by starting MineTestRecordActivity for the bound
 * member. It passes the extras "id" from getToken, "age" from AppUtils.getAge applied to
 * getAvatar, "gender" from getLevel and "user_name" from the nickname. The activity is started
 * through the owning adapter's context.
 */
package com.garratra.hearing.adapter;

import android.content.Intent;
import android.view.View;

import com.garratra.hearing.activity.MineTestRecordActivity;
import com.garratra.hearing.model.UserSession;
import com.garratra.hearing.util.AppUtils;
import com.garratra.hearing.util.HearingUtils;

class FamilyMemberClickListener implements android.view.View.OnClickListener {

	/**
	 * Captured at bind time, so a click opens the member the row showed when it was last bound.
	 */
	final UserSession member;
	final FamilyMemberAdapter owner;

	FamilyMemberClickListener(FamilyMemberAdapter adapter, UserSession item) {
		owner = adapter;
		member = item;
	}

	public void onClick(View v) {
		Intent intent = new Intent(owner.context, MineTestRecordActivity.class);

		intent.putExtra("id", member.getToken());

		String birthday = member.getAvatar();
		int age = AppUtils.getAge(birthday);
		intent.putExtra("age", age);

		int gender = member.getLevel();
		intent.putExtra("gender", gender);

		String userName = HearingUtils.nullToEmpty(member.getNickname());
		intent.putExtra("user_name", userName);

		owner.context.startActivity(intent);
	}
}
