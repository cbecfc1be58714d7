/*
 * Submits the consult report screen for a stored hearing test and then checks the server's
 * accounts, diagnoses and deals. Each test signs in, seeds an account or a test through
 * BackendRule, opens MineConsultReportActivity with the test id and taps submit. It then waits for
 * the toast that ends the flow.
 */
package com.garratra.hearing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.garratra.hearing.BackendRule;
import com.garratra.hearing.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** The consult report: requestDiagnosis, then addDealRecord from the balance, else Alipay (which answers unpaid). */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ConsultReportTest {

    /**
     * Seven thresholds of 10 dB, one for each frequency that saveTest writes.
     */
    static final int[] GOOD = {10, 10, 10, 10, 10, 10, 10};

    @Rule
    public BackendRule backend = new BackendRule();

    static MineConsultReportActivity submit(Object testId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MineConsultReportActivity.class);
        // The cast keeps a null id null, which is how the no-test case opens the screen without a
        // test.
        intent.putExtra("id", (String) testId);
        MineConsultReportActivity report = Robolectric.buildActivity(MineConsultReportActivity.class, intent).setup().get();
        report.findViewById(R.id.report_submit).performClick();
        return report;
    }

    @Test
    public void aReportPaidFromTheBalanceIsRequested() {
        backend.signIn("13900012301", "pass12");
        Map<String, Object> account = backend.account(0, 25);
        Map<String, Object> test = backend.saveTest(null, GOOD, GOOD);
        submit(test.get("id"));
        BackendRule.await(() -> "请求咨询成功".equals(ShadowToast.getTextOfLatestToast()));
        // The report costs 10 here: a balance of 25 becomes 15, and the value read is from the map
        // that account() returned.
        assertEquals(15.0, account.get("balance"));
        Map<String, Object> diagnosis = backend.server.table("diagnoses").get(0);
        assertEquals(test.get("id"), diagnosis.get("listenTestID"));
        assertEquals(true, diagnosis.get("paid"));
    }

    @Test
    public void aShortBalanceGoesToAlipayWhichAnswersUnpaid() {
        backend.signIn("13900012302", "pass12");
        // A balance of 4 does not cover the cost, so the balance stays as it was and both rows
        // stay unpaid.
        Map<String, Object> account = backend.account(0, 4);
        Map<String, Object> test = backend.saveTest(null, GOOD, GOOD);
        submit(test.get("id"));
        // The toast for the cancelled payment comes last, so the shortage toast is looked for
        // among all the toasts shown.
        BackendRule.await(() -> "操作已经取消。".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ShadowToast.showedToast("您的余额不足,请使用支付宝支付剩余的金额"));
        assertEquals(4.0, account.get("balance"));
        assertEquals(false, backend.server.table("diagnoses").get(0).get("paid"));
        assertEquals(false, backend.server.table("deals").get(0).get("paid"));
    }

    @Test
    public void withoutATestTheScreenAsksToTestFirst() {
        backend.signIn("13900012303", "pass12");
        submit(null);
        // Without a test id the screen answers with a confirmation dialog instead of a request.
        TextView content = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.confirm_content);
        assertEquals("您还没有分析报告，是否请专家分析？", content.getText().toString());
    }

    @Test
    public void anotherUsersTestIsRefused() {
        backend.signIn("13900012304", "pass12");
        Map<String, Object> test = backend.saveTest(null, GOOD, GOOD);
        // Signing in the second user leaves the first user's test in place at the server, so the
        // submit asks for a test this user does not own.
        backend.signIn("13900012305", "pass12");
        submit(test.get("id"));
        BackendRule.await(() -> "无此测试记录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, backend.server.table("diagnoses").size());
    }
}
