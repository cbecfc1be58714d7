/*
 * Plays a bundled audio asset through one stereo side and repeats it a given number of times. play
 * builds and prepares a new MediaPlayer. LoopCompletionListener then restarts it, or calls release
 * when the count runs out. The other methods act on whichever player the last play call created.
 */
package com.garratra.hearing.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;

import java.io.IOException;

public class SoundPlayer {
    private MediaPlayer player;
    private Context context;
    private AssetManager assets;
    private String[] soundFiles = {"sound/sound_test.mp3"};
    private static SoundPlayer instance;

    /**
     * Lazily creates one shared instance bound to the first caller's context; later contexts are
     * ignored. The constructor is public, so separate instances can still be made.
     */
    public static synchronized SoundPlayer getInstance(Context context) {
        if (instance == null) {
            instance = new SoundPlayer(context);
        }
        return instance;
    }


    public SoundPlayer(Context context) {
        this.context = context;
    }


    // Plays a sound from the assets on the left (channel 0) or right channel, repeatCount times in all
    public void play(int index, final int repeatCount, int channel) {

        AppUtils.logDebug("onMediaPlay==" + index);
        // A one-element array so the listener can update it; it starts at 1 because the coming
        // start is the first play.
        final int[] count = {1};
        assets = context.getAssets();
        final AssetFileDescriptor fd;
        try {
            // soundFiles has one entry, so index must be 0. Any other value throws
            // ArrayIndexOutOfBoundsException, which the IOException catch does not handle.
            fd = assets.openFd(soundFiles[index]);


            player = new MediaPlayer();
            player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd
                    .getLength());

            // Half volume on one side and silence on the other: 0 is left, any other value is
            // right.
            if (channel == 0)
                player.setVolume(0.5f, 0f);
            else
                player.setVolume(0f, 0.5f);

            // prepare blocks until the source is ready, so start can follow directly.
            player.prepare();
            player.setOnCompletionListener(new LoopCompletionListener(this, count, repeatCount));
            player.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public boolean isPlaying() {
        // Requires that play has created a player; before that the field is null.
        return player.isPlaying();
    }

    public void release() {

        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }

            // The field keeps pointing at the released player.
            player.release();
        }


    }

    public void pause() {

        if (player != null) {

            if (player.isPlaying()) {
                player.pause();
            }

        }
    }

    // Like isPlaying(), but returns false when there is no player or the check throws
    public boolean isPlayingSafely() {
        boolean result = false;

        if (player != null) {
            try {
                // A released player throws IllegalStateException here, and the catch below handles
                // it.
                result = player.isPlaying();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }


        return result;
    }
}
