/*
 * Once the server grants the share reward, shows the task_share string as a toast. It then reloads
 * operation info, accounts and user info, so AppSettings gets the new balances and the account and
 * user broadcasts fire. A non-zero code is ignored without notice.
 */
package com.garratra.hearing.api;

import android.content.Context;

import com.garratra.hearing.R;
import com.garratra.hearing.model.ServerResponse;
import com.garratra.hearing.util.AppUtils;

final class ShareRewardCallback extends EmptyTestListener {

	final Context context;

	ShareRewardCallback(Context cxt) {

		context = cxt;
	}

	@Override
	public void onResultReady(ServerResponse response, String msg, int code) {

		if (code == 0) {

			AppUtils.showToast(context,
					context.getString(R.string.task_share));
			ApiRequests.loadOperationInfo(context);
			ApiRequests.loadAccounts(context);
			ApiRequests.loadUserInfo(context);

		}

	}

	@Override
	public void onStart() {}

}
