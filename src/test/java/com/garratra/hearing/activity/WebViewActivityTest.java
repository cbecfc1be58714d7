/*
 * Opens the article web view with the extras a column row would pass, then exercises its comment
 * bar and share board against the fake backend. The comment count badge is found by position in
 * the layout rather than by id. A test seeds stored comments directly into the newsComments table
 * before the screen loads, so the badge reflects them. Sending goes through the edit box's IME
 * send action, and the tests then check the server table, the badge and the toast.
 */
package com.garratra.hearing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.garratra.hearing.BackendRule;
import com.garratra.hearing.R;
import com.garratra.hearing.db.AppSettings;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

/** The web view of an article (seeded news 1) with its comment bar, as a column's row opens it. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WebViewActivityTest {

    /**
     * The seeded article with id 1. Both the load assertion and the SMS body check compare against
     * this exact string.
     */
    static final String URL = BackendRule.HOST + "/tlyht/user/news_html?id=1";

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * The url, title, content and imageUrl extras are what the comment bar and the share text are
     * built from. Without them the bar is hidden, as the last test shows.
     */
    WebViewActivity openArticle() {
        Intent intent = new Intent().putExtra("url", URL).putExtra("title", "关爱听力，从测试开始")
                .putExtra("content", "定期测听").putExtra("imageUrl", BackendRule.HOST + "/tlyht/images/news1.png");
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    /**
     * Writes a comment for news 1 under the signed-in user's id, so it counts toward the article's
     * badge when the screen loads.
     */
    void storeComment(String content) {
        Map<String, Object> comment = new LinkedHashMap<String, Object>();
        comment.put("id", backend.server.newId());
        comment.put("news", "1");
        comment.put("user", AppSettings.getUserId());
        comment.put("content", content);
        comment.put("createDate", "2016-03-02 10:00:00");
        backend.server.table("newsComments").add(comment);
    }

    /** The count badge that WebViewActivity puts over the comment count button, or "" while there is none. */
    static String badge(WebViewActivity web) {
        // The badge is added as the last child of the frame around the comment count button.
        // Anything else in that slot, or an invisible badge, reads as "" (no badge).
        ViewGroup frame = (ViewGroup) web.findViewById(R.id.comment_num).getParent();
        View badge = frame.getChildAt(frame.getChildCount() - 1);
        return badge instanceof TextView && badge.getVisibility() == View.VISIBLE ? ((TextView) badge).getText().toString() : "";
    }

    void send(WebViewActivity web, String text) {
        EditText edit = (EditText) web.findViewById(R.id.comment_edit);
        edit.setText(text);
        // Calls the editor action directly, because the screen sends comments from the IME send
        // action and there is no send button.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
    }

    @Test
    public void theArticleShowsItsCommentCountAndASentCommentRaisesIt() {
        backend.signIn("13900010201", "pass10");
        storeComment("写得好");
        WebViewActivity web = openArticle();
        assertEquals(URL, shadowOf((WebView) web.findViewById(R.id.mWebView)).getLastLoadedUrl());
        assertEquals(View.VISIBLE, web.findViewById(R.id.comment_layout).getVisibility());
        // The count arrives asynchronously after the page opens. The one seeded comment gives "1".
        BackendRule.await(() -> badge(web).equals("1"));

        send(web, "  学到了  ");
        // A sent comment raises the badge by one, here from 1 to 2.
        BackendRule.await(() -> badge(web).equals("2"));
        assertEquals("", ((EditText) web.findViewById(R.id.comment_edit)).getText().toString());
        // Index 0 holds the seeded comment, so the new one is at index 1. Its content is stored
        // trimmed of the surrounding spaces.
        Map<String, Object> stored = backend.server.table("newsComments").get(1);
        assertEquals("学到了", stored.get("content"));
        assertEquals(AppSettings.getUserId(), stored.get("user"));
    }

    @Test
    public void anEmptyCommentIsNotSent() {
        backend.signIn("13900010202", "pass10");
        WebViewActivity web = openArticle();
        // Whitespace only counts as empty, so the screen refuses it with a toast before any
        // request.
        send(web, "   ");
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCommentWithoutLoginFails() {
        WebViewActivity web = openArticle();
        send(web, "路过");
        // With no one signed in the server refuses the comment. Nothing is stored, and the badge
        // stays absent because there is no count to show.
        BackendRule.await(() -> "评论失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, backend.server.table("newsComments").size());
        assertEquals("", badge(web));
    }

    @Test
    public void shareSendsTheTitleTextAndLinkThroughTheChosenPlatform() {
        WebViewActivity web = openArticle();
        web.findViewById(R.id.comment_share).performClick();
        ShadowAlertDialog board = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // Item 5 of the share board is the SMS entry. Picking it must start an ACTION_SENDTO
        // Intent.
        assertEquals("短信", board.getItems()[5].toString());
        board.clickOnItem(5);
        Intent sms = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The SMS body begins with the content extra, a space and the article URL. Only the prefix
        // is checked.
        assertTrue(sms.getStringExtra("sms_body").startsWith("定期测听 " + URL));
        assertEquals("分享成功啦", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPageOpenedWithoutExtrasHasNoCommentBar() {
        // An empty Intent carries no url, title or content, and the comment bar stays GONE.
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, new Intent()).setup().get();
        assertEquals(View.GONE, web.findViewById(R.id.comment_layout).getVisibility());
    }
}
