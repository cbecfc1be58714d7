/*
 * Handles the balance deduction reply by posting to the activity's consultHandler. A response code
 * other than 0 sends message 12. A "difference" param equal to "true" sends message 11 with the
 * amount and count still to pay. Anything else sends message 13.
 */
package com.garratra.hearing.activity;

import android.os.Bundle;
import android.os.Message;

import com.garratra.hearing.api.EmptyTestListener;
import com.garratra.hearing.model.ServerResponse;

class DeductResponseCallback extends EmptyTestListener
{
	final MineConsultReportActivity activity;

	DeductResponseCallback(final MineConsultReportActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onResponse(ServerResponse response, String message, int flag)
	{
		if (response.getCode() == 0)
		{
			// 判断余额是否足够
			boolean ifEnough = ((String) response.getParams().get("difference")).equals("true");
			if (ifEnough)
			{
				// 余额不足
				float money = Float.parseFloat((String) response.getParams().get("dealAmount"));
				String countNum = (String) response.getParams().get("countNum");
				Message msgSend = new Message();
				msgSend.what = 11;
				Bundle bundle = new Bundle();
				bundle.putString("countNum", countNum);
				bundle.putFloat("money", money);
				msgSend.setData(bundle);
				activity.consultHandler.sendMessage(msgSend);
			}
			else
			{
				activity.consultHandler.sendEmptyMessage(13);
			}
		}
		else
		{
			activity.consultHandler.sendEmptyMessage(12);
		}
	}
}
