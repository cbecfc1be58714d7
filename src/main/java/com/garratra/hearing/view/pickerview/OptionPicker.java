/*
 * Uses a single wheel whose values are the indices 0..n-1, with the option strings shown as
 * labels.
 */
package com.garratra.hearing.view.pickerview;

import android.content.Context;
import android.widget.NumberPicker;

import java.util.ArrayList;

/**
 * A bottom popup with one wheel of options; 确定 reports the index of the chosen option.
 */
public class OptionPicker extends PickerPopup {

	public interface OnOptionsPickedListener {
		/** option1 is the index in the options; there is one wheel, so option2 and option3 are 0. */
		void onOptionsPicked(int option1, int option2, int option3);
	}

	private final NumberPicker wheel;
	private OnOptionsPickedListener listener;

	public OptionPicker(Context context) {
		super(context);
		// Holds only index 0 until setOptions gives the real range.
		wheel = addWheel(0, 0);
	}

	public void setOptions(ArrayList<String> options) {
		// Old labels are removed before the range changes, so they are never read against the new
		// maximum. The list needs at least one option.
		wheel.setDisplayedValues(null);
		wheel.setMaxValue(options.size() - 1);
		wheel.setDisplayedValues(options.toArray(new String[options.size()]));
	}

	public void setOnOptionsPickedListener(OnOptionsPickedListener listener) {
		this.listener = listener;
	}

	@Override
	void onConfirm() {
		if (listener != null) {
			// The value is the index into the list last given to setOptions.
			listener.onOptionsPicked(wheel.getValue(), 0, 0);
		}
	}
}
