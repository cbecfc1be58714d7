/*
 * Keeps page loads inside the web view screen and ties its loading dialog to them. Returning false
 * from shouldOverrideUrlLoading lets the WebView load each link itself. onPageStarted shows the
 * dialog and onPageFinished dismisses it.
 */
package com.garratra.hearing.activity;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebViewClientImpl extends WebViewClient {
    final WebViewActivity activity;
    WebViewClientImpl(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        activity.loadingDialog.show();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.loadingDialog.dismiss();
    }
}
