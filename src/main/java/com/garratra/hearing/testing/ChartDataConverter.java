/*
 * Turns a ListenTest's per-ear data into one row index per frequency column for charting. Each
 * Hashtable entry maps a frequency string to a dB level. The frequency becomes its index in
 * FREQUENCIES and the level becomes its row in LEVELS. The points are sorted with PointComparator
 * and wrapped in a ChartDataPair. The returned array has one slot per FREQUENCIES entry, filled
 * from the pair's first vector.
 */
package com.garratra.hearing.testing;

import com.garratra.hearing.charts.ChartDataPair;

import java.util.Arrays;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Vector;

public class ChartDataConverter {

    /**
     * 频率
     */
    private static final int[] FREQUENCIES =
            new int[]{0, 125, 250, 500, 1000, 2000, 4000, 8000};

    /**
     * 级数
     */
    private static final int[] LEVELS =
            new int[]{0, -5, 0, 5, 10, 15, 20, 25, 30, 35, 40, 45, 50, 55, 60, 65, 70, 75, 80, 85, 90};

    private static PointComparator comparator = new PointComparator();

    public static int[] buildLevelArray(ListenTest data) {
        Vector<Integer[]> mLeftPoints = new Vector<Integer[]>();
        Vector<Integer[]> mRightPoints = new Vector<Integer[]>();

        Hashtable<String, Integer> leftData = data.getLeftData();
        Hashtable<String, Integer> rightData = data.getRightData();

        for (String key : leftData.keySet()) {
            // FREQUENCIES must stay sorted for binarySearch. A key like "1000" gives column 4, a
            // frequency not listed gives a negative index, and a non-numeric key throws
            // NumberFormatException.
            int x = Arrays.binarySearch(FREQUENCIES, Integer.parseInt(key));
            int y = levelIndex(leftData.get(key));
            mLeftPoints.add(new Integer[]{x, y});
        }

        if (mLeftPoints.size() > 1) {
            Collections.sort(mLeftPoints, comparator);
        }

        for (String key : rightData.keySet()) {
            int x = Arrays.binarySearch(FREQUENCIES, Integer.parseInt(key));
            int y = levelIndex(rightData.get(key));
            mRightPoints.add(new Integer[]{x, y});
        }

        if (mRightPoints.size() > 1) {
            Collections.sort(mRightPoints, comparator);
        }

        ChartDataPair dataPair = new ChartDataPair(mLeftPoints, mRightPoints);

        // Slots with no point stay 0, including column 0, which has no frequency. E.g. {"1000":
        // 40} gives realDataArr[4] = 10.
        int[] realDataArr = new int[FREQUENCIES.length];
        Vector leftPoints = dataPair.getFirst();
        Integer[] item;

        for (int i = 0; i < leftPoints.size(); i++) {
            item = ((Integer[]) leftPoints.get(i));
            realDataArr[item[0]] = item[1];
        }

        return realDataArr;
    }

    /** The row of a level: its last place in LEVELS (0 dB is row 2), as LEVELS is not sorted. */
    private static int levelIndex(int level) {
        // A level not found in LEVELS leaves row 0.
        int index = 0;
        for (int i = 0; i < LEVELS.length; i++) {
            if (LEVELS[i] == level) {
                index = i;
            }
        }
        return index;
    }

}
