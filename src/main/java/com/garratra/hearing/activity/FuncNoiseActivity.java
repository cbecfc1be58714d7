/*
 * Measures ambient sound from the microphone and shows the level as a number and a rotating
 * needle. createRecorder builds one 16 kHz mono 16-bit AudioRecord when the screen opens. The
 * start button toggles a NoiseRecordTask that reads buffers on a background thread, turns each
 * into a level with NoiseLevelCalculator and calibrationValues, and publishes it to the UI thread.
 * loadCalibration requests per-device values from the server, and applyCalibration decrypts them
 * into the same array by index, replacing the built-in values. onDestroy stops and releases the
 * recorder.
 */
package com.garratra.hearing.activity;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.garratra.hearing.R;
import com.garratra.hearing.api.ApiClient;
import com.garratra.hearing.audio.NoiseLevelCalculator;
import com.garratra.hearing.util.AesCipher;
import com.garratra.hearing.util.AppUtils;

import java.util.HashMap;
import java.util.Vector;

public class FuncNoiseActivity extends HearingBaseActivity {
	private Context context;
	private TextView noiseText;
	private ImageView needleView;		
	private long currentAngle = 0;
	private long animDuration = 500;
	TextView calibrationText;
	
	private AudioRecord recorder = null;
	private ImageView startButton;
	
	/**
	 * 19 values paired by index with the 19 entries of calibrationKeys; these built-in values are
	 * used until applyCalibration overwrites them.
	 */
	private double[] calibrationValues = {-29.5,-31.7,-28.0,-27.5,-26.7,-29.1,-25.9,-26.1,-26.4,-24.9,-25.2,-26.8,-24.1,-23.5,-25.1,-22.2,-20.8,-20.7,-47.3}; 
	private String[] calibrationKeys = {"l2","l3","l3_","l4","l5","l6","l8","l10","l13","l16","l20","l26","l32","l40","l50","l64","l80","l101","l126"};
	
	private int sampleRate = 16000;
	private int channelConfig = AudioFormat.CHANNEL_CONFIGURATION_MONO;
	private int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
	/**
	 * Each read is 4096 bytes, which is 2048 16-bit samples, or 128 ms of audio at 16000 samples
	 * per second.
	 */
	private int bufferSize = 4096;

	/**
	 * Cleared by the stop toggle and by onDestroy. The loop checks it once per buffer, so
	 * recording ends after the current read returns.
	 */
	private boolean recording = true;
	/**
	 * Tracks the button state, so one tap starts recording and the next tap stops it.
	 */
	private boolean started = false;
	
	private class NoiseRecordTask extends AsyncTask<Void, Double, Void> {
		protected Void doInBackground(Void... params) {
			byte[] data = new byte[bufferSize];
			try {
				recorder.startRecording();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
			// 没能开始录音(如没有录音权限)就不读, 免得把空数据当噪音显示
			if (recorder.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
				return null;
			}
			while (recording) {
				recorder.read(data, 0, bufferSize);
				// calibrationValues is read for every buffer, so values applied during recording
				// take effect on the next buffer.
				double noiseLevel = new NoiseLevelCalculator().computeDecibels(data, calibrationValues);
				AppUtils.logDebug("getData", "bufferSize==bbbbb==" + noiseLevel);
				publishProgress(noiseLevel);
			}
			try {
				recorder.stop();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
			return null;
		}

		protected void onProgressUpdate(Double... noiseLevel) {
			super.onProgressUpdate(noiseLevel);
			noiseText.setText(noiseLevel[0] + "");
			// 指针旋转
			int levelDelta = (int) (noiseLevel[0] * 180) / 120;
			rotateNeedle(levelDelta);
		}
	}
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		context = this;
		View view = LayoutInflater.from(context).inflate(R.layout.func_noise,
				null);
		setContentView(view);
		initData(view);

		String[] titles = getResources().getStringArray(R.array.MineFunction);
		setTitleText(titles[0]);

		confirmExit = false;

		findViews();
		createRecorder();
	}

	private void findViews() {
		noiseText = (TextView) findViewById(R.id.func_noise_text);
		calibrationText = (TextView) findViewById(R.id.isCalibration);
		needleView = (ImageView) findViewById(R.id.iv_needle);
		startButton = (ImageView) findViewById(R.id.func_noise_start);
		
		startButton.setOnClickListener(this);
		
		loadCalibration();
	}

	public void createRecorder() {
		// Uses the platform's minimum buffer for this format, which is separate from the 4096-byte
		// bufferSize used for each read.
		int recBufSize = AudioRecord.getMinBufferSize(
				sampleRate,
				channelConfig, 
				audioFormat
				);
		recorder = new AudioRecord(
				MediaRecorder.AudioSource.MIC, 
				sampleRate,
				channelConfig, 
				audioFormat, 
				recBufSize
				);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()) {
		case R.id.func_noise_start:
			if (!started) {
				startButton.setImageResource(R.drawable.icon_noise_stop);
				recording = true;
				// A new task is created on every start because an AsyncTask can execute only once.
				NoiseRecordTask task = new NoiseRecordTask();
				task.execute();
				started = true;
			} else {
				startButton.setImageResource(R.drawable.icon_noise_start);
				recording = false;
				started = false;
			}
			break;
		}
	}
	/**
	 * 指针旋转
	 */
	protected void rotateNeedle(int end) {
		AnimationSet animationSet = new AnimationSet(true);
		Log.i("", "********************begin:" + currentAngle + "***end:" + end);
		// The pivot is at 1f,1f relative to the needle image, which is its bottom-right corner.
		// Each animation starts from the previous end angle, so the needle moves on without
		// jumping back.
		RotateAnimation rotateAnim = new RotateAnimation(currentAngle, end, RotateAnimation.RELATIVE_TO_SELF, 1f, RotateAnimation.RELATIVE_TO_SELF, 1f);

		rotateAnim.setDuration(1000);
		animationSet.addAnimation(rotateAnim);
		needleView.startAnimation(animationSet);
		// Stores the end angle as the start of the next animation.
		currentAngle = end;
	}
	
	public void loadCalibration() {
		RequestParams params = new RequestParams();
		String machine_id = AppUtils.getMachineId();
		params.put("machine", machine_id);
		ApiClient.post(context, params, "http://203.0.113.10:8080/tlyht/user/findNoiseDeviceVolume", new FuncNoiseCallback(this));
	}
	
	/**
	 * Only the first row is used. The vector must be non-empty, and every key must map to a
	 * string, because parseCalibrationValue calls replace on it.
	 */
	public void applyCalibration(Vector<HashMap<String, Object>> data) {
		HashMap<String, Object> calibration = data.get(0);
		if (calibration != null) {
			for (int i = 0; i < calibrationKeys.length; i++) {
				String key = calibrationKeys[i];
				calibrationValues[i] = parseCalibrationValue((String) calibration.get(key));
			}
		}
	}
	
	public double parseCalibrationValue(String source) {
		// Newlines are removed before decrypting. The decrypted text must parse as a double,
		// otherwise Double.valueOf throws NumberFormatException.
		String encryptedString = source.replace("\n", "");
		String decryptedString = AesCipher.decrypt(encryptedString, "YOUR_DECRYPTION_KEY");
		return Double.valueOf(decryptedString);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clearing the flag lets the background loop leave after its current read.
		recording = false;
		// 没能初始化的录音(如没有录音权限)停止时会抛出
		try {
			recorder.stop();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		// After release the recorder cannot be used again; a new screen builds its own in
		// createRecorder.
		recorder.release();
	}
}
