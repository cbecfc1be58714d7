/*
 * Turns a payment result posted as message 1 into feedback for MineConsultReportActivity.
 * PayResult parses the raw result string, and the code branches on its resultStatus: "9000" hands
 * off to the activity's consultHandler as message 13, and every other status only shows a toast.
 */
package com.garratra.hearing.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.garratra.hearing.codec.PayResult;
import com.garratra.hearing.util.AppUtils;

class AlipayResultHandler extends Handler
{

	final MineConsultReportActivity activity;

	AlipayResultHandler(final MineConsultReportActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
			case 1:
				// msg.obj must hold a String, because any other object type throws
				// ClassCastException at this cast.
				PayResult resultObj = new PayResult((String) msg.obj);
				String resultStatus = resultObj.resultStatus;
				AppUtils.log("msg.obj===" + msg.obj);
				AppUtils.log("msg.resultObj===" + resultObj);
				if (TextUtils.equals(resultStatus, "9000"))
				{
					activity.consultHandler.sendEmptyMessage(13);
				}
				else
				{
					// "8000" shows a fixed "payment result being confirmed" toast. Any other
					// status, null included, shows PayResult's memo text instead, and
					// consultHandler is not notified.
					if (TextUtils.equals(resultStatus, "8000"))
					{
						Toast.makeText(activity.context, "支付结果确认中", Toast.LENGTH_SHORT).show();
					}
					else
					{
						Toast.makeText(activity.context, resultObj.memo, Toast.LENGTH_SHORT).show();
					}
				}
				break;
			default:
				break;
		}
	}
};
