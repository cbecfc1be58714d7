/*
 * Turns the phone into a simple hearing aid. A background thread reads mono 16-bit 44.1 kHz
 * microphone audio and writes it straight to an AudioTrack, and a gain level from 1 to 5 sets the
 * track and player volumes. It also lists audio files under "/hearing" on external storage, and a
 * chosen file is played through AudioPlayer. A headset broadcast receiver gates starting the loop
 * and stops it on unplug; the flag recording is shared between the UI thread and the loop thread.
 */
package com.garratra.hearing.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garratra.hearing.R;
import com.garratra.hearing.adapter.MediaListAdapter;
import com.garratra.hearing.model.AudioFileItem;
import com.garratra.hearing.util.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FuncHearingAidActivity extends HearingBaseActivity implements View.OnClickListener {
	private Context context;
	private TextView levelText, multipleText;
	private Button stopButton, startButton, reduceButton, addButton;
	private SeekBar volumeBar;
	private ListView fileListView;
	List<AudioFileItem> audioFiles;
	private MediaListAdapter mediaListAdapter;
	private com.garratra.hearing.util.FileDownloader mediaFileHelper;
	private com.garratra.hearing.util.SoundPlayer soundPlayer;
	private com.garratra.hearing.util.AudioPlayer audioPlayer;
	/**
	 * Kept between minGain and maxGain by applyGain, which every change passes through.
	 */
	int gain = 1;
	private int minGain = 1;
	private int maxGain = 5;
	private HeadsetPlugReceiver headsetReceiver = null;
	/**
	 * Starts false and becomes true only on a HEADSET_PLUG broadcast with state 1; that broadcast
	 * is sticky, so registering delivers the current state.
	 */
	private boolean headsetConnected = false;

	static final int SAMPLE_RATE = 44100;
	static final int CHANNEL_CONFIG = AudioFormat.CHANNEL_CONFIGURATION_MONO;
	static final int ENCODING_FORMAT = AudioFormat.ENCODING_PCM_16BIT;
	boolean recording = false;
	AudioRecord audioRecord;
	AudioTrack audioTrack;
	int recordBufferSize, playBufferSize;

	private static final String TAG = "FuncHearingAidActivity";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupViews();
		registerHeadsetReceiver();
	}

	private void setupViews() {
		context = this;
		soundPlayer = com.garratra.hearing.util.SoundPlayer.getInstance(context);
		audioPlayer = new com.garratra.hearing.util.AudioPlayer(context);
		View view = LayoutInflater.from(context).inflate(R.layout.func_hearing_aid, null);
		setContentView(view);
		initData(view);
		setTitleText(getResources().getStringArray(R.array.MineFunction)[1]);
		confirmExit = false;

		levelText = (TextView) findViewById(R.id.func_hearing_level);
		// Must run before applyGain, which sets the volume on audioTrack.
		initAudio();

		reduceButton = (Button) findViewById(R.id.func_hearing_reduce);
		reduceButton.setOnClickListener(this);
		addButton = (Button) findViewById(R.id.func_hearing_add);
		addButton.setOnClickListener(this);
		stopButton = (Button) findViewById(R.id.func_hearing_stop);
		stopButton.setOnClickListener(this);
		startButton = (Button) findViewById(R.id.func_hearing_start);
		startButton.setOnClickListener(this);

		mediaFileHelper = new com.garratra.hearing.util.FileDownloader(context, 1);
		audioFiles = new ArrayList<>();
		fileListView = (ListView) findViewById(R.id.media_listView);
		mediaListAdapter = new MediaListAdapter(context, audioFiles);
		fileListView.setAdapter(mediaListAdapter);
		// Needs mediaListAdapter to exist, because it replaces the adapter's items.
		refreshFileList();
		fileListView.setOnItemClickListener(new FuncHearingAidItemClickListener(this));

		multipleText = (TextView) findViewById(R.id.func_hearing_multiple);
		volumeBar = (SeekBar) findViewById(R.id.func_hearing_seekbar);
		volumeBar.setOnSeekBarChangeListener(new FuncHearingAidSeekBarListener(this));
		applyGain();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (headsetReceiver != null) 
			unregisterReceiver(headsetReceiver);
		// Ends a running loop; whatever it still does with the released devices fails inside its try.
		recording = false;
		// stop throws IllegalStateException on a device that never started; catching it still lets
		// both releases run.
		try {
			audioTrack.stop();
			audioRecord.stop();
		} catch (Exception e) {
			e.printStackTrace();
		}
		audioTrack.release();
		audioRecord.release();
	}

	/**
	 * Stops the player and hands it the file, then starts playback with the current gain and
	 * reapplies the volume.
	 */
	public void loadFile(String url) {
		File file = new File(url);
		audioPlayer.stop();
		audioPlayer.playFileAlways(file);
		startPlayback();
		applyGain();
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.func_hearing_reduce:
			// Gain may leave the range here; applyGain clamps it, so 1 - 1 stays 1 and 5 + 1 stays
			// 5.
			gain--;
			applyGain();
			break;
		case R.id.func_hearing_add:
			gain++;
			applyGain();
			break;
		case R.id.func_hearing_stop:
			// The loop sees the flag after its current read and then stops both devices.
			recording = false;
			break;
		case R.id.func_hearing_start:
			// Capture only starts once a HEADSET_PLUG broadcast has reported state 1, and a running
			// loop is not started a second time.
			if (headsetConnected) {
				if (!recording) {
					recording = true;
					new AudioLoopThread().start();
				}
			} else
				AppUtils.showToast(context, "请先连接耳机后，再使用");
			break;
		}
	}

	public void applyGain() {
		if (gain <= minGain)
			gain = minGain;
		if (gain >= maxGain)
			gain = maxGain;
		// Player volume is gain * 20; gain 3 gives 60.
		audioPlayer.setVolume(gain * 2 * 10);
		levelText.setText("" + gain);
		multipleText.setText("放大  " + gain + "  倍");

		// Track volume is gain / 5 as a float: gain 1 gives 0.2, gain 3 gives 0.6 and gain 5 gives
		// 1.0, replacing the 0.1 set in initAudio.
		float maxVol = 1.0f * gain * 2 / 10;
		AppUtils.logDebug("volume==" + maxVol);
		audioTrack.setStereoVolume(maxVol, maxVol);
	}

	public void startPlayback() {
		// The player shows gain * 10 in its start message, for example 30 for gain 3.
		audioPlayer.startPlayback(gain * 10);
	}

	public void refreshFileList() {
		String filePath = Environment.getExternalStorageDirectory().getPath() + "/hearing";
		AppUtils.logDebug(TAG, "filepath======" + filePath);
		// A null result leaves the current list unchanged.
		List<AudioFileItem> files = com.garratra.hearing.util.FileDownloader.listFiles(filePath);
		if (files != null) {
			audioFiles = files;
			mediaListAdapter.items = audioFiles;
			mediaListAdapter.notifyDataSetChanged();
			for (int i = 0; i < files.size(); i++) {
				AppUtils.logDebug(TAG, i + "======" + files.get(i).name);
			}
		}
	}

	public void initAudio() {
		// Both sizes are in bytes and are the platform minimums for this format; the loop reads in
		// recordBufferSize chunks.
		recordBufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL_CONFIG, ENCODING_FORMAT);
		playBufferSize = AudioTrack.getMinBufferSize(SAMPLE_RATE, CHANNEL_CONFIG, ENCODING_FORMAT);
		audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, CHANNEL_CONFIG, ENCODING_FORMAT, recordBufferSize);
		audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, CHANNEL_CONFIG, ENCODING_FORMAT, playBufferSize, AudioTrack.MODE_STREAM);// AudioTrack对象的实例初始化
		audioTrack.setStereoVolume(0.1f, 0.1f);
	}

	class AudioLoopThread extends Thread {
		
		@Override
		public void run() {
			
			try{   
				byte[] buffer = new byte[recordBufferSize];  
				AppUtils.logDebug("buffer==" + buffer.length);

				audioRecord.startRecording();//开始录制
				audioTrack.play();//开始播放
				while(recording){   
					
					int bufferReadResult = audioRecord.read(buffer,0,recordBufferSize); //读取音频数据（字节符）
					AppUtils.logDebug("bufferReadResult==" + bufferReadResult);

					// Only the bytes actually read are written. A negative read result makes this
					// allocation throw, which ends the thread through the catch.
					byte[] tmpBuf = new byte[bufferReadResult];  
					System.arraycopy(buffer,0,tmpBuf,0,bufferReadResult);  
					audioTrack.write(tmpBuf,0,tmpBuf.length);//播放音频数据 
				}   
				// Stopping both devices after the loop lets start run again on the same objects.
				audioTrack.stop();   
				audioRecord.stop();   
			}catch(Throwable t){ 

			}
		}
	}

	private void registerHeadsetReceiver() {
		headsetReceiver = new HeadsetPlugReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.HEADSET_PLUG");
		registerReceiver(headsetReceiver, filter);
	}

	public class HeadsetPlugReceiver extends BroadcastReceiver {
		private static final String TAG = "HeadsetPlugReceiver";

		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts without a state extra, and states other than 0 and 1, change nothing.
			if (intent.hasExtra("state")) {
				int state = intent.getIntExtra("state", 0);
				if (state == 0) {
					// headset unplugged
					recording = false;
					headsetConnected = false;
				} else if (state == 1) {
					// headset plugged
					headsetConnected = true;
				}
			}
		}
	}
}
