/*
 * Robolectric tests drive the nature-sound treatment screen and its playback service. openScreen
 * makes every media source report a 60-second duration that prepares at once, creates
 * NatureService and registers its binder so the activity's bind reaches that instance, then builds
 * the screen. The paused main looper advances only through idle, so elapsed-time labels change
 * only as much as the test lets the clock run. A track whose file is missing from
 * FileDownloader.DIR_PATH is downloaded before it plays, and a failed download is reported in the
 * track label.
 */
package com.garratra.hearing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;
import android.widget.TextView;

import com.garratra.hearing.BackendRule;
import com.garratra.hearing.R;
import com.garratra.hearing.service.NatureService;
import com.garratra.hearing.util.FileDownloader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

/** The nature-sound treatment: the playlist from getMusicEntitys played through NatureService, a missing track downloaded first. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class NatureSoundsTest {

    @Rule
    public BackendRule backend = new BackendRule();

    static FunTreatment0210Activity openScreen() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        Application app = RuntimeEnvironment.getApplication();
        NatureService service = Robolectric.buildService(NatureService.class).create().get();
        // Without this registration, bindService would not connect to the service created here.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, NatureService.class), service.onBind(null));
        return Robolectric.buildActivity(FunTreatment0210Activity.class).setup().get();
    }

    static String text(FunTreatment0210Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static void idle(long ms) {
        // idleFor moves the paused looper's clock forward and runs the timed tasks that fall due,
        // such as the elapsed-time updates.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void thePlaylistPlaysPausesResumesAndStepsToADownloadedTrack() {
        // The local file is named by the hashCode of the track's url path plus ".mp3"; deleting it
        // forces a download when that track is reached.
        File second = new File(FileDownloader.DIR_PATH, "/tlyht/music/2.wav".hashCode() + ".mp3");
        second.delete();
        FunTreatment0210Activity screen = openScreen();
        // The playlist and the player arrive asynchronously; the three tracks come from the
        // server's music table.
        BackendRule.await(() -> screen.musicList.size() == 3 && screen.player != null);
        screen.findViewById(R.id.treatment_play).performClick();
        BackendRule.await(() -> screen.player.isPlaying());
        assertEquals("白噪声", text(screen, R.id.treatment_progress));
        assertEquals("10:00", text(screen, R.id.treatment_tvDuration));

        idle(2000);
        assertEquals("00:02", text(screen, R.id.treatment_tvTimeElapsed));
        screen.findViewById(R.id.treatment_play).performClick();
        assertFalse(screen.player.isPlaying());
        // Time that passes while paused is not counted: after 2 s playing, 3 s paused and 2 s more
        // playing, the label reads 00:03.
        idle(3000);
        screen.findViewById(R.id.treatment_play).performClick();
        idle(2000);
        assertTrue(screen.player.isPlaying());
        assertEquals("00:03", text(screen, R.id.treatment_tvTimeElapsed));

        screen.findViewById(R.id.treatment_right).performClick();
        BackendRule.await(() -> screen.player.isPlaying() && text(screen, R.id.treatment_progress).equals("海浪"));
        // The downloaded file must hold more than 44 bytes.
        assertTrue(second.length() > 44);
        screen.findViewById(R.id.treatment_left).performClick();
        BackendRule.await(() -> screen.player.isPlaying() && text(screen, R.id.treatment_progress).equals("白噪声"));
        // Previous from the first track wraps round to the last track of the list.
        screen.findViewById(R.id.treatment_left).performClick();
        BackendRule.await(() -> screen.player.isPlaying() && text(screen, R.id.treatment_progress).equals("溪流"));
    }

    @Test
    public void aTrackThatFailsToDownloadSaysSo() {
        new File(FileDownloader.DIR_PATH, "/tlyht/music/2.wav".hashCode() + ".mp3").delete();
        // With the server file removed, the download of track 2 fails.
        backend.server.files.remove("music/2.wav");
        FunTreatment0210Activity screen = openScreen();
        BackendRule.await(() -> screen.musicList.size() == 3 && screen.player != null);
        screen.findViewById(R.id.treatment_right).performClick();
        BackendRule.await(() -> text(screen, R.id.treatment_progress).equals("下载失败"));
    }

    @Test
    public void aSavedTreatmentTakesThePlayingTrackAndItsTime() {
        backend.signIn("13900025001", "pass25");
        FunTreatment0210Activity screen = openScreen();
        BackendRule.await(() -> screen.musicList.size() == 3 && screen.player != null);
        screen.findViewById(R.id.treatment_play).performClick();
        BackendRule.await(() -> screen.player.isPlaying());
        idle(2000);
        // requestMusic(1) stores a treatment with the playing track's name and the elapsed time,
        // so 2 seconds of play is stored as 00:02.
        screen.requestMusic(1);
        BackendRule.await(() -> backend.server.table("treatments").size() == 1);
        assertEquals("白噪声", backend.server.table("treatments").get(0).get("scheme"));
        assertEquals("00:02", backend.server.table("treatments").get(0).get("time"));
    }

    @Test
    public void previousWithoutTracksOnlySaysSo() {
        // An empty music table gives an empty playlist, but the player is still created, so the
        // wait below still ends.
        backend.server.table("music").clear();
        FunTreatment0210Activity screen = openScreen();
        BackendRule.await(() -> screen.player != null);
        screen.findViewById(R.id.treatment_left).performClick();
        assertEquals("暂无可播放的音乐", ShadowToast.getTextOfLatestToast());
    }
}
