/*
 * Pairs two point series and returns the same Vector references it was given, so changes made
 * through a getter show in the pair.
 */
package com.garratra.hearing.charts;

import java.util.Vector;

/**
 * The two series of grid points {x, y} of one audiogram: first (left ear) and second (right).
 */
public class ChartDataPair {

    private Vector<Integer[]> first;
    private Vector<Integer[]> second;

    public ChartDataPair(Vector<Integer[]> first, Vector<Integer[]> second) {
        this.first = first;
        this.second = second;
    }

    public Vector<Integer[]> getFirst() {
        return first;
    }

    public Vector<Integer[]> getSecond() {
        return second;
    }
}
