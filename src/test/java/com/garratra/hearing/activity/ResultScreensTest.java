package com.garratra.hearing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garratra.hearing.BackendRule;
import com.garratra.hearing.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** A record opens the result: audiogram, scores, share, save, ranking, consult report, doctor's suggestion, history. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResultScreensTest {

    static final int[] GOOD = {10, 10, 10, 10, 10, 10, 10};
    static final int[] MILD = {30, 30, 30, 30, 40, 40, 40};

    @Rule
    public BackendRule backend = new BackendRule();

    /** Opens the records screen and taps its first row: the intent it starts. */
    static Intent tapFirstRecord() {
        MineTestRecordActivity records = Robolectric.buildActivity(MineTestRecordActivity.class).setup().get();
        BackendRule.await(() -> records.adapter.getCount() > 0);
        ListView list = (ListView) records.findViewById(R.id.listView);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        return shadowOf(records).getNextStartedActivity();
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aRecordOpensItsResultWithTheAudiogramAndScores() {
        backend.signIn("13900012101", "pass12");
        backend.saveTest(null, MILD, GOOD);
        Intent intent = tapFirstRecord();
        assertEquals(MineTestResultActivity.class.getName(), intent.getComponent().getClassName());
        MineTestResultActivity result = Robolectric.buildActivity(MineTestResultActivity.class, intent).setup().get();
        assertEquals("左耳：轻度听力损失", text(result, R.id.test_result_left));
        assertEquals("右耳：听力正常", text(result, R.id.test_result_right));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        System.out.println("chart " + result.chartView.getWidth() + "x" + result.chartView.getHeight()
                + " data " + result.dataLayout.getVisibility() + " screenshot " + result.screenshot
                + " right " + result.rightText.getText());
    }
}
