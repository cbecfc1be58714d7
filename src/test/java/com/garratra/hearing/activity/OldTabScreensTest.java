/*
 * Checks navigation in the older tab-host screens. Each test builds an activity, taps rows of its
 * R.id.listView through row(), and compares the class of the intent the shadow recorded with the
 * expected screen. MainActivity's tabs are inspected through ShadowTabHost: each tag, its
 * indicator title and its content intent. The listening tab's first row depends on AppSettings'
 * first-test flag, so that row is checked before and after the flag is set.
 */
package com.garratra.hearing.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.garratra.hearing.R;
import com.garratra.hearing.TestActivity;
import com.garratra.hearing.db.AppSettings;
import com.garratra.hearing.fragment.ListeningTestFragmentOld;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

/** The developer list TestActivity, the older tab host MainActivity and its tab screens. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class OldTabScreensTest {

    /** Taps the row of the screen's list and returns the screen it started. */
    static String row(Activity activity, int position) {
        ((ListView) activity.findViewById(R.id.listView)).performItemClick(null, position, position);
        // Takes the recorded intent out of the shadow's record, so each row() call sees what its
        // own tap started.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Yields null when the tap started nothing, instead of failing on getComponent.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void theDeveloperListOpensTheOlderTabHostWithItsTabs() {
        TestActivity list = Robolectric.buildActivity(TestActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), row(list, 0));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowTabHost tabs = shadowOf(main.getTabHost());
        // The listening-test tab is the one selected when MainActivity opens.
        assertEquals("听力测试", main.getTabHost().getCurrentTabTag());
        String[] titles = {"听力测试", "助听器店", "更多", "我的"};
        Class<?>[] screens = {TabListeningActivity.class, TabHearingAidActivity.class, TabMoreActivity.class, TabMyActivity.class};
        // titles and screens are parallel arrays: entry i of each describes the same tab, so both
        // must keep the same order and length.
        for (int i = 0; i < titles.length; i++) {
            TabHost.TabSpec spec = tabs.getSpecByTag(titles[i]);
            // The indicator is a custom view; its main_item_title text must equal the tab's tag.
            assertEquals(titles[i], ((TextView) shadowOf(spec).getIndicatorAsView().findViewById(R.id.main_item_title)).getText().toString());
            // Each tab's content is an intent naming its activity, not a view.
            assertEquals(screens[i].getName(), shadowOf(spec).getContentAsIntent().getComponent().getClassName());
        }
    }

    @Test
    public void theListeningTabAsksForTheQuestionnaireFirstThenOpensTheTest() {
        TabListeningActivity tab = Robolectric.buildActivity(TabListeningActivity.class).setup().get();
        // Before the first test has been recorded as done, row 0 sends the user to the
        // questionnaire and shows a toast.
        assertEquals(ListeningQuestionnaireActivity.class.getName(), row(tab, 0));
        assertEquals("首次使用，请先完成问卷调查", ShadowToast.getTextOfLatestToast());
        // The same screen instance is tapped again after the flag changes, so the destination must
        // be decided at click time.
        AppSettings.setFirstTestDone(true);
        // ListeningTestFragmentOld is started as an activity despite its package name.
        assertEquals(ListeningTestFragmentOld.class.getName(), row(tab, 0));
        assertEquals(ListeningInterestActivity.class.getName(), row(tab, 2));
    }

    @Test
    public void theShopMoreAndMyTabsRowsOpenTheirScreens() {
        TabHearingAidActivity shop = Robolectric.buildActivity(TabHearingAidActivity.class).setup().get();
        // Only selected row positions are checked on each screen; the rows in between are not
        // covered here.
        assertEquals(HearingNearlyActivity.class.getName(), row(shop, 1));
        assertEquals(HearingProductActivity.class.getName(), row(shop, 3));

        TabMoreActivity more = Robolectric.buildActivity(TabMoreActivity.class).setup().get();
        assertEquals(MoreSetActivity.class.getName(), row(more, 0));
        // Row 10 is the last row checked on the "more" screen.
        assertEquals(MoreAboutActivity.class.getName(), row(more, 10));

        TabMyActivity my = Robolectric.buildActivity(TabMyActivity.class).setup().get();
        assertEquals(AccountDetailActivity.class.getName(), row(my, 0));
        assertEquals(MyUserInfoActivity.class.getName(), row(my, 1));
    }
}
