/*
 * Opens a tapped notification. One with a usable URL loads in WebViewActivity with the title
 * "我的消息" and sharing turned off. Otherwise NotificationDetailsActivity shows the message's text
 * and date.
 */
package com.garratra.hearing.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;


class NotificationItemClickListener implements AdapterView.OnItemClickListener
{
	final MineNotificationActivity activity;

	NotificationItemClickListener(final MineNotificationActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		String source = activity.messages.get(position).getUrl();
		// 打开外部链接
		if (source != null && !(source.equals("null")) && source.length() > 0)
		{
			Intent intent = new Intent(activity.context, WebViewActivity.class);
			Bundle args = new Bundle();
			args.putString("url", source);
			args.putString("title", "我的消息");
			args.putBoolean("share", false);
			intent.putExtras(args);
			activity.startActivity(intent);
		}
		else
		{
			Intent intent = new Intent(activity.context, NotificationDetailsActivity.class);
			intent.putExtra("content", activity.messages.get(position).getText());
			intent.putExtra("time", activity.messages.get(position).getDate());
			activity.startActivity(intent);
		}
	}
}
