/*
 * Robolectric tests for the hearing-aid activity. Files written into a hearing folder on external
 * storage show up in its media list, and tapping a row plays the file through AudioPlayer's static
 * mediaPlayer. The seek bar and the add button set a gain that becomes the player's volume on both
 * channels, and a new pick releases the old player. ShadowMediaPlayer's info provider, set in each
 * test, decides whether a source can be played. A last test starts the microphone-to-speaker loop
 * twice and checks that destroying the activity ends its single loop thread and releases the
 * recorder and the track.
 */
package com.garratra.hearing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garratra.hearing.BackendRule;
import com.garratra.hearing.R;
import com.garratra.hearing.util.AudioPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;

/** The hearing-aid amplifier's file list: the sound files in the app's storage, played with the seek bar's gain on both ears. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class HearingAidAmplifierTest {

    /**
     * Renders each row afresh with getView and a null convertView, so the lookup does not depend
     * on layout or on the order the files are listed in; an unlisted title fails with an
     * AssertionError.
     */
    static int position(ListView list, String title) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (((TextView) row.findViewById(R.id.media_name)).getText().toString().equals(title)) {
                return i;
            }
        }
        throw new AssertionError(title + " not listed");
    }

    static void tap(ListView list, String title) {
        int i = position(list, title);
        // Passes the found index as both position and id.
        list.performItemClick(null, i, i);
    }

    @Test
    public void aListedFileIsPlayedWithTheGainAndAnotherPickReplacesIt() throws Exception {
        // The files are empty; the shadow player never reads them, and duration comes from the
        // media info provider.
        File dir = new File(Environment.getExternalStorageDirectory(), "hearing");
        dir.mkdirs();
        for (String name : new String[] {"雨声.wav", "鸟鸣.wav"}) {
            new FileOutputStream(new File(dir, name)).close();
        }
        // Every source gets a 5000 ms duration and no preparation delay, so playback starts at
        // once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        FuncHearingAidActivity aid = Robolectric.buildActivity(FuncHearingAidActivity.class).setup().get();
        ListView list = aid.findViewById(R.id.media_listView);
        ((SeekBar) aid.findViewById(R.id.func_hearing_seekbar)).setProgress(2);
        assertEquals("放大  3  倍", ((TextView) aid.findViewById(R.id.func_hearing_multiple)).getText().toString());

        tap(list, "雨声.wav");
        MediaPlayer first = AudioPlayer.mediaPlayer;
        assertTrue(first.isPlaying());
        assertTrue(shadowOf(first).getSourceUri().getPath().endsWith("/hearing/雨声.wav"));
        assertEquals(0.6f, shadowOf(first).getLeftVolume(), 0.001);
        assertEquals(0.6f, shadowOf(first).getRightVolume(), 0.001);

        // Picking another file must stop the first player and release it; END is the state the
        // shadow enters after release.
        tap(list, "鸟鸣.wav");
        MediaPlayer second = AudioPlayer.mediaPlayer;
        assertTrue(second.isPlaying());
        assertTrue(shadowOf(second).getSourceUri().getPath().endsWith("/hearing/鸟鸣.wav"));
        assertFalse(first.isPlaying());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());

        // The add button raises the level to 4, and the playing player follows with 0.8 on each
        // channel, 0.2 per level.
        aid.findViewById(R.id.func_hearing_add).performClick();
        assertEquals("4", ((TextView) aid.findViewById(R.id.func_hearing_level)).getText().toString());
        assertEquals(0.8f, shadowOf(second).getLeftVolume(), 0.001);
        assertEquals(0.8f, shadowOf(second).getRightVolume(), 0.001);
    }

    @Test
    public void anUnreadableFileIsNotPlayed() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "hearing");
        dir.mkdirs();
        new FileOutputStream(new File(dir, "坏.wav")).close();
        // Returning null gives the shadow no media info for any source, so this file cannot be
        // played.
        ShadowMediaPlayer.setMediaInfoProvider(source -> null);
        FuncHearingAidActivity aid = Robolectric.buildActivity(FuncHearingAidActivity.class).setup().get();
        tap(aid.findViewById(R.id.media_listView), "坏.wav");
        // After the failed tap no player is kept in the static field.
        assertNull(AudioPlayer.mediaPlayer);
    }

    static long loops() {
        // Counts live threads of the activity's loop thread type, found through the JVM's map of
        // all thread stack traces.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof FuncHearingAidActivity.AudioLoopThread).count();
    }

    @Test
    public void startTappedTwiceRunsOneLoopWhichLeavingTheScreenEndsAndReleases() {
        // Supplies microphone input through NoiseMeterTest's helper so the loop has something to
        // read.
        NoiseMeterTest.microphoneHears(1000);
        ActivityController<FuncHearingAidActivity> controller = Robolectric.buildActivity(FuncHearingAidActivity.class).setup();
        FuncHearingAidActivity aid = controller.get();
        // A headset-plug broadcast with state 1; idling the looper delivers it before start is
        // tapped.
        aid.sendBroadcast(new Intent("android.intent.action.HEADSET_PLUG").putExtra("state", 1));
        shadowOf(Looper.getMainLooper()).idle();
        aid.findViewById(R.id.func_hearing_start).performClick();
        // A second tap while running must not start another loop, which the count of 1 checks.
        aid.findViewById(R.id.func_hearing_start).performClick();
        assertEquals(1, loops());
        controller.pause().stop().destroy();
        // The thread ends asynchronously after destroy, so the test polls until none is left.
        BackendRule.await(() -> loops() == 0);
        // Both audio objects report the uninitialized state, the state they have after release.
        assertEquals(AudioRecord.STATE_UNINITIALIZED, aid.audioRecord.getState());
        assertEquals(AudioTrack.STATE_UNINITIALIZED, aid.audioTrack.getState());
    }
}
