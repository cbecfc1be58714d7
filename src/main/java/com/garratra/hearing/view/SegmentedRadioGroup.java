/*
 * Adds no behaviour of its own. Checking, and the rule that only one button is checked at a time,
 * come from RadioGroup.
 */
package com.garratra.hearing.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

/** A RadioGroup of side-by-side choices; the layout gives its orientation and buttons. */
public class SegmentedRadioGroup extends RadioGroup {

	public SegmentedRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
