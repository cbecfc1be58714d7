/*
 * Handles JPush broadcasts; only a tapped notification leads to navigation, and the other actions
 * are just logged. On each broadcast the receiver logs every extra and refreshes its snapshot of
 * MyApplication's activity list. For an opened notification it reads the JSON payload's myKey,
 * fromId and fromUserName. It then picks how to start MineNotificationActivity from myKey and from
 * the class of the last activity in that snapshot. Depending on the case it either clears the
 * activity list first or opens the screen over it.
 */
package com.garratra.hearing.service;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.garratra.hearing.activity.MineNotificationActivity;
import com.garratra.hearing.application.MyApplication;
import com.garratra.hearing.util.AppUtils;

import java.util.List;

import org.json.JSONObject;

	/**
	 * 自定义接收器
	 */
	public class JPushReceiver extends BroadcastReceiver {

		private NotificationManager notificationManager;
		/**
		 * Snapshot of MyApplication's activity list, taken again on every onReceive before
		 * dispatch; handleNotificationOpened treats its last element as the screen on top.
		 */
		List<Activity> activityStack;
	    private String tag="Smsreceiver";
	    

		@Override
		public void onReceive(Context context, Intent intent) {
			if (null == notificationManager) {
				notificationManager = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);
			}
			Bundle bundle = intent.getExtras();
			AppUtils.printLog("JPush [MyReceiver] onReceive - " + intent.getAction() + ", extras: "
					+ buildExtrasString(bundle));
			
			activityStack=MyApplication.getInstance()
	                .getActivities();
			
			// Only ACTION_NOTIFICATION_OPENED leads to navigation; registration, custom messages
			// and received notifications only produce log lines.
			if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
				AppUtils.log(tag, "JPush用户注册成功");
			} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
				AppUtils.log(tag, "接受到推送下来的自定义消息");
			} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
				AppUtils.log(tag, "接受到推送下来的通知");
				logNotification(context, bundle);
			} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
				// 打开自定义的Activity
				handleNotificationOpened(context, bundle);
			}
		}
	    
		private void logNotification(Context context, Bundle bundle) {
			String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
			String message = bundle.getString(JPushInterface.EXTRA_ALERT);
			String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
		}

		// 打印所有的 intent extra 数据
		private static String buildExtrasString(Bundle bundle) {
			StringBuilder sb = new StringBuilder();
			// The notification id is stored as an int and the connection change as a boolean, so
			// they get typed getters; getString on a non-String value yields null, and every other
			// key is read as a String.
			for (String key : bundle.keySet()) {
				if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
					sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
				}else if(key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)){
					sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
				}else {
					sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
				}
			}
			return sb.toString();
		}

		/**
		 * 处理通知栏通知打开事件
		 */
		private void handleNotificationOpened(Context context, Bundle bundle) {
        	String extra  = bundle.getString(JPushInterface.EXTRA_EXTRA);
			Bundle bundle_launcher = new Bundle();
			int myKey;

			// A null or malformed payload throws inside the try and ends the handler after a log
			// line; returning there also keeps myKey definitely assigned for the code below.
			try {
				JSONObject json = new JSONObject(extra);
				// Missing keys give -1 for myKey and fromId and "" for fromUserName. Only myKey 1
				// passes toid/toName on to the new screen, and myKey 2 opens nothing.
				myKey = json.optInt("myKey", -1);
				String fromUserName = json.optString("fromUserName");
				int fromId = json.optInt("fromId", -1);
				bundle_launcher.putInt("toid",fromId);
				bundle_launcher.putString("toName",fromUserName);
				if(myKey==2){
					return;
				}
			} catch (Exception e) {
				AppUtils.log(tag, "Unexpected: extras is not a valid json");
				return;
			}

			Intent intent;
			if (null != activityStack && activityStack.size() > 0) {
				int size = activityStack.size();
				String className = activityStack.get(size - 1).getClass()
						.getName();
				AppUtils.printLog("className===" + className);
				// When the top screen's class name contains LoadingActivity or LoginActivity, the
				// activity list is cleared and the notification screen starts fresh, carrying the
				// sender extras only for myKey 1.
				if (className.contains("LoadingActivity") | className.contains("LoginActivity")) {
					MyApplication.getInstance().clearActivities();
					intent=new Intent(context,MineNotificationActivity.class);
					if (myKey == 1) {
						intent.putExtras(bundle_launcher);
					}
				}else if(myKey == 1){
					openNotificationActivity(context, bundle_launcher);
					return;
				}else{
					MyApplication.getInstance().clearActivities();
					intent=new Intent(context,MineNotificationActivity.class);
				}
			}else{
				// With no tracked activities the screen starts fresh under the same extras rule as
				// the loading/login case.
				intent=new Intent(context,MineNotificationActivity.class);
				if (myKey == 1) {
					intent.putExtras(bundle_launcher);
				}
			}

			if (intent != null) {
				// The receiver's context is not an Activity, and Android refuses to start an
				// activity from such a context without FLAG_ACTIVITY_NEW_TASK.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		}
	    
	    
	    /**
	     * 启动MineNotificationActivity
	     */
	    public void openNotificationActivity(Context context,Bundle bundle){
	    	// Unlike the clearing branches, this leaves the current activities in place under the
	    	// new screen.
	    	Intent intent=new Intent(context,MineNotificationActivity.class);
        	intent.putExtras(bundle);
	        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        context.startActivity(intent);
	    }
	    
	    

		public void onBoot(Context context) {

		}
	
	}
