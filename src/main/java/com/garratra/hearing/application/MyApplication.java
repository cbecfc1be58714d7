/*
 * Sets up app-wide state once at process start. It stores itself as the static instance, opens the
 * settings store, starts the image loader with defaults, and creates the one location client. That
 * client's fixes reach the public locationListener field through AppLocationListener. Callers
 * register activities with addActivity, and finishAllActivities and clearSession both go through
 * clearActivities.
 */
package com.garratra.hearing.application;

import android.app.Activity;
import android.app.Application;

import com.baidu.location.LocationClient;
import com.garratra.hearing.db.AppSettings;
import com.garratra.hearing.service.LocationListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用程序: 记录打开的界面，提供共享的定位客户端，初始化图片加载器.
 */
public class MyApplication extends Application {

	private static MyApplication instance;

	/**
	 * Keeps strong references to every added activity until clearActivities runs; adding the same
	 * activity twice records it twice.
	 */
	private List<Activity> activities = new ArrayList<Activity>();

	/** 定位客户端，定位结果交给 locationListener **/
	public LocationClient locationClient;
	public LocationListener locationListener;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// Must run before any static AppSettings accessor is used, because those accessors read
		// the store that this call opens.
		AppSettings.getInstance(this);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		locationClient = new LocationClient(this);
		locationClient.registerLocationListener(new AppLocationListener(this));
	}

	public static MyApplication getInstance() {
		// Null until onCreate has run.
		return instance;
	}

	public List<Activity> getActivities() {
		return activities;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	/**
	 * 关闭所有记录的界面
	 */
	public void clearActivities() {
		for (Activity activity : activities) {
			activity.finish();
		}
		// The list is emptied only after the loop, so it is not changed while it is being
		// iterated.
		activities.clear();
	}

	public void finishAllActivities() {
		clearActivities();
	}

	public void clearSession() {
		clearActivities();
	}
}
