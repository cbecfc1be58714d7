/*
 * Maps a tapped row to its string and closes the popup. The position indexes the same list that
 * was given to the adapter, and the listener is told before the window is dismissed.
 */
package com.garratra.hearing.util;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

class PopupItemClickListener implements AdapterView.OnItemClickListener {
    final ListPopup popup;
    final ListPopup.ItemSelectListener listener;
    final List items;

    PopupItemClickListener(ListPopup listPopup, ListPopup.ItemSelectListener listener, List items) {
        super();
        popup = listPopup;
        this.listener = listener;
        this.items = items;

    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        listener.onSelected((String) items.get(position));
        popup.popupWindow.dismiss();

    }
}
