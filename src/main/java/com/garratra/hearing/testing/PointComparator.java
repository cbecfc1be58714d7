/*
 * Sorts grid points {x, y} by x in ascending order. Points with equal x compare as equal, so y
 * never matters.
 */
package com.garratra.hearing.testing;

import java.util.Comparator;

/**
 * Orders grid points {x, y} by their x (column) index.
 */
public class PointComparator implements Comparator<Integer[]> {

    @Override
    public int compare(Integer[] lhs, Integer[] rhs) {
        return lhs[0].compareTo(rhs[0]);
    }
}
