/*
 * Opens ColumnsActivity for a seeded column through BackendRule and checks its rows against the
 * server's news. It covers what a tapped row sends to WebViewActivity, the once-only reading
 * reward, the fallback for missing content, and the clearing of a picture when a row view is
 * reused. open() waits until the column's two news have loaded, and openRow() taps a row and
 * removes the intent that the tap started.
 */
package com.garratra.hearing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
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

import java.util.Map;

/** A column's news list (seeded columns: 2 holds news 3 and 4, 3 holds news 5 and 6). */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ColumnsActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    ColumnsActivity open(String id, String title) {
        Intent intent = new Intent().putExtra("id", id).putExtra("title", title);
        ColumnsActivity columns = Robolectric.buildActivity(ColumnsActivity.class, intent).setup().get();
        // Each seeded column holds two news, so a size of 2 means the list has arrived.
        BackendRule.await(() -> columns.items.size() == 2);
        return columns;
    }

    /**
     * Taps the row at that position with no view and id 0, then removes and returns the intent
     * that the tap started.
     */
    Intent openRow(ColumnsActivity columns, int row) {
        ((ListView) columns.findViewById(R.id.columns_lv)).performItemClick(null, row, 0);
        return shadowOf(columns).getNextStartedActivity();
    }

    /** Lets the replies to requests already sent arrive. */
    static void settle() {
        for (int i = 0; i < 20; i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aRowOpensItsArticleAndReadingIsRewardedOnce() {
        backend.signIn("13900010101", "pass10");
        ColumnsActivity columns = open("2", "助听器知识");
        assertEquals("助听器知识", ((TextView) columns.findViewById(R.id.topBar_title)).getText().toString());
        assertEquals("助听器的日常保养", columns.items.get(0).get("title"));

        // In this column row 0 is news 4 and row 1 is news 3, as the URLs below show.
        Intent article = openRow(columns, 0);
        assertEquals(WebViewActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(BackendRule.HOST + "/tlyht/user/news_html?id=4", article.getStringExtra("url"));
        assertEquals(BackendRule.HOST + "/tlyht/images/news1.png", article.getStringExtra("imageUrl"));
        assertEquals("助听器要防潮防摔，每天取下后放进干燥盒。", article.getStringExtra("content"));
        // The reward toast arrives only after the reading request is answered.
        BackendRule.await(() -> "阅读任务完成，获得奖励".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(BackendRule.HOST + "/tlyht/user/news_html?id=3", openRow(columns, 1).getStringExtra("url"));
        // Once the second article has had time to be answered, a single toast in all shows that
        // the reward was not given again.
        settle();
        assertEquals(1, ShadowToast.shownToastCount());
        // Summing every account's balance counts the beans wherever the server put them; 5 is the
        // single reward.
        double beans = 0;
        for (Map<String, Object> account : backend.server.table("accounts")) {
            beans += ((Number) account.get("balance")).doubleValue();
        }
        assertEquals(5.0, beans, 0.001);
    }

    @Test
    public void anArticleWithoutContentIsSharedWithItsFirstParagraph() {
        ColumnsActivity columns = open("3", "耳鸣防治");
        assertEquals("柔和的背景声可以掩蔽耳鸣，帮助入睡。", openRow(columns, 0).getStringExtra("content"));
    }

    @Test
    public void aRowReusedForNewsWithoutPicturesDropsTheOldPicture() {
        ColumnsActivity columns = open("2", "助听器知识");
        ListView list = (ListView) columns.findViewById(R.id.columns_lv);
        // A null convertView makes getView build a new row, and that same row is later passed back
        // as the reused view.
        View row = list.getAdapter().getView(0, null, list);
        ImageView image = (ImageView) row.findViewById(R.id.news_item_image);
        // the news picture (360 wide), not the 48 px placeholder
        BackendRule.await(() -> image.getDrawable() != null && image.getDrawable().getIntrinsicWidth() > 100);
        Drawable picture = image.getDrawable();
        // An empty images array turns news 3 into a news item without pictures.
        columns.items.get(1).put("images", "[]");
        list.getAdapter().getView(1, row, list);
        assertNotSame(picture, image.getDrawable());
    }
}
