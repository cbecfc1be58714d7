/*
 * Hearing-aid tab: a list of four entries opens one activity each, and either the title bar's
 * right button or eight flings on the list open HearingWriteActivity. Touches on the list pass
 * through a GestureDetector that counts flings; the other gesture callbacks only log.
 */
package com.garratra.hearing.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garratra.hearing.R;
import com.garratra.hearing.adapter.TextListAdapter;
import com.garratra.hearing.util.AppUtils;

public class TabHearingAidActivity extends HearingBaseActivity implements
		GestureDetector.OnGestureListener, View.OnClickListener, View.OnTouchListener {
	Context context;
	private ListView listView;
	private String[] items;
	private TextListAdapter adapter;
	/**
	 * Indexed by list position, so its order must match R.array.hearingAid_array entry for entry;
	 * an array longer than this one would throw ArrayIndexOutOfBoundsException on click.
	 */
	Class[] activities = { HearingMineActivity.class,
			HearingNearlyActivity.class, HearingPreferentialActivity.class, HearingProductActivity.class };
	private GestureDetector gestureDetector;
	private int flingCount = 0;
	/**
	 * Number of flings within one visit to this tab that opens HearingWriteActivity.
	 */
	private final int flingLimit = 8;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupViews();
		setupList();
	}

	private void setupViews() {
		context = this;
		View contentView = LayoutInflater.from(context).inflate(
				R.layout.tab_hearingaid, null);
		setContentView(contentView);
		initData(contentView);
		setTitleText("\u52a9\u542c\u5668\u5e97");
		hideLeftLayout();
		// Set true on this tab, whereas MyUserInfoActivity clears it.
		confirmExit=true;

	}

	private void setupList() {
		listView = (ListView) findViewById(R.id.listView);
		items = getResources().getStringArray(R.array.hearingAid_array);
		adapter = new TextListAdapter(context, items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterview, View view,
					int position, long id) {
				Intent intent = new Intent(context, activities[position]);
				startActivity(intent);
			}
		});
		gestureDetector = new GestureDetector(context, this);
		listView.setOnTouchListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.topBar_right_layout:
			startActivity(new Intent(context, HearingWriteActivity.class));
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The count restarts each time the tab comes back, so the eight flings must happen in one
		// visit.
		flingCount = 0;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The gesture callbacks here return false, so the touch is not consumed and the list still
		// scrolls and handles item clicks.
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		AppUtils.log("onDown");

		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		AppUtils.log("onShowPress");

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		AppUtils.log("onSingleTapUp");
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		AppUtils.log("onScroll");
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		AppUtils.log("onLongPress");
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		flingCount++;
		AppUtils.log("onFling flingNums=" + flingCount);
		// Exact equality works because the counter drops back to 0 here; on the eighth fling the
		// screen opens and counting starts over.
		if (flingCount == flingLimit) {
			startActivity(new Intent(context, HearingWriteActivity.class));
			flingCount = 0;
		}
		return false;
	}

}
