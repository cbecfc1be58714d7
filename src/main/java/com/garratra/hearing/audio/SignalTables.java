/*
 * Builds, once at class load, the lookup tables that the integer radix-4 FFT reads: twiddle
 * factors for a 1024-point circle and the four-by-four sign pattern of the butterfly.
 */
package com.garratra.hearing.audio;

/**
 * Tables for the radix-4 integer FFT in SignalMath (nn = 4, 16, 64, 256 or 1024).
 */
class SignalTables {

	/** Step through the 1024-entry cos/sin tables, 1024 / nn, at index nstages - 1. */
	static final int[] largePowers = {256, 64, 16, 4, 1};

	/** 4^i. */
	static final int[] powersOfFour = {1, 4, 16, 64, 256, 1024};

	/** 2^i; the output is divided by 2^nstages = sqrt(nn). */
	static final int[] powersOfTwo = {1, 2, 4, 8, 16, 32};

	/** Twiddle factors exp(-2*pi*j*k/1024) in Q15 (scaled by 1 << 15): real and imaginary parts. */
	static final int[] cosTable = new int[1024];
	static final int[] sinTable = new int[1024];

	/** The radix-4 butterfly (-j)^(l*i): real and imaginary parts, [l][i]. */
	static final int[][] cosSigns = new int[4][4];
	static final int[][] sinSigns = new int[4][4];

	static {
		for (int k = 0; k < 1024; k++) {
			// Example: k = 256 gives a cos entry of 0 and a sin entry of -32768, because sin is
			// negated to get the minus sign of the exponent.
			cosTable[k] = (int) Math.round(Math.cos(2 * Math.PI * k / 1024) * (1 << 15));
			sinTable[k] = (int) Math.round(-Math.sin(2 * Math.PI * k / 1024) * (1 << 15));
		}
		int[] re = {1, 0, -1, 0};
		int[] im = {0, -1, 0, 1};
		for (int l = 0; l < 4; l++) {
			for (int i = 0; i < 4; i++) {
				// (l * i) % 4 picks the power of -j; for example, l = 2 and i = 3 give 6 % 4 = 2,
				// so the entry is -1 + 0j.
				cosSigns[l][i] = re[(l * i) % 4];
				sinSigns[l][i] = im[(l * i) % 4];
			}
		}
	}
}
