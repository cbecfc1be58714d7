/*
 * Checks the complex arithmetic and the integer FFT that the noise meter uses. The sum methods
 * write their result into a Complex the caller passes in, and the transform works on the intRe and
 * intIm fields, scaling each stage by a power-of-two shift.
 */
package com.garratra.hearing.audio;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The noise meter's complex sums and integer FFT. */
public class SignalMathTest {

    /**
     * Builds a Complex with only the floating-point parts set.
     */
    static Complex c(double re, double im) {
        Complex c = new Complex();
        c.re = re;
        c.im = im;
        return c;
    }

    @Test
    public void sumsOfProductsReachTheCallersObject() {
        Complex two = new Complex();
        // (1+2i)·2 + 3·i = 2 + 7i. The result is written into two, the object passed as the third
        // argument.
        new SignalMath().multiplyPairsSum(new Complex[] {c(1, 2), c(3, 0)}, new Complex[] {c(2, 0), c(0, 1)}, two);
        assertEquals(2, two.re, 0);
        assertEquals(7, two.im, 0);
        Complex four = new Complex();
        // The two extra pairs give 1·1 + i·i = 1 − 1 = 0, so the four-pair sum is the same 2 + 7i.
        new SignalMath().multiplyFourPairs(new Complex[] {c(1, 2), c(3, 0), c(1, 0), c(0, 1)},
                new Complex[] {c(2, 0), c(0, 1), c(1, 0), c(0, 1)}, four);
        assertEquals(2, four.re, 0);
        assertEquals(7, four.im, 0);
    }

    @Test
    public void eachStageIsScaledByTwoToTheShift() {
        Complex[] impulse = new Complex[4];
        for (int i = 0; i < 4; i++) {
            impulse[i] = new Complex();
        }
        // A unit impulse at index 0 with every other sample zero, so the expected value at index 3
        // comes from this sample alone.
        impulse[0].intRe = 100;
        // one stage: 100 times the Q15 twiddle 32768, times 2^shift, halved at the end
        assertEquals(50, new SignalMath().transform(impulse, 4, -15)[3].intRe);
        // With shift 1 the stage gives 100 × 32768 × 2 = 6553600, and halving at the end gives
        // 3276800.
        assertEquals(3276800, new SignalMath().transform(impulse, 4, 1)[3].intRe);
    }
}
