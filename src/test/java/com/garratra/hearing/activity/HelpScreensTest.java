/*
 * Walks the help section. Each help-list row starts the matching screen, and the FAQ list is read
 * from the faqs table page by page, loading more when scrolled to its end. An FAQ row starts
 * WebViewActivity with an answer URL, which is fetched to check the page. The common questions
 * list opens a row's answer on click, the audiogram help pages through its charts, and an
 * association row opens an info screen that shows only that association's panel.
 */
package com.garratra.hearing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.garratra.hearing.BackendRule;
import com.garratra.hearing.R;
import com.garratra.hearing.util.JsonParser;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/** The help list and its screens: the FAQ pages from commonQuestion/page and the static help pages. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class HelpScreensTest {

    @Rule
    public BackendRule backend = new BackendRule();

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void theHelpListOpensEachHelpScreen() {
        MoreHelpActivity help = Robolectric.buildActivity(MoreHelpActivity.class).setup().get();
        Class<?>[] screens = {HelpFAQActivity.class, HelpHearingCommonActivity.class, HelpAudiogramActivity.class,
                HelpTestActivity.class, HelpAssociationActivity.class};
        for (int i = 0; i < screens.length; i++) {
            // The screens array must follow the order of the help list, since entry i is compared
            // with what row i starts.
            assertEquals(screens[i].getName(), OldTabScreensTest.row(help, i));
        }
    }

    @Test
    public void theFaqListsTheQuestionsPageByPageAndARowOpensItsAnswerPage() throws Exception {
        // Ids 4 to 12 add nine questions to the three already stored, twelve in all, of which the
        // first page shows ten.
        for (int i = 4; i <= 12; i++) {
            Map<String, Object> faq = new LinkedHashMap<String, Object>();
            faq.put("id", String.valueOf(i));
            faq.put("title", "问题" + i);
            faq.put("contents", new JSONArray().put(new JSONObject().put("content", "回答" + i)));
            faq.put("images", new JSONArray().put(new JSONObject().put("breviaryPath", "images/topic1.png")));
            backend.server.table("faqs").add(faq);
        }
        HelpFAQActivity faqs = Robolectric.buildActivity(HelpFAQActivity.class).setup().get();
        ListView list = (ListView) faqs.findViewById(R.id.listView);
        BackendRule.await(() -> list.getCount() == 10);
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("测试前要做哪些准备？", text(first.findViewById(R.id.faq_item_title)));
        assertTrue(text(first.findViewById(R.id.faq_item_content)).startsWith("请在安静的环境中戴好耳机"));

        // Selecting the tenth row and laying out the list brings the end on screen, so the idle
        // scroll state requests the next page.
        list.setSelection(9);
        list.layout(0, 0, 480, 800);
        faqs.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        BackendRule.await(() -> list.getCount() == 12);

        // Position 1 is the second stored question, whose id 2 appears in the answer URL.
        list.performItemClick(null, 1, 1);
        Intent page = shadowOf(faqs).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("为什么每次测试的结果不完全一样？", page.getStringExtra("title"));
        String url = page.getStringExtra("url");
        assertEquals(BackendRule.HOST + "/tlyht/user/commonQuestion_html?id=2", url);
        try (InputStream in = new URL(url).openStream()) {
            String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(html.contains("<h3>为什么每次测试的结果不完全一样？</h3><p>环境噪声"));
        }
        // An empty JSON string gives null from extractField instead of an exception.
        assertNull(JsonParser.extractField("", "content"));
    }

    @Test
    public void theCommonQuestionsOpenOneAtATimeAndTheAudiogramHelpPagesThroughItsCharts() {
        HelpHearingCommonActivity common = Robolectric.buildActivity(HelpHearingCommonActivity.class).setup().get();
        ListView list = (ListView) common.findViewById(R.id.listview);
        // The layout pass creates the list's child views, so getChildAt(0) returns a real row
        // whose answer visibility can be seen to change on click.
        list.layout(0, 0, 480, 800);
        View row = list.getChildAt(0);
        assertEquals("什么是听力损失？", text(row.findViewById(R.id.header_text)));
        assertEquals(View.GONE, row.findViewById(R.id.content_text).getVisibility());
        list.performItemClick(row, 0, 0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.content_text).getVisibility());

        HelpAudiogramActivity audiogram = Robolectric.buildActivity(HelpAudiogramActivity.class).setup().get();
        ViewPager pager = (ViewPager) audiogram.findViewById(R.id.viewPager);
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals("听力图解读", text(audiogram.titleText));
    }

    @Test
    public void anAssociationRowShowsThatAssociationsPanelOnly() {
        HelpAssociationActivity associations = Robolectric.buildActivity(HelpAssociationActivity.class).setup().get();
        ((ListView) associations.findViewById(R.id.listView)).performItemClick(null, 2, 2);
        Intent intent = shadowOf(associations).getNextStartedActivity();
        HelpAssociationInfoActivity info = Robolectric.buildActivity(HelpAssociationInfoActivity.class, intent).setup().get();
        assertEquals("助听器行业协会", text(info.titleText));
        assertEquals(View.VISIBLE, info.findViewById(R.id.association3).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.association1).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.association4).getVisibility());
    }
}
