/*
 * Drives the tinnitus evaluation records screen against a fake backend that a JUnit rule provides.
 * Each test signs a user in and seeds that user's answered papers straight into the server's
 * user2Papers table. It then builds the activity and waits for the list, because the records load
 * asynchronously. The paging looper runs only when a test idles it or waits through
 * BackendRule.await. The main test follows the records in one order: list, open the older record
 * on the result screen, switch to edit mode, and delete the newest one.
 */
package com.garratra.hearing.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garratra.hearing.BackendRule;
import com.garratra.hearing.R;
import com.garratra.hearing.db.AppSettings;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

/** The tinnitus evaluation records (user2Paper): listed, one deleted, one opened on the result screen. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class TreatmentRecordsTest {

    /**
     * Supplies backend.server (ids, tables) and signIn, and gives each test a fresh backend.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    /** An answered tinnitus paper of the signed-in user, as saveUser2Paper stores it. */
    void evaluated(int f, int e, int c, String date) {
        // Every value is stored as a String, even the scores, matching the shape the screen reads
        // back. The key order follows LinkedHashMap insertion order.
        Map<String, Object> saved = new LinkedHashMap<String, Object>();
        saved.put("id", backend.server.newId());
        saved.put("userId", AppSettings.getUserId());
        saved.put("paperID", "003");
        saved.put("fscore", String.valueOf(f));
        saved.put("escore", String.valueOf(e));
        saved.put("cscore", String.valueOf(c));
        // The total is always the sum of the three part scores, so evaluated(4, 3, 2, …) stores a
        // score of "9".
        saved.put("score", String.valueOf(f + e + c));
        // The key is spelled crateDate as the stored records use it, so the dated ordering of the
        // list depends on this exact key.
        saved.put("crateDate", date);
        backend.server.table("user2Papers").add(saved);
    }

    /**
     * Reads a TextView's text from any row or window, and fails with a ClassCastException if the
     * id is not a TextView.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void myEvaluationsAreListedOneIsDeletedAndOneOpened() {
        // A user with records must be signed in first, because evaluated reads
        // AppSettings.getUserId for the record's owner.
        backend.signIn("13900015101", "pass15");
        evaluated(4, 3, 2, "2024-05-06 07:08:09");
        evaluated(8, 6, 5, "2024-06-07 08:09:10");
        FunTreatmentRecordActivity records = Robolectric.buildActivity(FunTreatmentRecordActivity.class).setup().get();
        ListView list = records.findViewById(R.id.listView);
        // The adapter fills only after the backend reply arrives, so the test polls the count
        // instead of reading it right after setup.
        BackendRule.await(() -> list.getAdapter().getCount() == 2);
        // Row 0 is the later-dated paper (fscore 8). Its total is 8 + 6 + 5 = 19, which shows the
        // list puts the newest first.
        View newest = list.getAdapter().getView(0, null, list);
        assertEquals("功能性评分：8", text(newest, R.id.evaluate_text1));
        assertEquals("总分：19", text(newest, R.id.evaluate_text4));

        // Position 1 is the older paper (4, 3, 2). The click only queues an Intent, which is then
        // replayed into a real result activity.
        list.performItemClick(null, 1, 1);
        Intent opened = shadowOf(records).getNextStartedActivity();
        TreatmentEvaluatingResultActivity result = Robolectric.buildActivity(TreatmentEvaluatingResultActivity.class, opened).setup().get();
        // The result screen puts fscore 4 next to cscore 2 in the first line and escore 3 with the
        // total 4 + 3 + 2 = 9 in the second.
        assertEquals("功能性得分：4分　严重性得分：2分", text(result.getWindow().getDecorView(), R.id.evaluate_text1));
        assertEquals("情感性得分：3分　总分：9分", text(result.getWindow().getDecorView(), R.id.evaluate_text2));

        // The top-bar right button toggles edit mode. Its label change and the row's visible
        // delete button confirm the toggle.
        records.findViewById(R.id.topBar_right_layout).performClick();
        assertEquals("完成", text(records.getWindow().getDecorView(), R.id.topBar_right_text));
        // The row is fetched again after the toggle, because rows built before edit mode would
        // keep the delete button hidden.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.evaluate_del).getVisibility());
        // export (not acted on) tapped twice, then delete, on the same row
        row.findViewById(R.id.evaluate_btn_export).performClick();
        // Posted work from the first export tap runs before the second tap, so the two taps are
        // not handled as one.
        shadowOf(Looper.getMainLooper()).idle();
        row.findViewById(R.id.evaluate_btn_export).performClick();
        row.findViewById(R.id.evaluate_del).performClick();
        // Deleting row 0 removes the newest paper, so the one remaining row must be the older
        // paper with fscore 4.
        BackendRule.await(() -> list.getAdapter().getCount() == 1);
        assertEquals("功能性评分：4", text(list.getAdapter().getView(0, null, list), R.id.evaluate_text1));
    }

    @Test
    public void withoutEvaluationsTheScreenSaysSo() {
        // This phone has no seeded papers, so the server returns an empty list for the user.
        backend.signIn("13900015102", "pass15");
        Robolectric.buildActivity(FunTreatmentRecordActivity.class).setup();
        // An empty result gives no rows to assert on. The screen reports it only through a toast,
        // which is polled until it appears.
        BackendRule.await(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
    }
}
