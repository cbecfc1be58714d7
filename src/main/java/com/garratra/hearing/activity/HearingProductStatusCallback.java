/*
 * After the base handling runs, each status string is passed to the activity's parseBrands;
 * onStart only defers to the base class.
 */
package com.garratra.hearing.activity;

import com.garratra.hearing.api.EmptyTestListener;

class HearingProductStatusCallback extends EmptyTestListener {
	final HearingProductActivity activity;

    HearingProductStatusCallback(HearingProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStatusChanged(String status) {
        super.onStatusChanged(status);
        activity.parseBrands(status);
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
