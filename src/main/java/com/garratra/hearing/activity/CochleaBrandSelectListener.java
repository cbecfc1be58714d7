/*
 * Puts the chosen cochlea brand into the activity's text field and then calls updateModelText(1).
 */
package com.garratra.hearing.activity;

import com.garratra.hearing.util.ListPopup;

class CochleaBrandSelectListener implements ListPopup.ItemSelectListener {
    final MyUserInfoActivity activity;

    CochleaBrandSelectListener(MyUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(String item) {
        // Only the text before the first "--" is kept, so "X--Y" gives "X". An item without the
        // separator is kept whole.
        item = item.split("--")[0];
        activity.cochleaBrandText.setText(item);
        activity.updateModelText(1);
    }
}
