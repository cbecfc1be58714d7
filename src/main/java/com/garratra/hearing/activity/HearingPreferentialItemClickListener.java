/*
 * Forwards a tap on an advert row to the activity's openAdvert, passing the row position and no
 * other data.
 */
package com.garratra.hearing.activity;

import android.view.View;
import android.widget.AdapterView;

class HearingPreferentialItemClickListener implements AdapterView.OnItemClickListener {
	final HearingPreferentialActivity activity;

    HearingPreferentialItemClickListener(HearingPreferentialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.openAdvert(position);
    }
}
