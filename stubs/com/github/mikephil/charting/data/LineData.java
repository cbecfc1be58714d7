// Stand-in for MPAndroidChart, which no registry serves as a jar: the x labels and the line data sets of a chart. The list of sets is kept, not copied, so a
// change to getDataSets() shows at the next drawing.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

public class LineData {
    private final List<String> xVals;
    private final List<LineDataSet> dataSets;
    private int valueTextColor = Color.BLACK;
    private float valueTextSize = 10f;

    public LineData(List<String> xVals, List<LineDataSet> dataSets) {
        this.xVals = xVals;
        this.dataSets = dataSets;
    }

    public List<String> getXVals() {
        return xVals;
    }

    public List<LineDataSet> getDataSets() {
        return dataSets;
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    public int getValueTextColor() {
        return valueTextColor;
    }

    /** In dp. */
    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }
}
