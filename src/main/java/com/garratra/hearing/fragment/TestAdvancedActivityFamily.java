/*
 * Runs an advanced hearing test for one ear at a time. In automatic mode a FamilyTestThread drives
 * the test and reports back through the handler; in manual mode the user taps a TableView2 grid.
 * Each tone is picked as a grid column (frequency) and row (level), and playTone plays it at an
 * amplitude taken from a reference curve or from per-ear levels passed in the intent. A "heard"
 * response records that point in a ListenTest. Several static fields hold state across instances,
 * so whatever the latest initViews set is what applies. When the confirm prompt is accepted,
 * results are posted as form parameters or as JSON.
 */
package com.garratra.hearing.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.garratra.hearing.R;
import com.garratra.hearing.activity.HearingBaseActivity;
import com.garratra.hearing.api.ApiClient;
import com.garratra.hearing.db.AppSettings;
import com.garratra.hearing.testing.FamilyTestThread;
import com.garratra.hearing.testing.ListenTest;
import com.garratra.hearing.testing.TableView2;
import com.garratra.hearing.testing.TestConstants;
import com.garratra.hearing.testing.VolumeController;
import com.garratra.hearing.util.AppUtils;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

public class TestAdvancedActivityFamily extends HearingBaseActivity implements View.OnClickListener {

	/**
	 * progressBar and progressText are static, so they point at whichever instance last ran
	 * initStatusViews; updateProgressFromStep and resetProgress need that call to have happened
	 * first.
	 */
	private static SeekBar progressBar;
	private static TextView progressText;
	public final static int ACTION_START_AUTO = 0;

	public static final int TYPE_AUTO = 1;
	public static final int TYPE_HAND = 2;
	public static final int ACTION_SWITCH_LEFT = 7;

	/**
	 * Index 0 is a placeholder, so grid column c maps to FREQUENCIES[c]: column 1 is 125 Hz and
	 * column 7 is 8000 Hz.
	 */
	static final int[] FREQUENCIES = { 0, 125, 250, 500, 1000, 2000,
			4000, 8000 };

	/**
	 * Per-ear levels from the intent, one string per frequency starting at 125 Hz; playTone parses
	 * them as floats when no curve is in use.
	 */
	private String[] leftLevels;
	private String[] rightLevels;

	/**
	 * Grid row r maps to DB_LEVELS[r]: row 0 is 0, row 1 is -5, and rows 2 to 20 rise from 0 to 90
	 * in steps of 5. Levels above 40 make playTone use the high tone resources.
	 */
	static final int[] DB_LEVELS = { 0, -5, 0, 5, 10, 15, 20, 25, 30,
			35, 40, 45, 50, 55, 60, 65, 70, 75, 80, 85, 90 };

	public static final int MODE_BOTH = 3;
	public static final int MODE_PRIMARY = 4;

	private RelativeLayout tableLayout;
	private LinearLayout primaryLayout;

	/**
	 * Set once from earSign in initViews. Later ear switches change earSign and currentEarIndex
	 * but not this, so btnHearOK's choice between messages 3 and 4 follows the starting ear.
	 */
	public static int currentEar = 0;
	public static boolean isPrimary = false;

	private TextView titleView;
	private TextView earView;
	TableView2 gridView;
	private int earSign = 0;
	Context context;
	FamilyTestThread toneThread;
	public static List<Integer> levelList;
	ListenTest resultRecorder;
	int testType = 0;
	private MediaPlayer player;

	private Button actionButton;
	private String text;
	private TextView startView;

	private String[] listeningTitles;
	public static final int ACTION_NEXT = 5;
	public static final int ACTION_RETRY = 6;
	public static int progressValue = 0;

	/**
	 * Static curve flags chosen in initViews from the test type; playTone checks useVulCurve
	 * first, so it wins when both are set.
	 */
	public static boolean useVulCurve = false;
	public static boolean useFixedCurve = false;

	/**
	 * Records which prompt the shared confirm dialog is showing, so onClick knows what OK or
	 * cancel means; -1 means none.
	 */
	int pendingAction = -1;
	int testMode;

	/**
	 * Passed to every FamilyTestThread, and used by btnHearOK to send messages 3 and 4.
	 */
	Handler handler = new TestMessageHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initViews runs first because it sets context, which initAudioVolume needs to reach the
		// AudioManager.
		initViews();

		initAudioVolume();

	}

	/**
	 * Maps step i to a percentage of seven steps: i = 4 gives (3 / 7.0) * 100 = 42.86, truncated
	 * to 42; i = 1 gives 0 and i = 8 gives 100.
	 */
	public void updateProgressFromStep(int i) {
		int progress = (int) ((i - 1) / (float) 7 * 100);
		progressBar.setProgress(progress);
		progressText.setText(progress + "");
	}

	public void resetProgress() {
		progressValue = 0;
		progressBar.setProgress(0);
		progressText.setText(0 + "");
	}

	/**
	 * Reads the intent and builds the layout, then picks the mode and curve from saved settings.
	 * It then starts the auto thread, shows an intro prompt, or wires grid touches for manual
	 * testing.
	 */
	private void initViews() {
		context = this;

		Bundle bundle = getIntent().getExtras();
		// Without extras, earSign stays 0 (left) and the level arrays stay null.
		if (bundle != null) {
			earSign = bundle.getInt("earSign");
			leftLevels = bundle.getStringArray("left");
			rightLevels = bundle.getStringArray("right");
			isPrimary = bundle.getBoolean("isPrimary");
		}

		View mainView = LayoutInflater.from(context).inflate(
				R.layout.test_advanced_family, null);
		setContentView(mainView);

		tableLayout = (RelativeLayout) mainView.findViewById(R.id.layout_table);
		primaryLayout = (LinearLayout) mainView
				.findViewById(R.id.layout_primary);

		resultRecorder = null;

		initData(mainView);

		listeningTitles = getResources().getStringArray(
				R.array.listening_advanced_array);
		// earSign indexes the title array directly, so it must be a valid index into
		// listening_advanced_array.
		setTitleText(listeningTitles[earSign]);
		setRightAction("听到了", -1);

		confirmExit = false;
		testType = AppSettings.getTestType();
		// Types 0, 1, 3 and 4 all run the automatic test. Any other value becomes the mode itself,
		// so 2 gives TYPE_HAND, while 5 matches neither branch below.
		if (testType == 0 || testType == 1 || testType == 3 || testType == 4) {
			testMode = TestAdvancedActivityFamily.TYPE_AUTO;
		} else {
			testMode = testType;
		}
		// The flags are static and persist between launches, so each branch sets them. MODE_BOTH
		// leaves useFixedCurve as it was, which has no effect because playTone checks useVulCurve
		// first.
		if (testType == MODE_BOTH) {
			isPrimary = true;
			useVulCurve = true;
		} else if (testType == MODE_PRIMARY) {
			useFixedCurve = true;
			isPrimary = true;
			useVulCurve = false;
		} else {
			useVulCurve = false;
			useFixedCurve = false;
		}

		// Primary tests swap the grid table for the primary layout; the grid view is still looked
		// up and passed to the test thread.
		if (isPrimary) {
			tableLayout.setVisibility(View.GONE);
			primaryLayout.setVisibility(View.VISIBLE);
		}

		initStatusViews();

		currentEar = earSign;// 当前测听的耳测

		gridView = (TableView2) findViewById(R.id.mygrid);
		boolean introShown = isIntroShown(testMode);
		// A fresh recorder per screen, so results never carry over from an earlier activity
		// instance.
		resultRecorder = new ListenTest();
		if (testMode == TYPE_AUTO) {
			// auto test
			if (introShown) {
				// The intro was seen before, so the thread starts at once on channel 0 or 1; any
				// other ear value starts nothing.
				if (currentEar == 0) {
					currentEarIndex = 0;
					toneThread = new FamilyTestThread(this, gridView, 0);
					toneThread.setHandler(handler);
					toneThread.start();
				} else if (currentEar == 1) {
					currentEarIndex = 1;
					toneThread = new FamilyTestThread(this, gridView, 1);
					toneThread.setHandler(handler);
					toneThread.start();
				}

			} else {
				// First run: the thread waits for OK on the intro, which the ACTION_START_AUTO
				// branch of onClick handles.
				pendingAction = ACTION_START_AUTO;
				showConfirmWithOk(getString(R.string.auto_test_desc),
						getString(R.string.start_test));
			}

		} else if (testMode == TYPE_HAND) {
			// hand test
			if (!introShown) {
				// 1 marks the manual intro; the touch listener below is attached whether or not
				// the intro is showing.
				pendingAction = 1;
				showConfirmWithOk(getString(R.string.introduce_hand),
						getString(R.string.start_test));
			}
			if (currentEar == 0) {
				currentEarIndex = 0;
			} else if (currentEar == 1) {
				currentEarIndex = 1;
			}

			gridView.setOnTouchListener(touchListener);

		}

	}

	/**
	 * Forces the music stream to its maximum with no UI flags, so tone loudness depends on the
	 * per-player volume set in playTone.
	 */
	public void initAudioVolume() {
		AudioManager mAudioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		// 最大音量
		int systemMaxVolume = mAudioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
				systemMaxVolume, 0);
		AppUtils.log("initAudioManager systemMax==" + systemMaxVolume);
		// 当前音量
		int currentVolume = mAudioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		AppUtils.log("initAudioManager systemCurrent==" + currentVolume);

	}

	/**
	 * Must follow setContentView. Binds the status views and the static progress views, resets the
	 * bar to 0 and fills the titles for the current earSign.
	 */
	public void initStatusViews() {
		startView = (TextView) findViewById(R.id.starting_Hearing_ear);
		titleView = (TextView) findViewById(R.id.starting_Hearing_title);
		earView = (TextView) findViewById(R.id.starting_Hearing_btn);

		earView.setOnClickListener(this);
		progressText = (TextView) findViewById(R.id.func_hearing_front_test);
		progressBar = (SeekBar) findViewById(R.id.func_hearing_seekbar_test);
		progressBar.setProgress(0);
		updateTitle();

	}

	public void updateTitle() {
		// The format string receives the ear name as its single argument.
		String format = getString(R.string.test_starting_content);
		if (earSign == 0) {
			titleView.setText(getString(R.string.test_start_left));
			String left = getString(R.string.ear_left);
			startView.setText(String.format(format, left));
		} else {
			titleView.setText(getString(R.string.test_start_right));
			String right = getString(R.string.ear_right);
			startView.setText(String.format(format, right));
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		stopPlayer();
		progressValue = 0;
		// Leaving the screen during an auto test stops the thread and finishes the activity, so an
		// interrupted run is abandoned, not resumed.
		if (toneThread != null && toneThread.isAlive()) {
			toneThread.stopRunning();
			finish();
		}
	}

	/**
	 * Keys are "IntroduceDialogIsShown." plus auto or hand in the eartest preferences; any other
	 * mode reads the bare prefix. A missing key reads as false, so the intro shows on first use.
	 */
	private boolean isIntroShown(int mode) {
		final String key = "IntroduceDialogIsShown.";
		String name = key;
		if (mode == TYPE_AUTO) {
			name = key + "auto";
		} else if (mode == TYPE_HAND) {
			name = key + "hand";
		}
		SharedPreferences prefs = getSharedPreferences("eartest",
				Context.MODE_PRIVATE);
		return prefs.getBoolean(name, false);
	}

	private View.OnTouchListener touchListener = new FamilyGridTouchListener(this);

	/**
	 * Mirror of isIntroShown; commit writes synchronously, so the flag is stored before the test
	 * starts.
	 */
	private void setIntroShown(int mode, boolean shown) {
		final String key = "IntroduceDialogIsShown.";
		String name = key;
		if (mode == TYPE_AUTO) {
			name = key + "auto";
		} else if (mode == TYPE_HAND) {
			name = key + "hand";
		}
		SharedPreferences prefs = getSharedPreferences("eartest",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(name, shown);
		editor.commit();
	}

	/**
	 * Managed dialogs: id 5 is the save notice and id 6 is the incomplete-test prompt with exit
	 * and retry; any other id returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 5:
			dialog = createSaveDialog();
			break;
		case 6: {
			dialog = new Dialog(this, R.style.introduce_dialog);
			dialog.setContentView(R.layout.test_incomplete);
			dialog.findViewById(R.id.test_exit).setOnClickListener(
					new ExitDialogListener(this, dialog));
			dialog.findViewById(R.id.test_retry).setOnClickListener(
					new StartTestDialogListener(this, dialog));
		}
			break;
		}
		return dialog;
	}

	@SuppressWarnings("deprecation")
	private Dialog createSaveDialog() {
		Dialog dialog = new Dialog(this, R.style.introduce_dialog);
		dialog.setContentView(R.layout.test_save_dialog);
		dialog.findViewById(R.id.test_save_ok).setOnClickListener(
				new DismissDialogListener(this, dialog));
		return dialog;
	}

	/**
	 * Ear that manual results are filed under and that the auto thread was started for; ear
	 * switches in onClick update it.
	 */
	int currentEarIndex;

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.confirm_cancel:
			// Cancel only matters for the upload prompt (3). In MODE_BOTH declining ends the
			// screen; otherwise the dialog just closes.
			if (pendingAction == 3) {
				dismissConfirm();
				if (testType == MODE_BOTH) {
					finish();
				}
			}

			break;

		case R.id.confirm_ok:
			if (pendingAction == 3) {
				dismissConfirm();
				// MODE_PRIMARY uploads JSON with a person id; other types post form parameters.
				if (testType == MODE_PRIMARY) {
					uploadResultsJson();
				} else {
					uploadResults();
				}

			} else if (pendingAction == ACTION_SWITCH_LEFT) {
				// A manual switch to the left ear resets the grid to channel 0 and clears the
				// plotted points; the auto branch instead starts a new thread on channel 0.
				if (testMode == TYPE_HAND) {
					setTitleText(listeningTitles[0]);
					earSign = 0;
					updateTitle();
					currentEarIndex = 0;
					gridView.setChannel(0);
					gridView.clearPoints();
					gridView.postInvalidate();
				} else if (testMode == TYPE_AUTO) {
					setTitleText(listeningTitles[0]);
					earSign = 0;
					updateTitle();
					currentEarIndex = 0;
					toneThread = new FamilyTestThread(this, gridView, 0);
					toneThread.setHandler(handler);
					toneThread.start();
				}

			} else if (pendingAction == 2) {
				if (testMode == TYPE_HAND) {
					setTitleText(listeningTitles[1]);
					earSign = 1;
					updateTitle();
					currentEarIndex = 1;
					gridView.setChannel(1);
					gridView.clearPoints();
					gridView.postInvalidate();
				} else if (testMode == TYPE_AUTO) {
					setTitleText(listeningTitles[1]);
					earSign = 1;
					updateTitle();
					currentEarIndex = 1;
					// TYPE_AUTO % 2 is 1, so this thread runs on the right channel, matching
					// currentEarIndex.
					toneThread = new FamilyTestThread(this, gridView,
							TYPE_AUTO%2);
					toneThread.setHandler(handler);
					toneThread.start();
				}

			} else if (pendingAction == ACTION_START_AUTO) {
				setIntroShown(TYPE_AUTO, true);
				// Prevents a second thread if OK is pressed while one is still running.
				if (toneThread == null || !toneThread.isAlive()) {
					currentEarIndex = currentEar;
					toneThread = new FamilyTestThread(this, gridView, currentEar);
					toneThread.setHandler(handler);
					toneThread.start();
				}
			} else if (pendingAction == 1) {
				setIntroShown(TYPE_HAND, true);
			}

			break;
		// The top-bar right action set up in initViews serves as the heard response.
		case R.id.topBar_right_layout:
			btnHearOK(null);
			break;

		default:
			break;
		}
	}

	/**
	 * hzIndex and volume are the grid column and row. Example with useVulCurve, referenceLevel 20
	 * and row 6 (20 dB): 10^((20 + 20) / 20) = 100, under the 99999 cap, divided by 100000 gives
	 * 0.001. Above 40 dB the level is reduced by 40 and a high tone resource plays, so row 14 (60
	 * dB) is computed as if it were 20 dB.
	 */
	public void playTone(int hzIndex, int volume, int channel) {
		double amplitude = 0.0;
		int frequency = FREQUENCIES[hzIndex];
		int value = DB_LEVELS[volume];
		float referenceLevel = 0;
		if (useVulCurve) {
			referenceLevel = AppSettings.getReferenceLevel(hzIndex);
			if (value <= 40) {
				amplitude = Math.pow(10, (referenceLevel + value) / 20);
			} else {
				amplitude = Math.pow(10,
						(referenceLevel + value - 40) / 20);
			}
			double maxLimit = 99999;
			AppUtils.log("vul====" + amplitude);
			amplitude = amplitude > maxLimit ? maxLimit : amplitude;
			amplitude = (float) amplitude / 100000;
		} else if (useFixedCurve) {
			referenceLevel = AppSettings.getReferenceLevel(hzIndex);
			if (value <= 40) {
				amplitude = Math.pow(10, (referenceLevel + value) / 20);
			} else {
				amplitude = Math.pow(10,
						(referenceLevel + value - 40) / 20);
			}
			double maxLimit = 99999;
			amplitude = amplitude > maxLimit ? maxLimit : amplitude;
			amplitude = (float) amplitude / 100000;
		} else {
			// Without a curve, levels come from the intent arrays, offset by one because
			// FREQUENCIES starts with a placeholder; channel 0 reads leftLevels and 1 reads
			// rightLevels.
			String currentLevel = null;

			switch (channel) {
			case 0:// 左耳
				currentLevel = leftLevels[hzIndex - 1];
				break;
			case 1:// 右耳
				currentLevel = rightLevels[hzIndex - 1];
				break;
			}

			// Example: value 20 with level "10" gives 10^((20 - 10 + 40) / 20) = 10^2.5 ≈ 316.2,
			// which the 1e9 division turns into about 3.16e-7.
			if (value <= 40) {
				amplitude = Math.pow(10,
						(value - Float.parseFloat(currentLevel) + 40) / 20);
			} else {
				amplitude = Math.pow(10,
						(value - Float.parseFloat(currentLevel)) / 20);
			}

			double maxLimit = 999999999;
			AppUtils.showMessage(context, "服务器值＝＝" + currentLevel + "===计算后＝" + amplitude);
			amplitude = amplitude > maxLimit ? maxLimit : amplitude;
			amplitude = (float) amplitude / 1000000000;
		}

		final float volumePercent = (float) (amplitude);

		// The resource table is picked by level band and indexed by hzIndex, so both tone tables
		// need an entry for every FREQUENCIES index.
		int toneResId = 0;
		if (value <= 40) {
			toneResId = TestConstants.LOW_TONE_RES_IDS[hzIndex];
		} else {
			toneResId = TestConstants.HIGH_TONE_RES_IDS[hzIndex];
		}

		AppUtils.log("volume db==" + value);
		AppUtils.log("volume hzIndex==" + hzIndex);

		// The previous tone is released before a new player is created, so only one MediaPlayer is
		// held at a time.
		stopPlayer();
		player = MediaPlayer.create(this, toneResId);
		// Starts silent; VolumeController.changeVolume is then given volumePercent and the channel
		// once playback has begun.
		player.setVolume(0f, 0f);

		player.start();
		VolumeController.changeVolume(player, channel, volumePercent);
	}

	/**
	 * Stop errors are logged and ignored; release always runs in finally and nulls the field, so
	 * repeated calls do nothing.
	 */
	final void stopPlayer() {
		try {
			if (player != null && player.isPlaying()) {
				player.pause();
				player.stop();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (player != null) {
					player.release();
					player = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Acts only while an auto thread is alive. The grid cursor's column and row become hz and dB,
	 * are stored under the thread's channel and plotted, and then checkPoint is called on the
	 * thread.
	 */
	public void recordCurrentTone() {
		if (toneThread != null && toneThread.isAlive()) {
			int column = gridView.getCurrentDynaX();
			int row = gridView.getCurrentDynaY();
			int hz = FREQUENCIES[column];
			int db = DB_LEVELS[row];
			resultRecorder.addResult(toneThread.getChannel(), Integer
					.toString(hz), db);
			gridView.addPoint(column, row);
			toneThread.checkPoint();

		}

	}

	/**
	 * Handles a heard response: the tone stops, an auto thread records its point, and in hand mode
	 * the cursor position is recorded for currentEarIndex.
	 */
	public void btnHearOK(View v) {
		Log.d("EarTest", "AutoTest Hear OK");
		stopPlayer();
		recordCurrentTone();
		if (testMode == TYPE_HAND) {
			int column = gridView.getCurrentDynaX();
			int row = gridView.getCurrentDynaY();
			int index = -1;
			// A cursor at column 0 and row 0, or cleared to -1, -1, records nothing and leaves
			// index at -1.
			if (column > 0 || row > 0) {
				int hz = FREQUENCIES[column];
				int db = DB_LEVELS[row];
				resultRecorder.addResult(currentEarIndex, Integer
						.toString(hz), db);
				gridView.addPoint(column, row);
				gridView.postInvalidate();

				if (currentEarIndex == 0) {
					index = resultRecorder.getLeftResults().size();
				} else if (currentEarIndex == 1) {
					index = resultRecorder.getRightResults().size();
				}
			}
			// FREQUENCIES.length - 1 is 7, the count of real frequencies, so this fires once the
			// ear has seven results. Message 3 goes out for a left start and 4 for a right start,
			// and the cursor is hidden with -1, -1.
			if (index == FREQUENCIES.length - 1) {
				if (currentEar == 0) {
					Message msg = handler.obtainMessage(3);
					msg.arg1 = currentEarIndex;
					handler.sendMessage(msg);
					gridView.setDynaPosition(-1, -1);
				} else if (currentEar == 1) {
					Message msg = handler.obtainMessage(4);
					msg.arg1 = currentEarIndex;
					handler.sendMessage(msg);
					gridView.setDynaPosition(-1, -1);
				}

			}
		}

	}

	/**
	 * Form upload. In MODE_BOTH one ear's results fill both ears' keys with Base 1: the right
	 * results when they hold more than 6 entries, that is all seven, otherwise the left. Other
	 * types send each ear separately with Base 0.
	 */
	public void uploadResults() {
		Hashtable<String, Integer> leftResults = resultRecorder.getLeftResults();
		Hashtable<String, Integer> rightResults = resultRecorder.getRightResults();

		RequestParams params = new RequestParams();
		if (testType == MODE_BOTH) {
			params.put("Base", "1");
			if (resultRecorder.getRightResults().size() > 6) {
				resultMap = resultRecorder.getRightResults();
			} else {
				resultMap = resultRecorder.getLeftResults();
			}
			for (int i = 0; i < leftKeys.length; i++) {
				params.put(leftKeys[i], resultMap.get(frequencyKeys[i]));
				params.put(rightKeys[i], resultMap.get(frequencyKeys[i]));
			}
		} else {
			params.put("Base", "0");
			for (int i = 0; i < leftKeys.length; i++) {
				params.put(leftKeys[i], leftResults.get(frequencyKeys[i]));
			}

			for (int i = 0; i < rightKeys.length; i++) {
				params.put(rightKeys[i], rightResults.get(frequencyKeys[i]));
			}
		}
		String url = "http://203.0.113.10:8080/api/user/diagnose";
		// BasicResultCallback receives the server reply for this activity.
		ApiClient.post(context, params, url, new BasicResultCallback(this));

	}

	private Vector<HashMap<String, Object>> resultList;
	private Hashtable<String, Integer> resultMap;

	/**
	 * JSON upload with base 0, a person object carrying the stored person id, and one key per ear
	 * and frequency from the recorder. A failed put is logged and the request is still sent with
	 * what was built.
	 */
	public void uploadResultsJson() {
		Hashtable<String, Integer> leftResults = resultRecorder.getLeftResults();
		Hashtable<String, Integer> rightResults = resultRecorder.getRightResults();
		String personId = AppSettings.getPersonId();
		JSONObject json = new JSONObject();
		try {
			JSONObject person = new JSONObject();
			person.put("id", personId);
			json.put("base", 0);
			json.put("person", person);

			for (int i = 0; i < leftKeys.length; i++) {

				// A frequency with no result gives null, and JSONObject.put with a null value
				// leaves that key out.
				json.put(leftKeys[i], leftResults.get(frequencyKeys[i]));
			}

			for (int i = 0; i < rightKeys.length; i++) {

				json.put(rightKeys[i], rightResults.get(frequencyKeys[i]));
			}


		} catch (JSONException e) {
			e.printStackTrace();
		}
		AppUtils.log("json==" + json.toString());
		String url = "http://203.0.113.10:8080/api/user/diagnoseJon";
		ApiClient.postJson(context, url, json.toString(),
				new AdvancedResultCallback(this));

	}

	/**
	 * leftKeys, rightKeys and frequencyKeys are parallel, so index i names the same frequency in
	 * each. frequencyKeys must match Integer.toString of the FREQUENCIES values used when
	 * recording.
	 */
	private String[] leftKeys = { "left125hz", "left250hz", "left500hz",
			"left1000hz", "left2000hz", "left4000hz", "left8000hz" };
	private String[] rightKeys = { "right125hz", "right250hz", "right500hz",
			"right1000hz", "right2000hz", "right4000hz", "right8000hz" };
	private String[] frequencyKeys = { "125", "250", "500", "1000", "2000",
			"4000", "8000" };

}
