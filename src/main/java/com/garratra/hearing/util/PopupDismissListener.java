/*
 * Called when the popup closes; onDismiss has an empty body, so dismissing changes nothing in the
 * ListPopup.
 */
package com.garratra.hearing.util;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final ListPopup popup;

    PopupDismissListener(ListPopup listPopup) {
        super();
        popup = listPopup;
    }

    @Override
    public void onDismiss() {
    }
}
