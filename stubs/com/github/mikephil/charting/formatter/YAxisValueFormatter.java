// Stand-in for MPAndroidChart, which no registry serves as a jar: how a y-axis writes its label values.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.YAxis;

public interface YAxisValueFormatter {
    String getFormattedValue(float value, YAxis yAxis);
}
