/*
 * Handles the noise calibration reply for FuncNoiseActivity. Code 0 passes the response rows to
 * applyCalibration, and any other code puts the test_noise_false string into the calibration text.
 */
package com.garratra.hearing.activity;

import com.garratra.hearing.R;
import com.garratra.hearing.api.EmptyTestListener;
import com.garratra.hearing.model.ServerResponse;

class FuncNoiseCallback extends EmptyTestListener {
    final FuncNoiseActivity owner;
    FuncNoiseCallback(FuncNoiseActivity owner) {this.owner =owner;}

    @Override
    public void onResultReady(ServerResponse response, String content, int code) {
        if (code == 0) {
            owner.applyCalibration(response.getRows());
        } else {
            owner.calibrationText.setText(owner.getResources().getString(R.string.test_noise_false));
        }
    }
}
