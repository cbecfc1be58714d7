/*
 * Reacts to an update check result for MineMoreActivity. Method a always dismisses the shared
 * loading indicator first. Flag 1 then shows the no-new-version string, flags 2 and 3 show a
 * timeout toast, and any other flag only dismisses the indicator.
 */
package com.garratra.hearing.activity;

import com.garratra.hearing.R;
import com.garratra.hearing.util.AppUtils;

class AppUpdateListener implements com.umeng.update.k
{
	final MineMoreActivity activity;

	AppUpdateListener(final MineMoreActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void a(int flag, com.umeng.update.o response)
	{
		HearingBaseActivity.dismissLoading();
		switch (flag)
		{
			case 1: // has no update
				AppUtils.showToast(activity.context, activity.getResources().getString(R.string.more_version_no));
				break;
			case 2:
			case 3:
				AppUtils.showToast(activity.context, "超时");
				break;
		}
	}
}
