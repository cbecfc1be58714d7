/*
 * Once the server grants the read reward, shows the task_read string as a toast. It then reloads
 * operation info, accounts and user info, so AppSettings gets the new balances and the account and
 * user broadcasts fire. A non-zero code is ignored without notice.
 */
package com.garratra.hearing.api;

import android.content.Context;

import com.garratra.hearing.R;
import com.garratra.hearing.model.ServerResponse;
import com.garratra.hearing.util.AppUtils;

final class ReadRewardCallback extends EmptyTestListener {

	final Context context;

	ReadRewardCallback(Context cxt) {

		context = cxt;
	}

	@Override
	public void onResultReady(ServerResponse response, String msg, int code) {

		if (code == 0) {

			AppUtils.showToast(context,
					context.getString(R.string.task_read));
			ApiRequests.loadOperationInfo(context);
			ApiRequests.loadAccounts(context);
			ApiRequests.loadUserInfo(context);
		}

	}

	@Override
	public void onStart() {}

}
