/*
 * Drives ChannelTestThread over a one-column TableView inside TestAdvancedActivity and acts as a
 * listener who presses the activity's hear-OK button whenever the tone's row is at or above a
 * chosen row. oneColumnGrid sets static settings, builds the activity and a laid-out table, and
 * injects the table. sweep then injects the thread, starts it, and polls the table's current cell
 * while advancing the paused main looper until the thread posts a report. Tests seed the starting
 * row with AppSettings.saveThreshold and compare the rows played and the stored result.
 */
package com.garratra.hearing.testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.garratra.hearing.R;
import com.garratra.hearing.db.AppSettings;
import com.garratra.hearing.fragment.ChooseHeadsetFragment;
import com.garratra.hearing.fragment.TestAdvancedActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The automatic sweep of one column: where it starts, how it climbs and descends, what it records and reports. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ChannelTestThreadTest {

    TestAdvancedActivity activity;
    TableView table;
    /**
     * Filled on the main looper by the thread's handler; sweep polls until it is non-empty.
     */
    final List<Message> reports = new ArrayList<Message>();

    @Before
    public void oneColumnGrid() {
        // Every media source reports a 2000 ms duration, so tones have a definite length under
        // Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        ChooseHeadsetFragment.mode = 3;
        ChooseHeadsetFragment.testing = false;
        AppSettings.getInstance(RuntimeEnvironment.getApplication());
        AppSettings.setTestMode(1);
        // the intro waits for its OK, so the activity starts no sweep of its own
        activity = Robolectric.buildActivity(TestAdvancedActivity.class, new Intent()).setup().get();
        table = new TableView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.columnLabels, "0,125hz").build());
        // An exact 400 by 800 measure and layout give the cells their sizes before the sweep reads
        // positions from them.
        table.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        table.layout(0, 0, 400, 800);
        // Replaces the activity's private table with this one, so the activity and the thread see
        // the same grid.
        ReflectionHelpers.setField(activity, "tableView", table);
    }

    /** Sweeps the one column with a listener who hears from the threshold row up; answers the rows played. */
    List<Integer> sweep(int thresholdRow) {
        ChannelTestThread thread = new ChannelTestThread(activity, table, 0);
        thread.setHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Message.obtain copies the message because the looper recycles the original once
                // handleMessage returns.
                reports.add(Message.obtain(msg));
            }
        });
        ReflectionHelpers.setField(activity, "hearingTester", thread);
        thread.start();
        List<Integer> played = new ArrayList<Integer>();
        // The loop ends on the first report; the 30 second limit fails the test instead of
        // hanging.
        for (long end = System.currentTimeMillis() + 30000; reports.isEmpty(); ) {
            assertTrue("sweep never ended", System.currentTimeMillis() < end);
            int row = table.getCurrentDynaY();
            // A row is recorded only while the sweep is on column 1 and only when it differs from
            // the last one recorded, so each tone is counted once however many polls it spans.
            if (table.getCurrentDynaX() == 1 && (played.isEmpty() || played.get(played.size() - 1) != row)) {
                played.add(row);
                if (row >= thresholdRow) {
                    activity.btnHearOK(null);
                }
            }
            try {
                // The real sleep lets the thread run, and idleFor then advances the paused looper
                // by the same 40 ms so its delayed posts fire.
                Thread.sleep(40);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
        }
        return played;
    }

    @Test
    public void heardAtTheStartItDescendsOneRowAPressUntilATonePassesUnheard() {
        AppSettings.saveThreshold(0, 1, 6);
        // Starting at row 6: rows 6, 5 and 4 are heard, each press stepping down one; row 3 is
        // unheard and ends the sweep.
        assertEquals(List.of(6, 5, 4, 3), sweep(4));
        // the last tone heard is the threshold: row 4 = 30 dB at 125 Hz
        assertEquals(Integer.valueOf(30), ((ListenTest) ReflectionHelpers.getField(activity, "resultStore")).getLeftResults().get("125"));
        // the end of the sweep of ear 0 is reported as what 1 with the channel
        assertEquals(1, reports.get(0).what);
        assertEquals(0, reports.get(0).arg1);
    }

    @Test
    public void unheardAtTheStartItClimbsTwoRowsAToneThenStepsBackOne() {
        AppSettings.saveThreshold(0, 1, 4);
        // Starting at row 4 unheard it climbs to 6, still unheard, then to 8, heard, then steps
        // back to 7, heard, which ends it; at 5 dB per row from row 4's 30 dB, row 7 gives 45.
        assertEquals(List.of(4, 6, 8, 7), sweep(7));
        assertEquals(Integer.valueOf(45), ((ListenTest) ReflectionHelpers.getField(activity, "resultStore")).getLeftResults().get("125"));
    }

    @Test
    public void gridsWrappingTheirWidthBeforeAnyLayoutTakeTheWidthOffered() {
        // Zeroing the static cell widths recreates the state before any layout; an AT_MOST 400
        // width must then still measure as 400.
        TableView.cellWidth = 0;
        TableView2.cellWidth = 0;
        for (View grid : new View[] {new TableView(activity), new TableView2(activity)}) {
            grid.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            assertEquals(400, grid.getMeasuredWidth());
        }
    }
}
