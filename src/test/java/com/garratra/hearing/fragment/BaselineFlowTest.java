/*
 * Walks the family test host, ListeningTestFamilyFragment, through its steps, each a fragment
 * placed in R.id.simple_fragment, by clicking views in whichever step is current.
 * throughHeadsetCheck covers the intro, the two-ear headset check and the start step, and leaves
 * the host on the baseline (type 3) or, for a family member (type 4), starts
 * TestAdvancedActivityFamily directly. baseline lets the tone rise a given number of 3 s steps per
 * frequency before answering, which fixes what the saved calibration comes out as. The tests then
 * check the stored fixes, the refusals on time-out or an out-of-range fix, what reaches the
 * server, and that each step survives its host being recreated.
 */
package com.garratra.hearing.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.garratra.hearing.BackendRule;
import com.garratra.hearing.R;
import com.garratra.hearing.activity.MineTestResultActivity;
import com.garratra.hearing.db.AppSettings;
import com.garratra.hearing.testing.TableView2;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The family host: intro, headset check, ear choice, then the baseline (tones rising until heard, fixes kept and
 * checked by a test on them) or, for a family member, the test on both ears with the baseline.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class BaselineFlowTest {

    /**
     * Supplies the signed-in user, the server tables read back by the assertions, and await for
     * conditions met off the main thread.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Every player made, in creation order; the last one is the tone just started.
     */
    final List<ShadowMediaPlayer> tones = new ArrayList<ShadowMediaPlayer>();

    @Before
    public void tones() {
        // A known 2000 ms duration with no preparation delay for every source, so each tone
        // prepares and plays under the shadow.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> tones.add(shadow));
    }

    /**
     * Runs all main-thread work due now, including posted fragment transactions, so the next
     * step's views exist before they are clicked.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Looks the view up in the fragment currently in the container, so it has to be called again
     * after every step change or recreate.
     */
    static View current(ListeningTestFamilyFragment host, int id) {
        return host.getSupportFragmentManager().findFragmentById(R.id.simple_fragment).getView().findViewById(id);
    }

    /** Intro, then the headset check: a tone sent to each ear and confirmed heard; then the ear choice's button. */
    ListeningTestFamilyFragment throughHeadsetCheck() {
        ListeningTestFamilyFragment host = Robolectric.buildActivity(ListeningTestFamilyFragment.class).setup().get();
        current(host, R.id.button).performClick();
        idle();
        // The next button stays disabled until both ears have been confirmed.
        assertFalse(current(host, R.id.button_next).isEnabled());
        for (String ear : new String[] {"左耳", "右耳"}) {
            assertEquals(ear + "是否听到声音？", ((TextView) current(host, R.id.test_headset_text)).getText().toString());
            current(host, R.id.test_headset_send).performClick();
            ShadowMediaPlayer tone = tones.get(tones.size() - 1);
            assertTrue(tone.isReallyPlaying());
            // The left ear's check tone must have zero right volume; the right ear's must have
            // some.
            assertEquals(ear.equals("左耳"), tone.getRightVolume() == 0);
            current(host, R.id.test_headset_receive).performClick();
            idle();
        }
        current(host, R.id.button_next).performClick();
        idle();
        // The ear choice's step must follow the headset check; pressing its button leaves the host
        // on whatever comes next for the current test type.
        assertTrue(host.getSupportFragmentManager().findFragmentById(R.id.simple_fragment) instanceof TestStartFragment);
        current(host, R.id.button).performClick();
        idle();
        return host;
    }

    /**
     * Answers the question with OK, which starts a sweep, then is the listener of the family test: presses "heard" at
     * each new tone at or above its threshold row, until asked again (the marker left from before is no tone).
     */
    static void okThenListen(TestAdvancedActivityFamily test, int[] thresholdRows) {
        TableView2 grid = test.gridView;
        // last starts at the marker's current cell, so the cell left by the ear before is not
        // answered as a fresh tone.
        int[] last = {grid.getCurrentDynaX(), grid.getCurrentDynaY()};
        ok();
        // A 60 s wall-clock cap turns a sweep that never asks again into a failed assertion
        // instead of a hang.
        for (long end = System.currentTimeMillis() + 60000; !ShadowDialog.getLatestDialog().isShowing(); ) {
            assertTrue("no question asked", System.currentTimeMillis() < end);
            int col = grid.getCurrentDynaX();
            int row = grid.getCurrentDynaY();
            if (col > 0 && (col != last[0] || row != last[1])) {
                last[0] = col;
                last[1] = row;
                // Rows at or above the given threshold row count as heard; in this activity the
                // "heard" press is the top bar's right-hand button.
                if (row >= thresholdRows[col]) {
                    test.findViewById(R.id.topBar_right_layout).performClick();
                }
            }
            // The sleep lets the sweep's real-time timing run, and idleFor runs the main-thread
            // work it posts in the same 40 ms.
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
        }
    }

    /**
     * Always acts on the latest dialog, so it must be called only once the question is showing.
     */
    static void ok() {
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_ok).performClick();
    }

    static String question() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.confirm_content)).getText().toString();
    }

    /** Runs the baseline on the left ear: each frequency is heard after the tone rose the given times. */
    BasicVolumeFragment baseline(ListeningTestFamilyFragment host, int rises) {
        // The baseline button first starts the tone and afterwards answers "heard"; each answer
        // moves on to the next frequency.
        BasicVolumeFragment step = (BasicVolumeFragment) host.getSupportFragmentManager().findFragmentById(R.id.simple_fragment);
        step.getView().findViewById(R.id.test_volume_btn).performClick();
        for (int frequency = 1; frequency <= 7; frequency++) {
            // rises steps of 3 s, plus 100 ms so the last rise has surely happened: for 2 rises
            // that is 6100 ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000L * rises + 100));
            ShadowMediaPlayer tone = tones.get(tones.size() - 1);
            // Starting at 0.001, each rise multiplies the left volume by 1.78, capped at 0.999: 2
            // rises give 0.001 × 3.1684 ≈ 0.00317.
            assertEquals(Math.min(0.999, 0.001 * Math.pow(1.78, rises)), tone.getLeftVolume(), 1e-4);
            assertEquals(0f, tone.getRightVolume(), 0f);
            step.getView().findViewById(R.id.test_volume_btn).performClick();
        }
        return step;
    }

    @Test
    public void theBaselineKeepsItsFixesAndATestOnThemTellsItUsable() {
        backend.signIn("13914000001", "pass01");
        // Test type 3 puts the baseline after the ear choice.
        AppSettings.setTestType(3);
        ListeningTestFamilyFragment host = throughHeadsetCheck();
        assertTrue(host.getSupportFragmentManager().findFragmentById(R.id.simple_fragment) instanceof BasicVolumeFragment);

        baseline(host, 2);
        assertEquals("测试已完成，是否保存测试结果？", question());
        ok();
        // heard at 0.001 × 1.78²: 20·log10(amplitude · 10^5) − 20 = 30 dB, read back as the calibration
        assertTrue(AppSettings.hasBasicTestResult());
        // Frequency 1 and frequency 7, the first and the last, both come out at the same 30 dB.
        assertEquals(30.0, AppSettings.getCalibration(1), 0.1);
        assertEquals(30.0, AppSettings.getReferenceLevel(7), 0.1);
        assertTrue(host.isFinishing());

        // Saving the baseline finishes the host and starts the family test on the fixes as a
        // check.
        Intent check = shadowOf(host).getNextStartedActivity();
        assertEquals(TestAdvancedActivityFamily.class.getName(), check.getComponent().getClassName());
        TestAdvancedActivityFamily test = Robolectric.buildActivity(TestAdvancedActivityFamily.class, check).setup().get();
        // Only one ear is tested in this check: after it the save question is asked at once.
        okThenListen(test, new int[] {0, 1, 1, 1, 1, 1, 1, 1});
        assertEquals("测试已完成，是否保存测试结果？", question());
        ok();
        BackendRule.await(() -> shadowOf(test).peekNextStartedActivity() != null);
        Intent result = shadowOf(test).getNextStartedActivity();
        assertEquals(TestBasicResultActivity.class.getName(), result.getComponent().getClassName());
        Map<String, Object> saved = backend.server.table("tests").get(0);
        // The check is saved as a baseline test, and the right ear, never swept here, is stored as
        // 0.
        assertEquals("1", saved.get("base"));
        assertEquals(0, saved.get("right8000hz"));

        TestBasicResultActivity screen = Robolectric.buildActivity(TestBasicResultActivity.class, result).setup().get();
        // A usable check shows the button leading on to the family member's test.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.result_button_family).getVisibility());
    }

    @Test
    public void aFamilyMembersTestRunsOnBothEarsAndIsSavedAsTheirs() {
        backend.signIn("13914000002", "pass02");
        // as the family choice leaves them
        AppSettings.setTestMode(1);
        AppSettings.setTestType(4);
        AppSettings.setTestUserId("m2");
        ListeningTestFamilyFragment host = throughHeadsetCheck();
        // For type 4 the start step goes straight to the family test, with no baseline in between.
        Intent start = shadowOf(host).getNextStartedActivity();
        assertEquals(TestAdvancedActivityFamily.class.getName(), start.getComponent().getClassName());
        TestAdvancedActivityFamily test = Robolectric.buildActivity(TestAdvancedActivityFamily.class, start).setup().get();
        okThenListen(test, new int[] {0, 1, 1, 1, 1, 1, 1, 1});
        assertEquals("左耳测试完成，接下来测试右耳", question());
        okThenListen(test, new int[] {0, 1, 1, 1, 1, 1, 1, 1});
        ok();

        BackendRule.await(() -> shadowOf(test).peekNextStartedActivity() != null);
        assertEquals(MineTestResultActivity.class.getName(), shadowOf(test).getNextStartedActivity().getComponent().getClassName());
        Map<String, Object> saved = backend.server.table("tests").get(0);
        // The saved test carries the member's id, not the signed-in user's.
        assertEquals("m2", saved.get("personID"));
        // heard down to the bottom (0 dB) at every frequency, the column after such a one included
        for (String f : new String[] {"125", "250", "500", "1000", "2000", "4000", "8000"}) {
            assertEquals(0, saved.get("left" + f + "hz"));
            assertEquals(0, saved.get("right" + f + "hz"));
        }
    }

    @Test
    public void aBaselineNeverHeardTimesOutAndOneHeardTooLateIsRefused() {
        backend.signIn("13914000003", "pass03");
        AppSettings.setTestType(3);
        ListeningTestFamilyFragment host = throughHeadsetCheck();
        BasicVolumeFragment step = (BasicVolumeFragment) host.getSupportFragmentManager().findFragmentById(R.id.simple_fragment);
        step.getView().findViewById(R.id.test_volume_btn).performClick();
        // 16 rises of 3 s each, then the time-out
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3 * 17));
        assertEquals("测试超时，请重新测试", question());
        ok();
        // Answering the time-out ends the baseline with a toast and finishes the host, with
        // nothing saved.
        assertEquals("基准测试未完成，请重新测试", ShadowToast.getTextOfLatestToast());
        assertTrue(host.isFinishing());

        // heard at the 16th rise: 0.001 × 1.78^16 gives a fix of 100 dB, beyond what a baseline may be
        ListeningTestFamilyFragment again = throughHeadsetCheck();
        baseline(again, 16);
        ok();
        assertEquals("基准测试未完成，请重新测试", ShadowToast.getTextOfLatestToast());
        // An out-of-range fix is refused after the save answer: no result is kept and no check
        // test is started.
        assertFalse(AppSettings.hasBasicTestResult());
        assertEquals(null, shadowOf(again).getNextStartedActivity());

        // a check test that the stand-in finds abnormal (useBase "false") is told on the result, without the family button
        TestBasicResultActivity result = Robolectric.buildActivity(TestBasicResultActivity.class,
                new Intent().putExtra("useBase", "false")).setup().get();
        assertEquals("基准测试未完成，请重新测试", ((TextView) result.findViewById(R.id.result_text_title)).getText().toString());
        assertEquals(View.GONE, result.findViewById(R.id.result_button_family).getVisibility());
    }

    @Test
    public void eachStepMadeAgainWithItsHostGoesOnThere() {
        backend.signIn("13914000004", "pass04");
        AppSettings.setTestType(3);
        // Each recreate builds a new activity instance with the current step restored in the
        // container, so every later click goes through the freshly returned host.
        ActivityController<ListeningTestFamilyFragment> controller = Robolectric.buildActivity(ListeningTestFamilyFragment.class).setup();
        current(controller.recreate().get(), R.id.button).performClick();
        idle();
        ListeningTestFamilyFragment host = controller.recreate().get();
        for (int ear = 0; ear < 2; ear++) {
            // The two ears' checks are made in order without reading the prompt; each send plays
            // the tone and each receive confirms it.
            current(host, R.id.test_headset_send).performClick();
            current(host, R.id.test_headset_receive).performClick();
            idle();
        }
        current(host, R.id.button_next).performClick();
        idle();
        host = controller.recreate().get();
        current(host, R.id.button).performClick();
        idle();
        // After the recreates the start step still leads to the baseline, as type 3 requires.
        assertTrue(host.getSupportFragmentManager().findFragmentById(R.id.simple_fragment) instanceof BasicVolumeFragment);
    }

    @Test
    public void aTestOfAnotherTypeAfterAFamilyMembersOnePlaysAtTheHeadsetsOwnValues() {
        // A family member's test is set up first, so the type-1 test built next runs after one.
        AppSettings.setTestType(4);
        Robolectric.buildActivity(TestAdvancedActivityFamily.class, new Intent().putExtra("earSign", 0)).setup();
        AppSettings.setTestType(1);
        String[] values = {"-80", "-81", "-82", "-85", "-84", "-83", "-78"};
        TestAdvancedActivityFamily test = Robolectric.buildActivity(TestAdvancedActivityFamily.class,
                new Intent().putExtra("left", values).putExtra("right", values)).setup().get();
        // 30 dB at 1 kHz on the headset's −85: 10^((30 + 85 + 40) / 20) / 10^9
        test.playTone(4, 8, 0);
        assertEquals(Math.pow(10, 155 / 20.0) / 1e9, tones.get(tones.size() - 1).getLeftVolume(), 1e-6);
    }
}
