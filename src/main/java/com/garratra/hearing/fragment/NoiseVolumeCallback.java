/*
 * Receives the calibration fetch from NoiseTestFragment.fetchNoiseVolume. On status 0 the rows
 * replace the fragment's offsets. Otherwise the calibration label shows the failure text and the
 * built-in offsets stay in use.
 */
package com.garratra.hearing.fragment;

import com.garratra.hearing.R;
import com.garratra.hearing.api.EmptyTestListener;
import com.garratra.hearing.model.ServerResponse;

class NoiseVolumeCallback extends EmptyTestListener {

    final NoiseTestFragment fragment;
    NoiseVolumeCallback(NoiseTestFragment f) {
        this.fragment = f;
    }

    @Override
    public void onResultReady(ServerResponse response, String message, int status) {
        if (status == 0) {
            fragment.applyVolumes(response.getRows());
        } else {
            fragment.calibrationText.setText(fragment.getResources().getString(R.string.test_noise_false));
        }
    }
}
