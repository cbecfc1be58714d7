/*
 * Robolectric tests check the account screen's balances and each account's paged list of deal
 * records. deal inserts a deal row into the server's deals table for the signed-in user, and
 * loadAccounts runs the same account load that the main screen runs, waiting until the cash
 * account id is stored in AppSettings. The order matters: the user signs in, the accounts and
 * deals are seeded, the ids are loaded, and only then is a screen built, because the screens read
 * the account ids from the settings.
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
import com.garratra.hearing.api.ApiRequests;
import com.garratra.hearing.db.AppSettings;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.util.LinkedHashMap;
import java.util.Map;

/** The account screen's balances from the three accounts, and each account's deal records. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MyAccountTest {

    @Rule
    public BackendRule backend = new BackendRule();

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * second fills the minutes field of createDate, so deal(…, 5) is dated 10:05:00; a higher
     * value makes a newer deal.
     */
    void deal(Map<String, Object> account, String content, double amount, boolean paid, int second) {
        Map<String, Object> deal = new LinkedHashMap<String, Object>();
        // newId gives each row its own id, so deals inserted in one loop do not collide.
        deal.put("id", backend.server.newId());
        deal.put("userId", AppSettings.getUserId());
        deal.put("accountId", account.get("id"));
        deal.put("content", content);
        deal.put("dealAmount", amount);
        deal.put("paid", paid);
        deal.put("createDate", String.format("2024-03-04 10:%02d:00", second));
        backend.server.table("deals").add(deal);
    }

    /** Loads the accounts into the settings as the main screen does. */
    static void loadAccounts(Object cashId) {
        // The load is asynchronous; the stored cash id is a string, so the expected id is turned
        // into a string before comparing.
        ApiRequests.loadAccounts(RuntimeEnvironment.getApplication());
        BackendRule.await(() -> String.valueOf(cashId).equals(AppSettings.getCashAccountId()));
    }

    @Test
    public void theAccountScreenShowsTheBalancesOfTheAccounts() {
        backend.signIn("13817180001", "secret1");
        // The first argument picks the account; the assertions below match accounts 1 and 2 to the
        // second and point account ids.
        Map<String, Object> cash = backend.account(0, 12.5);
        Map<String, Object> packet = backend.account(1, 3.2);
        Map<String, Object> beans = backend.account(2, 30);
        loadAccounts(cash.get("id"));
        assertEquals(packet.get("id"), AppSettings.getSecondAccountId());
        assertEquals(beans.get("id"), AppSettings.getPointAccountId());

        MyAccountActivity screen = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
        // Balances are shown with two decimals, so 12.5 shows as 12.50 and 3.2 as 3.20.
        assertEquals("12.50", text(screen.getWindow().getDecorView(), R.id.my_account_sum));
        assertEquals("3.20", text(screen.getWindow().getDecorView(), R.id.my_red_package_sum));
        ((View) screen.findViewById(R.id.my_red_package_sum).getParent()).performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(AccountDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("state", -1));
    }

    @Test
    public void anAccountsDoneDealsArePagedInAsTheListIsScrolledToItsEnd() {
        backend.signIn("13817180002", "secret1");
        Map<String, Object> cash = backend.account(0, 12.5);
        backend.account(1, 0);
        backend.account(2, 0);
        // Twelve paid deals at minutes 0 to 11 plus one unpaid recharge at minute 30; the first
        // page shows the paid deals 11 down to 2 although the recharge is newer, so only paid
        // deals are listed.
        for (int i = 0; i < 12; i++) {
            deal(cash, "咨询报告消费" + i, 10, true, i);
        }
        deal(cash, "账户充值50元", 50, false, 30);
        loadAccounts(cash.get("id"));

        AccountDetailActivity screen = Robolectric.buildActivity(AccountDetailActivity.class,
                new Intent().putExtra("state", 0)).setup().get();
        ListView list = screen.listView;
        // The first page holds 10 records.
        BackendRule.await(() -> list.getCount() == 10);
        assertEquals("￥12.50", text(screen.getWindow().getDecorView(), R.id.my_account_surplus));
        // Idling the looper lets the ListView lay out its children, so getChildAt(0) returns a
        // row.
        shadowOf(Looper.getMainLooper()).idle();
        View newest = list.getChildAt(0);
        assertEquals("咨询报告消费11", text(newest, R.id.record_content));
        assertEquals("10元", text(newest, R.id.record_dealAmount));
        // The time is shown without its seconds.
        assertEquals("2024-03-04 10:11", text(newest, R.id.record_time));

        // Selecting the last loaded row puts the list at its end, which is the condition for
        // loading the next page.
        list.setSelection(9);
        shadowOf(Looper.getMainLooper()).idle();
        // stopping twice at the end before the page has come asks for it once
        new AccountDetailScrollListener(screen).onScrollStateChanged(list, 0);
        new AccountDetailScrollListener(screen).onScrollStateChanged(list, 0);
        BackendRule.await(() -> list.getCount() == 12);
        assertEquals("咨询报告消费0", ((Map<?, ?>) list.getItemAtPosition(11)).get("content"));
        // The page counter advanced once, to 2, even though two scroll stops were reported; the
        // second page added the two oldest deals, taking the count from 10 to 12.
        assertEquals(2, screen.page);
    }

    @Test
    public void anAccountWithoutDealsSaysThereAreNoMore() {
        backend.signIn("13817180003", "secret1");
        Map<String, Object> cash = backend.account(0, 0);
        backend.account(1, 0);
        backend.account(2, 0);
        loadAccounts(cash.get("id"));
        AccountDetailActivity screen = Robolectric.buildActivity(AccountDetailActivity.class,
                new Intent().putExtra("state", 2)).setup().get();
        // The point account (state 2) with no deals toasts that there is no more data, hides the
        // recharge button and shows its balance as a count, not as money.
        assertEquals("没有更多数据了", BackendRule.toast());
        assertEquals(0, screen.listView.getCount());
        assertEquals(View.GONE, screen.findViewById(R.id.my_account_recharge).getVisibility());
        assertEquals("0个", text(screen.getWindow().getDecorView(), R.id.my_account_surplus));
    }
}
