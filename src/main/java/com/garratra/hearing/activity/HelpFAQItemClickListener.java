/*
 * Passes the tapped row position to the activity's openFaq; no other row data is sent.
 */
package com.garratra.hearing.activity;

import android.view.View;
import android.widget.AdapterView;

class HelpFAQItemClickListener implements AdapterView.OnItemClickListener {
	final HelpFAQActivity activity;

    HelpFAQItemClickListener(HelpFAQActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.openFaq(position);
    }
}
