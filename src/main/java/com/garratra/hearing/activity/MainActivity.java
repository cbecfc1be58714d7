/*
 * Builds a five-tab home screen where each tab launches one activity from tabClasses and is
 * labelled from the main_tab_title string array. The back key exits only on a second press within
 * two seconds. onCreate registers the activity with the application object and then calls
 * initTabs. initTabs pairs titles and classes by index and builds each tab's indicator view and
 * launch intent.
 */
package com.garratra.hearing.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.garratra.hearing.R;
import com.garratra.hearing.application.MyApplication;

public class MainActivity extends TabActivity
{
	/**
	 * Static and filled by initTabs; createTabIndicator reads it, so it must be loaded before any
	 * indicator is built. The resource array needs at least as many entries as tabClasses, or the
	 * loop throws ArrayIndexOutOfBoundsException.
	 */
	public static String[] tabTitles;
	/**
	 * Array order sets the tab order: index 0 opens first and the last entry's indicator hides its
	 * divider line.
	 */
	public static Class[] tabClasses = new Class[] {
		TabListeningActivity.class,
		TabHearingAidActivity.class,
		FunTreatmentActivity.class,
		TabMoreActivity.class,
		TabMyActivity.class};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		((MyApplication) getApplication()).addActivity(this);
		initTabs();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	private void initTabs()
	{
		// Loaded before the loop because each tab's tag and indicator text both come from it.
		tabTitles = getResources().getStringArray(R.array.main_tab_title);
		TabHost tabHost = getTabHost();
		int size = tabClasses.length;
		for (int i = 0; i < size; i++)
		{
			TabHost.TabSpec spec = tabHost.newTabSpec(tabTitles[i])
				.setIndicator(createTabIndicator(i)).setContent(createTabIntent(i));
			tabHost.addTab(spec);
		}
		tabHost.setCurrentTab(0);
	}

	private View createTabIndicator(int i)
	{
		LayoutInflater inflater = LayoutInflater.from(this);
		RelativeLayout item = (RelativeLayout) inflater.inflate(R.layout.main_item, null);
		TextView text = (TextView) item.findViewById(R.id.main_item_title);
		RelativeLayout relative = (RelativeLayout)item.findViewById(R.id.relative);
		text.setText(MainActivity.tabTitles[i]);
		View line = item.findViewById(R.id.main_item_line);
		// With five classes lastIndex is 4, so only the fifth tab hides its separator.
		int lastIndex = MainActivity.tabClasses.length - 1;
		if (i == lastIndex)
		{
			line.setVisibility(View.INVISIBLE);
		}
		return item;
	}
	
	private Intent createTabIntent(int i)
	{
		Intent intent = new Intent(this, MainActivity.tabClasses[i]);
		return intent;
	}
	
	/**
	 * Starting at 0 makes the first back press always show the toast, since the current time minus
	 * 0 is far above 2000.
	 */
	private long lastBackPressTime = 0;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) 
		{
			// Example: presses at 10000 and 11500 ms; the first shows the toast and stores 10000,
			// the second differs by 1500, which is not above 2000, so the activity finishes.
			// Returning true consumes the key, so the default back handling never runs.
			if (System.currentTimeMillis() - lastBackPressTime > 2000)
			{
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				lastBackPressTime = System.currentTimeMillis();
			}
			else
			{
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
   	

}
