/*
 * Responds to a tap in ChooseHeadsetFragment's headset picture list. It highlights the chosen
 * picture and writes that type's left and right label arrays and test mode into static fields of
 * ChooseHeadsetFragment, so they outlive this fragment instance. It then enables the next step.
 */
package com.garratra.hearing.fragment;

import android.view.View;
import android.widget.AdapterView;

/**
 * Picks the ear value labels and test mode for the chosen headset type.
 */
class HeadsetItemClickListener implements AdapterView.OnItemClickListener {

    /**
     * Source of the adapter and the label arrays; the chosen values go to static fields, not to
     * this instance.
     */
    private final ChooseHeadsetFragment fragment;

    HeadsetItemClickListener(ChooseHeadsetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The chosen picture is highlighted before labels and mode are set.
        fragment.pictureAdapter.setSelectedPosition(position);
        fragment.pictureAdapter.notifyDataSetChanged();
        // Only position 0 checks the Bluetooth adapter and uses mode 1; positions 1 and 2 both use
        // mode 2 and differ only in labels.
        if (position == 0) {
            // The arrays are shared by reference, so later changes to the fragment's arrays show
            // through the static fields.
            ChooseHeadsetFragment.leftLabels = fragment.leftEarValuesPlug;
            ChooseHeadsetFragment.rightLabels = fragment.rightEarValuesPlug;
            // Runs before mode is set, so during this call the static mode still holds the
            // previous choice.
            fragment.checkBluetoothAdapter();
            ChooseHeadsetFragment.mode = 1;
        }
        if (position == 1) {
            ChooseHeadsetFragment.leftLabels = fragment.leftEarValuesOther;
            ChooseHeadsetFragment.rightLabels = fragment.rightEarValuesOther;
            ChooseHeadsetFragment.mode = 2;
        }
        if (position == 2) {
            ChooseHeadsetFragment.leftLabels = fragment.leftEarValuesOpen;
            ChooseHeadsetFragment.rightLabels = fragment.rightEarValuesOpen;
            ChooseHeadsetFragment.mode = 2;
        }
        // Next is enabled for any position, even one that set no labels or mode.
        fragment.setNextEnabled(true);
    }
}
