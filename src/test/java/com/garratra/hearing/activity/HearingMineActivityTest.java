/*
 * Drives the my-shops screen and the add-shop form through Robolectric against the in-memory
 * server that BackendRule provides. The looper is paused, so every server result is waited for
 * with BackendRule.await instead of being asserted right after setup. Shops become the signed-in
 * user's by adding user/shop rows to the server's myShops table. The device position is read from
 * the baidu.location.* system properties, and forgetLocation clears them after each test. Some
 * tests follow data across screens: a shop set from the nearby list appears in my shops, and six
 * flings on the hearing-aid hub open the form that saves a new shop.
 */
package com.garratra.hearing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.garratra.hearing.BackendRule;
import com.garratra.hearing.R;
import com.garratra.hearing.db.AppSettings;
import com.garratra.hearing.fragment_tabs.TabHearingAidFragment;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** My shops: the list, adding a shop (the hidden form), marking a nearby shop as mine, deleting. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class HearingMineActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @After
    public void forgetLocation() {
        // System properties belong to the whole JVM, so without clearing them a position set by
        // one test would still be present in later tests, including those that expect no position
        // at all.
        System.clearProperty("baidu.location.latitude");
        System.clearProperty("baidu.location.longitude");
        System.clearProperty("baidu.location.address");
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Builds a fresh row from the adapter instead of reading the ListView's children, because no
     * layout pass has run and the list has no child views; index 0 is the first shop the adapter
     * holds.
     */
    static View row(HearingMineActivity mine, int index) {
        ViewGroup list = (ViewGroup) mine.findViewById(R.id.listView);
        return ((android.widget.ListView) list).getAdapter().getView(index, null, list);
    }

    /**
     * Writes the pair straight into the server's myShops table; AppSettings.getUserId() holds the
     * user only after backend.signIn has run, so call this after signing in.
     */
    void linkShop(String shopId) {
        Map<String, Object> link = new LinkedHashMap<String, Object>();
        link.put("user", AppSettings.getUserId());
        link.put("shop", shopId);
        backend.server.table("myShops").add(link);
    }

    /** A quick swipe over the view, as GestureDetector takes a fling. */
    static void fling(View view) {
        // The four events span 30 ms and 300 px along a fixed y of 100, a horizontal velocity far
        // above what GestureDetector needs to report a fling rather than a scroll.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 150, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 250, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 350, 100, 0));
    }

    @Test
    public void myShopsAreListedAndOneIsDeletedInEditMode() {
        backend.signIn("13900014301", "pass14");
        linkShop("shop2");
        linkShop("shop3");
        HearingMineActivity mine = Robolectric.buildActivity(HearingMineActivity.class).setup().get();
        // The count header changes only after the list request completes, so the test waits until
        // it reports the two linked shops.
        BackendRule.await(() -> "已选择2家助听器店".equals(text(mine, R.id.hearing_mine_num)));
        assertEquals("店名：安听验配中心建国门店", text(row(mine, 0), R.id.hearing_item_name));
        assertEquals("电话：010-65120002", text(row(mine, 0), R.id.hearing_item_phone));

        // The top bar's right button switches the list to edit mode, which relabels that button
        // and shows each row's delete control.
        mine.findViewById(R.id.topBar_right_layout).performClick();
        assertEquals("完成", text(mine, R.id.topBar_right_text));
        View delete = row(mine, 0).findViewById(R.id.hearing_item_del);
        assertEquals(View.VISIBLE, delete.getVisibility());
        // The delete goes to the server; once the count drops to one, the remaining row is shop3,
        // and the table size confirms the link row was removed on the server and not just hidden.
        delete.performClick();
        BackendRule.await(() -> "已选择1家助听器店".equals(text(mine, R.id.hearing_mine_num)));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("店名：聆声助听器永定门店", text(row(mine, 0), R.id.hearing_item_name));
        assertEquals(1, backend.server.table("myShops").size());
    }

    @Test
    public void aShopSetFromTheNearbyListBecomesOneOfMine() {
        backend.signIn("13900014302", "pass14");
        System.setProperty("baidu.location.latitude", "39.915");
        System.setProperty("baidu.location.longitude", "116.404");
        HearingNearlyActivity nearly = Robolectric.buildActivity(HearingNearlyActivity.class).setup().get();
        // At 39.915, 116.404 the default range returns exactly one shop, and its set button is
        // visible because the user has not yet chosen it.
        BackendRule.await(() -> nearly.adapter.getCount() == 1);
        ViewGroup list = (ViewGroup) nearly.findViewById(R.id.listView);
        View set = nearly.adapter.getView(0, null, list).findViewById(R.id.hearing_item_set);
        assertEquals(View.VISIBLE, set.getVisibility());
        set.performClick();
        BackendRule.await(() -> "设置助听器店成功".equals(ShadowToast.getTextOfLatestToast()));
        // Redrawing the same row after the server accepted shows the set button hidden, so the
        // adapter now treats this shop as one of the user's.
        assertEquals(View.GONE, nearly.adapter.getView(0, null, list).findViewById(R.id.hearing_item_set).getVisibility());

        // A new activity instance queries the server again, so finding the shop here proves the
        // link was stored and not only kept in the nearby screen's state.
        HearingMineActivity mine = Robolectric.buildActivity(HearingMineActivity.class).setup().get();
        BackendRule.await(() -> "已选择1家助听器店".equals(text(mine, R.id.hearing_mine_num)));
        assertEquals("店名：聆声助听器王府井店", text(row(mine, 0), R.id.hearing_item_name));
    }

    @Test
    public void sixFlingsOnTheHubOpenTheShopFormWhichSavesTheShopAtTheLocatedPosition() {
        backend.signIn("13900014303", "pass14");
        System.setProperty("baidu.location.latitude", "39.9172");
        System.setProperty("baidu.location.longitude", "116.4115");
        System.setProperty("baidu.location.address", "东城区东单北大街1号");
        TabHearingAidFragment hub = Robolectric.buildActivity(TabHearingAidFragment.class).setup().get();
        // Six flings in a row on the grid open the form; Robolectric only records the started
        // intent, so the test builds the form activity from it.
        for (int i = 0; i < 6; i++) {
            fling(hub.findViewById(R.id.hearingAid_grid));
        }
        Intent next = shadowOf(hub).getNextStartedActivity();
        assertEquals(HearingWriteActivity.class.getName(), next.getComponent().getClassName());

        HearingWriteActivity write = Robolectric.buildActivity(HearingWriteActivity.class, next).setup().get();
        // Idling the main looper delivers the location result, which fills the longitude, latitude
        // and address fields from the properties set above.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("116.4115", text(write, R.id.hearing_write_longitude));
        assertEquals("39.9172", text(write, R.id.hearing_write_latitude));
        assertEquals("东城区东单北大街1号", text(write, R.id.hearing_write_address));
        ((EditText) write.findViewById(R.id.hearing_write_name)).setText("新开助听器店");
        ((EditText) write.findViewById(R.id.hearing_write_phone)).setText("010-65129999");
        write.findViewById(R.id.hearing_write_send).performClick();
        BackendRule.await(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(write.isFinishing());
        List<Map<String, Object>> shops = backend.server.table("shops");
        // New shops are appended, so the last row of the table is the one just saved; the position
        // is stored as the same strings the properties held.
        Map<String, Object> added = shops.get(shops.size() - 1);
        assertEquals("新开助听器店", added.get("name"));
        assertEquals("116.4115", added.get("longitude"));
        assertEquals("39.9172", added.get("latitude"));
    }

    @Test
    public void theFormAsksForEachFieldAndAShopWithoutAPositionIsRefused() {
        backend.signIn("13900014304", "pass14");
        // No position properties are set here; the send button checks the name first and then the
        // address, and only after both does it call the server.
        HearingWriteActivity write = Robolectric.buildActivity(HearingWriteActivity.class).setup().get();
        int shops = backend.server.table("shops").size();
        write.findViewById(R.id.hearing_write_send).performClick();
        assertEquals("请先输入门店名称", ShadowToast.getTextOfLatestToast());
        ((EditText) write.findViewById(R.id.hearing_write_name)).setText("新开助听器店");
        ((EditText) write.findViewById(R.id.hearing_write_phone)).setText("010-65129999");
        write.findViewById(R.id.hearing_write_send).performClick();
        assertEquals("请输入门店地址", ShadowToast.getTextOfLatestToast());
        ((EditText) write.findViewById(R.id.hearing_write_address)).setText("东城区东单北大街1号");
        write.findViewById(R.id.hearing_write_send).performClick();
        BackendRule.await(() -> "添加失败".equals(ShadowToast.getTextOfLatestToast()));
        // The server refuses a shop without a position, so the failure toast appears and the shops
        // table keeps its earlier size.
        assertEquals(shops, backend.server.table("shops").size());
    }

    @Test
    public void aShopWithoutAPositionIsListedToo() {
        backend.signIn("13900014305", "pass14");
        // Edits the seeded shop2 row in place, leaving an empty longitude and no latitude, to
        // check that such a shop still gets listed.
        for (Map<String, Object> shop : backend.server.table("shops")) {
            if (shop.get("id").equals("shop2")) {
                shop.put("longitude", "");
                shop.remove("latitude");
            }
        }
        linkShop("shop2");
        HearingMineActivity mine = Robolectric.buildActivity(HearingMineActivity.class).setup().get();
        BackendRule.await(() -> "已选择1家助听器店".equals(text(mine, R.id.hearing_mine_num)));
        assertEquals("店名：安听验配中心建国门店", text(row(mine, 0), R.id.hearing_item_name));
    }

    @Test
    public void myShopsAskForALogin() {
        // No one is signed in, so the screen shows the login toast instead of listing shops.
        Robolectric.buildActivity(HearingMineActivity.class).setup();
        BackendRule.await(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
    }
}
