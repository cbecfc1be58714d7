/*
 * Handles the consultation request reply. Flag 0 reads "diagnosisId" from the response params and
 * passes it to addDealRecord so the request is recorded. Any other flag shows the server message
 * as a toast.
 */
package com.garratra.hearing.activity;

import com.garratra.hearing.api.EmptyTestListener;
import com.garratra.hearing.model.ServerResponse;
import com.garratra.hearing.util.AppUtils;

class ConsultReportResponseCallback extends EmptyTestListener
{
	final MineConsultReportActivity activity;

	ConsultReportResponseCallback(final MineConsultReportActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onResponse(ServerResponse response, String message, int flag)
	{
		if (flag == 0)
		{
			// 添加请求记录
			String diagnosisID = (String) response.getParams().get("diagnosisId");
			activity.addDealRecord(diagnosisID);
		}
		else
		{
			AppUtils.showToast(activity.context, message);
		}
	}
}
