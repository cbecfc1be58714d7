/*
 * Exercises the questionnaire screen against the backend the rule supplies. open builds the screen
 * with extras for a paper position and waits for the commit button. answer ticks one radio button
 * per question, submits, and returns the intent started afterwards. Tests check that intent, the
 * AppSettings flags and the rows saved in the backend's user2Papers table. Result screens are then
 * built from the returned intent to check their texts, and one test submits without signing in to
 * see a refused save leave the flags alone.
 */
package com.garratra.hearing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garratra.hearing.BackendRule;
import com.garratra.hearing.R;
import com.garratra.hearing.db.AppSettings;
import com.garratra.hearing.fragment.ListeningTestFamilyFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

/** The questionnaires: a paper from getPaper answered and sent to saveUser2Paper, its result screen and flags. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class QuestionnaireTest {

    /**
     * Maps option 1..3 to index 0..2. An option outside that range throws
     * ArrayIndexOutOfBoundsException.
     */
    static final int[] RADIOS = {R.id.question_radio1, R.id.question_radio2, R.id.question_radio3};

    @Rule
    public BackendRule backend = new BackendRule();

    /** Opens the paper of the position (1 first use, 2 before the baseline test, 3 tinnitus) and waits for its questions. */
    static ListeningQuestionnaireActivity open(int position) {
        // The screen reads its title, the paper position and whether it may be skipped from these
        // extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListeningQuestionnaireActivity.class)
                .putExtra("title", "问卷调查").putExtra("position", position).putExtra("canPass", true);
        ListeningQuestionnaireActivity paper = Robolectric.buildActivity(ListeningQuestionnaireActivity.class, intent).setup().get();
        // The commit button becoming visible is the sign that the paper's questions have loaded.
        BackendRule.await(() -> paper.findViewById(R.id.bottom_commit).getVisibility() == View.VISIBLE);
        return paper;
    }

    /** Checks the option (1..3) of each question in turn, in the rows the list shows, and sends the answers. */
    static Intent answer(ListeningQuestionnaireActivity paper, int... options) {
        ListView list = (ListView) paper.findViewById(R.id.listView);
        for (int i = 0; i < options.length; i++) {
            // The row is inflated fresh and never attached to the list. Answers therefore count
            // only because clicking a radio button records the choice in the adapter's data.
            View row = list.getAdapter().getView(i, null, list);
            ((RadioButton) row.findViewById(RADIOS[options[i] - 1])).performClick();
        }
        paper.findViewById(R.id.bottom_commit).performClick();
        // Ends on either a finished screen, meaning the answers were accepted, or a toast, meaning
        // they were refused.
        BackendRule.await(() -> paper.isFinishing() || ShadowToast.getLatestToast() != null);
        // null when the paper was refused and nothing was started.
        return shadowOf(paper).getNextStartedActivity();
    }

    @Test
    public void theFirstQuestionnaireIsAnsweredItsScoreAndLevelShownAndTheTestUnblocked() {
        backend.signIn("13900016101", "pass16");
        ListeningQuestionnaireActivity paper = open(1);
        ListView list = (ListView) paper.findViewById(R.id.listView);
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("1.您平时能听清别人说话吗？", ((TextView) first.findViewById(R.id.question_title)).getText().toString());
        assertEquals("经常不能", ((TextView) first.findViewById(R.id.question_radio3)).getText().toString());
        assertEquals("跳过", paper.rightText.getText().toString());

        // Five answers for the five questions of paper 1.
        Intent result = answer(paper, 2, 2, 2, 2, 1);
        assertEquals(ListeningQuestionnaireResultActivity.class.getName(), result.getComponent().getClassName());
        assertTrue(AppSettings.hasDoneQuestionnaire());
        // The single saved row, carrying the paper id and the score as strings.
        Map<String, Object> saved = backend.server.table("user2Papers").get(0);
        assertEquals("001", saved.get("paperID"));
        assertEquals("4", saved.get("score"));

        ListeningQuestionnaireResultActivity screen = Robolectric.buildActivity(ListeningQuestionnaireResultActivity.class, result).setup().get();
        assertEquals("得分：4分\n\n您可能有轻度的听力问题，建议尽快做一次听力测试。",
                ((TextView) screen.findViewById(R.id.result2)).getText().toString());
        // This paper shows only result2; result1 stays hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.result1).getVisibility());
    }

    @Test
    public void anUnansweredQuestionKeepsThePaperFromBeingSent() {
        backend.signIn("13900016102", "pass16");
        ListeningQuestionnaireActivity paper = open(1);
        // Four answers for five questions: nothing is started, nothing is saved and the flag stays
        // false.
        assertEquals(null, answer(paper, 1, 1, 1, 1));
        assertEquals("请先完成所有答题后再提交", ShadowToast.getTextOfLatestToast());
        assertEquals(0, backend.server.table("user2Papers").size());
        assertFalse(AppSettings.hasDoneQuestionnaire());
    }

    @Test
    public void aRejectedSubmissionLeavesTheFlagsAsTheyWere() {
        // The flag is raised before any submission, so the end of the test can check that a
        // refused paper does not lower what isGuestMode reports.
        AppSettings.setCanBase(true);
        assertEquals(null, answer(open(1), 2, 2, 2, 2, 1));
        assertEquals("服务器异常，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertFalse(AppSettings.hasDoneQuestionnaire());
        // Without this reset, the previous toast would end the next answer call's wait at once.
        ShadowToast.reset();
        answer(open(2), 1, 1, 1);
        assertTrue(AppSettings.isGuestMode());
    }

    @Test
    public void theBaselineQuestionsLetTheBaselineTestFollowOnlyWhenAllAnswersAllowIt() {
        backend.signIn("13900016103", "pass16");
        // A second answer of 1,1 followed by 2 keeps the baseline test from following, and the
        // result text says so.
        Intent result = answer(open(2), 1, 1, 2);
        assertFalse(AppSettings.isGuestMode());
        assertTrue(result.getStringExtra("testResult").contains("暂不适合"));

        result = answer(open(2), 1, 1, 1);
        // Only all-allowing answers set the flag.
        assertTrue(AppSettings.isGuestMode());
        ListeningQuestionnaireResultActivity screen = Robolectric.buildActivity(ListeningQuestionnaireResultActivity.class, result).setup().get();
        // The left (back) layout is hidden on this result, since the screen moves on by itself.
        assertEquals(View.GONE, screen.leftLayout.getVisibility());
        // Advances the main looper by 3 seconds so the delayed start of the baseline test runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(ListeningTestFamilyFragment.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theTinnitusEvaluationShowsItsThreeScoresAndIsListedInTheRecords() {
        backend.signIn("13900016104", "pass16");
        ListeningQuestionnaireActivity paper = open(3);
        // The tinnitus paper offers a records link on its right instead of a skip.
        assertEquals("记录", paper.rightText.getText().toString());
        Intent result = answer(paper, 1, 2, 3, 3, 1, 1);
        ListeningQuestionnaireResultActivity screen = Robolectric.buildActivity(ListeningQuestionnaireResultActivity.class, result).setup().get();
        assertEquals("功能性评分：6分\n\n严重性评分：8分\n\n情感评分：0分\n\n总分：14.0分",
                ((TextView) screen.findViewById(R.id.result1)).getText().toString());
        assertTrue(((TextView) screen.findViewById(R.id.result2)).getText().toString().contains("中度"));

        // The records screen must list the one evaluation just sent.
        FunTreatmentRecordActivity records = Robolectric.buildActivity(FunTreatmentRecordActivity.class).setup().get();
        ListView list = (ListView) records.findViewById(R.id.listView);
        // The adapter is null until the records load, so both parts of the check are needed.
        BackendRule.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
    }
}
