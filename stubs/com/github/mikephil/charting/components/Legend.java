// Stand-in for MPAndroidChart, which no registry serves as a jar: the legend, one coloured square and the label per
// data set, centred below the chart (the one position and form there are here).
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {

    public enum LegendPosition {
        BELOW_CHART_CENTER
    }

    public enum LegendForm {
        SQUARE
    }

    public void setPosition(LegendPosition position) {
    }

    public void setForm(LegendForm form) {
    }
}
