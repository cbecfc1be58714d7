/*
 * On click, reads the "id" extra from the activity's starting intent. If that id is non-empty and
 * AppUtils.isValid accepts it, message 10 goes to consultHandler to request the analysis directly.
 * Otherwise a two-button confirm dialog shows the result_report_hint text.
 */
package com.garratra.hearing.activity;

import android.text.TextUtils;
import android.view.View;

import com.garratra.hearing.R;
import com.garratra.hearing.util.AppUtils;

class ConsultReportClickListener implements View.OnClickListener
{
	final MineConsultReportActivity activity;

	ConsultReportClickListener(final MineConsultReportActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View view)
	{
		String testID = activity.getIntent().getStringExtra("id");
		// 测试完成
		if (!TextUtils.isEmpty(testID) && AppUtils.isValid(testID))
		{
			// 直接请求报告分析
			activity.consultHandler.sendEmptyMessage(10);
		}
		else
		{
			String message = activity.getString(R.string.result_report_hint);
			activity.showConfirmTwoButtons(message, "不了,下次吧", "马上就去");
		}
	}
}
