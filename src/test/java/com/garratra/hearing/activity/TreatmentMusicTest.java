/*
 * Tests for the music treatment screen, FunTreatmentActivity. openScreen gives every track a fixed
 * length, connects the screen's bindService call to a MusicService created here, and opens the
 * screen. The tests wait for the three tracks from the server and for the bound service, then
 * choose, download, play, pause and resume tracks. The paused main looper is advanced with idle()
 * so timing can be followed. A treatment record must reach the server's treatments table once
 * playback ends or the chosen time runs out.
 */
package com.garratra.hearing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.garratra.hearing.BackendRule;
import com.garratra.hearing.R;
import com.garratra.hearing.service.MusicService;
import com.garratra.hearing.util.FileDownloader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Map;

/** The tinnitus music treatment: tracks from getMusicEntitys, downloaded and played through MusicService, and the record saved. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class TreatmentMusicTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /** Tracks of the length; the screen's binding reaches a running MusicService. */
    static FunTreatmentActivity openScreen(int trackMs) {
        // The duration applies to every MediaPlayer source, and the service is bound before the
        // screen is built, so the screen's bind connects to this instance.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(trackMs, 0));
        Application app = RuntimeEnvironment.getApplication();
        MusicService service = Robolectric.buildService(MusicService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class), service.onBind(null));
        return Robolectric.buildActivity(FunTreatmentActivity.class).setup().get();
    }

    static String text(FunTreatmentActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * idleFor moves the paused main looper's clock forward and runs the tasks due in that span,
     * which drives the elapsed-time display and the stop timer.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void aChosenTrackIsDownloadedPlayedPausedResumedAndItsTreatmentSaved() {
        backend.signIn("13900015001", "pass15");
        // The cache file is named from the hash code of the track path plus ".mp3"; deleting it
        // forces this track to be downloaded.
        File cached = new File(FileDownloader.DIR_PATH, "/tlyht/music/2.wav".hashCode() + ".mp3");
        cached.delete();
        FunTreatmentActivity screen = openScreen(4000);
        BackendRule.await(() -> screen.musicList.size() == 3 && screen.musicService != null);
        screen.findViewById(R.id.topBar_right_layout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((ListView) dialog.findViewById(R.id.listView)).performItemClick(null, 1, 1);
        dialog.findViewById(R.id.song_ok).performClick();
        BackendRule.await(() -> screen.musicService.isPlaying());
        assertEquals("海浪", text(screen, R.id.treatment_progress));
        assertTrue(cached.length() > 44);
        // A 4000 ms track is shown as 00:04.
        assertEquals("00:04", text(screen, R.id.treatment_tvDuration));

        idle(2000);
        assertEquals("00:02", text(screen, R.id.treatment_tvTimeElapsed));
        screen.findViewById(R.id.treatment_play).performClick();
        assertFalse(screen.musicService.isPlaying());
        idle(3000);
        // Three seconds idled while paused leave the elapsed time at 00:02, so the clock stopped
        // with playback.
        assertEquals("00:02", text(screen, R.id.treatment_tvTimeElapsed));
        screen.findViewById(R.id.treatment_play).performClick();
        idle(100);
        assertTrue(screen.musicService.isPlaying());

        // The record arrives once the track has played to its end; its time is the whole 00:04,
        // and the service is no longer playing.
        BackendRule.await(() -> backend.server.table("treatments").size() == 1);
        Map<String, Object> saved = backend.server.table("treatments").get(0);
        assertEquals("海浪", saved.get("scheme"));
        assertEquals("00:04", saved.get("time"));
        assertFalse(screen.musicService.isPlaying());
    }

    @Test
    public void playbackStopsAtTheChosenTimeAndThatTimeIsSaved() {
        backend.signIn("13900015002", "pass15");
        // The track lasts 15 minutes, so a stop at 10 minutes can only come from the treatment
        // timer.
        FunTreatmentActivity screen = openScreen(15 * 60000);
        BackendRule.await(() -> screen.musicList.size() == 3 && screen.musicService != null);
        screen.findViewById(R.id.treatment_play).performClick();
        BackendRule.await(() -> screen.musicService.isPlaying());
        assertEquals("白噪声", text(screen, R.id.treatment_progress));
        // Still playing after 9 minutes, stopped after one more, and the saved time is 10:00, not
        // the track length.
        idle(9 * 60000);
        assertTrue(screen.musicService.isPlaying());
        idle(60000);
        assertFalse(screen.musicService.isPlaying());
        BackendRule.await(() -> backend.server.table("treatments").size() == 1);
        assertEquals("白噪声", backend.server.table("treatments").get(0).get("scheme"));
        assertEquals("10:00", backend.server.table("treatments").get(0).get("time"));
    }

    @Test
    public void aTrackThatFailsToDownloadSaysSo() {
        // Both the cached copy and the server file are removed, so the next track has no source at
        // all.
        new File(FileDownloader.DIR_PATH, "/tlyht/music/1.wav".hashCode() + ".mp3").delete();
        backend.server.files.remove("music/1.wav");
        FunTreatmentActivity screen = openScreen(4000);
        BackendRule.await(() -> screen.musicList.size() == 3 && screen.musicService != null);
        screen.findViewById(R.id.treatment_right).performClick();
        BackendRule.await(() -> text(screen, R.id.treatment_progress).equals("下载失败"));
        // A further second idled must not replace the failure text.
        idle(1000);
        assertEquals("下载失败", text(screen, R.id.treatment_progress));
    }

    @Test
    public void playAfterTheTrackMenuWasClosedUnconfirmedStartsTheFirstTrack() {
        FunTreatmentActivity screen = openScreen(4000);
        BackendRule.await(() -> screen.musicList.size() == 3 && screen.musicService != null);
        screen.findViewById(R.id.topBar_right_layout).performClick();
        // Closing the menu without song_ok leaves no choice, so play falls back to the first
        // track.
        ShadowDialog.getLatestDialog().dismiss();
        screen.findViewById(R.id.treatment_play).performClick();
        BackendRule.await(() -> screen.musicService.isPlaying());
        assertEquals("白噪声", text(screen, R.id.treatment_progress));
    }

    @Test
    public void previousNextAndTheMenusOkWithoutTracksOnlySaySo() {
        // With the music table emptied the list stays empty, so only the service binding is
        // awaited.
        backend.server.table("music").clear();
        FunTreatmentActivity screen = openScreen(4000);
        BackendRule.await(() -> screen.musicService != null);
        screen.findViewById(R.id.treatment_right).performClick();
        assertEquals("暂无可播放的音乐", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.treatment_left).performClick();
        // Previous with no tracks leaves currentIndex at -1.
        assertEquals(-1, screen.currentIndex);
        screen.findViewById(R.id.topBar_right_layout).performClick();
        // The toasts are reset first, so the next assertion proves that song_ok produced a new
        // toast.
        ShadowToast.reset();
        ShadowDialog.getLatestDialog().findViewById(R.id.song_ok).performClick();
        assertEquals("暂无可播放的音乐", ShadowToast.getTextOfLatestToast());
    }
}
