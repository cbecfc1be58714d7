/*
 * Formats each y-axis value as a whole number; DecimalFormat rounds half-even, so 12.5 shows as 12
 * and 13.5 as 14.
 */
package com.garratra.hearing.charts;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;

import java.text.DecimalFormat;

/**
 * 纵轴(听力级dB)刻度写成整数
 */
public class DecimalValueFormatter implements YAxisValueFormatter {

	private DecimalFormat format = new DecimalFormat("0");

	@Override
	public String getFormattedValue(float value, YAxis yAxis) {
		return format.format(value);
	}
}
