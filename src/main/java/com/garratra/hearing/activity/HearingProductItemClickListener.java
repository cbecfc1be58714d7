/*
 * Opens the image pager over the activity's imageUrls starting at the tapped row, so the list
 * position is also the image index. This is the same call HearingProductHandler makes for message
 * 0.
 */
package com.garratra.hearing.activity;

import android.view.View;
import android.widget.AdapterView;

import com.garratra.hearing.util.HearingUtils;

class HearingProductItemClickListener implements AdapterView.OnItemClickListener {
	final HearingProductActivity activity;

    HearingProductItemClickListener(HearingProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        HearingUtils.openImageViewPager(activity.context, activity.imageUrls, position);
    }
}
