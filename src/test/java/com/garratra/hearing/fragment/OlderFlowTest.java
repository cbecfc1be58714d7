/*
 * Walks the older host, ListeningTestFragmentOld, step by step, and plays the basic up/down test
 * to its end by clicking heard or not heard. MediaPlayer is shadowed so every tone reports a fixed
 * length, and the paused main looper runs transactions and posted work only when idle is called.
 * testBothEars runs the first ear and hands its result back to the host. It then runs the other
 * ear and returns the row the rule's server stored, which two tests check with the ears in either
 * order. Another test drives HearingTestPlayer directly to check that a second run starts fresh.
 */
package com.garratra.hearing.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garratra.hearing.BackendRule;
import com.garratra.hearing.R;
import com.garratra.hearing.util.HearingTestPlayer;
import com.garratra.hearing.view.HorizontalListView;
import com.garratra.hearing.view.circleprogress.ArcProgress;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** The older host (intro, noise, device volume calibration, headset check, start) and the basic up/down test. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class OlderFlowTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void tones() {
        // Every source reports a duration of 2000 ms and no preparation delay, so players prepare
        // at once and tone lengths are fixed.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View current(ListeningTestFragmentOld host, int id) {
        // Looks the id up inside whichever fragment currently fills R.id.simple_fragment, so it
        // follows the host as steps swap.
        return host.getSupportFragmentManager().findFragmentById(R.id.simple_fragment).getView().findViewById(id);
    }

    @Test
    public void introNoiseVolumeAndHeadsetCheckLeadToTheStartOfTheTest() {
        backend.signIn("13915000001", "pass01");
        ShadowBuild.setModel("MI 6");
        ListeningTestFragmentOld host = Robolectric.buildActivity(ListeningTestFragmentOld.class).setup().get();
        // The intro button leads to the noise step, whose button leads to the volume step. Each
        // swap needs idle before the next lookup.
        current(host, R.id.button).performClick();
        idle();
        assertTrue(host.getSupportFragmentManager().findFragmentById(R.id.simple_fragment) instanceof NoiseTestFragment);
        current(host, R.id.button).performClick();
        idle();

        // the device volume calibration: the phone's own headset values, decrypted for the picked headset
        TestVolumeFragment volume = (TestVolumeFragment) host.getSupportFragmentManager().findFragmentById(R.id.simple_fragment);
        // The four headset pictures arrive asynchronously.
        BackendRule.await(() -> volume.picAdapter.getCount() == 4);
        HorizontalListView pictures = (HorizontalListView) current(host, R.id.horListview_pic);
        View picture = pictures.getChildAt(1);
        int[] at = new int[2];
        picture.getLocationOnScreen(at);
        long now = SystemClock.uptimeMillis();
        float x = at[0] + picture.getWidth() / 2f;
        float y = at[1] + picture.getHeight() / 2f;
        // A real down/up pair at the centre of child 1 goes through the list's own touch handling
        // rather than a click method. Both events share the down time now, and the up comes 50 ms
        // later.
        pictures.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        pictures.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Advances the paused clock 400 ms so that work the tap posted with a delay also runs
        // before the presets are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // leftPresets is static, so the values derived for the picked headset can be read off the
        // class.
        assertArrayEquals(new String[] {"-83.0", "-85.0", "-87.0", "-89.0", "-87.0", "-84.0", "-79.0"}, TestVolumeFragment.leftPresets);
        current(host, R.id.button).performClick();
        idle();

        // The headset check takes two rounds of send and receive, one per ear, before its next
        // button is used.
        for (int ear = 0; ear < 2; ear++) {
            current(host, R.id.test_headset_send).performClick();
            current(host, R.id.test_headset_receive).performClick();
            idle();
        }
        current(host, R.id.button_next).performClick();
        idle();
        assertTrue(host.getSupportFragmentManager().findFragmentById(R.id.simple_fragment) instanceof TestStartFragment);
        current(host, R.id.button).performClick();
        Intent test = shadowOf(host).getNextStartedActivity();
        assertEquals(TestBasicActivity.class.getName(), test.getComponent().getClassName());
        assertEquals(0, test.getIntExtra("earSign", -1));
    }

    /** Answers the basic test's questions: heard (or not) on every tone, until it finishes. */
    static TestBasicActivity answer(Intent start, boolean heard) {
        TestBasicActivity test = Robolectric.buildActivity(TestBasicActivity.class, start).setup().get();
        test.findViewById(R.id.test_basic_start).performClick();
        // Thirty-five answers are expected to finish the test: seven tones, as the player test's
        // seven levels show, with five answers each. The arc must then read 100 and the activity
        // must be finishing.
        for (int click = 0; click < 35; click++) {
            test.findViewById(heard ? R.id.test_basic_hearing : R.id.test_basic_no_hearing).performClick();
            idle();
        }
        assertEquals(100, ((ArcProgress) test.findViewById(R.id.arc_progress)).getProgress());
        assertTrue(test.isFinishing());
        return test;
    }

    /**
     * Runs the basic test on both ears, the one chosen first (0 left, 1 right) hearing every tone and the other none;
     * returns the test the stand-in saved.
     */
    Map<String, Object> testBothEars(int firstEar) {
        ListeningTestFragmentOld host = Robolectric.buildActivity(ListeningTestFragmentOld.class).setup().get();
        // Message 3 opens the ear choice page. Its radio group is found as the parent of the
        // left-ear button, and child 0 or 1 maps to earSign 0 or 1.
        host.handler.sendEmptyMessage(3);
        idle();
        RadioGroup ears = (RadioGroup) current(host, R.id.ear_left).getParent();
        ((RadioButton) ears.getChildAt(firstEar)).setChecked(true);
        current(host, R.id.button).performClick();

        // the first ear hears every tone: 50 % → 25 → 12.5 → 6.25 → 3.125, kept as −9 dB; the other one none: 88 dB
        Intent first = shadowOf(host).getNextStartedActivity();
        assertEquals(firstEar, first.getIntExtra("earSign", -1));
        TestBasicActivity firstTest = answer(first, true);
        // The host learns that the first ear is done only when the result is handed back; it then
        // shows the finished text for that ear.
        shadowOf(host).receiveResult(first, shadowOf(firstTest).getResultCode(), null);
        idle();
        assertEquals(firstEar == 0 ? "左耳测试完成" : "右耳测试完成",
                ((TextView) current(host, R.id.test_finish_text)).getText().toString());
        current(host, R.id.finish_Hearing).performClick();

        Intent second = shadowOf(host).getNextStartedActivity();
        assertEquals(1 - firstEar, second.getIntExtra("earSign", -1));
        TestBasicActivity secondTest = answer(second, false);
        // The second run must end with RESULT_OK for the host to save both ears.
        assertEquals(Activity.RESULT_OK, shadowOf(secondTest).getResultCode());
        shadowOf(host).receiveResult(second, Activity.RESULT_OK, null);
        // Saving is asynchronous, and the toast signals that the row is stored.
        BackendRule.await(() -> "测试数据保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(host.isFinishing());
        // This is the first row of the tests table, whose base field is stored as the string "0".
        Map<String, Object> saved = backend.server.table("tests").get(0);
        assertEquals("0", saved.get("base"));
        return saved;
    }

    @Test
    public void theBasicTestHalvesItsStepsOnEachEarThenSavesBothEars() {
        backend.signIn("13915000002", "pass02");
        Map<String, Object> saved = testBothEars(0);
        // The left ear heard everything and the right heard nothing, so the left keys hold -9 and
        // the right keys 88 at both ends of the range.
        assertEquals(-9, saved.get("left125hz"));
        assertEquals(-9, saved.get("left8000hz"));
        assertEquals(88, saved.get("right125hz"));
        assertEquals(88, saved.get("right8000hz"));
    }

    @Test
    public void aSecondRunOfThePlayerStartsAgainAtHalfVolumeWithNoOldLevels() {
        List<List<Integer>> runs = new ArrayList<>();
        HearingTestPlayer player = new HearingTestPlayer(RuntimeEnvironment.getApplication(), new HearingTestPlayer.HearingTestListener() {
            public void onStepUp() {}
            public void onStepDown() {}
            // Copies the list so a later run cannot change what this run recorded.
            public void onTestComplete(List<Integer> levels) { runs.add(new ArrayList<>(levels)); }
        });
        // The same player runs twice with 35 heard answers each time, so each run should end at -9
        // on all seven tones. Checking runs.get(1) shows no levels carried over from the first
        // run.
        for (int run = 0; run < 2; run++) {
            player.startPlayback();
            for (int click = 0; click < 35; click++) {
                player.adjustLevel(true);
            }
        }
        assertEquals(Collections.nCopies(7, -9), runs.get(1));
    }

    @Test
    public void withTheRightEarFirstEachEarIsSavedUnderItsOwnKeys() {
        backend.signIn("13915000003", "pass03");
        Map<String, Object> saved = testBothEars(1);
        // These are the mirror image of the left-first test: the right ear went first and heard
        // everything.
        assertEquals(-9, saved.get("right125hz"));
        assertEquals(-9, saved.get("right8000hz"));
        assertEquals(88, saved.get("left125hz"));
        assertEquals(88, saved.get("left8000hz"));
    }

    @Test
    public void theVolumeStepListensToTheHeadsetWhileShownAndGoesOnWhenMadeAgain() {
        backend.signIn("13915000004", "pass04");
        ActivityController<ListeningTestFragmentOld> controller = Robolectric.buildActivity(ListeningTestFragmentOld.class).setup();
        // Message 1 shows the volume step and message 2 replaces it. The headset-plug receiver
        // count shows the step registers while shown and unregisters when replaced.
        controller.get().handler.sendEmptyMessage(1);
        idle();
        TestVolumeFragment volume = (TestVolumeFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.simple_fragment);
        BackendRule.await(() -> volume.picAdapter.getCount() > 0);
        Intent plug = new Intent(Intent.ACTION_HEADSET_PLUG);
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        assertEquals(1, app.getReceiversForIntent(plug).size());
        controller.get().handler.sendEmptyMessage(2);
        idle();
        assertEquals(0, app.getReceiversForIntent(plug).size());
        // Popping back and recreating the activity must leave exactly one receiver, not one per
        // creation. The step's button must still lead to the headset check.
        controller.get().getSupportFragmentManager().popBackStackImmediate();
        ListeningTestFragmentOld host = controller.recreate().get();
        assertEquals(1, app.getReceiversForIntent(plug).size());
        current(host, R.id.button).performClick();
        idle();
        assertTrue(host.getSupportFragmentManager().findFragmentById(R.id.simple_fragment) instanceof TestHeadsetFragment);
    }
}
