/*
 * Button listener for NoiseTestFragment that sends one empty message to the host handler, choosing
 * the what code by whether the host activity is the older flow.
 */
package com.garratra.hearing.fragment;

import android.view.View;

class ToAdvancedClickListener implements View.OnClickListener {
    final NoiseTestFragment fragment;

    ToAdvancedClickListener(NoiseTestFragment noiseFragment)
    {
        this.fragment = noiseFragment;
    }

    public void onClick(View v)
    {
        // The host's next step: the mode and ear choice (what 2), which opens the test with the headset's
        // labels, or in the older flow the device volume calibration (what 1).
        NoiseTestFragment.handler.sendEmptyMessage(fragment.getActivity() instanceof ListeningTestFragmentOld ? 1 : 2);
    }
}
