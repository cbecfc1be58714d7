// Stand-in for MPAndroidChart, which no registry serves as a jar: LineChart, a small View that draws the line data
// it is given (x labels above, the left y-axis, grid lines, the lines, their point marks and the legend below).
// It has no touch gestures and no highlighting, so the setters for those change nothing.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class LineChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;
    private String description = "Description";
    private String noDataText = "No chart data available.";
    private boolean drawGridBackground = true;
    private float phaseX = 1f;
    private float phaseY = 1f;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDescription(String description) {
        this.description = description;
        invalidate();
    }

    public void setNoDataText(String text) {
        noDataText = text;
        invalidate();
    }

    public void setHighlightEnabled(boolean enabled) {
    }

    public void setTouchEnabled(boolean enabled) {
    }

    public void setDragDecelerationFrictionCoef(float coef) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
        invalidate();
    }

    /** The lines grow from left to right over the given milliseconds. */
    public void animateX(int millis) {
        runPhase(true, millis);
    }

    /** The values grow from 0 over the given milliseconds. */
    public void animateY(int millis) {
        runPhase(false, millis);
    }

    private void runPhase(final boolean x, int millis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(millis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (x) {
                    phaseX = (Float) animation.getAnimatedValue();
                } else {
                    phaseY = (Float) animation.getAnimatedValue();
                }
                invalidate();
            }
        });
        animator.start();
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public LineData getData() {
        return data;
    }

    public void clear() {
        data = null;
        invalidate();
    }

    public boolean isEmpty() {
        if (data == null) {
            return true;
        }
        for (LineDataSet set : data.getDataSets()) {
            if (!set.getYVals().isEmpty()) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float dp = getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.FILL);
        if (data == null) {
            paint.setColor(Color.rgb(247, 189, 51));
            paint.setTextSize(12 * dp);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        List<String> xVals = data.getXVals();
        List<LineDataSet> sets = data.getDataSets();

        // the y range and its labels
        float min = 0;
        float dataMax = -Float.MAX_VALUE;
        for (LineDataSet set : sets) {
            for (Entry e : set.getYVals()) {
                min = Math.min(min, e.getVal());
                dataMax = Math.max(dataMax, e.getVal());
            }
        }
        float max = Float.isNaN(axisLeft.getAxisMaxValue()) ? dataMax : axisLeft.getAxisMaxValue();
        if (!(max > min)) {
            max = min + 1;
        }
        double raw = (max - min) / Math.max(1, axisLeft.getLabelCount());
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double interval = Math.max(1, Math.round(raw / magnitude)) * magnitude;
        if (interval / magnitude > 5) {
            interval = 10 * magnitude;
        }
        int firstTick = (int) Math.ceil(min / interval);
        int lastTick = (int) Math.floor(max / interval + 1e-6);

        // the room the labels and the legend take
        paint.setTextSize(axisLeft.getTextSize() * dp);
        float leftOffset = 8 * dp;
        if (axisLeft.isEnabled()) {
            leftOffset += widest(axisLeft, firstTick, lastTick, interval);
        }
        paint.setTextSize(axisRight.getTextSize() * dp);
        float rightOffset = 8 * dp;
        if (axisRight.isEnabled()) {
            rightOffset += widest(axisRight, firstTick, lastTick, interval);
        }
        float topOffset = 8 * dp + (xAxis.isEnabled() ? xAxis.getTextSize() * dp + 4 * dp : 0);
        float bottomOffset = 8 * dp + (legend.isEnabled() ? legend.getTextSize() * dp + 8 * dp : 0);
        RectF content = new RectF(leftOffset, topOffset, getWidth() - rightOffset, getHeight() - bottomOffset);

        if (drawGridBackground) {
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, paint);
        }

        // y-axes
        drawYAxis(canvas, axisLeft, content, content.left, firstTick, lastTick, interval, min, max, dp);
        drawYAxis(canvas, axisRight, content, content.right, firstTick, lastTick, interval, min, max, dp);

        // x-axis, above the content
        int xCount = xVals.size();
        if (xAxis.isEnabled()) {
            paint.setTextSize(xAxis.getTextSize() * dp);
            float widest = 0;
            for (String label : xVals) {
                widest = Math.max(widest, paint.measureText(label));
            }
            float step = xCount > 1 ? content.width() / (xCount - 1) : content.width();
            int modulus = Math.max(1, (int) Math.ceil((widest + xAxis.getSpaceBetweenLabels() * paint.measureText("h")) / step));
            for (int i = 0; i < xCount; i += modulus) {
                float x = xPos(i, xCount, content);
                if (xAxis.isDrawGridLinesEnabled()) {
                    line(canvas, x, content.top, x, content.bottom, xAxis.getGridColor(), xAxis.getGridLineWidth() * dp);
                }
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(xAxis.getTextColor());
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(xVals.get(i), x, content.top - 4 * dp, paint);
            }
            if (xAxis.isDrawAxisLineEnabled()) {
                line(canvas, content.left, content.top, content.right, content.top, xAxis.getAxisLineColor(),
                        xAxis.getAxisLineWidth() * dp);
            }
        }

        // the lines and their points
        for (LineDataSet set : sets) {
            List<Entry> entries = set.getYVals();
            int n = (int) Math.ceil(entries.size() * phaseX);
            if (n == 0) {
                continue;
            }
            float[] px = new float[n];
            float[] py = new float[n];
            for (int k = 0; k < n; k++) {
                px[k] = xPos(entries.get(k).getXIndex(), xCount, content);
                py[k] = yPos(entries.get(k).getVal() * phaseY, min, max, content);
            }
            Path path = new Path();
            path.moveTo(px[0], py[0]);
            for (int k = 1; k < n; k++) {
                if (set.isDrawCubicEnabled()) {
                    int before = Math.max(k - 2, 0);
                    int after = Math.min(k + 1, n - 1);
                    path.cubicTo(px[k - 1] + (px[k] - px[before]) * 0.2f, py[k - 1] + (py[k] - py[before]) * 0.2f,
                            px[k] - (px[after] - px[k - 1]) * 0.2f, py[k] - (py[after] - py[k - 1]) * 0.2f, px[k], py[k]);
                } else {
                    path.lineTo(px[k], py[k]);
                }
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(set.getColor());
            paint.setStrokeWidth(set.getLineWidth() * dp);
            canvas.drawPath(path, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setTextAlign(Paint.Align.CENTER);
            for (int k = 0; k < n; k++) {
                if (set.isDrawCircleTextEnabled()) {
                    paint.setColor(set.getCircleColor());
                    paint.setTextSize(set.getCircleTextSize());
                    canvas.drawText(set.getCircleText(), px[k], py[k] + set.getCircleTextSize() / 3, paint);
                } else {
                    paint.setColor(set.getCircleColor());
                    canvas.drawCircle(px[k], py[k], set.getCircleSize() * dp, paint);
                    if (set.isDrawCircleHoleEnabled()) {
                        paint.setColor(Color.WHITE);
                        canvas.drawCircle(px[k], py[k], set.getCircleSize() * dp / 2, paint);
                    }
                }
                // Values are written at every drawn point in this stub, unlike MPAndroidChart,
                // which leaves them out once the entries reach its maximum visible count (100 by
                // default).
                if (set.isDrawValuesEnabled()) {
                    paint.setColor(data.getValueTextColor());
                    paint.setTextSize(data.getValueTextSize() * dp);
                    canvas.drawText(format(entries.get(k).getVal(), interval), px[k],
                            py[k] - set.getCircleSize() * dp - 2 * dp, paint);
                }
            }
        }

        // the legend, centred below
        if (legend.isEnabled() && !sets.isEmpty()) {
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(legend.getTextSize() * dp);
            paint.setTextAlign(Paint.Align.LEFT);
            float square = 8 * dp;
            float total = 0;
            for (LineDataSet set : sets) {
                total += square + 4 * dp + paint.measureText(set.getLabel()) + 12 * dp;
            }
            float x = (getWidth() - total + 12 * dp) / 2;
            float baseline = getHeight() - 8 * dp;
            for (LineDataSet set : sets) {
                paint.setColor(set.getColor());
                canvas.drawRect(x, baseline - square, x + square, baseline, paint);
                x += square + 4 * dp;
                paint.setColor(legend.getTextColor());
                canvas.drawText(set.getLabel(), x, baseline, paint);
                x += paint.measureText(set.getLabel()) + 12 * dp;
            }
        }

        if (description != null && description.length() > 0) {
            paint.setColor(Color.BLACK);
            paint.setTextSize(9 * dp);
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description, getWidth() - 10 * dp, getHeight() - 10 * dp, paint);
        }
    }

    private void drawYAxis(Canvas canvas, YAxis axis, RectF content, float x, int firstTick, int lastTick,
            double interval, float min, float max, float dp) {
        if (!axis.isEnabled()) {
            return;
        }
        paint.setTextSize(axis.getTextSize() * dp);
        boolean left = x == content.left;
        for (int i = firstTick; i <= lastTick; i++) {
            float value = (float) (i * interval);
            float y = yPos(value, min, max, content);
            if (axis.isDrawGridLinesEnabled()) {
                line(canvas, content.left, y, content.right, y, axis.getGridColor(), axis.getGridLineWidth() * dp);
            }
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(axis.getTextColor());
            paint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
            canvas.drawText(label(axis, value, interval), left ? x - 4 * dp : x + 4 * dp, y + paint.getTextSize() / 3, paint);
        }
        if (axis.isDrawAxisLineEnabled()) {
            line(canvas, x, content.top, x, content.bottom, axis.getAxisLineColor(), axis.getAxisLineWidth() * dp);
        }
    }

    private float widest(YAxis axis, int firstTick, int lastTick, double interval) {
        float widest = 0;
        for (int i = firstTick; i <= lastTick; i++) {
            widest = Math.max(widest, paint.measureText(label(axis, (float) (i * interval), interval)));
        }
        return widest;
    }

    private String label(YAxis axis, float value, double interval) {
        return axis.getValueFormatter() != null ? axis.getValueFormatter().getFormattedValue(value, axis)
                : format(value, interval);
    }

    /** As many decimals as the label interval needs. */
    private static String format(float value, double interval) {
        int digits = interval >= 1 ? 0 : (int) Math.ceil(-Math.log10(interval));
        return new BigDecimal(value).setScale(digits, RoundingMode.HALF_UP).toPlainString();
    }

    private void line(Canvas canvas, float x1, float y1, float x2, float y2, int color, float width) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(width);
        canvas.drawLine(x1, y1, x2, y2, paint);
    }

    private static float xPos(int index, int count, RectF content) {
        return count > 1 ? content.left + index * content.width() / (count - 1) : content.centerX();
    }

    private float yPos(float value, float min, float max, RectF content) {
        float fraction = (value - min) / (max - min);
        return axisLeft.isInverted() ? content.top + fraction * content.height() : content.bottom - fraction * content.height();
    }
}
