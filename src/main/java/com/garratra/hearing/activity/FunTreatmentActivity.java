/*
 * Plays a server-supplied list of treatment tracks through a bound MusicService and posts a
 * treatment record back to the server when a session ends. Setup requests the track list with
 * musicUrls[0] and binds the service; parseMusicList fills musicList, which the song dialog's
 * adapter also shows. Every play path sets currentIndex and calls playCurrentSong, which plays a
 * cached file through startPlaying or starts a download once per URL. PlaybackReceiver, registered
 * in onResume, tracks progress, duration and completion broadcasts. On completion, or when the
 * chosen minute limit is reached, saveTreatment posts the current track name and elapsed time
 * through musicUrls[1].
 */
package com.garratra.hearing.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garratra.hearing.R;
import com.garratra.hearing.adapter.SongAdapter;
import com.garratra.hearing.model.MusicTrack;
import com.garratra.hearing.api.ApiClient;
import com.garratra.hearing.service.MusicService;
import com.garratra.hearing.util.AppUtils;
import com.garratra.hearing.util.DialogUtils;
import com.garratra.hearing.util.TextFormatter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class FunTreatmentActivity extends HearingBaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	/**
	 * The receiver filters on these three actions, and each action string is also the extra key
	 * that carries its int value.
	 */
	private static final String ACTION_UPDATE_DURATION = "com.example.nature.UPDATE_DURATION";
	private static final String ACTION_UPDATE_PROGRESS = "com.example.nature.UPDATE_PROGRESS";
	private static final String ACTION_COMPLETION = "com.example.nature.COMPLETION";
	private ImageView playButton, leftButton, rightButton;
	private SeekBar progressBar;
	private RadioGroup soundGroup, minuteGroup;
	private Dialog songDialog;
	private Button songOkButton, evaluatingButton;
	private Context context;
	private ListView songListView;
	/**
	 * One list instance, handed to SongAdapter in initSongDialog and appended to by
	 * parseMusicList, so it must be created before the dialog is built.
	 */
	List<MusicTrack> musicList;
	Handler handler = new FunTreatmentMessageHandler(this);

	private TextView durationText, elapsedText;
	TextView progressText;
	/**
	 * -1 means no track chosen yet. Until a track has started (currentFilePath still null) the
	 * play button starts the chosen track, or the first entry if none, instead of pausing or
	 * resuming.
	 */
	int currentIndex = -1;
	/**
	 * Session limit in milliseconds, 600000 by default; -1 means no limit.
	 */
	private int minuteLimit = 10 * 60000;
	MusicService.MusicServiceBinder musicService;
	private ServiceConnection serviceConnection = new FunTreatmentMusicConnection(this);
	/**
	 * Stays null until startPlaying first runs, so the play button can tell a first start from
	 * pause or resume.
	 */
	private String currentFilePath = null;
	private PlaybackReceiver playbackReceiver;
	/**
	 * Last position in milliseconds from progress broadcasts; resume plays from here, and it is
	 * reset to 0 when a track starts or a session is saved.
	 */
	private int playbackPosition = 0;
	com.garratra.hearing.util.FileDownloader mediaFileHelper;
	/**
	 * URLs whose download has already been started, so repeated taps on an uncached track start
	 * only one download.
	 */
	private List<String> addedUrls;
	/**
	 * Index 0 fetches the track list and index 1 saves a session; requestMusicList picks the URL
	 * by this index.
	 */
	private String[] musicUrls = { "http://203.0.113.10:8080/tlyht/user/getMusicEntitys",
			"http://203.0.113.10:8080/tlyht/user/saveTreatmentTinnitus" };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		View view = LayoutInflater.from(context).inflate(R.layout.tab_treatment, null);
		setContentView(view);
		setupViews(view);
	}

	@Override
	protected void onResume() {
		super.onResume();
		registerPlaybackReceiver();
	}

	private void setupViews(View view) {
		initData(view);
		setTitleText("耳鸣治疗");
		setRightAction(null, R.drawable.icon_menu);
		bindViews(view);
		// Binding is asynchronous, so musicService is only usable once the connection has set it.
		bindMusicService();
	}

	private void bindViews(View view) {
		evaluatingButton = (Button) view.findViewById(R.id.treatment_evaluating);
		evaluatingButton.setOnClickListener(this);
		playButton = ((ImageView) view.findViewById(R.id.treatment_play));
		leftButton = ((ImageView) view.findViewById(R.id.treatment_left));
		rightButton = ((ImageView) view.findViewById(R.id.treatment_right));
		progressText = ((TextView) view.findViewById(R.id.treatment_progress));
		playButton.setOnClickListener(this);
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);

		musicList = new ArrayList<>();
		addedUrls = new ArrayList<>();
		// Must follow the creation of musicList, because the dialog's adapter is built over that
		// list.
		initSongDialog();
		// Index 0 sends no parameters and does not read currentIndex, so it is safe before any
		// track exists.
		requestMusicList(0);
		mediaFileHelper = new com.garratra.hearing.util.FileDownloader(context, 1);

		progressBar = (SeekBar) findViewById(R.id.treatment_seekbar);
		progressBar.setFocusableInTouchMode(false);
		progressBar.setOnSeekBarChangeListener(new SeekBarChangeListener(this));

		elapsedText = (TextView) findViewById(R.id.treatment_tvTimeElapsed);
		durationText = (TextView) findViewById(R.id.treatment_tvDuration);
		elapsedText.setText(TextFormatter.formatDuration(0));
		durationText.setText(TextFormatter.formatDuration(0));
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.topBar_right_layout: {
			// Opening the picker resets the selection to the first track, so OK plays entry 0
			// unless a list item is clicked.
			currentIndex = 0;
			songDialog.show();
			break;
		}
		case R.id.song_ok: {
			dismissConfirm();
			if (musicList.size() == 0) {
				AppUtils.showToast(context, getString(R.string.mine_func_treatment));
				break;
			}
			// Shows the chosen limit as the total; for a 30-minute choice that is 1800000 ms.
			durationText.setText(TextFormatter.formatDuration(minuteLimit));
			playCurrentSong();
			break;
		}
		case R.id.treatment_play: {
			// A progress text containing this marker blocks playback, and the tap only shows a
			// wait message.
			if (progressText.getText().toString().trim().contains("已缓存")) {
				AppUtils.showToast(context, "正在加载音频文件，请稍后");
			} else if (currentFilePath == null) {
				if (musicList != null && musicList.size() > 0) {
					if (currentIndex == -1)
						currentIndex = 0;
					// musicService must already be connected here, because playCurrentSong calls
					// isPlaying on it without a null check.
					playCurrentSong();
				} else {
					AppUtils.showToast(context, "正在加载音频文件，请稍后");
				}
			} else if (musicService.isPlaying())
				controlPlayback(1);
			else {
				controlPlayback(2);
			}
			break;
		}
		case R.id.treatment_left: {
			if (musicList.size() == 0) {
				AppUtils.showToast(context, getString(R.string.mine_func_treatment));
				break;
			}
			// Treating "none" as 0 makes the first left tap wrap to the last track.
			if (currentIndex == -1)
				currentIndex = 0;
			// Wraps backwards; with 5 tracks, index 0 becomes 4.
			if (currentIndex == 0) {
				currentIndex = musicList.size() - 1;
			} else {
				currentIndex--;
			}
			playCurrentSong();
			break;
		}
		case R.id.treatment_right: {
			if (musicList.size() == 0) {
				AppUtils.showToast(context, getString(R.string.mine_func_treatment));
				break;
			}
			// Wraps forwards; with 5 tracks, index 4 becomes 0, and -1 becomes 0 by the increment.
			if (currentIndex == musicList.size() - 1) {
				currentIndex = 0;
			} else {
				currentIndex++;
			}
			playCurrentSong();
			break;
		}
		case R.id.treatment_evaluating: {
			Bundle args = new Bundle();
			args.putString("title", "耳鸣评测");
			args.putInt("position", 3);
			Intent intent = new Intent(context, ListeningQuestionnaireActivity.class);
			intent.putExtras(args);
			startActivity(intent);
			break;
		}
		}
	}

	/**
	 * Requires currentIndex within musicList. A playing track is paused first. An uncached URL
	 * whose download is already running does nothing.
	 */
	public void playCurrentSong() {
		if (musicService.isPlaying()) {
			AppUtils.logDebug("onReceive selectedSong==");
			controlPlayback(1);
		}
		// The track URL, filled from the "url" key in parseMusicList.
		String url = musicList.get(currentIndex).getUrl();
		if (mediaFileHelper.hasCachedFile(url, ".mp3"))
			startPlaying(url);
		else {
			if (!addedUrls.contains(url)) {
				addedUrls.add(url);
				downloadSong(url);
			}
		}
	}

	/**
	 * Codes 0, 1 and 2 stop, pause and resume. Any other value does nothing, and the icon shows
	 * start when playback is not running.
	 */
	public void controlPlayback(int what) {
		switch (what) {
		case 0:
			musicService.stop();
			playButton.setImageResource(R.drawable.image_t_start_selector);
			break;
		case 1:
			AppUtils.logDebug("onReceive stopPlay==" + playbackPosition);
			musicService.pause();
			playButton.setImageResource(R.drawable.image_t_start_selector);
			break;
		case 2:
			AppUtils.logDebug("onReceive startPlay==" + playbackPosition);
			musicService.play(playbackPosition, currentFilePath);
			playButton.setImageResource(R.drawable.image_t_stop_selector);
			break;
		}
	}

	public void startPlaying(String url) {
		// The cached file is named after the URL's hash code, which can be negative; for example,
		// -12345 gives "-12345.mp3".
		String fileName = String.valueOf(url.hashCode()) + ".mp3";
		currentFilePath = mediaFileHelper.getCacheDir() + fileName;

		progressText.setVisibility(View.VISIBLE);
		// The track name replaces any text in the progress view, including the marker that blocks
		// the play button.
		progressText.setText(musicList.get(currentIndex).getName());
		AppUtils.logDebug("filePath==" + currentFilePath);

		playbackPosition = 0;
		elapsedText.setText(TextFormatter.formatDuration(playbackPosition));
		progressBar.setProgress(playbackPosition);

		// Playback always starts from 0 here, unlike resume in controlPlayback.
		musicService.play(playbackPosition, currentFilePath);
		playButton.setImageResource(R.drawable.image_t_stop_selector);
	}

	/**
	 * The index chooses both the URL and the parameters, and it is passed to the response handler.
	 */
	public void requestMusicList(int index) {
		String url = musicUrls[index];
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		// For index 1 the scheme and time come from the current track.
		if (index != 0) {
			params.put("scheme", musicList.get(currentIndex).getName());
			params.put("time", musicList.get(currentIndex).getTime());
		}
		ApiClient.post(context, params, url, new FunTreatmentResponseHandler(this, index));
	}

	/**
	 * 一次治疗结束: 以当前曲目和已播放的时长保存治疗记录，再按播放从头开始
	 */
	public void saveTreatment() {
		// Stores the formatted elapsed text, such as the limit reached, as the track's time so
		// that the save request sends it.
		musicList.get(currentIndex).setTime(elapsedText.getText().toString());
		requestMusicList(1);
		// The next resume starts the track from the beginning.
		playbackPosition = 0;
	}

	public void downloadSong(String url) {
		progressText.setVisibility(View.VISIBLE);
		// The track URL is a path, appended to the fixed server address.
		ApiClient.getInstance().download("http://203.0.113.10:8080" + url, new FunTreatmentDownloadHandler(this, context, url));
	}

	/**
	 * Appends one MusicTrack per map using the id, name and url keys, each cast to String, so a
	 * non-String value throws ClassCastException. Calling this again adds duplicates.
	 */
	public void parseMusicList(Vector<HashMap<String, Object>> listData) {
		if (listData != null && listData.size() > 0) {
			for (int i = 0; i < listData.size(); i++) {
				HashMap<String, Object> map = listData.get(i);
				MusicTrack item = new MusicTrack();
				// The name is shown as the track title.
				item.setId((String) map.get("id"));
				item.setName((String) map.get("name"));
				item.setUrl((String) map.get("url"));
				musicList.add(item);
			}
			// Stops any running playback once a new list has arrived, if the service is already
			// bound.
			if (musicService != null)
				musicService.stop();
		}
	}

	public void initSongDialog() {
		songDialog = DialogUtils.createDialog(context, R.layout.song_list_dialog, R.style.CustomDialog);
		songOkButton = (Button) songDialog.findViewById(R.id.song_ok);
		songOkButton.setOnClickListener(this);
		soundGroup = (RadioGroup) songDialog.findViewById(R.id.radio_group_sound);
		minuteGroup = (RadioGroup) songDialog.findViewById(R.id.radio_group_minute);

		// Both groups report here, but onCheckedChanged acts only on minuteGroup.
		soundGroup.setOnCheckedChangeListener(this);
		minuteGroup.setOnCheckedChangeListener(this);
		DialogUtils.setDefaultDialogWidth(this, songDialog);

		songListView = (ListView) songDialog.findViewById(R.id.listView);
		SongAdapter songAdapter = new SongAdapter(context, musicList);
		songListView.setAdapter(songAdapter);
		songListView.setOnItemClickListener(new FunTreatmentItemClickListener(this, songAdapter));
	}

	@Override
	public void dismissConfirm() {
		if (songDialog != null && songDialog.isShowing())
			songDialog.dismiss();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Converts the choice to milliseconds; for example, minute3 gives 60 * 60000 = 3600000.
		if (group == minuteGroup) {
			if (checkedId == R.id.minute1)
				minuteLimit = 10 * 60000;
			else if (checkedId == R.id.minute2)
				minuteLimit = 30 * 60000;
			else if (checkedId == R.id.minute3)
				minuteLimit = 60 * 60000;
			else if (checkedId == R.id.minute4)
				minuteLimit = -1;
		}
	}

	class PlaybackReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (ACTION_UPDATE_PROGRESS.equals(action)) {
				int currentPosition = intent.getIntExtra(ACTION_UPDATE_PROGRESS, 0);
				// A position of 0 or less is ignored, so the display never steps back to zero from
				// a broadcast.
				if (currentPosition > 0) {
					playbackPosition = currentPosition;
					elapsedText.setText(TextFormatter.formatDuration(currentPosition));
					// The bar runs in seconds, matching the max set from duration / 1000; 90500 ms
					// shows as 90.
					progressBar.setProgress((currentPosition / 1000));
					// 选定的治疗时长到了就停止(-1 为不限)，并保存本次治疗记录
					if (minuteLimit != -1 && currentPosition >= minuteLimit) {
						controlPlayback(0);
						saveTreatment();
					}
				}
			} else if (ACTION_COMPLETION.equals(action)) {
				AppUtils.logDebug("onReceive finish==");
				// Fills the bar and copies the total time into elapsed, so the saved time equals
				// the displayed duration.
				progressBar.setProgress(progressBar.getMax());
				elapsedText.setText(durationText.getText());
				playButton.setImageResource(R.drawable.image_t_start_selector);
				saveTreatment();
			} else if (ACTION_UPDATE_DURATION.equals(action)) {
				int totalDuration = intent.getIntExtra(ACTION_UPDATE_DURATION, 0);
				durationText.setText(TextFormatter.formatDuration(totalDuration));
				progressBar.setMax((totalDuration / 1000));
				AppUtils.logDebug("onReceive duration==" + totalDuration);
			}
		}
	}

	@Override
	public void onDestroy() {
		// Unbinds only when the connection has delivered the binder.
		if (musicService != null)
			unbindService(serviceConnection);
		unregisterReceiver(playbackReceiver);
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	private void bindMusicService() {
		Intent intent = new Intent(context, MusicService.class);
		bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
	}

	private void registerPlaybackReceiver() {
		// onResume runs on every return; drop the receiver registered last time
		if (playbackReceiver != null)
			unregisterReceiver(playbackReceiver);
		playbackReceiver = new PlaybackReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_UPDATE_PROGRESS);
		filter.addAction(ACTION_UPDATE_DURATION);
		filter.addAction(ACTION_COMPLETION);
		registerReceiver(playbackReceiver, filter);
	}
}
