/*
 * On result code 0, copies the user fields from the response into AppSettings through
 * UserSession.fillUserInfoAndTrack, passing false through unchanged. It then broadcasts the user
 * action so receivers can reread those settings. Non-zero codes do nothing.
 */
package com.garratra.hearing.api;

import android.content.Context;
import android.content.Intent;

import com.garratra.hearing.db.AppSettings;
import com.garratra.hearing.model.ServerResponse;
import com.garratra.hearing.model.UserSession;

final class UserInfoCallback extends EmptyTestListener {

	final Context context;
	final AppSettings settings;

	UserInfoCallback(AppSettings sets, Context cxt) {
		settings = sets;
		context = cxt;
	}
	
	@Override
	public void onResultReady(ServerResponse response, String msg, int code) {

		if (code == 0) {

			UserSession.fillUserInfoAndTrack(settings, response, false);

			Intent userIntent = new Intent();
			userIntent.setAction("hearing.intent.action.user");
			context.sendBroadcast(userIntent);

		}
	}

	@Override
	public void onStart() {}

}
