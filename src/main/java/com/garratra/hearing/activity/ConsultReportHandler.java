/*
 * Runs the consultation steps for MineConsultReportActivity, keyed by msg.what. Message 10
 * requests diagnosis info, 11 warns of an insufficient balance and starts a payment, 12 reports a
 * failed deduction, 13 reports success, and other codes are ignored.
 */
package com.garratra.hearing.activity;

import android.os.Handler;
import android.os.Message;

import com.garratra.hearing.util.AppUtils;

class ConsultReportHandler extends Handler
{
	final MineConsultReportActivity activity;

	ConsultReportHandler(final MineConsultReportActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		switch (msg.what)
		{
			case 10:
				activity.requestDiagnosisInfo();
				break;
			case 11:
				AppUtils.showToast(activity.context, "您的余额不足,请使用支付宝支付剩余的金额");
				// Message 11 must carry a Bundle with a float "money" and a String "countNum". The
				// money is passed to pay as text, so 12.5f becomes "12.5".
				float money = msg.getData().getFloat("money");
				String countNum = msg.getData().getString("countNum");
				activity.requestHelper.pay(activity, money + "", countNum);
				break;
			case 12:
				AppUtils.showToast(activity.context, "扣款失败，请重试");
				break;
			case 13:
				AppUtils.showToast(activity.context, "请求咨询成功");
				break;
		}
	}
}
