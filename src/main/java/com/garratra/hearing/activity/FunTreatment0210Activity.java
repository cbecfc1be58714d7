/*
 * Runs the tinnitus treatment screen, which plays a track list through a bound NatureService and
 * shows its progress. onCreate inflates the layout, binds the service and builds the track-picking
 * dialog, then asks the server for the track list. onMusicListLoaded fills musicList and hands it
 * to the player once it is bound. While playback runs, the service sends broadcasts that
 * PlaybackReceiver turns into updates of the current index, progress, duration and track name;
 * togglePlay later uses these to resume. The static playDuration holds the session length chosen
 * in the dialog, and the receiver reads it to size the seek bar.
 */
package com.garratra.hearing.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.garratra.hearing.R;
import com.garratra.hearing.adapter.SongAdapter;
import com.garratra.hearing.api.ApiClient;
import com.garratra.hearing.model.MusicTrack;
import com.garratra.hearing.service.NatureService;
import com.garratra.hearing.util.AppUtils;
import com.garratra.hearing.util.DialogUtils;
import com.garratra.hearing.util.FileDownloader;
import com.garratra.hearing.util.TextFormatter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**治疗界面
 */
public class FunTreatment0210Activity extends HearingBaseActivity implements View.OnClickListener,RadioGroup.OnCheckedChangeListener{
    private Button evaluateButton;
    private ImageView playButton,leftButton,rightButton;
    private TextView musicNameText;
    private Dialog songDialog;
    private ListView musicListView;
    private Button confirmButton;
    private RadioGroup minuteGroup,soundGroup;
    private SeekBar progressBar;
    private TextView elapsedText,durationText;
    Context context;
    /**
     * Index of the track to play when the dialog is confirmed; it is reset to 0 each time the
     * dialog opens.
     */
    int selectedIndex = -1;//播放列表选中下标
    /**
     * Stays null until the service connection supplies it, so onMusicListLoaded and onDestroy
     * check for null before using it.
     */
    NatureService.NatureServiceBinder player;
    private PlaybackReceiver receiver;
    private List<String> names;
    private String pendingName = null;
    List<MusicTrack> musicList;
    /**
     * Session length in milliseconds, where -1 means the track's own duration is used. It is
     * static so PlaybackReceiver reads it as FunTreatment0210Activity.playDuration.
     */
    public static int playDuration = 10 * 60 * 1000;
    /**
     * Last positive progress in milliseconds reported by the service; togglePlay uses it to resume
     * where playback stopped.
     */
    private int playProgress = 0;//播放进度
    private int currentIndex = 0;//当前播放下标
    private FileDownloader downloader;
    /**
     * Indexed by the type argument of requestMusic: 0 loads the track list, 1 saves a treatment
     * record.
     */
    private String[] apiUrls = {"http://203.0.113.10:8080/tlyht/user/getMusicEntitys",
                        "http://203.0.113.10:8080/tlyht/user/saveTreatmentTinnitus"};

    private ServiceConnection connection = new FunTreatment0210ServiceConnection(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
        // Resets the shared static to ten minutes, so a length chosen in an earlier visit does not
        // carry over.
        playDuration = 600000;

        View view = LayoutInflater.from(context).inflate(R.layout.tab_treatment,null);
        setContentView(view);
        initLayout(view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration happens on every resume; registerReceivers first drops any earlier
        // receiver, so updates are never delivered twice.
        registerReceivers();
    }

    /**
     * 初始化界面
     */
    private void initLayout(View view) {
        initData(view);

        setTitleText("耳鸣治疗");
        setRightAction(null, R.drawable.icon_menu);

        bindPlayerService();
        bindViews(view);
    }

    /**
     * 绑定界面元素
     * @param view
     */
    private void bindViews(View view) {
        evaluateButton = (Button)view.findViewById(R.id.treatment_evaluating);
        evaluateButton.setOnClickListener(this);
        playButton = (ImageView)view.findViewById(R.id.treatment_play);
        leftButton = (ImageView)view.findViewById(R.id.treatment_left);
        rightButton = (ImageView)view.findViewById(R.id.treatment_right);
        musicNameText = (TextView)view.findViewById(R.id.treatment_progress);
        playButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);

        // Both lists must exist before initDialog hands musicList to SongAdapter and before
        // requestMusic's callback appends to it.
        musicList = new ArrayList<MusicTrack>();
        names = new ArrayList<String>();

        initDialog();
        requestMusic(0);

        downloader = new FileDownloader(context, 1);

        progressBar = (SeekBar) this.findViewById(R.id.treatment_seekbar);
        progressBar.setFocusableInTouchMode(false);
        // The touch listener and focus setting keep the user from dragging the seek bar, so it
        // only shows progress that the service reports.
        progressBar.setOnTouchListener(new ConsumeTouchListener(this));
        progressBar.setOnSeekBarChangeListener(new SeekBarChangeListener(this));
        elapsedText = (TextView) this.findViewById(R.id.treatment_tvTimeElapsed);
        durationText = (TextView) this.findViewById(R.id.treatment_tvDuration);

        // Both labels start at zero until the first duration and progress broadcasts arrive.
        elapsedText.setText(TextFormatter.formatDuration(0));
        durationText.setText(TextFormatter.formatDuration(0));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.topBar_right_layout:{
                selectedIndex = 0;//默认选择第一首
                songDialog.show();
            }
            break;
            case R.id.song_ok:{//确定
                dismissConfirm();
                playButton.setImageResource(R.drawable.image_t_stop_selector);
                // Shows the chosen session length right away, before any duration broadcast
                // updates it.
                durationText.setText(TextFormatter.formatDuration(playDuration));
                player.playAt(selectedIndex);
            }
            break;
            case R.id.treatment_play:{
                if(musicList != null && musicList.size() > 0){
                    togglePlay();
                }else{
                    AppUtils.showToast(context, getString(R.string.mine_func_treatment));
                }
            }
            break;
            case R.id.treatment_left: {
                if(musicList != null && musicList.size() > 0){
                    player.previous();
                    playButton.setImageResource(R.drawable.image_t_stop_selector);
                }else{
                    AppUtils.showToast(context, getString(R.string.mine_func_treatment));
                }
            }
            break;
            case R.id.treatment_right: {
                if(musicList != null && musicList.size() > 0) {
                    player.next();
                    playButton.setImageResource(R.drawable.image_t_stop_selector);
                }else{
                    AppUtils.showToast(context, getString(R.string.mine_func_treatment));
                }
            }
            break;
            case R.id.treatment_evaluating:{
                //耳鸣评测
                Intent intent = new Intent(context, ListeningQuestionnaireActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", "耳鸣评测");
                bundle.putInt("position", 3);
                intent.putExtras(bundle);
                startActivity(intent);
            }
            break;
        }
    }

    //暂停、播放切换
    public void togglePlay(){
        if(player.isPlaying()){
            player.pause();
            playButton.setImageResource(R.drawable.image_t_start_selector);
        }else{
            player.resume(currentIndex, playProgress);
            playButton.setImageResource(R.drawable.image_t_stop_selector);
        }
    }

    /**
     * 加载音乐项
     * @param type 0 获取音乐列表 1 保存治疗记录
     */
    public void requestMusic(int type){
        // For type 1 this reads musicList.get(currentIndex), so it needs a loaded, non-empty list.
        String url = apiUrls[type];
        RequestParams params = new RequestParams();
        if(type != 0){
            // The record sends the current track's name and the elapsed-time label exactly as it
            // is displayed.
            params.put("scheme", musicList.get(currentIndex).getName());
            params.put("time", elapsedText.getText().toString());
        }
        ApiClient.request(context, params, url, new TreatmentListCallback(this, type));
    }

    /**
     * Appends one MusicTrack per map, taking its id, name and url entries. An empty or null array
     * changes nothing. The playlist goes to the player only if the service is already bound.
     */
    public void onMusicListLoaded(Vector<HashMap<String, Object>> musicArray){
        if(musicArray!=null&&musicArray.size()>0){
            for (int i=0; i<musicArray.size(); i++){
                HashMap<String, Object> hashMap = musicArray.get(i);
                MusicTrack track = new MusicTrack();
                track.setId((String)hashMap.get("id"));
                track.setName((String)hashMap.get("name"));
                String urlString = (String)hashMap.get("url");
                track.setUrl(urlString);
                musicList.add(track);
            }
            if(player != null){
                player.setPlaylist(context, musicList);
            }
        }
    }

    /**
     *初试化选歌对话框
     */
    public void initDialog(){
        songDialog = DialogUtils.createDialog(context, R.layout.song_list_dialog, R.style.CustomDialog);
        confirmButton = (Button)songDialog.findViewById(R.id.song_ok);
        confirmButton.setOnClickListener(this);

        soundGroup = (RadioGroup)songDialog.findViewById(R.id.radio_group_sound);
        minuteGroup = (RadioGroup)songDialog.findViewById(R.id.radio_group_minute);
        soundGroup.setOnCheckedChangeListener(this);
        minuteGroup.setOnCheckedChangeListener(this);

        //设置对话框宽度
        DialogUtils.setDefaultDialogWidth(this, songDialog);

        //设置曲目
        musicListView = (ListView)songDialog.findViewById(R.id.listView);
        // The adapter receives musicList itself, the same list that onMusicListLoaded later
        // appends to.
        SongAdapter itemAdapter = new SongAdapter(context, musicList);
        musicListView.setAdapter(itemAdapter);
        musicListView.setOnItemClickListener(new FunTreatment0210ItemClickListener(this, itemAdapter));
    }//endof initDialog

    @Override
    public void dismissConfirm(){
        if (songDialog != null && songDialog.isShowing()){
            songDialog.dismiss();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if(group == minuteGroup){
            if(checkedId == R.id.minute1){
                playDuration = 10 * 60 * 1000;
            }else if(checkedId == R.id.minute2){
                playDuration = 30 * 60 * 1000;
            }else if(checkedId == R.id.minute3){
                playDuration = 60 * 60 * 1000;
            }else if(checkedId == R.id.minute4){
                playDuration = -1;
            }
        }
    }

    @Override
    public void onDestroy() {
        // The service is unbound only after the connection has supplied a player.
        if (player != null) {
            unbindService(connection);
        }
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void bindPlayerService() {
        Intent intent = new Intent(context, NatureService.class);
        bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    private void registerReceivers() {
        // 重新进入界面时先注销上一次注册的广播接收器
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        receiver = new PlaybackReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.example.nature.UPDATE_PROGRESS");
        filter.addAction("com.example.nature.UPDATE_DURATION");
        filter.addAction("com.example.nature.UPDATE_CURRENT_MUSIC");
        filter.addAction("com.example.nature.DOWNLOAD_MUSIC");
        registerReceiver(receiver, filter);
    }

    class PlaybackReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if("com.example.nature.UPDATE_PROGRESS".equals(action)){//更新播放进度
                int progress = intent.getIntExtra("com.example.nature.UPDATE_PROGRESS", 0);
                // Zero values are skipped, so the stored resume position and the display do not
                // jump back to the start. The bar counts in seconds, so 95000 ms sets progress 95.
                if(progress > 0){
                    playProgress = progress;
                    elapsedText.setText(TextFormatter.formatDuration(progress));
                    progressBar.setProgress(progress / 1000);
                }
            }else if("com.example.nature.DOWNLOAD_MUSIC".equals(action)){//下载音乐
                String name = intent.getStringExtra("com.example.nature.DOWNLOAD_MUSIC");
                musicNameText.setText(name);
            }else if("com.example.nature.UPDATE_CURRENT_MUSIC".equals(action)){//更新当前播放歌曲
                int current = intent.getIntExtra("com.example.nature.UPDATE_CURRENT_MUSIC", 0);
                // Out-of-range indexes are ignored, which protects the get(currentIndex) below.
                if(musicList == null || current < 0 || current >= musicList.size()){
                    return;
                }
                // When the track changes the bar restarts from zero; repeating the same index
                // leaves it as it is.
                if(current != currentIndex){
                    progressBar.setProgress(0);
                }
                currentIndex = current;
                musicNameText.setVisibility(View.VISIBLE);
                musicNameText.setText(musicList.get(currentIndex).getName());
            }else if("com.example.nature.UPDATE_DURATION".equals(action)){
                int duration = intent.getIntExtra("com.example.nature.UPDATE_DURATION", 0);
                // The bar maximum is in seconds. With playDuration 1800000 it is 1800; with -1 it
                // comes from the reported track duration instead, so 240000 ms gives 240.
                if( FunTreatment0210Activity.playDuration != -1){
                    durationText.setText(TextFormatter.formatDuration(FunTreatment0210Activity.playDuration));
                    progressBar.setMax(FunTreatment0210Activity.playDuration / 1000);
                }else{
                    durationText.setText(TextFormatter.formatDuration(duration));
                    progressBar.setMax(duration / 1000);
                }
                AppUtils.log("onReceive duration==" + duration);
            }
        }
    }
}
