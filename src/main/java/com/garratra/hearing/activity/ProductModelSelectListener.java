/*
 * Puts the chosen product model into the activity's text field and then calls updateModelText(0).
 */
package com.garratra.hearing.activity;

import com.garratra.hearing.util.ListPopup;

class ProductModelSelectListener implements ListPopup.ItemSelectListener {
    final MyUserInfoActivity activity;
    ProductModelSelectListener(MyUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(String item) {
        // For an item "M--N" only "M" is shown, because index 0 of the split is the text before
        // the first separator.
        item = item.split("--")[0];
        activity.productModelText.setText(item);
        activity.updateModelText(0);
    }
}
