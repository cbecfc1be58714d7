/*
 * Runs the basic one-ear test: a HearingTestPlayer plays tones on the ear given in the intent, and
 * the heard and not-heard buttons drive adjustLevel. The player reports back through
 * HearingTestListener. Each onStepUp advances a counter and posts message 1 to the handler.
 * onTestComplete fills the arc, appends the results to TestStartFragment.testResults and finishes
 * with RESULT_OK. The player is released in onDestroy.
 */
package com.garratra.hearing.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garratra.hearing.R;
import com.garratra.hearing.activity.HearingBaseActivity;
import com.garratra.hearing.util.HearingTestPlayer;
import com.garratra.hearing.view.circleprogress.ArcProgress;

import java.util.List;
import java.util.Timer;

public class TestBasicActivity extends HearingBaseActivity implements
		View.OnClickListener, HearingTestPlayer.HearingTestListener {

	private TextView titleView;
	private TextView earView;

	ArcProgress arcProgress;
	HearingTestPlayer controller;
	Context context;
	private int ear = 0;
	private Button startButton;
	private LinearLayout startLayout;
	private Button hearingButton;
	private Button noHearingButton;
	/**
	 * Starts at -1 so the first onStepUp makes it 0.
	 */
	int count = -1;
	int maxCount = 35;
	private Timer timer = new Timer();
	private Handler handler = new TestBasicHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initController();
		initViews();
	}

	/**
	 * Runs before initViews because it sets the content view and reads earSign, which initViews
	 * needs for the titles; the channel is set before playback can start.
	 */
	private void initController() {
		context = this;
		controller = new HearingTestPlayer(context, this);
		View view = LayoutInflater.from(context).inflate(R.layout.test_basic,
				null);
		setContentView(view);
		initData(view);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			ear = bundle.getInt("earSign");
		}

		controller.channel = ear;
		setTitleText(getResources().getStringArray(R.array.listening_advanced_array)[ear]);
		confirmExit = false;
	}

	private void initViews() {
		arcProgress = (ArcProgress) findViewById(R.id.arc_progress);

		titleView = (TextView) findViewById(R.id.starting_Hearing_title);
		earView = (TextView) findViewById(R.id.starting_Hearing_ear);
		showEarTitle(ear);
		startButton = (Button) findViewById(R.id.test_basic_start);
		startButton.setOnClickListener(this);// 开始

		hearingButton = (Button) findViewById(R.id.test_basic_hearing);// 听到了
		hearingButton.setOnClickListener(this);

		noHearingButton = (Button) findViewById(R.id.test_basic_no_hearing);
		noHearingButton.setOnClickListener(this);

		startLayout = (LinearLayout) findViewById(R.id.test_starting_view);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.test_basic_start: {
			// Hides the intro panel and starts playback.
			startLayout.setVisibility(View.GONE);
			controller.startPlayback();
		}
			break;
		case R.id.test_basic_hearing:
			// adjustLevel(true) means heard and false means not heard. The heard path also cancels
			// the field timer, after which that Timer cannot schedule tasks again.
			controller.adjustLevel(true);
			timer.cancel();
			break;

		case R.id.test_basic_no_hearing:
			controller.adjustLevel(false);
			break;
		default:
			break;
		}
	}

	/**
	 * Each call makes a new Timer, hands it to UiTimerTask, and fires first after 500 ms and then
	 * every 100 ms.
	 */
	public void startTimer(){
		Timer timer=new Timer();
		UiTimerTask timerTask=new UiTimerTask(this, timer);
		timer.schedule(timerTask, 500, 100);
		
	}
	
	public void finishWithResult() {
		setResult(Activity.RESULT_OK);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back finishes without setting a result, so the caller sees RESULT_CANCELED unless
		// onTestComplete already set OK.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * sign 0 shows the left texts; any other value shows the right ones.
	 */
	public void showEarTitle(int sign) {
		String titleStr = null;
		String title = "";
		String ear = "";
		if (sign == 0) {
			titleStr = getString(R.string.test_start_left);
			title = getString(R.string.test_starting_content);
			ear = getString(R.string.ear_left);

		} else {
			titleStr = getString(R.string.test_start_right);
			title = getString(R.string.test_starting_content);
			ear = getString(R.string.ear_right);

		}

		titleView.setText(titleStr);
		earView.setText(String.format(title, ear));
	}

	/**
	 * These mirror the heard and not-heard buttons.
	 */
	public void startListening() {
		controller.adjustLevel(true);
	}

	public void stopListening() {
		controller.adjustLevel(false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		controller.releasePlayer();
	}

	/**
	 * Counts each step and posts message 1 so the handler updates the UI on its own thread.
	 */
	@Override
	public void onStepUp() {
		count++;
		handler.sendEmptyMessage(1);

	}

	/**
	 * Downward steps need no UI change here.
	 */
	@Override
	public void onStepDown() {

	}

	/**
	 * Results are appended rather than replaced, so TestStartFragment.testResults builds up across
	 * runs.
	 */
	@Override
	public void onTestComplete(List<Integer> results) {
		arcProgress.setProgress(100);
		finishWithResult();
		TestStartFragment.testResults.addAll(results);
	}

}
