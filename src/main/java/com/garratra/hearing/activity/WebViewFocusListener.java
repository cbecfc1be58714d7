/*
 * Calls the web view screen's toggleKeyboard whenever the watched view loses focus; gaining focus
 * does nothing here.
 */
package com.garratra.hearing.activity;

import android.view.View;

class WebViewFocusListener implements View.OnFocusChangeListener {
    final WebViewActivity activity;
    WebViewFocusListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean focused) {
        if (focused == false) {
            activity.toggleKeyboard();
        }
    }
}
