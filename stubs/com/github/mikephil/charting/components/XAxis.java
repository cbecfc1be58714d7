// Stand-in for MPAndroidChart, which no registry serves as a jar: the x-axis, drawn above the chart with the x labels of the data.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    private int spaceBetweenLabels = 4;

    /** The room, in characters, kept free between two labels; labels that would crowd closer are skipped. */
    public void setSpaceBetweenLabels(int characters) {
        spaceBetweenLabels = characters;
    }

    public int getSpaceBetweenLabels() {
        return spaceBetweenLabels;
    }
}
