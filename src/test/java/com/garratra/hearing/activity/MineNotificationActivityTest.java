/*
 * Robolectric tests drive the notices screen against the BackendRule server. open builds the
 * activity and waits until its adapter holds the expected number of notices. row inflates one row
 * through the adapter, text reads a TextView from it, and click performs a list item click and
 * hands back the intent that the click started. Each test signs in its own account before opening
 * the screen, and every assertion on list content comes after a wait, because the notices arrive
 * asynchronously.
 */
package com.garratra.hearing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import org.robolectric.shadows.ShadowToast;

/** My notices (seeded: notice 2 with a link, 2016-03-05; notice 1 without, 2016-03-01). */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MineNotificationActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Blocks on BackendRule.await until the adapter reports exactly count rows, so that later row
     * lookups see the loaded notices and not an empty list.
     */
    MineNotificationActivity open(int count) {
        MineNotificationActivity notices = Robolectric.buildActivity(MineNotificationActivity.class).setup().get();
        BackendRule.await(() -> notices.messageAdapter.getCount() == count);
        return notices;
    }

    static View row(MineNotificationActivity notices, int index) {
        // A null convertView makes the adapter build a fresh row on every call, so a row fetched
        // before a state change (such as edit mode) does not show that change; callers fetch the
        // row again after the change.
        return notices.messageAdapter.getView(index, null, (ViewGroup) notices.findViewById(R.id.listView));
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    Intent click(MineNotificationActivity notices, int index) {
        ((ListView) notices.findViewById(R.id.listView)).performItemClick(null, index, 0);
        // getNextStartedActivity consumes the intent, so each click's intent can be read only
        // once; it is null when the click started nothing.
        return shadowOf(notices).getNextStartedActivity();
    }

    @Test
    public void noticesShowNewestFirstAndOpenTheirLinkOrTheirDetail() {
        backend.signIn("13900010301", "pass10");
        // Row 0 is the newer notice, which is the one that has a link.
        MineNotificationActivity notices = open(2);
        assertEquals("新的听力保健专题已上线，快去看看吧。", text(row(notices, 0), R.id.notifation_item_title));
        assertEquals("2016-03-05", text(row(notices, 0), R.id.notifation_item_time));

        // A notice with a link opens WebViewActivity on the server URL built from the notice id,
        // with the screen's title and sharing turned off.
        Intent link = click(notices, 0);
        assertEquals(WebViewActivity.class.getName(), link.getComponent().getClassName());
        assertEquals(BackendRule.HOST + "/tlyht/user/news_html?id=1", link.getStringExtra("url"));
        assertEquals("我的消息", link.getStringExtra("title"));
        assertFalse(link.getBooleanExtra("share", true));

        // A notice without a link starts NotificationDetailsActivity instead; building that
        // activity from the returned intent shows that the intent carries the notice's content and
        // time.
        Intent detail = click(notices, 1);
        NotificationDetailsActivity details = Robolectric.buildActivity(NotificationDetailsActivity.class, detail).setup().get();
        assertEquals("欢迎使用听力测试，完成首次测听可获得奖励。", ((TextView) details.findViewById(R.id.details_content)).getText().toString());
        assertEquals("2016-03-01", ((TextView) details.findViewById(R.id.details_time)).getText().toString());
    }

    @Test
    public void theEditButtonOfARowDeletesItsNotice() {
        backend.signIn("13900010302", "pass10");
        MineNotificationActivity notices = open(2);
        assertEquals(View.GONE, row(notices, 0).findViewById(R.id.notifation_edit).getVisibility());
        // Tapping the top bar's right button switches the list into edit mode and relabels the
        // button, which makes the delete button visible on rows built after the switch.
        notices.findViewById(R.id.topBar_right_layout).performClick();
        assertEquals("完成", ((TextView) notices.findViewById(R.id.topBar_right_text)).getText().toString());
        View edit = row(notices, 0).findViewById(R.id.notifation_edit);
        assertEquals(View.VISIBLE, edit.getVisibility());
        edit.performClick();
        // The delete goes to the server asynchronously, so the test waits for the adapter to
        // shrink before it checks the toast and the remaining row.
        BackendRule.await(() -> notices.messageAdapter.getCount() == 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("欢迎使用听力测试，完成首次测听可获得奖励。", text(row(notices, 0), R.id.notifation_item_title));

        // A second, freshly built screen loads one notice, which shows that the delete was stored
        // on the server and not only removed from the adapter.
        MineNotificationActivity again = open(1);
        assertTrue(text(row(again, 0), R.id.notifation_item_title).startsWith("欢迎"));
    }

    @Test
    public void withoutLoginTheServersAnswerIsShown() {
        // No sign-in here, so the toast being waited for is the server's answer to a request
        // without a login.
        Robolectric.buildActivity(MineNotificationActivity.class).setup();
        BackendRule.await(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aRowReusedForANoticeWithoutPictureDropsTheOldPicture() {
        backend.signIn("13900010303", "pass10");
        MineNotificationActivity notices = open(2);
        View row = row(notices, 0);
        ImageView image = (ImageView) row.findViewById(R.id.notifation_item_image);
        // the notice's picture (360 wide, loaded at a quarter for the 48 px view), not the 48 px placeholder
        BackendRule.await(() -> image.getDrawable() != null && image.getDrawable().getIntrinsicWidth() > 48);
        Drawable picture = image.getDrawable();
        // The row that showed notice 0 is passed back as convertView for notice 1, which has no
        // picture; the drawable must change, so a reused row must not keep the previous notice's
        // image.
        notices.messageAdapter.getView(1, row, (ViewGroup) notices.findViewById(R.id.listView));
        assertNotSame(picture, image.getDrawable());
    }
}
