/*
 * Tests the news tab by hosting NewsFragment in a bare FragmentActivity against the BackendRule
 * server, then driving its banner pager, column pager, sort grid and list with the main looper
 * paused. Every test calls showNews first, which fills host and news; list and openedUrl read
 * through that host, so they only work after it. Data arrives asynchronously, so each test waits
 * with BackendRule.await on the list's adapter count before touching rows. Counts are always one
 * more than the number of news items, because the list carries a leading position 0 that opens
 * nothing.
 */
package com.garratra.hearing.fragment_tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garratra.hearing.BackendRule;
import com.garratra.hearing.R;
import com.garratra.hearing.activity.ColumnsActivity;
import com.garratra.hearing.activity.WebViewActivity;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** The news tab on its own: banner, column pager, sort strip and the paged list (seeded news: ids 1..6, 6 newest). */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewsFragmentTest {

    /**
     * Tests that change backend.server tables do so before showNews, so the first load already
     * sees the edited rows.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Both fields are set by showNews and read by the helpers and assertions after it.
     */
    FragmentActivity host;
    NewsFragment news;

    NewsFragment showNews() {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        news = NewsFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, news).commit();
        // Running the pending transaction at once attaches the fragment's views before showNews
        // returns; otherwise findViewById would return null until the looper ran the commit.
        host.getSupportFragmentManager().executePendingTransactions();
        return news;
    }

    ListView list() {
        return (ListView) host.findViewById(R.id.news_list);
    }

    String openedUrl() {
        // getNextStartedActivity removes the intent it returns, so each call checks the next start
        // in order; the class check runs before the url extra is read.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("url");
    }

    @Test
    public void theBannerAdvancesAndABannerPageOrARowOpensItsArticle() {
        backend.signIn("13900010001", "pass10");
        showNews();
        // Six seeded news plus the leading position gives 7.
        BackendRule.await(() -> list().getAdapter().getCount() == 1 + 6);
        ViewPager banner = (ViewPager) host.findViewById(R.id.news_banner_pager);
        assertEquals("睡前听音乐可以缓解耳鸣吗", ((TextView) host.findViewById(R.id.news_banner_title)).getText().toString());
        assertEquals(4, banner.getAdapter().getCount());

        // The pager creates its page views only after layout runs on the looper, so getChildAt(0)
        // is null until this wait passes.
        BackendRule.await(() -> banner.getChildCount() > 0);
        banner.getChildAt(0).findViewById(R.id.image).performClick();
        Intent article = shadowOf(host).getNextStartedActivity();
        // The first banner page is the newest news, id 6, and it passes its picture as imageUrl
        // beside the article url.
        assertEquals(BackendRule.HOST + "/tlyht/user/news_html?id=6", article.getStringExtra("url"));
        assertEquals(BackendRule.HOST + "/app/images/news3.png", article.getStringExtra("imageUrl"));

        // Rows run newest first after the leading position: position 1 is news 6, so position 2
        // opens news 5.
        list().performItemClick(null, 2, 0);
        assertEquals(BackendRule.HOST + "/tlyht/user/news_html?id=5", openedUrl());
        list().performItemClick(null, 0, 0);
        // Clicking the leading position starts no activity, so the queue is empty.
        assertEquals(null, shadowOf(host).getNextStartedActivity());

        // The banner advances by itself as the paused looper is idled inside await, and the title
        // text follows the current page.
        BackendRule.await(() -> banner.getCurrentItem() == 1);
        assertEquals("耳鸣是怎么回事", ((TextView) host.findViewById(R.id.news_banner_title)).getText().toString());
    }

    @Test
    public void aColumnPageOpensThatColumnsList() {
        showNews();
        ViewPager columns = (ViewPager) host.findViewById(R.id.news_topic_pager);
        BackendRule.await(() -> columns.getAdapter().getCount() == 3 && columns.getChildCount() > 0);
        // The last child the pager has created is the page clicked; it must open ColumnsActivity
        // with that column's id and title as extras.
        columns.getChildAt(columns.getChildCount() - 1).findViewById(R.id.image).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(ColumnsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1", intent.getStringExtra("id"));
        assertEquals("听力保健", intent.getStringExtra("title"));
    }

    @Test
    public void theHotSortPutsTheMostReadFirst() {
        // Raising the view count of news 3 before loading makes it the most read, so the hot sort
        // must move it ahead of newer news.
        for (Map<String, Object> row : backend.server.table("news")) {
            if (row.get("id").equals("3")) {
                row.put("views", 5);
            }
        }
        showNews();
        BackendRule.await(() -> list().getAdapter().getCount() == 7);
        GridView sorts = (GridView) host.findViewById(R.id.news_sort_grid);
        // Sort grid position 1 is the hot sort; afterwards item 1, the first news row, becomes id
        // 3 while the count stays 7, so sorting reorders without paging.
        sorts.performItemClick(null, 1, 1);
        BackendRule.await(() -> "3".equals(((HashMap<?, ?>) list().getAdapter().getItem(1)).get("id")));
        assertEquals(7, list().getAdapter().getCount());
    }

    @Test
    public void theEndOfTheListLoadsTheNextPage() {
        // Adds ids 7 to 14, giving 14 news; each createDate is derived from i, so the new rows are
        // newer the higher the id.
        for (int i = 7; i <= 14; i++) {
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("id", String.valueOf(i));
            row.put("zt", "1");
            row.put("title", "新闻" + i);
            row.put("content", "内容" + i);
            row.put("images", new JSONArray());
            row.put("createDate", "2016-04-" + (10 + i) + " 09:00:00");
            backend.server.table("news").add(row);
        }
        showNews();
        // Only the first page of 10 news is shown at first, so the count is 1 + 10.
        BackendRule.await(() -> list().getAdapter().getCount() == 1 + 10);
        // Selecting position 10 and waiting until it is the last visible row puts the list at its
        // end before the idle scroll event is sent by hand, which is what requests the next page.
        list().setSelection(10);
        BackendRule.await(() -> list().getLastVisiblePosition() == 10);
        news.onScrollStateChanged(list(), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The second page appends the remaining four: 1 + 14, and the oldest news, id 1, ends up
        // at position 14.
        BackendRule.await(() -> list().getAdapter().getCount() == 1 + 14);
        assertEquals("1", ((HashMap<?, ?>) list().getAdapter().getItem(14)).get("id"));
    }

    @Test
    public void aRowReusedForNewsWithoutPicturesDropsTheOldPicture() {
        Map<String, Object> bare = new LinkedHashMap<String, Object>();
        bare.put("id", "7");
        bare.put("zt", "1");
        bare.put("title", "新闻7");
        bare.put("images", new JSONArray());
        bare.put("createDate", "2016-04-01 09:00:00");
        backend.server.table("news").add(bare);
        showNews();
        BackendRule.await(() -> list().getAdapter().getCount() == 1 + 7);
        // row 1 is the new one without pictures, row 2 news 6 with its picture (360 wide, the placeholder 96)
        View row = list().getAdapter().getView(2, null, list());
        ImageView image = (ImageView) row.findViewById(R.id.news_iv);
        // A width above 100 sits between the two widths noted above, so the wait ends only once
        // the real picture has replaced the placeholder.
        BackendRule.await(() -> image.getDrawable() != null && image.getDrawable().getIntrinsicWidth() > 100);
        Drawable picture = image.getDrawable();
        // Rebinding the same row view to the news without pictures must swap the drawable;
        // assertNotSame checks identity, not pixels.
        list().getAdapter().getView(1, row, list());
        assertNotSame(picture, image.getDrawable());
    }
}
