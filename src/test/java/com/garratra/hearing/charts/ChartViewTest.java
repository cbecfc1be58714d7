/*
 * Draws the audiogram view and the charts screen off screen with native graphics, then reads pixel
 * colours at grid points. ChartView's static columnWidth, rowHeight and padding fields map a grid
 * column and row to pixels, so the pixel helper depends on the same static layout state the view
 * sets. The converter test checks the per-frequency row array built from a ListenTest's results.
 */
package com.garratra.hearing.charts;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;

import com.garratra.hearing.testing.ChartDataConverter;
import com.garratra.hearing.testing.ListenTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

/** The audiogram (ChartView), the charts screen that shows one, and ChartDataConverter's grid rows. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChartViewTest {

    /**
     * Gives ear 0 the level left and ear 1 the level right at every listed frequency.
     */
    static ListenTest test(String[] frequencies, int left, int right) {
        ListenTest test = new ListenTest();
        for (String frequency : frequencies) {
            test.addResult(0, frequency, left);
            test.addResult(1, frequency, right);
        }
        return test;
    }

    /** The colour of a picture of the chart at the grid point (column x, row y). */
    static int pixel(Bitmap picture, float x, float y) {
        // Reads the static grid metrics, so it is valid only after a chart has been measured and
        // laid out with the same size as the picture.
        return picture.getPixel((int) (x * ChartView.columnWidth + ChartView.paddingLeft),
                (int) (y * ChartView.rowHeight + ChartView.paddingTop));
    }

    @Test
    public void bothEarsOfAShortTestAreDrawnWithTheirLines() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChartView chart = new ChartView(activity);
        // Each entry is a {column, row} point. The left ear runs from column 1 to column 3 on row
        // 4 and the right ear on row 12, so the segments between the points must be drawn.
        Vector<Integer[]> left = new Vector<Integer[]>(Arrays.asList(new Integer[] {1, 4}, new Integer[] {3, 4}));
        Vector<Integer[]> right = new Vector<Integer[]>(Arrays.asList(new Integer[] {1, 12}, new Integer[] {3, 12}));
        chart.setData(new ArrayList<ChartDataPair>(Arrays.asList(new ChartDataPair(left, right))));
        chart.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 480, 800);
        // Drawing fills the view's buffer bitmap. The colours are read from that buffer, not from
        // the canvas passed in.
        chart.draw(new android.graphics.Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
        // Column 2 lies between the two points, so a blue pixel there proves the left line is
        // drawn and not only its markers.
        assertEquals(Color.BLUE, pixel(chart.getBufferBitmap(), 2, 4));
        assertEquals(Color.RED, pixel(chart.getBufferBitmap(), 2, 12));
        assertEquals(Color.RED, pixel(chart.getBufferBitmap(), 3, 12));
    }

    @Test
    public void aChartWrappingItsWidthBeforeAnyLayoutTakesTheWidthOfferedAndKeepsItsMarker() {
        // Resets the static column width, so the measure below runs as if no chart had been laid
        // out before.
        ChartView.columnWidth = 0;
        ChartView chart = new ChartView(Robolectric.buildActivity(Activity.class).setup().get());
        chart.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        // Under AT_MOST the view takes the whole 480 offered.
        assertEquals(480, chart.getMeasuredWidth());
        // Setting the marker before any layout must still keep the given grid position.
        chart.setDynaPosition(3, 12);
        assertEquals(3, chart.getCurrentDynaX());
        assertEquals(12, chart.getCurrentDynaY());
    }

    @Test
    public void theChartsScreenShowsTheTestThenItsSmallPicture() {
        ListenTest test = test(new String[] {"125", "250", "500", "1000", "2000", "4000", "8000"}, 0, 45);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChartsActivity.class)
                .putExtra("data", new ArrayList<ListenTest>(Arrays.asList(test)));
        ChartsActivity charts = Robolectric.buildActivity(ChartsActivity.class, intent).setup().get();
        // The screen switches from the chart to the result layout only after a delay, so the
        // looper is advanced 2.5 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals(View.GONE, charts.chartLayout.getVisibility());
        assertEquals(View.VISIBLE, charts.resultLayout.getVisibility());
        Bitmap picture = ((BitmapDrawable) charts.scaleImage.getDrawable()).getBitmap();
        // With levels 0 and 45 the left ear's line lies on row 2 and the right ear's on row 11,
        // checked halfway between the first two columns.
        assertEquals(Color.BLUE, pixel(picture, 1.5f, 2));
        assertEquals(Color.RED, pixel(picture, 1.5f, 11));
    }

    @Test
    public void theConverterPutsEachLevelInTheRowOfItsFrequency() {
        ListenTest test = test(new String[] {"250", "1000", "8000"}, 0, 20);
        test.addResult(0, "500", -5);
        // The expected array holds 2 at the three frequencies given to both ears and 1 at the 500
        // entry, which only ear 0 has (with level −5). Every other position holds 0.
        assertArrayEquals(new int[] {0, 0, 2, 1, 2, 0, 0, 2}, ChartDataConverter.buildLevelArray(test));
    }
}
