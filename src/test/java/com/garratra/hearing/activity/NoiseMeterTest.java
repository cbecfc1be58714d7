/*
 * Tests the two noise meters by feeding a synthetic signal through Robolectric's ShadowAudioRecord
 * and checking the level text each activity shows. microphoneHears installs one source for both
 * read overloads: a 16-bit little-endian sine for byte reads and a constant for short reads.
 * measure then toggles FuncNoiseActivity's start button on, waits until the text leaves "0",
 * toggles it off and tears the activity down. The source is set through a static call, so each
 * test installs it before building its activity. The device model is also set before setup,
 * because the calibration the meter loads for it changes the level shown.
 */
package com.garratra.hearing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioRecord;
import android.widget.ImageView;
import android.widget.TextView;

import com.garratra.hearing.BackendRule;
import com.garratra.hearing.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

/** The noise meters: the level from the microphone's samples, with the phone model's calibration from the stand-in. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class NoiseMeterTest {

    /**
     * Each test runs inside this rule. Its static await helper is given a condition and is relied
     * on to return once the condition holds, which is how these tests wait on the meters'
     * background work.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    /** The microphone hears a 1 kHz tone of the amplitude, a buffer at a time, as fast as a phone records. */
    static void microphoneHears(int amplitude) {
        // Replaces what every AudioRecord read returns for the rest of the test. The anonymous
        // source answers both the byte-array and the short-array read paths.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                // Steps two bytes per sample. The bound i + 1 < size keeps the high byte inside
                // the requested range: with size 5, bytes 0 to 3 are written and byte 4 is left as
                // it was.
                for (int i = 0; i + 1 < size; i += 2) {
                    // The sample index i / 2 is taken at 16000 samples per second, so a 1000 Hz
                    // tone repeats every 16 samples. An amplitude of 1000 swings between -1000 and
                    // 1000, well inside the short range.
                    short sample = (short) (amplitude * Math.sin(2 * Math.PI * 1000 * (i / 2) / 16000.0));
                    // Little-endian order, low byte first. For example, -1000 is 0xFC18, so 0x18
                    // goes here and 0xFC goes into the next byte through the arithmetic shift.
                    data[offset + i] = (byte) sample;
                    data[offset + i + 1] = (byte) (sample >> 8);
                }
                // Blocks the reading thread for 100 ms per buffer, so the meter's loop produces
                // levels at a bounded pace while the test polls.
                sleep(100);
                // Reports the whole requested size as read, even when an odd final byte was left
                // unwritten.
                return size;
            }

            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                // Short reads get a flat signal at the amplitude instead of the tone, so a meter
                // that reads shorts sees a constant level.
                java.util.Arrays.fill(data, offset, offset + size, (short) amplitude);
                return size;
            }
        });
    }

    /**
     * Turns an interrupt into an AssertionError, so the read callback, which cannot throw a
     * checked exception, fails the test instead of swallowing it.
     */
    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the meter, waits for its first levels, stops it, and answers the level shown. */
    static String measure(ActivityController<FuncNoiseActivity> controller) {
        // Expects a controller that has already been set up; the views are looked up on the live
        // activity.
        FuncNoiseActivity meter = controller.get();
        TextView level = meter.findViewById(R.id.func_noise_text);
        ImageView start = meter.findViewById(R.id.func_noise_start);
        // The first click starts measuring. The stop icon asserted next is the sign that the meter
        // is running.
        start.performClick();
        assertEquals(R.drawable.icon_noise_stop, shadowOf(start.getDrawable()).getCreatedFromResId());
        // The level text is expected to start at "0". Any other text means a level has been
        // computed.
        BackendRule.await(() -> !level.getText().toString().equals("0"));
        // A second click stops the meter, and the start icon must come back.
        start.performClick();
        assertEquals(R.drawable.icon_noise_start, shadowOf(start.getDrawable()).getCreatedFromResId());
        String shown = level.getText().toString();
        // Drives the activity through pause, stop and destroy before returning, so no test leaves
        // the meter running.
        controller.pause().stop().destroy();
        return shown;
    }

    @Test
    public void theMeterShowsTheLevelOfATone() {
        // Set before the activity is built, because the calibration is chosen for the model during
        // setup.
        ShadowBuild.setModel("MI 6");
        microphoneHears(1000);
        ActivityController<FuncNoiseActivity> controller = Robolectric.buildActivity(FuncNoiseActivity.class).setup();
        // The lambda below reads this captured array. The wait therefore works only if the
        // activity fills the same array in place rather than assigning a new one.
        double[] calibration = ReflectionHelpers.getField(controller.get(), "calibrationValues");
        // Measuring before the first entry reads -28.0 would use the defaults, which give 74.5 in
        // the next test instead of 73.0.
        BackendRule.await(() -> calibration[0] == -28.0);
        assertEquals("73.0", measure(controller));
    }

    @Test
    public void aModelWithoutCalibrationIsSaidAndMeasuredWithTheDefaults() {
        // A model with no calibration, so the meter must fall back to its defaults.
        ShadowBuild.setModel("X 1");
        microphoneHears(1000);
        ActivityController<FuncNoiseActivity> controller = Robolectric.buildActivity(FuncNoiseActivity.class).setup();
        TextView said = controller.get().findViewById(R.id.isCalibration);
        // The test_noise_false text is the sign that the lookup finished without a match.
        BackendRule.await(() -> said.getText().toString().equals(controller.get().getString(R.string.test_noise_false)));
        assertEquals("74.5", measure(controller));
    }

    @Test
    public void theSecondMeterShowsTheLevelOfItsSamples() {
        // MoreNoiseActivity starts reading on setup, so no click is needed.
        microphoneHears(1000);
        MoreNoiseActivity meter = Robolectric.buildActivity(MoreNoiseActivity.class).setup().get();
        // noiseText is read directly as a field until it shows "60".
        BackendRule.await(() -> meter.noiseText.getText().toString().equals("60"));
        // Clearing the public recording flag is how this test ends the meter's reading, since the
        // activity is not destroyed here.
        meter.recording = false;
    }

    @Test
    public void leavingTheSecondMeterEitherWayReleasesTheMicrophoneAndKeepsTheApp() {
        microphoneHears(1000);
        // Way 0 leaves through the top bar's left button, way 1 through the system back action.
        // Both must behave the same.
        for (int way = 0; way < 2; way++) {
            ActivityController<MoreNoiseActivity> controller = Robolectric.buildActivity(MoreNoiseActivity.class).setup();
            MoreNoiseActivity meter = controller.get();
            BackendRule.await(() -> meter.noiseText.getText().toString().equals("60"));
            if (way == 0) {
                meter.findViewById(R.id.topBar_left_layout).performClick();
            } else {
                meter.onBackPressed();
            }
            assertTrue(meter.isFinishing());
            controller.pause().stop().destroy();
            // The recorder is fetched after destroy, so the wait checks the instance the activity
            // actually used.
            AudioRecord recorder = ReflectionHelpers.getField(meter, "audioRecord");
            // AudioRecord reports STATE_UNINITIALIZED once it has been released.
            BackendRule.await(() -> recorder.getState() == AudioRecord.STATE_UNINITIALIZED);
        }
    }

    @Test
    public void aMicrophoneThatCannotStartShowsNoLevel() {
        microphoneHears(1000);
        ActivityController<FuncNoiseActivity> controller = Robolectric.buildActivity(FuncNoiseActivity.class).setup();
        // as a recorder that could not be set up, e.g. without the microphone permission
        ReflectionHelpers.<AudioRecord>getField(controller.get(), "recorder").release();
        // Pressing start on a released recorder exercises the meter's failure path.
        controller.get().findViewById(R.id.func_noise_start).performClick();
        // No app state signals that the failure was handled, so the wait counts polls instead.
        // ticks[0]++ > 10 first holds on the twelfth evaluation.
        int[] ticks = new int[1];
        BackendRule.await(() -> ticks[0]++ > 10);
        // The level must stay at its initial "0".
        assertEquals("0", ((TextView) controller.get().findViewById(R.id.func_noise_text)).getText().toString());
        controller.pause().stop().destroy();
    }
}
