// Stand-in for MPAndroidChart, which no registry serves as a jar: one line: its entries, label and look (widths and sizes in dp, the circle text size in pixels).
// With setDrawCircleText(true) each point is marked by the circle text (e.g. "x") instead of a circle.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;

import java.util.List;

public class LineDataSet {
    private final List<Entry> yVals;
    private final String label;
    private int color = Color.rgb(140, 234, 255);
    private int circleColor = Color.rgb(140, 234, 255);
    private float lineWidth = 1f;
    private float circleSize = 4f;
    private String circleText = "";
    private float circleTextSize = 20f;
    private boolean drawCircleText;
    private boolean drawValues = true;
    private boolean drawCircleHole = true;
    private boolean drawCubic;

    public LineDataSet(List<Entry> yVals, String label) {
        this.yVals = yVals;
        this.label = label;
    }

    public List<Entry> getYVals() {
        return yVals;
    }

    public String getLabel() {
        return label;
    }

    /** Every set is drawn against the left axis, the one dependency there is. */
    public void setAxisDependency(YAxis.AxisDependency dependency) {
    }

    /** This chart has no highlighting. */
    public void setHighLightColor(int color) {
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setCircleColor(int color) {
        circleColor = color;
    }

    public int getCircleColor() {
        return circleColor;
    }

    public void setLineWidth(float width) {
        lineWidth = width;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setCircleSize(float size) {
        circleSize = size;
    }

    public float getCircleSize() {
        return circleSize;
    }

    public void setCircleText(String text) {
        circleText = text;
    }

    public String getCircleText() {
        return circleText;
    }

    public void setCircleTextSize(float size) {
        circleTextSize = size;
    }

    public float getCircleTextSize() {
        return circleTextSize;
    }

    public void setDrawCircleText(boolean enabled) {
        drawCircleText = enabled;
    }

    public boolean isDrawCircleTextEnabled() {
        return drawCircleText;
    }

    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    public void setDrawCircleHole(boolean enabled) {
        drawCircleHole = enabled;
    }

    public boolean isDrawCircleHoleEnabled() {
        return drawCircleHole;
    }

    public void setDrawCubic(boolean enabled) {
        drawCubic = enabled;
    }

    public boolean isDrawCubicEnabled() {
        return drawCubic;
    }
}
