/*
 * Tests for the task centre: which daily tasks MyTaskInfoActivity hides or shows, and what the
 * share task earns. doneToday writes an operation record for the signed-in user into the server's
 * operations table. loadTasks then runs the same load the main screen uses and waits until
 * AppSettings holds the expected task-flags string. The screen is built only after that, because
 * it reads its visibility and count from those stored flags.
 */
package com.garratra.hearing.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.garratra.hearing.BackendRule;
import com.garratra.hearing.R;
import com.garratra.hearing.api.ApiRequests;
import com.garratra.hearing.db.AppSettings;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/** The task centre: the daily tasks done today, and the share task earning its reward. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class TaskInfoTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /** A daily task the signed-in user did today, as the stand-in records one. */
    void doneToday(String task) {
        // A LinkedHashMap keeps the fields in insertion order, matching how the record is later
        // served back.
        Map<String, Object> operation = new LinkedHashMap<String, Object>();
        operation.put("userId", AppSettings.getUserId());
        operation.put("name", task);
        // The date uses today's day in the default time zone, so the record counts as done today
        // when the tasks are loaded in the same run.
        operation.put("date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        backend.server.table("operations").add(operation);
    }

    /** Loads today's tasks into the settings as the main screen does. */
    static void loadTasks(String flags) {
        ApiRequests.loadOperationInfo(RuntimeEnvironment.getApplication());
        // The wait compares against the exact flags string expected, so it only ends once this
        // particular load has been stored, not when some earlier value happens to be there.
        BackendRule.await(() -> flags.equals(AppSettings.getTaskFlags()));
    }

    @Test
    public void theTasksDoneTodayAreHiddenAndTheRestCounted() {
        backend.signIn("13817200001", "secret1");
        doneToday("签到");
        doneToday("听力圈");
        // Two tasks are recorded as done, so two task rows must be hidden and the title must count
        // the three left.
        loadTasks("101003");
        MyTaskInfoActivity screen = Robolectric.buildActivity(MyTaskInfoActivity.class).setup().get();
        assertEquals(View.GONE, screen.findViewById(R.id.task_1).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.task_2).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.task_3).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.task_4).getVisibility());
        assertEquals("每日任务（还有3项未完成）", ((TextView) screen.findViewById(R.id.task_title)).getText().toString());
    }

    @Test
    public void sharingEarnsTheShareRewardAndReloadsTheFlagsAndBalances() {
        backend.signIn("13817200002", "secret1");
        loadTasks("000005");
        MyTaskInfoActivity screen = Robolectric.buildActivity(MyTaskInfoActivity.class).setup().get();
        // Tapping task_4 opens a chooser; its item 0 must start an ACTION_SEND share intent.
        screen.findViewById(R.id.task_4).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(Intent.ACTION_SEND, shadowOf(screen).getNextStartedActivity().getAction());
        // The share reward shows up in two places: a reloaded flags string and a point count of
        // 10, both awaited together since they arrive from the server.
        BackendRule.await(() -> "000104".equals(AppSettings.getTaskFlags()) && AppSettings.getPointCount() == 10);
        assertEquals(screen.getString(R.string.task_share), ShadowToast.getTextOfLatestToast());
    }
}
