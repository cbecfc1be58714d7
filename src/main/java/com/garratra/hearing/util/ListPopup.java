/*
 * Shows a list of strings in a drop-down popup anchored under a view, and passes the tapped string
 * to a listener before closing. Each call to show builds a new adapter, click listener and
 * PopupWindow and stores them in fields. The click listener reads those fields to dismiss the
 * window.
 */
package com.garratra.hearing.util;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.garratra.hearing.R;
import com.garratra.hearing.adapter.BrandAdapter;

import java.util.List;

public class ListPopup {
    PopupWindow popupWindow;
    BrandAdapter adapter;
    private List<String> items;

    public void show(Context context, View parent, final List<String> items, final ItemSelectListener listener) {
        this.items = items;
        View view = LayoutInflater.from(context).inflate(R.layout.popup_item, null);

        final ListView listView = (ListView) view.findViewById(R.id.listView);
        adapter = new BrandAdapter(context, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new PopupItemClickListener(this, listener, items));

        popupWindow = new PopupWindow(context);
        // A non-null background, together with outside-touchable, lets a tap outside the popup
        // close it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setContentView(view);

        int w = AppUtils.getScreenWidth(context);
        // One third of the screen width: 1080 px gives 360.
        popupWindow.setWidth(w / 3);

        // getDimension returns pixels; the cast drops the fraction.
        float h = context.getResources().getDimension(R.dimen.popup_view_height);
        popupWindow.setHeight((int) h);

        popupWindow.setAnimationStyle(R.style.PopupStyle);
        popupWindow.setFocusable(true);

        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        popupWindow.setOnDismissListener(new PopupDismissListener(this));

        // Placed 5 px right and 5 px down from the anchor's bottom-left corner.
        popupWindow.showAsDropDown(parent, 5, 5);

        popupWindow.update();
    }


    public interface ItemSelectListener {

        void onSelected(String item);
    }

}
