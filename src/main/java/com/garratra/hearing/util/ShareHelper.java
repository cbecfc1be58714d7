/*
 * Shows a share board and posts topics to the server. shareWithListener reuses the single
 * ShareAction built for the activity, shows the fixed channel list plus an app_circle button, and
 * passes this helper, the image, texts, URL and optional listener to the board's click callback.
 * publishTopicWithImageUrl fetches the image through ApiClient with a DownloadFileHandler.
 * publishTopic posts the title, content and an optional photo1 file with a PublishCallback.
 */
package com.garratra.hearing.util;

import android.app.Activity;
import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.garratra.hearing.api.ApiClient;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;

import java.io.File;
import java.io.FileNotFoundException;

public class ShareHelper {
	
	Activity activity;
	private static ShareHelper instance;
	public ShareHelper(Activity activity) {
		this.activity = activity;
		shareAction = new ShareAction(this.activity);
	}
	/**
	 * Both branches build a new helper, so every call returns a fresh instance for the given
	 * activity and the static field holds the latest one.
	 */
	public static synchronized ShareHelper getInstance(Activity activity) {
        if (instance == null) {
			instance = new ShareHelper(activity);
		}else {
			instance = new ShareHelper(activity);
		}
        return instance;
    }
	private final com.umeng.socialize.b.c_2[] shareChannels = {
			com.umeng.socialize.b.c_2.WEIXIN,
			com.umeng.socialize.b.c_2.WEIXIN_CIRCLE,
			com.umeng.socialize.b.c_2.QQ, 
			com.umeng.socialize.b.c_2.QZONE,
			com.umeng.socialize.b.c_2.SINA,
			com.umeng.socialize.b.c_2.SMS,
			com.umeng.socialize.b.c_2.EMAIL };

	public void share(String showText, String regUrl, String content, com.umeng.socialize.media.j image ){
		this.shareWithListener(showText,regUrl,content, image, null);
	}
	public void shareWithListener(String showText,String regUrl,String content,com.umeng.socialize.media.j image, UMShareListener listener ){
		this.shareAction.setDisplayList(this.shareChannels)
				.addButton("app_circle", "app_circle",
						"icon_tinglibao", "icon_tinglibao")
				.setShareboardclickCallback(
						new ShareBoardClickListener(this,image,
								showText, content,
								regUrl,listener)).open();
	}
	private final ShareAction shareAction;
	
	public void publishTopicWithImageUrl(final Context context,String title,String content,String imageUrl) {
        ApiClient.getInstance().get(imageUrl, new DownloadFileHandler(this, context, title, content));
	}

	public void publishTopic(String title, String content, File file) {
		RequestParams params = new RequestParams();
		params.put("title", title);
		// Missing content falls back to the title.
		if (content == null) {
			params.put("content", title);
		} else {
			params.put("content", content);
		}
		if (file != null) {
			// If the file cannot be opened, only the trace is printed and the topic is still
			// posted without a photo.
			try {
				params.put("photo1", file);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
        ApiClient.post(activity, params, "http://203.0.113.10:8080/app/user/publishTopic", new PublishCallback(this));
	}
	
    UMShareListener shareListener = new ShareResultListener(this);
}
