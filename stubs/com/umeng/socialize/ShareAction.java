// Stand-in for the Umeng share SDK, which no registry serves: ShareAction. open() shows the share board as a plain
// list dialog (the platforms of setDisplayList, then the entries of addButton) and hands the choice to the
// board listener; share() sends the text through the system (SMS and e-mail apps, any other platform through a
// plain text ACTION_SEND) and reports to the UMShareListener: onResult once an app took it, onError when none can.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.umeng.socialize.b.c_2;
import com.umeng.socialize.media.j;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.List;

public class ShareAction {
    private final Activity activity;
    private c_2 platform;
    private String title;
    private String text;
    private String targetUrl;
    private j media;
    private UMShareListener callback;
    private c_2[] displayList = new c_2[0];
    private final List<String[]> buttons = new ArrayList<String[]>();
    private ShareBoardlistener boardListener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(c_2 platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public ShareAction withMedia(j media) {
        this.media = media;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public ShareAction setDisplayList(c_2... list) {
        this.displayList = list;
        return this;
    }

    /** A custom board entry; showWord names a string resource (or is shown as it is), keyword identifies it. */
    public ShareAction addButton(String showWord, String keyword, String icon, String grayIcon) {
        // The icon and grayIcon names are dropped in this stub, unlike the Umeng share board,
        // which shows them as the entry's image.
        buttons.add(new String[] { showWord, keyword });
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        this.boardListener = listener;
        return this;
    }

    public void open() {
        final int count = displayList.length;
        String[] items = new String[count + buttons.size()];
        for (int i = 0; i < count; i++) {
            items[i] = showWord(displayList[i]);
        }
        for (int i = 0; i < buttons.size(); i++) {
            String word = buttons.get(i)[0];
            int id = activity.getResources().getIdentifier(word, "string", activity.getPackageName());
            items[count + i] = id != 0 ? activity.getString(id) : word;
        }
        new AlertDialog.Builder(activity).setTitle("分享到").setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which < count) {
                    choose(new com.umeng.socialize.g.a_2(displayList[which].name()), displayList[which]);
                } else {
                    choose(new com.umeng.socialize.g.a_2(buttons.get(which - count)[1]), null);
                }
            }
        }).show();
    }

    private void choose(com.umeng.socialize.g.a_2 entry, c_2 chosen) {
        if (boardListener != null) {
            boardListener.a(entry, chosen);
        } else if (chosen != null) {
            setPlatform(chosen).share();
        }
    }

    public void share() {
        String body = text == null ? "" : text;
        if (targetUrl != null && !body.contains(targetUrl)) {
            body = body + " " + targetUrl;
        }
        if (media != null && media.b()) {
            body = body + " " + media.a();
        }
        Intent intent;
        if (platform == c_2.SMS) {
            intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
            intent.putExtra("sms_body", body);
        } else {
            if (platform == c_2.EMAIL) {
                intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
            } else {
                intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
            }
            intent.putExtra(Intent.EXTRA_SUBJECT, title);
            intent.putExtra(Intent.EXTRA_TEXT, body);
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            if (callback != null) {
                callback.onError(platform, e);
            }
            return;
        }
        if (callback != null) {
            callback.onResult(platform);
        }
    }

    private static String showWord(c_2 media) {
        switch (media) {
            case WEIXIN:
                return "微信";
            case WEIXIN_CIRCLE:
                return "微信朋友圈";
            case QZONE:
                return "QQ空间";
            case SINA:
                return "新浪微博";
            case SMS:
                return "短信";
            case EMAIL:
                return "邮件";
            default:
                return media.name();
        }
    }
}
