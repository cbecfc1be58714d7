/*
 * Tests TabHearingAidFragment, which is built here with Robolectric.buildActivity and so runs as
 * an activity, covering its four-tile grid and its search of shops by name. search types a keyword
 * into the edit field and clicks the search button. A search with matches starts
 * HearingSearchActivity, which the tests then build from the captured intent to check the count
 * line and the first row. Results depend on a server answer, so tests wait with
 * peekNextStartedActivity, which leaves the intent queued, before taking it with
 * getNextStartedActivity.
 */
package com.garratra.hearing.fragment_tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.garratra.hearing.BackendRule;
import com.garratra.hearing.R;
import com.garratra.hearing.activity.HearingMineActivity;
import com.garratra.hearing.activity.HearingNearlyActivity;
import com.garratra.hearing.activity.HearingPreferentialActivity;
import com.garratra.hearing.activity.HearingProductActivity;
import com.garratra.hearing.activity.HearingSearchActivity;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

/** The shop hub: its four tiles, and the search of shops by name. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ShopHubTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Reads a TextView's text inside a list row; the overload below does the same on a whole
     * activity.
     */
    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns without waiting, so callers must await the started activity or the toast themselves.
     */
    TabHearingAidFragment search(String keyword) {
        TabHearingAidFragment hub = Robolectric.buildActivity(TabHearingAidFragment.class).setup().get();
        ((EditText) hub.findViewById(R.id.hearingAid_editText)).setText(keyword);
        hub.findViewById(R.id.hearingAid_search).performClick();
        return hub;
    }

    @Test
    public void theFourTilesOpenMyShopsNearbyShopsOffersAndProducts() {
        TabHearingAidFragment hub = Robolectric.buildActivity(TabHearingAidFragment.class).setup().get();
        GridView grid = (GridView) hub.findViewById(R.id.hearingAid_grid);
        Class<?>[] expected = {HearingMineActivity.class, HearingNearlyActivity.class,
                HearingPreferentialActivity.class, HearingProductActivity.class};
        assertEquals(4, grid.getAdapter().getCount());
        for (int i = 0; i < expected.length; i++) {
            // Each click must start exactly the activity at the same index, and
            // getNextStartedActivity removes it so the next pass checks the next start alone.
            grid.performItemClick(null, i, i);
            assertEquals(expected[i].getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void aSearchByNameListsTheMatchingShops() {
        backend.signIn("13900014101", "pass14");
        // The signed-in user searches a keyword that two seeded shops share in their names.
        TabHearingAidFragment hub = search("聆声");
        BackendRule.await(() -> shadowOf(hub).peekNextStartedActivity() != null);
        Intent next = shadowOf(hub).getNextStartedActivity();
        assertEquals(HearingSearchActivity.class.getName(), next.getComponent().getClassName());

        // The results screen is built from the intent the hub started, so the shops it lists come
        // through that intent.
        HearingSearchActivity results = Robolectric.buildActivity(HearingSearchActivity.class, next).setup().get();
        // The count line states that two shops were found.
        assertEquals("共找到2家助听器店", text(results, R.id.hearing_mine_num));
        ListView list = (ListView) results.findViewById(R.id.listView);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("店名：聆声助听器王府井店", text(row, R.id.hearing_item_name));
        assertEquals("电话：010-65120001", text(row, R.id.hearing_item_phone));
        assertEquals("地址：东城区王府井大街88号", text(row, R.id.hearing_item_address));
    }

    @Test
    public void aShopWithoutAPositionIsListedWithTheOthers() {
        // The added shop has only an id, a name and no images, with no position fields, yet it
        // still appears, raising the count to 3.
        Map<String, Object> shop = new LinkedHashMap<String, Object>();
        shop.put("id", "shop25");
        shop.put("name", "聆声助听器新店");
        shop.put("images", new JSONArray());
        backend.server.table("shops").add(shop);
        TabHearingAidFragment hub = search("聆声");
        BackendRule.await(() -> shadowOf(hub).peekNextStartedActivity() != null);
        HearingSearchActivity results = Robolectric.buildActivity(HearingSearchActivity.class, shadowOf(hub).getNextStartedActivity()).setup().get();
        assertEquals("共找到3家助听器店", text(results, R.id.hearing_mine_num));
    }

    @Test
    public void anEmptyKeywordOrNoMatchGivesTheCodesMessages() {
        // A keyword of spaces counts as empty; the toast appears at once, with no server round
        // trip and no await.
        TabHearingAidFragment hub = search("  ");
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());

        hub = search("没有这家店");
        // The no-match toast comes only after the server answers, so it is awaited, and no results
        // screen is started.
        BackendRule.await(() -> "搜索结果为空，请重新搜索".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(hub).getNextStartedActivity());
    }
}
