/*
 * Builds the shared popup: a button bar above an empty horizontal row. Subclasses fill that row
 * through addWheel in their own constructors, which works because the row is created here first.
 * Clicks on both buttons arrive at onClick.
 */
package com.garratra.hearing.view.pickerview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

/**
 * A bottom popup with a 取消 / 确定 bar above a row of wheels. 确定 reports the wheels through
 * onConfirm; both buttons close the popup.
 */
abstract class PickerPopup extends PopupWindow implements View.OnClickListener {

	private final LinearLayout wheels;
	private final Button okButton;

	PickerPopup(Context context) {
		super(context);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);

		LinearLayout bar = new LinearLayout(context);
		Button cancelButton = new Button(context);
		cancelButton.setText("取消");
		cancelButton.setOnClickListener(this);
		okButton = new Button(context);
		okButton.setText("确定");
		okButton.setOnClickListener(this);
		bar.addView(cancelButton);
		// A zero-width spacer with weight 1 pushes the confirm button to the right edge.
		bar.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1f));
		bar.addView(okButton);
		root.addView(bar);

		wheels = new LinearLayout(context);
		wheels.setGravity(Gravity.CENTER);
		root.addView(wheels);

		setContentView(root);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Being focusable lets the popup receive key input while it is shown.
		setFocusable(true);
		// With a background a touch outside the popup closes it.
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
	}

	/** Adds a wheel of the values min..max; the wheels are not editable by keyboard. */
	NumberPicker addWheel(int min, int max) {
		NumberPicker wheel = new NumberPicker(wheels.getContext());
		wheel.setMinValue(min);
		wheel.setMaxValue(max);
		wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		// Wheels appear left to right in the order they are added.
		wheels.addView(wheel);
		return wheel;
	}

	abstract void onConfirm();

	@Override
	public void onClick(View v) {
		// Only the confirm button reports, and onConfirm runs before the popup closes.
		if (v == okButton) {
			onConfirm();
		}
		dismiss();
	}
}
