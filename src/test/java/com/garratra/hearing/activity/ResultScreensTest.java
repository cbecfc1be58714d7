/*
 * Tests the screens around a saved hearing test. backend.saveTest stores a test with one threshold
 * per frequency for the left and right ear, tapFirstRecord opens it from MineTestRecordActivity,
 * and openResult idles the main looper until MineTestResultActivity has drawn its chart into the
 * screenshot bitmap. pixel() turns chart grid coordinates into bitmap pixels using ChartView's
 * column width, row height and padding; GraphicsMode NATIVE makes those pixels really drawn. The
 * other tests follow the result screen's buttons to the share list, the gallery save, the ranking,
 * the consult report, the detail report, the history comparison and the doctor's suggestion. Each
 * of those screens is built from the intent the result screen started.
 */
package com.garratra.hearing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.garratra.hearing.BackendRule;
import com.garratra.hearing.R;
import com.garratra.hearing.charts.ChartView;
import com.garratra.hearing.db.AppSettings;
import com.garratra.hearing.fragment.TestResultDetailActivity;
import com.garratra.hearing.util.AppUtils;
import com.garratra.hearing.util.HearingUtils;
import com.github.mikephil.charting.data.LineData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.time.Duration;

/** A record opens the result: audiogram, scores, share, save, ranking, consult report, doctor's suggestion, history. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResultScreensTest {

    /**
     * Seven thresholds per ear, one per frequency column. GOOD is flat at 10; MILD is 30 for the
     * first four columns and 40 for the last three.
     */
    static final int[] GOOD = {10, 10, 10, 10, 10, 10, 10};
    static final int[] MILD = {30, 30, 30, 30, 40, 40, 40};

    @Rule
    public BackendRule backend = new BackendRule();

    /** Opens the records screen and taps its first row: the intent it starts. */
    static Intent tapFirstRecord() {
        MineTestRecordActivity records = Robolectric.buildActivity(MineTestRecordActivity.class).setup().get();
        // Waits until the records have loaded into the adapter.
        BackendRule.await(() -> records.adapter.getCount() > 0);
        ListView list = (ListView) records.findViewById(R.id.listView);
        // The row view is passed to the click, as a real tap would pass it.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        return shadowOf(records).getNextStartedActivity();
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The result screen of the first record, after its chart has turned into the small picture (1.5 s). */
    static MineTestResultActivity openResult(Intent intent) {
        MineTestResultActivity result = Robolectric.buildActivity(MineTestResultActivity.class, intent).setup().get();
        // Advances 2.5 s of looper time, safely past the 1.5 s after which the chart becomes the
        // picture.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        return result;
    }

    static int pixel(Bitmap picture, float x, float y) {
        // Grid to pixel: x columns times columnWidth past paddingLeft, and y rows times rowHeight
        // past paddingTop, both truncated. For example, x = 1.5 lands one and a half columns in
        // from the left padding.
        return picture.getPixel((int) (x * ChartView.columnWidth + ChartView.paddingLeft),
                (int) (y * ChartView.rowHeight + ChartView.paddingTop));
    }

    @Test
    public void aRecordOpensItsResultWithTheAudiogramOfBothEarsAndTheGrades() {
        backend.signIn("13900012101", "pass12");
        // A null member id saves the test for the signed-in user. A later test passes a member id
        // instead.
        backend.saveTest(null, MILD, GOOD);
        Intent intent = tapFirstRecord();
        assertEquals(MineTestResultActivity.class.getName(), intent.getComponent().getClassName());
        MineTestResultActivity result = openResult(intent);
        assertEquals("左耳：轻度听力损失", text(result, R.id.test_result_left));
        assertEquals("右耳：听力正常", text(result, R.id.test_result_right));
        assertEquals(View.VISIBLE, result.dataLayout.getVisibility());
        // Exact colour equality, so the sampled points must lie where a curve is drawn in a single
        // colour.
        assertEquals(Color.BLUE, pixel(result.screenshot, 1.5f, 8));
        assertEquals(Color.BLUE, pixel(result.screenshot, 5.5f, 10));
        assertEquals(Color.RED, pixel(result.screenshot, 3.5f, 4));
    }

    @Test
    public void theResultsButtonsShareSaveAndOpenTheRankingAndTheConsultReport() {
        backend.signIn("13900012102", "pass12");
        java.util.Map<String, Object> test = backend.saveTest(null, MILD, GOOD);
        MineTestResultActivity result = openResult(tapFirstRecord());
        // The share button opens a list dialog with eight targets.
        result.findViewById(R.id.test_result_f2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(8, board.getListView().getAdapter().getCount());
        assertEquals("微信", board.getListView().getAdapter().getItem(0));
        shadowOf(board).clickOnItem(0);
        // The started intent's subject carries the left-ear grade.
        Intent shared = shadowOf(result).getNextStartedActivity();
        assertTrue(shared.getStringExtra(Intent.EXTRA_SUBJECT).contains("左耳：轻度听力损失"));

        ByteArrayOutputStream gallery = new ByteArrayOutputStream();
        // The bytes written to the first inserted image's URI are collected in gallery.
        shadowOf(result.getContentResolver()).registerOutputStream(
                Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), gallery);
        result.findViewById(R.id.test_result_f4).performClick();
        BackendRule.await(() -> "图片已保存".equals(ShadowToast.getTextOfLatestToast()));
        // The saved image has been compressed, so the colour is checked within a range rather than
        // for equality.
        int saved = pixel(BitmapFactory.decodeByteArray(gallery.toByteArray(), 0, gallery.size()), 1.5f, 8);
        assertTrue(Color.blue(saved) > 200 && Color.red(saved) < 80);

        // The ranking button passes the test id and the left-ear score.
        result.findViewById(R.id.test_result_f1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent rank = shadowOf(result).getNextStartedActivity();
        assertEquals(MineRecordRankActivity.class.getName(), rank.getComponent().getClassName());
        assertEquals(test.get("id"), rank.getStringExtra("listenTestID"));
        assertEquals("66", rank.getStringExtra("left"));
        // The consult button passes the same test id.
        result.findViewById(R.id.test_result_f3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent consult = shadowOf(result).getNextStartedActivity();
        assertEquals(MineConsultReportActivity.class.getName(), consult.getComponent().getClassName());
        assertEquals(test.get("id"), consult.getStringExtra("id"));
    }

    @Test
    public void theDetailReportCorrectsEachEarsAverageLossForAgeAndSex() {
        backend.signIn("13900012103", "pass12");
        // The age AppSettings reports must match AppUtils.getAge for the birth date used here.
        assertEquals(AppUtils.getAge("19800101"), AppSettings.getAge());
        // A member's test with both ears flat: 20 dB on the left and 40 dB on the right.
        backend.saveTest("member-9", new int[] {20, 20, 20, 20, 20, 20, 20}, new int[] {40, 40, 40, 40, 40, 40, 40});
        // The member's records are opened with age 45 and gender 0. These are the values the
        // detail report corrects for.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MineTestRecordActivity.class)
                .putExtra("id", "member-9").putExtra("user_name", "老王").putExtra("age", 45).putExtra("gender", 0);
        MineTestRecordActivity records = Robolectric.buildActivity(MineTestRecordActivity.class, intent).setup().get();
        BackendRule.await(() -> records.adapter.getCount() == 1);
        ListView list = (ListView) records.findViewById(R.id.listView);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        MineTestResultActivity result = openResult(shadowOf(records).getNextStartedActivity());
        result.findViewById(R.id.test_result_text_detail).performClick();
        Intent detailIntent = shadowOf(result).getNextStartedActivity();
        TestResultDetailActivity detail = Robolectric.buildActivity(TestResultDetailActivity.class, detailIntent).setup().get();
        // The report is HTML loaded into the WebView with a base URL.
        String html = shadowOf((WebView) detail.findViewById(R.id.detail_wv)).getLastLoadDataWithBaseURL().data;
        // Both ears' averages are lowered by the same 6 dB: 40 is shown as 34, and 20 is shown as
        // 14. The html is the assertion message, so a failure prints the page.
        assertTrue(html, html.contains("<span style='color:#008000;'>34</span>分贝，轻度听力损失"));
        assertTrue(html, html.contains("<span style='color:#000080;'>14</span>分贝，听力正常"));
    }

    @Test
    public void historyCompareShowsTheLastTwoTestsPerEar() {
        backend.signIn("13900012104", "pass12");
        // Two tests are saved, GOOD first and MILD second.
        backend.saveTest(null, GOOD, GOOD);
        backend.saveTest(null, MILD, GOOD);
        MineTestResultActivity result = openResult(tapFirstRecord());
        assertEquals("历史对比", result.rightText.getText().toString());
        result.findViewById(R.id.topBar_right_layout).performClick();
        Intent intent = shadowOf(result).getNextStartedActivity();
        HistoryCompareActivity history = Robolectric.buildActivity(HistoryCompareActivity.class, intent).setup().get();
        // The chart's data arrives asynchronously.
        BackendRule.await(() -> history.lineChart.getData() != null);
        LineData data = history.lineChart.getData();
        // Index 5 of the x labels is the 4 kHz column.
        assertEquals("4khz", data.getXVals().get(5));
        // Four data sets: two tests for each ear.
        assertEquals(4, data.getDataSets().size());
        // Unchecking the right ear shrinks the same LineData object read above, so the chart's
        // data is changed in place.
        history.rightCheckBox.setChecked(false);
        assertEquals("Left 2", data.getDataSets().get(0).getLabel());
        assertEquals("Left 1", data.getDataSets().get(1).getLabel());
        assertEquals(2, data.getDataSets().size());
        // Left 1 holds the later MILD test (30 at the first frequency), and Left 2 the earlier
        // GOOD test (10).
        assertEquals(30f, data.getDataSets().get(1).getYVals().get(0).getVal(), 0);
        assertEquals(10f, data.getDataSets().get(0).getYVals().get(0).getVal(), 0);
    }

    @Test
    public void theRankingShowsMyScoreAndPlaceAndTheTopTen() {
        // Three users each save one test. The last user signed in is the one whose ranking is
        // shown.
        backend.signIn("13900012105", "pass12");
        backend.saveTest(null, GOOD, GOOD);
        backend.signIn("13900012106", "pass12");
        backend.saveTest(null, new int[] {34, 34, 34, 34, 34, 34, 34}, new int[] {34, 34, 34, 34, 34, 34, 34});
        backend.signIn("13900012107", "pass12");
        backend.saveTest(null, MILD, GOOD);
        MineTestResultActivity result = openResult(tapFirstRecord());
        result.findViewById(R.id.test_result_f1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MineRecordRankActivity rank = Robolectric.buildActivity(MineRecordRankActivity.class,
                shadowOf(result).getNextStartedActivity()).setup().get();
        // Waits until all three users are ranked.
        BackendRule.await(() -> rank.rankAdapter.getCount() == 3);
        ListView list = (ListView) rank.findViewById(R.id.listView);
        // Position 0 of the list's adapter is the header that describes the current user.
        View header = list.getAdapter().getView(0, null, list);
        // The header is filled after the ranking loads.
        BackendRule.await(() -> text(header, R.id.sort_header_ranking).equals("第2名"));
        assertEquals("7", text(header, R.id.sort_header_score1));
        assertEquals("8", text(header, R.id.sort_header_score2));
        assertEquals("听力中等", text(header, R.id.sort_header_rank));
        assertEquals("66分", text(header, R.id.sort_header_left));
        // The current user is second of three, so they beat one of the three users: 33.3%.
        assertEquals("您的听力超过了33.3%的用户", text(header, R.id.sort_header_current));
        View first = list.getAdapter().getView(1, null, list);
        assertEquals("13900012105", text(first, R.id.sort_item_name));
        assertEquals("90 分", text(first, R.id.sort_item_score));
        // A score of 69.5 falls in a different band from the 66 shown above.
        assertEquals("听力一般", HearingUtils.getHearingRank(rank, "69.5"));
    }

    @Test
    public void aTestWithTheDoctorsDiagnosisOpensTheSuggestion() {
        backend.signIn("13900012108", "pass12");
        java.util.Map<String, Object> test = backend.saveTest(null, MILD, GOOD);
        // A diagnosis row is written straight into the backend, linked to the test and its user
        // and marked paid.
        java.util.Map<String, Object> diagnosis = new java.util.LinkedHashMap<String, Object>();
        diagnosis.put("id", backend.server.newId());
        diagnosis.put("listenTestID", test.get("id"));
        diagnosis.put("userId", test.get("userId"));
        diagnosis.put("diagnosisState", "1");
        diagnosis.put("diagnosisResult", "高频轻度下降，建议半年后复查");
        diagnosis.put("uploadTime", "2024-05-08 09:10:11");
        diagnosis.put("paid", true);
        backend.server.table("diagnoses").add(diagnosis);
        MineTestResultActivity result = openResult(tapFirstRecord());
        // The ranking button's label changes when a diagnosis exists, and the button then opens
        // the suggestion instead.
        assertEquals("查看分析报告", text(result, R.id.test_result_f1_tv));
        result.findViewById(R.id.test_result_f1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(result).getNextStartedActivity();
        DoctorSuggestActivity doctor = Robolectric.buildActivity(DoctorSuggestActivity.class, intent).setup().get();
        // data stays null until the diagnosis has loaded.
        BackendRule.await(() -> doctor.data != null);
        assertEquals(View.VISIBLE, doctor.hasDiagnosisLayout.getVisibility());
        assertEquals("高频轻度下降，建议半年后复查", text(doctor, R.id.has_diagnosis_content));
        // The upload time is shown to the minute, without seconds.
        assertEquals("2024-05-08 09:10", text(doctor, R.id.has_diagnosis_time));
    }

    @Test
    public void withoutADiagnosisTheSuggestionSaysToWait() {
        backend.signIn("13900012109", "pass12");
        java.util.Map<String, Object> test = backend.saveTest(null, MILD, GOOD);
        // Opened directly with the test id, without going through the result screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoctorSuggestActivity.class)
                .putExtra("id", (String) test.get("id"));
        DoctorSuggestActivity doctor = Robolectric.buildActivity(DoctorSuggestActivity.class, intent).setup().get();
        BackendRule.await(() -> doctor.data != null);
        assertEquals(View.VISIBLE, doctor.noDiagnosisLayout.getVisibility());
        // With no diagnosis, only the waiting layout is visible.
        assertEquals(View.GONE, doctor.hasDiagnosisLayout.getVisibility());
    }
}
