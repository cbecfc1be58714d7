/*
 * Handles a pick on the share board. A custom entry publishes a topic through ShareHelper. A real
 * platform gets a ShareAction built from the captured title, content, target URL and media, with
 * defaults filled in for a missing title, URL or callback, and then the share is sent.
 */
package com.garratra.hearing.util;

import com.garratra.hearing.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.io.File;

class ShareBoardClickListener implements ShareBoardlistener {
    final ShareHelper host;
    final com.umeng.socialize.media.j media;
    final String title;
    final String content;
    final String targetUrl;
    final UMShareListener listener;

    ShareBoardClickListener(ShareHelper host, com.umeng.socialize.media.j media, String title, String content, String targetUrl, UMShareListener listener) {
        this.host = host;
        this.media = media;
        this.title = title;
        this.content = content;
        this.targetUrl = targetUrl;
        this.listener = listener;
    }

    @Override
    public void a(com.umeng.socialize.g.a_2 snsPlatform, com.umeng.socialize.b.c_2 share_media) {
        // No platform means a custom board entry was chosen
        if (share_media == null) {
            // Only the app_circle entry acts. Depending on media.b(), the topic goes out either
            // with media.a() through publishTopicWithImageUrl or with the file from media.j().
            if (snsPlatform.a.equals("app_circle")) {
                if (media.b())
                    host.publishTopicWithImageUrl(host.activity, title, content, media.a());
                else {
                    File file = media.j();
                    host.publishTopic(title, content, file);
                }
            }
        } else {
            ShareAction shareAction = new ShareAction(host.activity).setPlatform(share_media);

            if (title == null)
                shareAction.withTitle(host.activity.getString(R.string.share_Site));
            else
                shareAction.withTitle(title);

            // Sina gets title, content and URL joined with no separators in its text; for example,
            // A, B and U give ABU. Other platforms get only the content.
            if (share_media == com.umeng.socialize.b.c_2.SINA)
                shareAction.withText(title + content + targetUrl);
            else
                shareAction.withText(content);

            if (targetUrl == null)
                shareAction.withTargetUrl("http://www.tinglibao.com.cn/");
            else
                shareAction.withTargetUrl(targetUrl);

            shareAction.withMedia(media);

            // A caller-supplied listener replaces ShareHelper's default shareListener.
            if (listener != null)
                shareAction.setCallback(listener);
            else
                shareAction.setCallback(host.shareListener);

            shareAction.share();
        }
    }
}
