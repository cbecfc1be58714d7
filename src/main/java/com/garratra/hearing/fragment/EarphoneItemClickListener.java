/*
 * Handles a tap in TestVolumeFragment's earphone picture list. It records the position in the
 * static plugState and highlights that picture. It enables the button when a headset is plugged
 * in. Finally it points the static left and right preset fields at the fragment's model arrays for
 * that position, so the choice is shared by every instance.
 */
package com.garratra.hearing.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.garratra.hearing.util.AppUtils;

class EarphoneItemClickListener implements AdapterView.OnItemClickListener {
    final TestVolumeFragment fragment;

    EarphoneItemClickListener(TestVolumeFragment volumeFragment) {
        this.fragment = volumeFragment;
    }

    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        TestVolumeFragment.plugState = position;
        fragment.picAdapter.setSelectedPosition(TestVolumeFragment.plugState);
        fragment.picAdapter.notifyDataSetChanged();

        // The button is only ever enabled here, never disabled, so with no headset plugged in it
        // keeps its previous state.
        if (AppUtils.isHeadsetPlugged(this.fragment.getActivity())) {
            TestVolumeFragment.setButtonEnabled(true);
        }

        if (position == 0) {
            TestVolumeFragment.leftPresets = this.fragment.leftModel1;
            TestVolumeFragment.rightPresets = this.fragment.rightModel1;
        }
        if (position == 1) {
            TestVolumeFragment.leftPresets = this.fragment.leftModel2;
            TestVolumeFragment.rightPresets = this.fragment.rightModel2;
        }
        // Position 2 maps to the model0 arrays; any position above 2 keeps the presets from the
        // previous choice.
        if (position == 2) {
            TestVolumeFragment.leftPresets = this.fragment.leftModel0;
            TestVolumeFragment.rightPresets = this.fragment.rightModel0;
        }
    }
}
