/*
 * Covers recharging the cash account. open loads the accounts through ApiRequests, waits for the
 * cash account id in AppSettings, and reaches the recharge screen through AccountDetailActivity's
 * recharge button. recharge types an amount and taps the button. Each outcome is checked through
 * the toast, whether the screen finishes, the balance kept in AppSettings, and the backend's deals
 * and accounts tables. PayTask.setResultForTest chooses the answer the payment task gives, and
 * unpaidAgain clears it after every test.
 */
package com.garratra.hearing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.alipay.sdk.app.PayTask;
import com.garratra.hearing.BackendRule;
import com.garratra.hearing.R;
import com.garratra.hearing.api.ApiRequests;
import com.garratra.hearing.db.AppSettings;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Recharging the cash account: an order at the stand-in, then Alipay (whose stand-in answers unpaid). */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RechargeTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * The payment result is set through a static call. Clearing it keeps a paid result from
     * leaking into the next test.
     */
    @After
    public void unpaidAgain() {
        PayTask.setResultForTest(null);
    }

    /** Opens the recharge screen from the cash account's detail, after the accounts are loaded as the main screen does. */
    MyAccountRechargeActivity open() {
        // Loads the accounts the same way the main screen does.
        ApiRequests.loadAccounts(RuntimeEnvironment.getApplication());
        // The recharge needs the cash account id. Opening the screen before it arrives would leave
        // the screen without one.
        BackendRule.await(() -> AppSettings.getCashAccountId() != null);
        AccountDetailActivity detail = Robolectric.buildActivity(AccountDetailActivity.class,
                new Intent().putExtra("state", 0)).setup().get();
        detail.findViewById(R.id.my_account_recharge).performClick();
        // The recharge screen is built from the intent the detail screen started, with its extras.
        Intent intent = shadowOf(detail).getNextStartedActivity();
        return Robolectric.buildActivity(MyAccountRechargeActivity.class, intent).setup().get();
    }

    static void recharge(MyAccountRechargeActivity screen, String amount) {
        ((EditText) screen.findViewById(R.id.recharge_money)).setText(amount);
        // Reset so the toast read next belongs to this tap.
        ShadowToast.reset();
        screen.findViewById(R.id.recharge_account_btn).performClick();
    }

    @Test
    public void anUnpaidRechargeShowsAlipaysAnswerAndTheBalanceStays() {
        backend.signIn("13817190001", "secret1");
        MyAccountRechargeActivity screen = open();
        recharge(screen, "20");
        assertEquals("操作已经取消。", BackendRule.toast());
        assertFalse(screen.isFinishing());
        // An unpaid order leaves the balance shown at 0.
        assertEquals(0f, AppSettings.getCashBalance(), 0);
        Map<String, Object> order = backend.server.table("deals").get(0);
        assertEquals("账户充值20元", order.get("content"));
        // The order row exists but is not marked paid, and the server balance stays 0.0.
        assertEquals(false, order.get("paid"));
        assertEquals(0.0, backend.server.table("accounts").get(0).get("balance"));
    }

    @Test
    public void aPaidRechargeAddsTheSumToTheBalanceShown() {
        backend.signIn("13817190002", "secret1");
        MyAccountRechargeActivity screen = open();
        // The balance is preset to 5.5 so the sum can be checked: 5.5 + 20 = 25.5.
        AppSettings.getInstance(screen).setBalance(5.5f);
        // With this result string the app reports success, as the assertions below expect.
        PayTask.setResultForTest("resultStatus={9000};memo={};result={}");
        recharge(screen, "20");
        assertEquals("支付成功", BackendRule.toast());
        assertTrue(screen.isFinishing());
        // Compared within 0.001 because the balance is a float.
        assertEquals(25.5f, AppSettings.getCashBalance(), 0.001);
    }

    @Test
    public void withoutAnAmountNoOrderIsMade() {
        backend.signIn("13817190003", "secret1");
        recharge(open(), "");
        assertEquals("请先输入充值金额", BackendRule.toast());
        // An empty amount is refused before any order reaches the backend.
        assertEquals(0, backend.server.table("deals").size());
    }

    @Test
    public void anOrderTheServerRefusesAsksToTryAgain() {
        // Built directly, with no sign-in and no intent extras, so the order request is refused.
        MyAccountRechargeActivity screen = Robolectric.buildActivity(MyAccountRechargeActivity.class).setup().get();
        recharge(screen, "20");
        assertEquals("请求失败，请重试", BackendRule.toast());
        assertEquals(0, backend.server.table("deals").size());
    }
}
