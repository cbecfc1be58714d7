/*
 * Runs a seven-frequency hearing threshold test for one ear at a time, then the other. It also
 * stores the results and posts them to a server. initViews reads intent extras and the saved test
 * mode to pick an automatic or manual test, may show an intro dialog first, and in auto mode
 * starts a ChannelTestThread that reports back through handler. playTone or playGeneratedTone
 * sounds each frequency/level cell, btnHearOK records the cell the user heard into resultStore,
 * and the confirm dialog's nextAction value chooses between switching ear, restarting the left ear
 * or saving. Several fields are static, so their values outlive a single instance.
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
import android.widget.TextView;

import com.garratra.hearing.R;
import com.garratra.hearing.activity.HearingBaseActivity;
import com.garratra.hearing.api.ApiClient;
import com.garratra.hearing.db.AppSettings;
import com.garratra.hearing.testing.ChannelTestThread;
import com.garratra.hearing.testing.ListenTest;
import com.garratra.hearing.testing.TableView;
import com.garratra.hearing.testing.TestConstants;
import com.garratra.hearing.testing.VolumeController;
import com.garratra.hearing.util.AppUtils;
import com.garratra.hearing.view.audio.CustomPlayer;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

public class TestAdvancedActivity extends HearingBaseActivity implements View.OnClickListener {

	/** 耳筛查通道设置 */
	public static final int CHANNEL_LEFT = 0;

	/** 测试类型：自动测试 */
	public static final int TYPE_AUTO = 1;

	/** 测试类型：手动测试 */
	public static final int TYPE_HAND = 2;

	/** 动作：测试左耳 */
	public static final int ACTION_RESTART_LEFT = 7;

	/** 动作 保存 */
	public static final int ACTION_SAVE = 3;

	public static final int MODE_SETUP = 4;

	/**
	 * Has the same value as dialog id 5 (save dialog) in onCreateDialog.
	 */
	public static final int ACTION_NEXT_EAR = 5;

	/**
	 * Has the same value as dialog id 6 (incomplete-test dialog) in onCreateDialog.
	 */
	public static final int ACTION_FINISH = 6;

	/** 测试频率 */
	static final int[] frequencyTable = { 0, 125, 250, 500, 1000, 2000, 4000, 8000 };

	/** 音量等级 */
	static final int[] volumeLevelTable = { 0, 15, 20, 25, 30, 35, 40, 45, 50, 55, 60, 65, 70, 75, 80, 85, 90 };

	/**
	 * Ear the test begins on, copied from startEar in initViews; auto start and the nextAction 0
	 * branch build their ChannelTestThread on this channel.
	 */
	public static int earIndex = 0;

	/** 使用标定值 */
	public static boolean isCalibrated = false;

	/**
	 * Static initializer, so it takes ChooseHeadsetFragment.testing once, when the class loads;
	 * later changes to that flag are not seen here.
	 */
	public static boolean forceVolume = ChooseHeadsetFragment.testing;

	public static final int MAX_LEVEL_STEP = 12;

	/** 当前耳朵 0 左，1 右 */
	int currentEar;

	/**
	 * Holds TYPE_AUTO for test modes 0, 1, 3 and 4, otherwise the raw mode, so only mode 2 gives
	 * the manual (TYPE_HAND) flow.
	 */
	int testType;

	/**
	 * Indexed by ear: element 0 is the left-ear title, element 1 the right.
	 */
	private String[] testTitles;

	/** 标识是主要练习 */
	public static boolean isPrimary = false;

	/** 当前动作 0 弹出 开始测试确认 */
	int nextAction = -1;

	/** 测试进度 */
	private static TextView percentText;

	/**
	 * Static, so it is shared; resetProgress and onStop set it back to 0.
	 */
	public static int progress = 0;

	public static List<Integer> pendingFrequencies;

	private Button startButton;

	/**
	 * Per-frequency levels from the intent extras "left"/"right", indexed by hzIndex - 1 and
	 * parsed as floats in playTone's testing branch; they stay null when the intent has no extras.
	 */
	private String[] leftLevels;
	private String[] rightLevels;
	/** 测试点线程 */
	ChannelTestThread hearingTester;

	/**
	 * Collects the heard levels per ear, keyed by frequency string; a new one is created in every
	 * initViews.
	 */
	ListenTest resultStore;

	TableView tableView;
	/**
	 * A new player is created for every tone, and stopPlayer releases it and sets this to null.
	 */
	private MediaPlayer mediaPlayer;
	/**
	 * Used only when ChooseHeadsetFragment.mode is 1; it is created on first use and reused, and
	 * stopPlayer only pauses it.
	 */
	private CustomPlayer toneGenerator;
	private Button okButton;
	private String resultText;

	private LinearLayout primaryLayout;
	private RelativeLayout tableLayout;

	private Vector<HashMap<String, Object>> resultHistory;

	Context context;

	private Hashtable<String, Integer> thresholdMap;

	/** 开始测试的耳朵，0 左 */
	private int startEar = 0;

	/**
	 * Raw mode from AppSettings; besides setting testType, mode 3 makes cancelling the save dialog
	 * finish the activity.
	 */
	private int testMode = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before initAudioManager, which reads context, a field that initViews assigns.
		initViews();
		initAudioManager();
	}

	/**
	 * pos is the 1-based frequency position, mapped to a percentage over seven steps: pos 4 gives
	 * (3 / 7) * 100 = 42.8, shown as "42"; pos 8 gives 100.
	 */
	public void showProgress(int pos) {
		percentText.setText("" + (int) (((float) (pos - 1) / 7) * 100));
	}

	public void resetProgress() {
		progress = 0;
		percentText.setText("0");
	}

	private void initViews() {

		context = TestAdvancedActivity.this;

		Bundle extras = getIntent().getExtras();

		if (extras != null) {
			leftLevels = extras.getStringArray("left");
			rightLevels = extras.getStringArray("right");
			isPrimary = extras.getBoolean("isPrimary");
		}

		View mainView = LayoutInflater.from(context).inflate(R.layout.test_advanced, null);

		setContentView(mainView);

		tableLayout = (RelativeLayout) mainView.findViewById(R.id.layout_table);
		primaryLayout = (LinearLayout) mainView.findViewById(R.id.layout_primary);

		// The "earSign" extra wins; without it the ear saved in AppSettings is used (0 left, 1
		// right).
		startEar = getIntent().getIntExtra("earSign", AppSettings.getStartEar());

		resultStore = null;

		initData(mainView);

		testTitles = getResources().getStringArray(R.array.listening_advanced_array);

		// Temporary title: initButtons calls showEarPrompt right after, which replaces it.
		setTitleText(testTitles[startEar]);

		confirmExit = false;

		testMode = AppSettings.getTestMode();

		if (testMode == 0 || testMode == 1 || testMode == 3 || testMode == 4) {
			testType = TYPE_AUTO;
		} else {
			testType = testMode;
		}

		// Mode 3 forces primary layout with calibration, mode 0 forces primary without
		// calibration, other modes clear isCalibrated and leave isPrimary as the extra set it. The
		// extra keeps the static value from an earlier run if there were no extras.
		if (testMode == 3) {
			isPrimary = true;
			isCalibrated = true;
		} else if (testMode == 0) {
			isPrimary = true;
			isCalibrated = false;
		} else {
			isCalibrated = false;
		}

		if (isPrimary) {
			tableLayout.setVisibility(View.GONE);
			primaryLayout.setVisibility(View.VISIBLE);
		}

		initButtons();

		earIndex = startEar;

		tableView = (TableView) findViewById(R.id.mygrid);

		// False until the user confirms the intro for this test type, so the first run of each
		// type shows its explanation dialog.
		boolean shown = isIntroShown(testType);

		resultStore = new ListenTest();

		resultStore.setUserName(AppSettings.getUserName());

		resultStore.setUserAge(AppSettings.getUserAge());

		// Auto mode with the intro already seen starts measuring at once. Otherwise nextAction 0
		// is set, and the thread starts only when confirm_ok is pressed.
		if (testType == TYPE_AUTO) {
			if (shown) {
				if (earIndex == 0) {

					currentEar = 0;

					hearingTester = new ChannelTestThread(TestAdvancedActivity.this, tableView, 0);

					hearingTester.setHandler(handler);

					hearingTester.start();

				} else if (earIndex == 1) {

					currentEar = 1;

					hearingTester = new ChannelTestThread(TestAdvancedActivity.this, tableView, 1);

					hearingTester.setHandler(handler);

					hearingTester.start();
				}

			} else {

				nextAction = 0;
				showConfirmWithOk(getString(R.string.auto_test_desc), getString(R.string.start_test));
			}

		} else if (testType == TYPE_HAND) {
			// The manual intro is shown as a dialog, but the grid touch listener is attached
			// straight away, whether or not the intro is shown.
			if (!shown) {
				nextAction = 1;
				showConfirmWithOk(getString(R.string.introduce_hand), getString(R.string.start_test));
			}

			if (earIndex == 0) {
				currentEar = 0;
			} else if (earIndex == 1) {
				currentEar = 1;
			}

			tableView.setOnTouchListener(touchListener);
		}
	}

	/**
	 * Sets the music stream to its maximum with flags 0 (no system UI). After this, tone loudness
	 * is scaled only through the per-player volumes set in playTone and playGeneratedTone.
	 */
	public void initAudioManager() {
		AudioManager audio = (AudioManager) context.getSystemService(this.context.AUDIO_SERVICE);

		int systemMax = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

		audio.setStreamVolume(AudioManager.STREAM_MUSIC, systemMax, 0);

		AppUtils.log("initAudioManager systemMax==" + systemMax);

		AppUtils.log("initAudioManager systemCurrent==" + audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	public void initButtons() {

		startButton = (Button) findViewById(R.id.starting_Hearing_btn_1);
		// 给"开始测试"按钮设置监听器
		startButton.setOnTouchListener(new DragTouchListener(TestAdvancedActivity.this));

		percentText = (TextView) findViewById(R.id.func_hearing_front_test);

		showEarPrompt();
	}

	/**
	 * Reads startEar, so the confirm_ok branches update startEar before calling this.
	 */
	public void showEarPrompt() {
		if (startEar == 0) {
			setTitleText(getString(R.string.test_start_left));
		} else {
			setTitleText(getString(R.string.test_start_right));
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		stopPlayer();
		progress = 0;
		// If the test thread is still running, leaving the screen stops it and closes the
		// activity, so a half-finished test is dropped, not resumed.
		if (hearingTester != null && hearingTester.isAlive()) {
			hearingTester.stopRunning();
			this.finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (toneGenerator != null)
			toneGenerator.stop();
	}

	/**
	 * Key suffix is "auto" for type 1 and "hand" for type 2; any other type reads the bare prefix
	 * key. A missing key defaults to false.
	 */
	private boolean isIntroShown(int type) {
		String key = "IntroduceDialogIsShown.";
		if (type == 1) {
			key += "auto";
		} else if (type == 2) {
			key += "hand";
		}
		SharedPreferences sp = getSharedPreferences("eartest", MODE_PRIVATE);
		return sp.getBoolean(key, false);
	}

	/**
	 * commit() writes synchronously, so isIntroShown sees the new value right away.
	 */
	private void setIntroShown(int type, boolean isShown) {
		String key = "IntroduceDialogIsShown.";
		if (type == 1) {
			key += "auto";
		} else if (type == 2) {
			key += "hand";
		}
		SharedPreferences sp = getSharedPreferences("eartest", MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// 存入数据
		editor.putBoolean(key, isShown);
		// 提交修改
		editor.commit();
	}

	/**
	 * Only ids 5 and 6 produce a dialog; any other id returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		if (id == 5) { // 保存dialog
			dialog = createSaveDialog();
		} else if (id == 6) { // 未测试完毕，退出
			dialog = new Dialog(TestAdvancedActivity.this, R.style.introduce_dialog);
			dialog.setContentView(R.layout.test_incomplete);

			// 退出测试
			Button testExit = (Button) dialog.findViewById(R.id.test_exit);
			testExit.setOnClickListener(new DismissFinishListener(TestAdvancedActivity.this, dialog));

			// 重新测试
			Button testRetry = (Button) dialog.findViewById(R.id.test_retry);
			testRetry.setOnClickListener(new StartTestListener(TestAdvancedActivity.this, dialog));
		}

		return dialog;
	}

	private Dialog createSaveDialog() {
		Dialog dialog = new Dialog(TestAdvancedActivity.this, R.style.introduce_dialog);
		dialog.setContentView(R.layout.test_save_dialog);

		Button saveOk = (Button) dialog.findViewById(R.id.test_save_ok);

		saveOk.setOnClickListener(new DismissListener(TestAdvancedActivity.this, dialog));

		return dialog;
	}

	/**
	 * The top-bar right button behaves like the hearing OK button. confirm_ok acts on nextAction:
	 * 2 moves to the right ear, ACTION_SAVE submits, ACTION_RESTART_LEFT redoes the left ear, and
	 * 0 and 1 mark the auto or manual intro as seen.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		case R.id.topBar_right_layout:
			btnHearOK(null);
			break;

		case R.id.confirm_ok:
			// Manual mode only clears and rechannels the grid; auto mode also needs a new
			// ChannelTestThread on channel 1 to drive it.
			if (nextAction == 2) {
				if (testType == TYPE_HAND) {
					setTitleText(testTitles[1]);
					startEar = 1;
					showEarPrompt();
					currentEar = 1;
					tableView.setChannel(1);
					tableView.clearPoints();
					tableView.postInvalidate();
				} else if (testType == TYPE_AUTO) {
					setTitleText(testTitles[1]);
					startEar = 1;
					showEarPrompt();
					currentEar = 1;
					hearingTester = new ChannelTestThread(TestAdvancedActivity.this, tableView, 1);
					hearingTester.setHandler(handler);
					hearingTester.start();
				}
			} else if (nextAction == ACTION_SAVE) {
				this.dismissConfirm();
				submitResults();
			} else if (nextAction == ACTION_RESTART_LEFT) {
				if (testType == TYPE_HAND) {
					setTitleText(testTitles[0]);
					startEar = 0;
					showEarPrompt();
					currentEar = 0;
					tableView.setChannel(0);
					tableView.clearPoints();
					tableView.postInvalidate();
				} else if (testType == TYPE_AUTO) {
					setTitleText(testTitles[0]);
					startEar = 0;
					showEarPrompt();
					currentEar = 0;
					hearingTester = new ChannelTestThread(TestAdvancedActivity.this, tableView, 0);
					hearingTester.setHandler(handler);
					hearingTester.start();
				}
			} else if (nextAction == 0) {
				setIntroShown(1, true);
				// Starts a thread only if none is running, so two threads never drive tableView at
				// once.
				if (hearingTester == null || !hearingTester.isAlive()) {
					currentEar = earIndex;
					hearingTester = new ChannelTestThread(TestAdvancedActivity.this, tableView, earIndex);
					hearingTester.setHandler(handler);
					hearingTester.start();
				}
			} else if (nextAction == 1) {
				setIntroShown(2, true);
			}
			break;

		case R.id.confirm_cancel:
			// Declining to save keeps the results unsent; in mode 3 the activity also closes.
			if (nextAction == ACTION_SAVE) {
				this.dismissConfirm();
				if (testMode == 3)
					finish();
			}
			break;
		}
	}

	/**
	 * 按频率序号、音量等级和声道播放测试音，DB = 20 * lg(vul)：
	 * db <= 40 时 vul = Math.pow(10, DB/20)，否则 vul = Math.pow(10, (DB-40)/20)
	 * */
	public void playTone(int hzIndex, int volumeIndex, int channel) {

		// Mode 1 uses the pooled CustomPlayer path with its own level formula and skips everything
		// below.
		if (ChooseHeadsetFragment.mode == 1) {
			playGeneratedTone(hzIndex, volumeIndex, channel);
			return;
		}

		int db = TestAdvancedActivity.volumeLevelTable[volumeIndex];

		float volume = 0.0f;

		if (isCalibrated) {
			// 使用前期标定值
			float vol = AppSettings.getCalibration(hzIndex);
			double vul = 0;
			// Example with calibration 10 and level 30 dB: 10^((10 + 30) / 20) = 100, so volume =
			// 100 / 100000 = 0.001. At 60 dB the 40 dB offset applies: 10^(30 / 20) ≈ 31.6, giving
			// ≈ 0.000316.
			if (db <= 40) {
				vul = Math.pow(10, (vol + db) / 20);
			} else {
				vul = Math.pow(10, (vol + db - 40) / 20);
			}
			AppUtils.log("vul====" + vul);
			// Capping at 99999 keeps the final volume below 1.0 (99999 / 100000 = 0.99999).
			if (vul > 99999) {
				vul = 99999;
			}
			volume = (float) vul;
			volume /= 100000;

		} else {
			if (!ChooseHeadsetFragment.testing) {
				float vol = AppSettings.getCalibration(hzIndex);
				double vul = 0;
				if (db <= 40) {
					vul = Math.pow(10, (vol + db) / 20);
				} else {
					vul = Math.pow(10, (vol + db - 40) / 20);
				}
				if (vul > 99999) {
					vul = 99999;
				}
				volume = (float) vul;
				volume /= 100000;

			} else {
				String vol = null;
				if (channel == TestAdvancedActivity.CHANNEL_LEFT) {
					vol = leftLevels[hzIndex - 1];
				} else if (channel == 1) {
					vol = rightLevels[hzIndex - 1];
				}
				double vul = 0;
				// Here the stored level is subtracted. Example: level 30 dB with stored "10" gives
				// 10^((30 - 10 + 40) / 20) = 1000, then 1000 / 1e9 = 1e-6; the 999999999 cap
				// likewise keeps the result under 1.0.
				if (db <= 40) {
					vul = Math.pow(10, ((db - Float.parseFloat(vol) + 40) / 20));
				} else {
					vul = Math.pow(10, ((db - Float.parseFloat(vol)) / 20));
				}
				if (vul > 999999999) {
					vul = 999999999;
				}
				volume = (float) vul;
				volume /= 1000000000;
			}
		}

		int toneResourceId = TestConstants.HIGH_TONE_RES_IDS[hzIndex];

		// Uses the same 40 dB boundary as the exponent offsets above: levels up to 40 use the
		// low-tone resource set, higher levels the high-tone set.
		if (db <= 40) {
			toneResourceId = TestConstants.LOW_TONE_RES_IDS[hzIndex];
		}

		AppUtils.log("volume db==" + db);
		AppUtils.log("volume hzIndex==" + hzIndex);

		// Releases the previous player first so only one MediaPlayer exists at a time.
		stopPlayer();

		mediaPlayer = MediaPlayer.create(this, toneResourceId);

		// The player starts muted; the audible level and ear come only from
		// VolumeController.changeVolume with the computed volume.
		mediaPlayer.setVolume(0, 0);
		mediaPlayer.start();

		VolumeController.changeVolume(mediaPlayer, channel, volume);
	}

	/**
	 * Adds fixed per-ear offsets for the lowest frequency indexes, then scales by 10^((dB + 30) /
	 * 20) / 1e7. Example: left ear, hzIndex 1, level index 1 (15 dB) gives 25, then 10^(55 / 20) ≈
	 * 562.3, multiplier ≈ 5.6e-5.
	 */
	private void playGeneratedTone(int hzIndex, int volumeIndex, int earIndex) {

		stopPlayer();

		int volume = TestAdvancedActivity.volumeLevelTable[volumeIndex];

		int toneResourceId = TestConstants.BONE_TONE_RES_IDS[hzIndex];

		if (earIndex == 1) {
			switch (hzIndex) {
			case 1:
				volume = volume + 0 + 35;
				break;
			case 2:
				volume = volume + 10 - 10 + 20;
				break;
			case 3:
				volume = volume + 10 - 20 + 20;
				break;
			default:
				break;
			}
		} else if (earIndex == 0) {
			switch (hzIndex) {
			case 1:
				volume = volume + 0 + 10;
				break;
			case 2:
				volume = volume + 0 - 10 + 15;
				break;
			default:
				break;
			}
		}

		int fixB = -30;

		double vul = Math.pow(10, (volume - fixB) / 20f);

		float realVol = (float) vul;
		realVol /= 10000000;

		AppUtils.log("dbVal = " + volume + "; fixB = " + fixB + "; vul = " + vul + "; multiplier  = " + realVol);

		if (toneGenerator == null)
			toneGenerator = new CustomPlayer(this);

		toneGenerator.load(toneResourceId, realVol);

		// Pans fully to the ear under test; any channel other than 0 or 1 plays on both sides.
		switch (earIndex) {
		case 0:
			toneGenerator.setVolume(1f, 0f);
			break;
		case 1:
			toneGenerator.setVolume(0f, 1f);
			break;
		default:
			toneGenerator.setVolume(1f, 1f);
			break;
		}
		toneGenerator.play();
	}

	/**
	 * ChannelTestThread gets this handler via setHandler, and btnHearOK posts what codes 3 and 4
	 * to it when a manual ear is complete.
	 */
	Handler handler = new TestAdvancedHandler(this);

	final void stopPlayer() {

		if (ChooseHeadsetFragment.mode == 1) {

			if (toneGenerator != null) {
				toneGenerator.pause();
			}
		} else {
			try {
				if (mediaPlayer == null) {
					return;
				}

				if (mediaPlayer.isPlaying()) {
					mediaPlayer.pause();
					mediaPlayer.stop();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Runs even after an exception, so the player is always released and set to null,
				// and the next playTone builds a fresh one.
				if (mediaPlayer != null) {
					try {
						mediaPlayer.release();
						mediaPlayer = null;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Does nothing unless the auto-test thread is alive. The current grid column picks the
	 * frequency and the row the level, e.g. column 4, row 5 gives 1000 Hz at 35 dB. The result is
	 * stored on the thread's channel before checkPoint lets the thread continue.
	 */
	public void recordAndAdvance() {
		if (hearingTester == null || !hearingTester.isAlive()) {
			return;
		}

		int column = tableView.getCurrentDynaX();

		int row = tableView.getCurrentDynaY();

		int hz = TestAdvancedActivity.frequencyTable[column];

		int vol = TestAdvancedActivity.volumeLevelTable[row];

		resultStore.addResult(hearingTester.getChannel(), Integer.toString(hz), vol);

		tableView.addPoint(column, row);

		hearingTester.checkPoint();
	}

	public void btnHearOK(View v) {
		Log.d("EarTest", "AutoTest Hear OK");

		stopPlayer();

		recordAndAdvance();

		// In manual mode the selected cell is recorded unless it is (0, 0). When the ear has one
		// result per real frequency (7), a completion message goes out and the grid selection is
		// cleared to (-1, -1).
		if (testType == TYPE_HAND) {
			int column = tableView.getCurrentDynaX();

			int row = tableView.getCurrentDynaY();

			int len = 0;
			if (column > 0 || row > 0) {
				int hz = TestAdvancedActivity.frequencyTable[column];
				int vol = TestAdvancedActivity.volumeLevelTable[row];

				resultStore.addResult(currentEar, Integer.toString(hz), vol);
				tableView.addPoint(column, row);
				tableView.postInvalidate();
				if (currentEar == 0) {
					len = resultStore.getLeftResults().size();
				} else if (currentEar == 1) {
					len = resultStore.getRightResults().size();
				}
			}
			if (len == TestAdvancedActivity.frequencyTable.length - 1) {
				if (earIndex == 0) {

					Message message = handler.obtainMessage(3);

					message.arg1 = currentEar;

					handler.sendMessage(message);

					tableView.setCurrentPosition(-1, -1);
				} else if (earIndex == 1) {

					Message message = handler.obtainMessage(4);

					message.arg1 = currentEar;

					handler.sendMessage(message);

					tableView.setCurrentPosition(-1, -1);
				}
			}
		}
	}

	/**
	 * Sends one level per frequency under keys such as left125hz, plus "base" 0. A person id is
	 * added only for a non-default user. Each level is also saved locally as its index in the
	 * ascending volumeLevelTable, e.g. 30 dB at 1000 Hz gives saveThreshold(ear, 4, 4).
	 */
	public void submitResults() {

		Hashtable<String, Integer> leftHashFrequencyToLoudest = resultStore.getLeftResults();

		Hashtable<String, Integer> rightHashFrequencyToLoudest = resultStore.getRightResults();

		String userId = AppSettings.getPersonId();

		JSONObject json = new JSONObject();

		try {

			if (!userId.equals(AppSettings.getDefaultUserId())) {
				JSONObject person = new JSONObject();

				person.put("id", userId);

				json.put("person", person);
			}

			json.put("base", 0);

			for (int i = 0; i < leftFrequencyKeys.length; i++) {
				json.put(leftFrequencyKeys[i], leftHashFrequencyToLoudest.get(frequencyLabels[i]));

				AppSettings.saveThreshold(0, i + 1, Arrays.binarySearch(volumeLevelTable, leftHashFrequencyToLoudest.get(frequencyLabels[i])));
			}

			for (int j = 0; j < rightFrequencyKeys.length; j++) {
				json.put(rightFrequencyKeys[j], rightHashFrequencyToLoudest.get(frequencyLabels[j]));

				AppSettings.saveThreshold(1, j + 1, Arrays.binarySearch(volumeLevelTable, rightHashFrequencyToLoudest.get(frequencyLabels[j])));
			}
		} catch (JSONException jsonException) {
			jsonException.printStackTrace();
		}

		AppUtils.log("json==" + json.toString());

		ApiClient.post(context, "http://203.0.113.10:8080/api/user/diagnoseJon", json.toString(), new TestResultCallback(this));
	}

	/**
	 * Returns the level index saved by submitResults for that ear and 1-based frequency index.
	 */
	public int lookupThreshold(int ear, int hzIndex) {
		return AppSettings.getThreshold(ear, hzIndex);
	}

	/**
	 * Parallel to rightFrequencyKeys and frequencyLabels: position i matches frequencyTable[i +
	 * 1].
	 */
	private String[] leftFrequencyKeys = { "left125hz", "left250hz", "left500hz", "left1000hz", "left2000hz", "left4000hz", "left8000hz"

	};

	private String[] rightFrequencyKeys = { "right125hz", "right250hz", "right500hz", "right1000hz", "right2000hz", "right4000hz", "right8000hz" };

	private String[] frequencyLabels = { "125", "250", "500", "1000", "2000", "4000", "8000" };

	/**
	 * A field initializer, so it exists before onCreate; initViews attaches it to the grid only in
	 * manual mode.
	 */
	private View.OnTouchListener touchListener = new GridTouchListener(TestAdvancedActivity.this);

}
