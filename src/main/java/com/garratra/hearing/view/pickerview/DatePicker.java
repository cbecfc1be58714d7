/*
 * Year, month and day wheels come from PickerPopup. A change of year or month recomputes the day
 * wheel's maximum, and onConfirm builds a Date from the three values. The day wheel has no
 * listener, because the day never changes the ranges.
 */
package com.garratra.hearing.view.pickerview;

import android.content.Context;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

/**
 * A bottom popup with year, month and day wheels; 确定 reports the chosen date.
 */
public class DatePicker extends PickerPopup implements NumberPicker.OnValueChangeListener {

	public enum DatePickerType {
		YEAR_MONTH_DAY
	}

	public interface OnTimePickedListener {
		void onTimePicked(Date date);
	}

	private final NumberPicker yearWheel;
	private final NumberPicker monthWheel;
	private final NumberPicker dayWheel;
	private OnTimePickedListener listener;

	public DatePicker(Context context, DatePickerType type) {
		super(context);
		// Years run from 1900 to the current year.
		yearWheel = addWheel(1900, Calendar.getInstance().get(Calendar.YEAR));
		monthWheel = addWheel(1, 12);
		dayWheel = addWheel(1, 31);
		yearWheel.setOnValueChangedListener(this);
		monthWheel.setOnValueChangedListener(this);
	}

	public void setDate(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		yearWheel.setValue(calendar.get(Calendar.YEAR));
		// Calendar months start at 0, while the wheel shows 1 to 12.
		monthWheel.setValue(calendar.get(Calendar.MONTH) + 1);
		// The day range is fitted before the day is set, so a 31st is not cut by an earlier
		// month's shorter maximum.
		updateDays();
		dayWheel.setValue(calendar.get(Calendar.DAY_OF_MONTH));
	}

	/** Whether the wheels wrap around from the last value to the first. */
	public void setCyclic(boolean cyclic) {
		yearWheel.setWrapSelectorWheel(cyclic);
		monthWheel.setWrapSelectorWheel(cyclic);
		dayWheel.setWrapSelectorWheel(cyclic);
	}

	public void setOnTimePickedListener(OnTimePickedListener listener) {
		this.listener = listener;
	}

	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		updateDays();
	}

	/** Fits the day wheel to the days of the chosen month. */
	private void updateDays() {
		Calendar calendar = Calendar.getInstance();
		// clear drops the current time fields. Day 1 keeps set from rolling into the next month.
		// Example: February 2024 gives 29 and February 2023 gives 28. NumberPicker lowers a day
		// that is above the new maximum.
		calendar.clear();
		calendar.set(yearWheel.getValue(), monthWheel.getValue() - 1, 1);
		dayWheel.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
	}

	@Override
	void onConfirm() {
		if (listener != null) {
			Calendar calendar = Calendar.getInstance();
			calendar.clear();
			// The date falls at midnight in the default time zone.
			calendar.set(yearWheel.getValue(), monthWheel.getValue() - 1, dayWheel.getValue());
			listener.onTimePicked(calendar.getTime());
		}
	}
}
