// Stand-in for MPAndroidChart, which no registry serves as a jar: a y-axis. Its range runs from 0 (or the lowest value below 0) to the highest value or the
// maximum set, and its labels step by a round interval so that about labelCount of them fit.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.YAxisValueFormatter;

public class YAxis extends AxisBase {
    private boolean inverted;
    private float axisMaxValue = Float.NaN;
    private int labelCount = 6;
    private YAxisValueFormatter valueFormatter;

    public enum AxisDependency {
        LEFT
    }

    /** Inverted: the lowest value at the top. */
    public void setInverted(boolean inverted) {
        this.inverted = inverted;
    }

    public boolean isInverted() {
        return inverted;
    }

    public void setAxisMaxValue(float max) {
        axisMaxValue = max;
    }

    /** NaN when the highest value of the data is the top of the range. */
    public float getAxisMaxValue() {
        return axisMaxValue;
    }

    public void setLabelCount(int count) {
        labelCount = count;
    }

    public int getLabelCount() {
        return labelCount;
    }

    public void setValueFormatter(YAxisValueFormatter formatter) {
        valueFormatter = formatter;
    }

    /** Null when the chart writes the values itself. */
    public YAxisValueFormatter getValueFormatter() {
        return valueFormatter;
    }
}
