/*
 * Shows the "more services" list and runs an app update check. initView reads the installed
 * version name before building the list, so the adapter can show it as a footer.
 * requestVersionInfo fetches server versions, and onVersionInfoLoaded compares the first row's
 * "versions" with the installed name as floats. It then either offers a two-button update prompt
 * or reports no update. Confirming the prompt reaches onClick, which downloads the APK only when
 * hasNewVersion was set.
 */
package com.garratra.hearing.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.garratra.hearing.R;
import com.garratra.hearing.adapter.TextListAdapter;
import com.garratra.hearing.api.ApiClient;
import com.garratra.hearing.model.ServerResponse;
import com.garratra.hearing.util.DialogUtils;
import com.garratra.hearing.util.FileDownloader;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.Vector;

/** 更多服务
 */
public class MineMoreActivity extends HearingBaseActivity implements View.OnClickListener
{
	Context context;
	private Dialog updateDialog;
	private TextListAdapter adapter;
	private ListView listView;
	private int versionCode = 1;// 版本号
	private String versionName = "";
	private boolean hasNewVersion = false;
	String downloadUrl;
	FileDownloader fileDownloader;
	private String aboutItems[];
	/**
	 * Indexed by row position; rows whose entry is null have no activity to open from this table.
	 */
	Class[] moreActivities = new Class[] {
		MoreHelpActivity.class,
		null,
		MoreFeedbackActivity.class,
		UserTermServiceActivity.class,//更多服务条款
		WelcomActivity.class,
		null /*检查更新*/
	};

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(this).inflate(R.layout.common_list_view, null);
		setContentView(view);
		initView(view);
	}
	
	private void initView(View view) {
		context = this;
		updateDialog = DialogUtils.createCommonLoadingDialog(context);
		// Created once here and kept for the activity's lifetime.
		fileDownloader = new FileDownloader(context,1);
		initData(view);
		setTitleText("更多服务");
		// Must precede setupList, because the adapter footer copies versionName at that moment.
		loadAppVersion();
		setupList(view);
	}
	
	private void setupList(View view) {
		listView = (ListView) view.findViewById(R.id.listView);
		aboutItems = getResources().getStringArray(R.array.MineAbout);
		adapter = new TextListAdapter(context, aboutItems);
		adapter.footer = versionName;
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new MoreItemClickListener(this));
	}

	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		switch (v.getId())
		{
			case R.id.confirm_ok:
				// The download happens only after onVersionInfoLoaded found a newer version, so
				// confirming a "no update" message does nothing.
				if (hasNewVersion)
					downloadApk();
				break;
			default:
				break;
		}
	}
	
	final void checkUpdate()
	{
		com.umeng.update.c_2.a(); 
		// 显示 等待屏幕
		showLoading(context);
		com.umeng.update.c_2.a(new AppUpdateListener(this));
		com.umeng.update.c_2.b(context);
	}

	public void requestVersionInfo()
	{
		RequestParams params = new RequestParams();
		ApiClient.request(context,params, "http://203.0.113.10:8080/tlyht/user/getAppVersions", new MoreResponseCallback(this));
	}

	/**
	 * 加载完毕
	 * @param serverResponse
	 */
	public void onVersionInfoLoaded(ServerResponse serverResponse)
	{
		// Reset on every response so a true left from an earlier check cannot trigger a download.
		hasNewVersion = false;
		Vector<HashMap<String, Object>> appList = serverResponse.getRows();
		if (appList != null && appList.size() > 0)
		{
			// Only the first row is read; any further rows are ignored.
			String version = (String) appList.get(0).get("versions");
			downloadUrl = (String) appList.get(0).get("url");
			// Both strings must parse as floats, e.g. server "1.3" against installed "1.2" gives
			// 1.3 > 1.2 and shows the update prompt.
			if (Float.parseFloat(version) > Float.parseFloat(versionName))
			{
				hasNewVersion = true;
				showConfirmTwoButtons(getString(R.string.more_version_update), getString(R.string.more_btn_ok), getString(R.string.more_btn_cancel));
			}
			else
			{
				showConfirm(getString(R.string.more_version_no), false);
			}
		}
		else
		{
			showConfirm(getString(R.string.more_version_no), false);
		}
	}

	/**
	 * 应用版本号
	 */
	private void loadAppVersion()
	{
		try
		{
			PackageManager packageManager = context.getPackageManager();
			// Flag 0 asks for no extra package details; only the version fields are read.
			PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			versionCode = packInfo.versionCode;
			versionName = packInfo.versionName;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}

	}

	public void downloadApk()
	{
		// downloadUrl is a path taken from the version response and appended to the server host,
		// so this needs onVersionInfoLoaded to have run first.
		ApiClient.getInstance().download("http://203.0.113.10:8080" + downloadUrl, new ApkDownloadHandler(this, context));
	}
}
