package com.garratra.hearing.audio;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The noise meter's complex sums and integer FFT. */
public class SignalMathTest {

    static FilterState c(double re, double im) {
        FilterState c = new FilterState();
        c.phase = re;
        c.gain = im;
        return c;
    }

    @Test
    public void sumsOfProductsReachTheCallersObject() {
        FilterState two = new FilterState();
        new SignalMath().multiplyPairsSum(new FilterState[] {c(1, 2), c(3, 0)}, new FilterState[] {c(2, 0), c(0, 1)}, two);
        assertEquals(2, two.phase, 0);
        assertEquals(7, two.gain, 0);
        FilterState four = new FilterState();
        new SignalMath().multiplyFourPairs(new FilterState[] {c(1, 2), c(3, 0), c(1, 0), c(0, 1)},
                new FilterState[] {c(2, 0), c(0, 1), c(1, 0), c(0, 1)}, four);
        assertEquals(2, four.phase, 0);
        assertEquals(7, four.gain, 0);
    }

    @Test
    public void eachStageIsScaledByTwoToTheShift() {
        FilterState[] impulse = new FilterState[4];
        for (int i = 0; i < 4; i++) {
            impulse[i] = new FilterState();
        }
        impulse[0].position = 100;
        // one stage: 100 times the Q15 twiddle 32768, times 2^shift, halved at the end
        assertEquals(50, new SignalMath().transform(impulse, 4, -15)[3].position);
        assertEquals(3276800, new SignalMath().transform(impulse, 4, 1)[3].position);
    }
}
