/*
 * Drives the listening-test host through its noise step, with the microphone fed from
 * ShadowAudioRecord sources that return synthetic PCM from tone. Each test signs in through
 * BackendRule and opens ListeningTestFragment. It then posts the handler message for a step and
 * idles the paused main looper so the fragment transaction runs. Calibration offsets arrive
 * asynchronously from the rule's server, so tests poll with BackendRule.await before reading them
 * by reflection. The phone model must be set before the host is built, and the shadow source is
 * static, so it is cleared after every test.
 */
package com.garratra.hearing.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.AudioRecord;
import android.os.Looper;
import android.widget.TextView;

import com.garratra.hearing.BackendRule;
import com.garratra.hearing.R;
import com.garratra.hearing.audio.NoiseLevelCalculator;
import com.garratra.hearing.db.AppSettings;

import org.junit.After;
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

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/** The noise check (level from the microphone, calibrated by the server's values) and the mode and ear choice after it. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class NoiseCheckTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /** The phone model "MI 6"'s band corrections in the stand-in's seed. */
    static final double[] MI6 = {-28.0, -30.2, -26.5, -26.0, -25.2, -27.6, -24.4, -24.6, -24.9, -23.4, -23.7, -25.3, -22.6,
            -22.0, -23.6, -20.7, -19.3, -19.2, -45.8};

    /** 16-bit little-endian samples at 16 kHz of a 1 kHz tone over a faint hiss, both as loud as the amplitude says. */
    static byte[] tone(int amplitude, int bytes) {
        byte[] pcm = new byte[bytes];
        // The fixed seed makes every call with the same arguments return identical bytes, so a
        // test can recompute the expected level from its own copy.
        java.util.Random hiss = new java.util.Random(7);
        for (int i = 0; i < bytes / 2; i++) {
            // Sample i sits at time i/16000 s, so the sine completes one cycle every 16 samples.
            // At i = 4 the phase is π/2, and an amplitude of 1000 gives about 1000 plus hiss with
            // standard deviation amplitude/20. 4096 bytes hold 2048 samples, which is 128 ms.
            short s = (short) Math.round(amplitude * (Math.sin(2 * Math.PI * 1000 * i / 16000.0) + hiss.nextGaussian() / 20));
            // The low byte goes first, then the high byte from the shift, giving little-endian
            // order; each (byte) cast keeps only eight bits.
            pcm[2 * i] = (byte) s;
            pcm[2 * i + 1] = (byte) (s >> 8);
        }
        return pcm;
    }

    @After
    public void microphoneOff() {
        // ShadowAudioRecord's source is static, so without clearing it the next test's recorder
        // would still read this test's samples.
        ShadowAudioRecord.clearSource();
    }

    static NoiseTestFragment noiseStep(ListeningTestFragment host) {
        // Message 1 is the one that brings up the noise step, which the cast below relies on. With
        // the looper paused, the transaction runs only at the idle call.
        host.handler.sendEmptyMessage(1);
        shadowOf(Looper.getMainLooper()).idle();
        return (NoiseTestFragment) host.getSupportFragmentManager().findFragmentById(R.id.simple_fragment);
    }

    @Test
    public void theLevelOfTheMicrophoneIsShownCalibratedAndItsButtonGoesOnToTheModeChoice() {
        backend.signIn("13913000001", "pass01");
        ShadowBuild.setModel("MI 6");
        byte[] samples = tone(1000, 4096);
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
                // Every read returns the same leading bytes of the tone, so each measurement sees
                // identical data. A read asking for more than 4096 bytes would throw from
                // arraycopy.
                System.arraycopy(samples, 0, buffer, offset, size);
                return size;
            }
        });
        ListeningTestFragment host = Robolectric.buildActivity(ListeningTestFragment.class).setup().get();
        NoiseTestFragment noise = noiseStep(host);
        // The offsets load from the server after the step opens. Waiting for the first one to
        // equal the MI 6 value keeps the full comparison from racing the load.
        BackendRule.await(() -> ((double[]) ReflectionHelpers.getField(noise, "calibrationOffsets"))[0] == -28.0);
        assertArrayEquals(MI6, ReflectionHelpers.getField(noise, "calibrationOffsets"), 0);

        TextView level = (TextView) noise.getView().findViewById(R.id.func_noise_text);
        noise.getView().findViewById(R.id.func_noise_start).performClick();
        // The level text reads "0" until the first measurement lands.
        BackendRule.await(() -> !level.getText().toString().equals("0"));
        noise.getView().findViewById(R.id.func_noise_start).performClick();
        // Because every read returns the same samples, whichever reading is shown equals one
        // computeDecibels call over them with the MI 6 offsets, formatted by String.valueOf.
        assertEquals(String.valueOf(new NoiseLevelCalculator().computeDecibels(samples, MI6)), level.getText().toString());

        // The step's button leads to the mode choice; idle runs the posted transaction before the
        // fragment and top bar title are checked.
        noise.getView().findViewById(R.id.button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(host.getSupportFragmentManager().findFragmentById(R.id.simple_fragment) instanceof ChooseModeFragment);
        assertEquals("选择模式", ((TextView) host.findViewById(R.id.topBar_title)).getText().toString());
    }

    @Test
    public void anUnknownPhoneKeepsTheBuiltInCalibrationAndSaysSo() {
        backend.signIn("13913000002", "pass02");
        // For an unrecognised model the test expects the status text R.string.test_noise_false and
        // a first offset of -29.5 rather than MI 6's -28.0.
        ShadowBuild.setModel("unknown phone");
        ListeningTestFragment host = Robolectric.buildActivity(ListeningTestFragment.class).setup().get();
        NoiseTestFragment noise = noiseStep(host);
        TextView state = (TextView) noise.getView().findViewById(R.id.isCalibration);
        // The status text stays empty until the calibration lookup finishes.
        BackendRule.await(() -> state.getText().length() > 0);
        assertEquals(noise.getString(R.string.test_noise_false), state.getText().toString());
        assertEquals(-29.5, ((double[]) ReflectionHelpers.getField(noise, "calibrationOffsets"))[0], 0);
    }

    @Test
    public void theChosenEarAndModeStartTheAdvancedTest() {
        backend.signIn("13913000003", "pass03");
        // The static left labels are set before the host starts. The launched intent carries them
        // as extra "left", so index 3 comes back as "-85".
        ChooseHeadsetFragment.leftLabels = new String[] {"-80", "-81", "-82", "-85", "-84", "-83", "-78"};
        ListeningTestFragment host = Robolectric.buildActivity(ListeningTestFragment.class).setup().get();
        // Message 2 jumps straight to the mode choice step.
        host.handler.sendEmptyMessage(2);
        shadowOf(Looper.getMainLooper()).idle();
        ChooseModeFragment mode = (ChooseModeFragment) host.getSupportFragmentManager().findFragmentById(R.id.simple_fragment);
        // The test expects this pair of picks to leave test mode 1 in AppSettings and ear index 1
        // in TestAdvancedActivity, and the host to finish after starting the advanced test.
        mode.getView().findViewById(R.id.radioButton2).performClick();
        mode.getView().findViewById(R.id.radioButton6).performClick();
        mode.getView().findViewById(R.id.button).performClick();

        assertEquals(1, AppSettings.getTestMode());
        assertTrue(host.isFinishing());
        Intent test = shadowOf(host).getNextStartedActivity();
        assertEquals(TestAdvancedActivity.class.getName(), test.getComponent().getClassName());
        assertEquals("-85", test.getStringArrayExtra("left")[3]);
        TestAdvancedActivity advanced = Robolectric.buildActivity(TestAdvancedActivity.class, test).setup().get();
        assertEquals("右耳测试", ((TextView) advanced.findViewById(R.id.topBar_title)).getText().toString());
        assertEquals(1, TestAdvancedActivity.earIndex);
    }

    @Test
    public void aTenfoldLouderNoiseReadsTwentyDecibelsHigherAndACorrectionShiftsTheLevel() {
        NoiseLevelCalculator meter = new NoiseLevelCalculator();
        // Amplitudes 100 and 1000 differ tenfold, and 20 × log10(10) = 20 dB, so the louder tone
        // should read about quiet + 20. The hiss scales with the amplitude too, so only rounding
        // to shorts moves the ratio.
        double quiet = meter.computeDecibels(tone(100, 4096), MI6);
        assertEquals(quiet + 20, meter.computeDecibels(tone(1000, 4096), MI6), 0.2);
        double[] lower = MI6.clone();
        for (int i = 0; i < lower.length; i++) {
            lower[i] -= 3;
        }
        // Each offset lowered by 3 is expected to raise the level by 3, within 0.2 dB.
        assertEquals(quiet + 3, meter.computeDecibels(tone(100, 4096), lower), 0.2);
    }

    @Test
    public void theMicrophoneIsLetGoUnderTheNextStepAndNotReleasedUnderARead() throws Exception {
        backend.signIn("13913000004", "pass04");
        // This is a one-element array so the source, built before the recorder exists, can see the
        // recorder once it is read by reflection.
        AudioRecord[] recorder = new AudioRecord[1];
        AtomicBoolean hold = new AtomicBoolean(), releasedUnderRead = new AtomicBoolean();
        CountDownLatch held = new CountDownLatch(1), gone = new CountDownLatch(1);
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
                // While hold is set, a read signals held, then blocks until gone counts down or 10
                // seconds pass. On waking it records whether the recorder was already
                // uninitialized.
                if (hold.get()) {
                    held.countDown();
                    try {
                        gone.await(10, TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                        throw new AssertionError(e);
                    }
                    releasedUnderRead.set(recorder[0].getState() == AudioRecord.STATE_UNINITIALIZED);
                }
                return size;
            }
        });
        ActivityController<ListeningTestFragment> controller = Robolectric.buildActivity(ListeningTestFragment.class).setup();
        NoiseTestFragment noise = noiseStep(controller.get());
        BackendRule.await(() -> noise.calibrationText.getText().length() > 0);
        // This is read only after the calibration text appears, by which point the step has made
        // its recorder.
        recorder[0] = ReflectionHelpers.getField(noise, "recorder");
        noise.getView().findViewById(R.id.func_noise_start).performClick();
        BackendRule.await(() -> recorder[0].getRecordingState() == AudioRecord.RECORDSTATE_RECORDING);
        // Leaving the step must stop recording, and popping back must start the same recorder
        // again.
        noise.getView().findViewById(R.id.button).performClick();
        BackendRule.await(() -> recorder[0].getRecordingState() == AudioRecord.RECORDSTATE_STOPPED);
        controller.get().getSupportFragmentManager().popBackStackImmediate();
        BackendRule.await(() -> recorder[0].getRecordingState() == AudioRecord.RECORDSTATE_RECORDING
                && noise.calibrationText.getText().length() > 0);

        // closed while a read waits: the recorder is released after it, not under it
        hold.set(true);
        // The test waits until a read is actually blocked before tearing the activity down, so
        // that teardown overlaps the read.
        held.await();
        controller.pause().stop().destroy();
        // Freeing the read lets teardown finish. The recorder must end uninitialized, but must not
        // have become so while the read was still inside.
        gone.countDown();
        BackendRule.await(() -> recorder[0].getState() == AudioRecord.STATE_UNINITIALIZED);
        assertFalse(releasedUnderRead.get());
    }
}
