/*
 * Plays one looping sound through a single MediaPlayer held in a static field, so every
 * AudioPlayer instance shares it. A load method (playResource, playFile or playFileAlways) creates
 * and prepares the player, startPlayback starts it, setVolume adjusts it only while it plays, and
 * pause or stop end it. stop releases the player and clears the field, so the next load creates a
 * new one. Building an AudioPlayer also raises the device music stream to its maximum.
 */
package com.garratra.hearing.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.File;

/**
 * 声音播放类
 */
public class AudioPlayer {

    private AudioManager audioManager;
    private int maxVolume;
    private Context context;
    public static MediaPlayer mediaPlayer;
    /**
     * Divisor that maps setVolume's 0 to 100 scale onto MediaPlayer's 0.0 to 1.0 gain.
     */
    private int volumeScale = 100;

    public AudioPlayer(Context mContext) {
        context = mContext;

        audioManager = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager
                .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Flags of 0 change the stream level without showing the system volume panel.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                maxVolume, 0);
    }

    private void setPlayerVolume(MediaPlayer player, float volume) {
        if (player != null && player.isPlaying()) {
            // Float division, so 50 gives 0.5f and 100 gives 1.0f, and both channels get the same
            // gain.
            float innerVolume = volume / volumeScale;
            player.setVolume(innerVolume, innerVolume);
        }
    }

    /**
     * 暂停播放
     */
    public void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    /**
     * 停止播放
     */
    public void stop() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Release runs even if stop threw, and nulling the field lets the next load method
            // create a new player.
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * 加载声音资源，循环播放
     */
    public void playResource(int sound) {
        // Only loads and sets looping; startPlayback must be called to hear it. MediaPlayer.create
        // returns null when the source cannot be prepared, which leaves no player.
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer.create(context, sound);
            if (mediaPlayer != null)
                mediaPlayer.setLooping(true);
        }
    }

    /**
     * 加载声音文件，循环播放
     */
    public void playFile(File vFile) {
        Uri uri = Uri.fromFile(vFile);

        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer.create(context, uri);
            if (mediaPlayer != null)
                mediaPlayer.setLooping(true);
        }
    }

    /**
     * 加载声音文件，循环播放
     * 总是重新创建播放器
     */
    public void playFileAlways(File vFile) {
        Uri uri = Uri.fromFile(vFile);
        // Creates a new player even when one already exists and stores it in the shared field, or
        // stores null when creation fails.
        mediaPlayer = MediaPlayer.create(context, uri);
        if (mediaPlayer != null)
            mediaPlayer.setLooping(true);
    }

    /**
     * 开始播放
     */
    public void startPlayback(int messageType) {
        // Only a player that is not already playing is started, so the message is shown once per
        // start.
        if (mediaPlayer != null && mediaPlayer.isPlaying() == false) {
            mediaPlayer.start();
            AppUtils.showMessage(context, "播放" + messageType);
        }
    }

    /**
     * 设置播放音量
     */
    public void setVolume(int value) {
        if (mediaPlayer != null && mediaPlayer.isPlaying() == true) {
            setPlayerVolume(mediaPlayer, value);
        }
    }
}
