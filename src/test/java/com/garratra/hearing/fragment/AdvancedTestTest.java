/*
 * Drives the advanced hearing test screen, TestAdvancedActivity, under Robolectric with a paused
 * main looper. The screen is driven through its question dialog, its grid and its "heard" button,
 * and every media player it creates is recorded so the test can read the last tone's source and
 * volumes. The static headset choice on ChooseHeadsetFragment is reset before each test because it
 * selects how a tone's volume is computed. The sweep tests run in real time, sleeping and idling
 * the looper in 40 ms steps, and then check what reached the server's "tests" table and
 * AppSettings. The last test exercises CustomPlayer's AudioTrack loop and WavUtils' 8-bit scaling
 * on their own.
 */
package com.garratra.hearing.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.garratra.hearing.BackendRule;
import com.garratra.hearing.R;
import com.garratra.hearing.activity.MineTestResultActivity;
import com.garratra.hearing.db.AppSettings;
import com.garratra.hearing.testing.TableView;
import com.garratra.hearing.view.audio.CustomPlayer;
import com.garratra.hearing.view.audio.WavUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.LockSupport;

/** The advanced test: automatic sweep and manual grid on both ears, the saved thresholds, the tones' volume. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AdvancedTestTest {

    /**
     * Supplies the signed-in user, the server tables read back by the assertions, and await for
     * conditions met off the main thread.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    /** Every tone played: its player's shadow (raw resource, left and right volume). */
    final List<ShadowMediaPlayer> tones = new ArrayList<ShadowMediaPlayer>();

    /**
     * Static fields keep their values from whatever ran before, so each test starts from the same
     * headset mode with the headset's own values switched off.
     */
    @Before
    public void tones() {
        ChooseHeadsetFragment.mode = 3;
        ChooseHeadsetFragment.testing = false;
        // Gives every data source a 2000 ms duration and no preparation delay; the shadow fails on
        // a source it has no info for, so without this no tone could be prepared.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        // Appends each new player's shadow in creation order, so tones.get(tones.size() - 1) is
        // always the tone just started.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> tones.add(shadow));
    }

    /**
     * The latest dialog stays the latest after it is dismissed, which is why the listening loops
     * test isShowing() rather than null.
     */
    static Dialog confirm() {
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Answers the question with OK, which starts a sweep, then is a listener who hears a tone at or above its threshold
     * row on the grid: presses "heard" at each new tone heard, until the next question is asked (the marker left from
     * the ear before is no tone).
     */
    static void okThenListen(TestAdvancedActivity activity, int[] thresholdRows) {
        // last starts at the marker's current cell, so the cell where the previous ear's sweep
        // stopped is not taken for a fresh tone and answered.
        TableView table = activity.tableView;
        int[] last = {table.getCurrentDynaX(), table.getCurrentDynaY()};
        confirm().findViewById(R.id.confirm_ok).performClick();
        // A 60 s wall-clock cap turns a sweep that never asks its next question into a failed
        // assertion instead of a hang.
        for (long end = System.currentTimeMillis() + 60000; !confirm().isShowing(); ) {
            assertTrue("no question asked", System.currentTimeMillis() < end);
            int col = table.getCurrentDynaX();
            int row = table.getCurrentDynaY();
            // Column 0 holds no frequency, so thresholdRows[0] is never read; a press is made once
            // per new cell, never twice on the same tone.
            if (col > 0 && (col != last[0] || row != last[1])) {
                last[0] = col;
                last[1] = row;
                // Rows grow louder with the index: with threshold row 1 (15 dB) a tone on row 1 or
                // above is answered and one on row 0 is not.
                if (row >= thresholdRows[col]) {
                    activity.findViewById(R.id.starting_Hearing_btn_1).performClick();
                }
            }
            // The real sleep lets the sweep's own timing advance, and idleFor runs the main-thread
            // work it posts in the same 40 ms; both are needed for the marker to move.
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
        }
    }

    /**
     * Peeks without consuming, so a later getNextStartedActivity still returns the same intent;
     * null means nothing has been started yet.
     */
    static String next(android.app.Activity activity) {
        Intent intent = shadowOf(activity.getApplication()).peekNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void autoTestOnBothEarsSavesThresholdsAndOpensTheResult() {
        backend.signIn("13911000001", "pass01");
        // Test mode 1 is the automatic sweep, whose introduction is the first question shown.
        AppSettings.setTestMode(1);
        TestAdvancedActivity activity = Robolectric.buildActivity(TestAdvancedActivity.class,
                new Intent().putExtra("earSign", 0)).setup().get();
        assertEquals("自动测试：听到声音时请点击“听到了”，系统会自动调整频率和音量。",
                ((TextView) confirm().findViewById(R.id.confirm_content)).getText().toString());
        // Left ear hears down to 15 dB everywhere; the right one down to 15 dB but 25 dB at 4 kHz.
        okThenListen(activity, new int[] {0, 1, 1, 1, 1, 1, 1, 1});
        assertEquals("左耳测试完成，接下来测试右耳", ((TextView) confirm().findViewById(R.id.confirm_content)).getText().toString());
        // Column 6 is 4 kHz; the threshold row 3 there is 25 dB, against row 1 (15 dB) everywhere
        // else.
        okThenListen(activity, new int[] {0, 1, 1, 1, 1, 1, 3, 1});
        assertEquals("测试已完成，是否保存测试结果？", ((TextView) confirm().findViewById(R.id.confirm_content)).getText().toString());
        confirm().findViewById(R.id.confirm_ok).performClick();

        BackendRule.await(() -> next(activity) != null);
        Intent result = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(MineTestResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("听力正常:15", result.getStringExtra("leftResult"));
        // The left ear, 15 dB at every frequency, is summed up as 15, while the right ear's single
        // 25 dB raises its figure to 16.
        assertEquals("听力正常:16", result.getStringExtra("rightResult"));
        Map<String, Object> test = backend.server.table("tests").get(0);
        assertEquals(15, test.get("left125hz"));
        assertEquals(15, test.get("right2000hz"));
        assertEquals(25, test.get("right4000hz"));
        assertEquals(AppSettings.getUserId(), test.get("personID"));
        // the thresholds' rows are kept: the next sweep of a column starts there
        assertEquals(1, AppSettings.getThreshold(0, 1));
        assertEquals(3, AppSettings.getThreshold(1, 6));

        // The result screen is built from the very intent the test screen started, so it reads the
        // same extras.
        MineTestResultActivity screen = Robolectric.buildActivity(MineTestResultActivity.class, result).setup().get();
        assertTrue(((TextView) screen.findViewById(R.id.test_result_right)).getText().toString().contains("听力正常"));
    }

    @Test
    public void theQuickModeOnALaterVisitStartsAtOnceAndCountsTheFrequenciesDone() {
        backend.signIn("13911000004", "pass04");
        // Test mode 0 is the quick mode; the stored flag marks its introduction as seen, so no
        // question is asked and the sweep starts when the screen is set up.
        AppSettings.setTestMode(0);
        RuntimeEnvironment.getApplication().getSharedPreferences("eartest", 0).edit()
                .putBoolean("IntroduceDialogIsShown.auto", true).commit();
        TestAdvancedActivity activity = Robolectric.buildActivity(TestAdvancedActivity.class,
                new Intent().putExtra("earSign", 0)).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_primary).getVisibility());
        TextView percent = (TextView) activity.findViewById(R.id.func_hearing_front_test);
        // heard at every tone: the first frequency ends at its lowest row, and 1 of 7 is done
        int[] last = {-1, -1};
        // Presses "heard" at every new row of the first column only, then waits until the progress
        // text reads 14, which is 1 of 7 frequencies as a whole percentage (100 / 7 ≈ 14.3).
        BackendRule.await(() -> {
            int col = activity.tableView.getCurrentDynaX();
            int row = activity.tableView.getCurrentDynaY();
            if (col == 1 && row != last[1]) {
                last[1] = row;
                activity.findViewById(R.id.starting_Hearing_btn_1).performClick();
            }
            return percent.getText().toString().equals("14");
        });
        // Heard at each tone, the 125 Hz sweep ends on its lowest row, stored as 15 dB.
        assertEquals(Integer.valueOf(15), activity.resultStore.getLeftResults().get("125"));
        // Stops the tester so the sweep does not keep running after the test has finished.
        activity.hearingTester.stopRunning();
    }

    /** Taps the grid at the cell (column = frequency index, row = level index). */
    static void tap(TestAdvancedActivity activity, int column, int row) {
        // The touch lands at the cell's top-left corner measured from the grid's padding; one
        // ACTION_DOWN is enough for the grid to play that cell.
        float x = TableView.paddingLeft + column * TableView.cellWidth;
        float y = TableView.paddingTop + row * TableView.cellHeight;
        activity.tableView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
    }

    @Test
    public void manualTestPlaysTheTappedCellsOnEachEarAndPostsWhatWasHeard() {
        backend.signIn("13911000002", "pass02");
        // Test mode 2 is the manual grid: each tap plays one cell's tone, and "heard" records it.
        AppSettings.setTestMode(2);
        TestAdvancedActivity activity = Robolectric.buildActivity(TestAdvancedActivity.class,
                new Intent().putExtra("earSign", 0)).setup().get();
        confirm().findViewById(R.id.confirm_ok).performClick();
        for (int ear = 0; ear < 2; ear++) {
            for (int column = 1; column <= 7; column++) {
                // Rows map to 10 + 5 × row dB, so the left ear is tapped at row 2 (20 dB) and the
                // right at row 10 (60 dB).
                tap(activity, column, ear == 0 ? 2 : 10);
                ShadowMediaPlayer tone = tones.get(tones.size() - 1);
                assertTrue(tone.isReallyPlaying());
                // A tone must sound only on the ear under test: left volume only while ear is 0,
                // right volume only while ear is 1.
                assertEquals(ear == 0, tone.getLeftVolume() > 0);
                assertEquals(ear == 1, tone.getRightVolume() > 0);
                activity.findViewById(R.id.starting_Hearing_btn_1).performClick();
            }
            // Lets the question posted after the seventh column appear; OK after the left ear
            // moves on to the right, and OK after the right saves the test.
            shadowOf(Looper.getMainLooper()).idle();
            confirm().findViewById(R.id.confirm_ok).performClick();
        }
        // 8 kHz at row 2 (20 dB) is the low tone file, at row 10 (60 dB) the high one
        assertEquals(R.raw.h_8000, tones.get(tones.size() - 1).getSourceResId());
        // Index 6 is the seventh player made, the left ear's 8 kHz tone at 20 dB.
        assertEquals(R.raw.l_8000, tones.get(6).getSourceResId());

        BackendRule.await(() -> next(activity) != null);
        Map<String, Object> test = backend.server.table("tests").get(0);
        assertEquals(20, test.get("left1000hz"));
        assertEquals(60, test.get("right1000hz"));
    }

    @Test
    public void aToneIsPlayedOnItsEarAtTheCalibratedVolume() {
        backend.signIn("13911000003", "pass03");
        AppSettings.setTestMode(2);
        // Stores a fix of 30 dB for column 4 (1 kHz); with testing off and mode 2, volumes come
        // from this fix.
        AppSettings.saveFix(4, 30f);
        ChooseHeadsetFragment.testing = false;
        ChooseHeadsetFragment.mode = 2;
        TestAdvancedActivity activity = Robolectric.buildActivity(TestAdvancedActivity.class,
                new Intent().putExtra("earSign", 1)).setup().get();

        // the baseline's fix at 1 kHz: 10^((fix + dB) / 20) / 100000, up to 40 dB on the low tone file
        activity.playTone(4, 6, 1);
        ShadowMediaPlayer tone = tones.get(tones.size() - 1);
        assertEquals(R.raw.l_1000, tone.getSourceResId());
        assertEquals(0f, tone.getLeftVolume(), 0f);
        assertEquals(Math.pow(10, 70 / 20.0) / 100000, tone.getRightVolume(), 1e-6);
        // above 40 dB the high tone file, 40 dB lower
        activity.playTone(4, 8, 0);
        tone = tones.get(tones.size() - 1);
        assertEquals(R.raw.h_1000, tone.getSourceResId());
        assertEquals(Math.pow(10, 40 / 20.0) / 100000, tone.getLeftVolume(), 1e-6);
        assertEquals(0f, tone.getRightVolume(), 0f);

        // with the headset's own values from the server: 10^((dB - value + 40) / 20) / 10^9
        ChooseHeadsetFragment.testing = true;
        TestAdvancedActivity headset = Robolectric.buildActivity(TestAdvancedActivity.class, new Intent()
                .putExtra("left", new String[] {"-80", "-81", "-82", "-85", "-84", "-83", "-78"})
                .putExtra("right", new String[] {"-80", "-81", "-82", "-86", "-84", "-83", "-78"})).setup().get();
        headset.playTone(4, 4, 1);
        // Row 4 is 30 dB: 30 − (−86) + 40 = 156, so 10^7.8 / 10^9 ≈ 0.063.
        assertEquals(Math.pow(10, (30 + 86 + 40) / 20.0) / 1e9, tones.get(tones.size() - 1).getRightVolume(), 1e-6);
        // Switched back so the static does not reach the tests that follow.
        ChooseHeadsetFragment.testing = false;
    }

    @Test
    public void theBluetoothToneLoopsWholeAndOneThreadPlaysItUntilStopped() throws Exception {
        // A large minimum buffer size is set before any AudioTrack is made, so the track the
        // player creates uses it.
        ShadowAudioTrack.setMinBufferSize(65536);
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        // a write takes a while, as a playing track's does
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> {
            written.write(data, 0, data.length);
            // Parks 20 ms per write so the play thread is still busy when pause and the next play
            // arrive, as on a real device.
            LockSupport.parkNanos(20000000);
        });
        // as playGeneratedTone and stopPlayer use it
        CustomPlayer player = new CustomPlayer(RuntimeEnvironment.getApplication());
        player.load(R.raw.b_1000, 1f);
        player.play();
        byte[] tone = ReflectionHelpers.getField(player, "pcmData");
        // Waits until more than one pass of the PCM has been written, then checks that the first
        // pass matches pcmData byte for byte, so the whole tone is written before it loops.
        BackendRule.await(() -> written.size() > tone.length);
        assertArrayEquals(tone, Arrays.copyOf(written.toByteArray(), tone.length));

        // Keeps the first play thread so the test can check that it has ended after pause and a
        // new play.
        Thread first = ReflectionHelpers.getField(player, "playThread");
        player.pause();
        player.load(R.raw.b_1000, 1f);
        player.play();
        first.join(500);
        assertFalse("two threads play", first.isAlive());
        Thread second = ReflectionHelpers.getField(player, "playThread");
        List<Throwable> errors = new ArrayList<Throwable>();
        // Any exception thrown by the second thread while it is stopped lands in errors instead of
        // being lost, so stop must end it without one.
        second.setUncaughtExceptionHandler((thread, e) -> errors.add(e));
        player.stop();
        second.join(500);
        assertEquals(List.of(), errors);

        // an 8-bit file's samples are unsigned bytes around 128
        ByteBuffer wav = ByteBuffer.allocate(46).order(ByteOrder.LITTLE_ENDIAN).put("RIFF....WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(11025).putInt(11025).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes()).putInt(2).put((byte) 0xC0).put((byte) 0x40);
        ByteArrayInputStream in = new ByteArrayInputStream(wav.array());
        // Scaling by 0.5 about 128: 0xC0 (192) is 64 above it and becomes 160 (0xA0), and 0x40
        // (64) is 64 below it and becomes 96 (0x60).
        assertArrayEquals(new byte[] {(byte) 0xA0, 0x60}, WavUtils.readScaledData(WavUtils.readHeader(in), in, 0.5f));
    }
}
