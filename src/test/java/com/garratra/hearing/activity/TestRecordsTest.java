/*
 * Tests for MineTestRecordActivity, the hearing-test records list. Each test saves tests on the
 * server through backend.saveTest, builds the screen and waits until the adapter count is right.
 * Rows are read through text(), which asks the adapter to build a fresh row view. The tests also
 * cover edit mode and deleting a row, a family member's records opened through intent extras, and
 * the empty list seen by another user.
 */
package com.garratra.hearing.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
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
import org.robolectric.shadows.ShadowToast;

/** The records screen: the person's tests from acquireListenTest, and deleting one with the row's edit button. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class TestRecordsTest {

    /**
     * Seven levels per ear; a GOOD ear shows as 90.0 points and a MILD ear as 66.0 points in the
     * rows below.
     */
    static final int[] GOOD = {10, 10, 10, 10, 10, 10, 10};
    static final int[] MILD = {30, 30, 30, 30, 40, 40, 40};

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * A null convertView makes the adapter inflate a new row each time, so the text always
     * reflects the current data and edit mode.
     */
    static String text(MineTestRecordActivity records, int row, int id) {
        View view = records.adapter.getView(row, null, (ViewGroup) records.findViewById(R.id.listView));
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void myTestsAreListedNewestFirstAndTheEditButtonDeletesOne() {
        backend.signIn("13900012001", "pass12");
        // The first argument is the member id; null files the test under the signed-in user,
        // matching the list opened without an id extra.
        backend.saveTest(null, GOOD, GOOD);
        backend.saveTest(null, MILD, GOOD);
        MineTestRecordActivity records = Robolectric.buildActivity(MineTestRecordActivity.class).setup().get();
        BackendRule.await(() -> records.adapter.getCount() == 2);
        assertEquals("我的测试记录", records.titleText.getText().toString());
        assertEquals("测试记录：1", text(records, 0, R.id.test_result_sort));
        // The newest test (MILD left, GOOD right) comes first; its score 78 is the mean of 66 and
        // 90.
        assertEquals("78", text(records, 0, R.id.test_result_score));
        assertEquals("66.0分", text(records, 0, R.id.test_result_left));
        assertEquals("90.0分", text(records, 0, R.id.test_result_right));
        assertEquals("听力中等", text(records, 0, R.id.test_result_rank));
        assertEquals("未出报告", text(records, 0, R.id.test_result_report));

        records.findViewById(R.id.topBar_right_layout).performClick();
        // The row is fetched again after edit mode is toggled; a row built before the toggle would
        // still have item_edit hidden.
        View row = records.adapter.getView(0, null, (ViewGroup) records.findViewById(R.id.listView));
        assertEquals(View.VISIBLE, row.findViewById(R.id.item_edit).getVisibility());
        row.findViewById(R.id.item_edit).performClick();
        BackendRule.await(() -> records.adapter.getCount() == 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // After the delete only the GOOD/GOOD test remains, so the score is (90 + 90) / 2 = 90,
        // and the server table confirms the delete went through.
        assertEquals("90", text(records, 0, R.id.test_result_score));
        assertEquals(1, backend.server.table("tests").size());
    }

    @Test
    public void aFamilyMembersRecordsAreTheirsOnly() {
        backend.signIn("13900012002", "pass12");
        backend.saveTest(null, GOOD, GOOD);
        backend.saveTest("member-7", MILD, MILD);
        // The id extra selects the member's records, and user_name goes into the title; the
        // records field keeps the raw maps, so the member's leftResult text can be checked
        // directly.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MineTestRecordActivity.class)
                .putExtra("id", "member-7").putExtra("user_name", "小明").putExtra("age", 8).putExtra("gender", 1);
        MineTestRecordActivity records = Robolectric.buildActivity(MineTestRecordActivity.class, intent).setup().get();
        BackendRule.await(() -> records.adapter.getCount() == 1);
        assertEquals("小明的测试记录", records.titleText.getText().toString());
        // MILD on both ears gives 66 on each side, so the mean is also 66, and the GOOD test saved
        // under the signed-in user is left out.
        assertEquals("66", text(records, 0, R.id.test_result_score));
        assertEquals("轻度听力损失:34", records.records.get(0).get("leftResult"));
    }

    @Test
    public void anotherUsersTestsAreNotListed() {
        backend.signIn("13900012004", "pass12");
        backend.saveTest(null, GOOD, GOOD);
        // Signing in again switches to a new user with no tests, so the list must end with the
        // empty-records toast.
        backend.signIn("13900012005", "pass12");
        Robolectric.buildActivity(MineTestRecordActivity.class).setup();
        BackendRule.await(() -> "暂无测试记录".equals(ShadowToast.getTextOfLatestToast()));
    }
}
