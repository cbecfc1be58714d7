/*
 * Tests for the hearing-test settings and the headset choice that starts TestAdvancedActivity. The
 * ear and mode picked in TestSettingActivity are saved in AppSettings, shown again by a new
 * settings screen and read by a test started with an empty intent. The headset flow sets the mode,
 * starts the manual test, and a touch on the tone grid plays a tone whose left volume must match
 * the calibration formula. The setup in the @Before method sets the static headset mode, gives
 * every media source a length, and records each MediaPlayer created, so the last tone can be
 * inspected.
 */
package com.garratra.hearing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garratra.hearing.R;
import com.garratra.hearing.db.AppSettings;
import com.garratra.hearing.fragment.ChooseHeadsetFragment;
import com.garratra.hearing.fragment.TestAdvancedActivity;
import com.garratra.hearing.testing.TableView;
import com.garratra.hearing.util.AppConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

/** The test settings (ear and mode) and the headset choice that opens the advanced test with its calibration. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class TestSettingTest {

    final List<ShadowMediaPlayer> tones = new ArrayList<ShadowMediaPlayer>();

    @Before
    public void tones() {
        // Getting the instance once here sets up the settings that the static AppSettings getters
        // used below depend on.
        AppSettings.getInstance(RuntimeEnvironment.getApplication());
        ChooseHeadsetFragment.mode = 3;
        // Every media source reports 2000 ms, so tone players can be prepared without real audio
        // data.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> tones.add(shadow));
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theEarAndModeSetAreShownAgainAndTakenByATestStartedWithoutThem() {
        TestSettingActivity settings = Robolectric.buildActivity(TestSettingActivity.class).setup().get();
        settings.findViewById(R.id.radioButton2).performClick();
        settings.findViewById(R.id.radioButton4).performClick();
        // radioButton2 saves ear 1 and radioButton4 saves mode 2.
        assertEquals(1, AppSettings.getTestEar());
        assertEquals(2, AppSettings.getTestMode());
        TestSettingActivity again = Robolectric.buildActivity(TestSettingActivity.class).setup().get();
        assertTrue(((RadioButton) again.findViewById(R.id.radioButton2)).isChecked());
        assertTrue(((RadioButton) again.findViewById(R.id.radioButton4)).isChecked());

        // An empty Intent carries no ear or mode, so the title and the intro dialog must come from
        // the saved settings.
        TestAdvancedActivity test = Robolectric.buildActivity(TestAdvancedActivity.class, new Intent()).setup().get();
        assertEquals("右耳测试", text(test, R.id.topBar_title));
        assertEquals(test.getString(R.string.introduce_hand),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.confirm_content)).getText().toString());
    }

    @Test
    public void aHeadsetPickedStartsTheManualTestWithItsCalibration() {
        TestEarSelectedActivity choice = Robolectric.buildActivity(TestEarSelectedActivity.class).setup().get();
        choice.findViewById(R.id.ear_radio2).performClick();
        ViewGroup group = (ViewGroup) choice.findViewById(R.id.ear_radio_group).getParent();
        // The action button is taken as the last child of the radio group's parent, not by its id.
        group.getChildAt(group.getChildCount() - 1).performClick();
        Intent start = shadowOf(choice).getNextStartedActivity();
        assertEquals(TestAdvancedActivity.class.getName(), start.getComponent().getClassName());
        assertEquals(2, AppSettings.getTestMode());

        TestAdvancedActivity test = Robolectric.buildActivity(TestAdvancedActivity.class, start).setup().get();
        // The intro dialog is confirmed first; only after that does a grid touch play a tone.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_ok).performClick();
        // 1 kHz at 30 dB on the left ear: 10^((30 − value + 40) / 20) / 10^9 with headset 2's left value at 1 kHz
        TableView grid = (TableView) test.findViewById(R.id.mygrid);
        // The touch lands on the top-left corner of the cell at column 4, row 4, measured from the
        // grid padding.
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
                TableView.paddingLeft + 4 * TableView.cellWidth, TableView.paddingTop + 4 * TableView.cellHeight, 0));
        double value = Double.parseDouble(AppConstants.CALIBRATION_OFFSET_A[3]);
        assertEquals(R.raw.l_1000, tones.get(tones.size() - 1).getSourceResId());
        // Worked example: an offset of 10 gives 10^((30 − 10 + 40) / 20) / 10^9 = 10^3 / 10^9 =
        // 1e-6; the tolerance of 1e-9 is small compared with values of that size.
        assertEquals(Math.pow(10, (30 - value + 40) / 20) / 1e9, tones.get(tones.size() - 1).getLeftVolume(), 1e-9);
    }
}
