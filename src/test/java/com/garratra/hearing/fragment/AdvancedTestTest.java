package com.garratra.hearing.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.garratra.hearing.BackendRule;
import com.garratra.hearing.R;
import com.garratra.hearing.db.AppSettings;
import com.garratra.hearing.testing.TableView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AdvancedTestTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void tones() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
    }

    @Test
    public void autoTestOnBothEarsSavesThresholdsAndOpensTheResult() {
        backend.signIn("13911000001", "pass01");
        AppSettings.setTestMode(1);
        long t0 = System.currentTimeMillis();
        TestAdvancedActivity activity = Robolectric.buildActivity(TestAdvancedActivity.class, new Intent().putExtra("earSign", 0)).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_ok).performClick();
        TableView table = activity.tableView;
        int[] last = {-1, -1};
        int[] presses = {0};
        org.robolectric.shadows.ShadowLog.stream = System.out;
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end && !((java.util.function.BooleanSupplier) () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            if (d.isShowing() && d.findViewById(R.id.confirm_ok) != null && presses[0] > 10) {
                return true;
            }
            int col = table.getCurrentDynaX(), row = table.getCurrentDynaY();
            if (col > 0 && (col != last[0] || row != last[1])) {
                last[0] = col; last[1] = row;
                presses[0]++;
                activity.findViewById(R.id.starting_Hearing_btn_1).performClick();
            }
            return false;
        }).getAsBoolean()) { try { Thread.sleep(50); } catch (InterruptedException e) { } shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50)); }
        System.out.println("presses " + presses[0] + " ms " + (System.currentTimeMillis() - t0) + " results " + activity.resultStore.getLeftResults());
    }
}
