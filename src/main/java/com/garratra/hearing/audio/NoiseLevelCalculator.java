/*
 * Turns little-endian 16-bit PCM bytes into one sound level in decibels. The samples are split
 * into 256-sample segments, and each segment goes through SignalMath's transform. Power at 18
 * fixed bins is summed across segments into averages. Each bin's level is rounded and offset by
 * its calibration, turned back into power, summed, and returned in dB to one decimal.
 */
package com.garratra.hearing.audio;

import java.math.BigDecimal;
import java.util.HashMap;

public class NoiseLevelCalculator {
	int segmentSize = 256;

	private int[] bandIndices = new int[]{2,3,4,5,6,8,10,13,16,20,26,32,40,50,64,80,101,126};
	public double computeDecibels(byte[] signal, double[] calibrations) {
		// An odd trailing byte is dropped.
		int lengthSignal = signal.length / 2;
		// 1. Convert the 16-bit PCM bytes into complex samples.
		Complex[] transform = new Complex[lengthSignal];

		for (int i = 0; i < lengthSignal; i++) {
			short value = combineBytes(signal[2 * i], signal[2 * i + 1]);
			Complex to = new Complex();
			to.intRe = value;
			to.intIm = 0;
			transform[i] = to;
		}

		HashMap<Integer, Double> average = new HashMap<Integer, Double>();
		// Samples past the last full segment are ignored; with no full segment the map stays
		// empty, log10(0) is negative infinity, and roundToOneDecimal returns 0.0.
		int segmentCount = lengthSignal / segmentSize;
		for (int i = 0; i < segmentCount; i++) {
			Complex[] seg = new Complex[segmentSize];
			for (int j = 0; j < segmentSize; j++) {
				seg[j] = transform[(segmentSize * i) + j];
			}
			seg = new SignalMath().transform(seg, segmentSize, -15);

			for (int a = 0; a < bandIndices.length; a++) {
				int bin = bandIndices[a];
				double asquared = seg[bin].intRe * seg[bin].intRe;
				double bsquared = seg[bin].intIm * seg[bin].intIm;
				// Dividing by segmentCount makes the sum over segments an average, further scaled
				// by 1/1000.
				double dft = (asquared + bsquared) / (segmentCount * 1000);

				// Sum with other elements from seg so that we can take
				// the average.
				if (average.containsKey(bin)) {
					double x = average.get(bin);
					average.put(bin, x + dft);
				} else {
					average.put(bin, dft);
				}
			}
		}

		// 2. Sum the calibrated band powers; the second band is counted twice.
		double sum = 0;
		double totalSum = 0;
		for (int i = 0; i < average.size(); i++) {
			double rawDb = 10 * Math.log10(average.get(this.bandIndices[i]));
			// Example: rawDb 42.36 rounds to 42.4; a calibration of 2.4 leaves 40.0, so x is 10^4.
			double prec = roundToOneDecimal(rawDb) - calibrations[i];
			double x = Math.pow(10, prec / 10);

			sum += x;
			totalSum += average.get(this.bandIndices[i]);
			if (i == 1) {
				sum += x;
				totalSum += average.get(this.bandIndices[i]);
			}
		}
		return roundToOneDecimal(10 * Math.log10(sum));
	}


	public double roundToOneDecimal(double input) {
		double output = 0.0f;
		try {
			BigDecimal decimal = new BigDecimal(input);
			output = decimal.setScale(1,
					BigDecimal.ROUND_HALF_UP).doubleValue();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return output;
	}

	private short combineBytes(byte b1, byte b2) {
		// little-endian: b1 is the low byte, b2 the high byte
		short a = 0;
		for (int i = 0; i < 8; i++) {
			if ((((1 << i) & b1) != 0)) {
				// Example: b1 0x34, b2 0x12 gives 0x1234, which is 4660.
				a += (1 << i);
			}
			if ((((1 << i) & b2) != 0)) {
				a += ((0x100) << i);
			}

		}

		if (a > 32767) {
			return (short) (a - 65536);
		} else {
			return a;
		}
	}
}
