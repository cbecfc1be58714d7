package com.garratra.hearing.audio;

public class SignalMath {

	double PI = Math.PI;

	double magnitude(FilterState cmplxx) {
		return (Math.sqrt(Math.pow(cmplxx.phase, 2) + Math.pow(cmplxx.gain, 2)));
	}

	FilterState add(FilterState cmplx1, FilterState cmplx2) {
		FilterState cmplx = new FilterState();
		cmplx.phase = (cmplx1.phase + cmplx2.phase);
		cmplx.gain = (cmplx1.gain + cmplx2.gain);
		return cmplx;
	}

	FilterState subtract(FilterState cmplx1, FilterState cmplx2) {
		FilterState cmplx = new FilterState();
		cmplx.phase = (cmplx1.phase - cmplx2.phase);
		cmplx.gain = (cmplx1.gain - cmplx2.gain);
		return cmplx;
	}

	FilterState multiply(FilterState cmplx1, FilterState cmplx2) {
		FilterState cmplx = new FilterState();
		cmplx.phase = ((cmplx1.phase * cmplx2.phase) - (cmplx1.gain * cmplx2.gain));
		cmplx.gain = ((cmplx1.phase * cmplx2.gain) + (cmplx1.gain * cmplx2.phase));
		return cmplx;
	}

	FilterState scale(FilterState cmplx1, int x) {
		FilterState cmplx = new FilterState();
		cmplx.phase = (cmplx1.phase * x);
		cmplx.gain = (cmplx1.gain * x);
		return cmplx;
	}

	double phase(FilterState cmplx) {
		double x = 0.0;
		if (cmplx.phase == 0) {
			if (cmplx.gain > 0) {
				x = PI / 2;
			} else {
				if (cmplx.gain < 0) {
					x = 3 * PI / 2;
				}
			}
		} else {
			x = (cmplx.gain < 0) ? (Math.atan2(cmplx.gain, cmplx.phase) + PI * 2)
					: Math.atan2(cmplx.gain, cmplx.phase);
		}
		return x;
	}

	void addVectors(double Avec[], double Bvec[], double Cvec[]) {
		int counter;
		// nmax = 3
		for (counter = 0; counter < 3; ++counter)
			Cvec[counter] = Avec[counter] + Bvec[counter];
	}

	void multiplyMatrixVector(double Amat[][], double Vec[], double VecR[]) {
		int counter;
		// nmax = 3
		for (counter = 0; counter < 3; ++counter)
			VecR[counter] = Amat[counter][0] * Vec[0] + Amat[counter][1]
					* Vec[1] + Amat[counter][2] * Vec[2];
	}

	void multiplyPairsInto(FilterState Avec[], FilterState vecB[],
			FilterState Cvec[]) {
		Cvec[0].phase = 0;
		Cvec[0].phase = 0;
		Cvec[1].gain = 0;
		Cvec[1].gain = 0;

		Cvec[0] = add(multiply(Avec[0], vecB[0]), multiply(Avec[1], vecB[1]));
		Cvec[1] = add(multiply(Avec[0], vecB[2]), multiply(Avec[1], vecB[3]));
	}

	void multiplyPairsSum(FilterState Avec[], FilterState vecB[],
			FilterState Zvec) {

		Zvec.phase = 0;
		Zvec.gain = 0;

		FilterState sum = add(multiply(Avec[0], vecB[0]), multiply(Avec[1], vecB[1]));
		Zvec.phase = sum.phase;
		Zvec.gain = sum.gain;

	}

	void multiplyFourPairs(FilterState Avec[], FilterState vecB[],
			FilterState Zvec) {

		Zvec.phase = 0;
		Zvec.gain = 0;

		FilterState sum = add(
				add(multiply(Avec[0], vecB[0]), multiply(Avec[1], vecB[1])),
				add(multiply(Avec[2], vecB[2]), multiply(Avec[3], vecB[3])));
		Zvec.phase = sum.phase;
		Zvec.gain = sum.gain;

	}

	double dbToPower(double dberr) {
		return Math.pow(10.0, 0.1 * dberr);
	}

	double powerToDb(double powerr) {
		return 10.0 * Math.log10(powerr);
	}

	FilterState multiplyIntPoints(FilterState I1, FilterState I2) {
		FilterState I = new FilterState();
		I.phase = (double) I1.position * I2.position - (double) I1.length * I2.length;
		I.gain = (double) I1.position * I2.length + (double) I1.length * I2.position;
		return I;
	}

	FilterState addIntPoints(FilterState I1, FilterState I2) {
		FilterState I = new FilterState();
		I.position = I1.position + I2.position;
		I.length = I1.length + I2.length;
		return I;
	}

	FilterState sumIntProducts(FilterState Avec[], FilterState vecB[]) {

		FilterState Zvec = new FilterState();

		Zvec.position = 0;
		Zvec.length = 0;

		Zvec = addIntPoints(addIntPoints(multiplyIntPair(Avec[0], vecB[0]),
				multiplyIntPair(Avec[1], vecB[1])),
				addIntPoints(multiplyIntPair(Avec[2], vecB[2]),
						multiplyIntPair(Avec[3], vecB[3])));
		return Zvec;

	}

	FilterState multiplyIntPair(FilterState I1, FilterState I2) {
		FilterState I = new FilterState();
		I.position = I1.position * I2.position - I1.length * I2.length;
		I.length = I1.position * I2.length + I1.length * I2.position;
		return I;
	}

	FilterState[] quantizePoints(FilterState Ivec[], int iscale, double ishift,
			int n) {
		int counter;
		FilterState onum;
		FilterState Ovec[] = new FilterState[n];
		for (counter = 0; counter < n; ++counter) {
			double r = Ivec[counter].phase / ((double) ishift);
			double i = Ivec[counter].gain / ((double) ishift);
			int position = (int) Math.floor(r + 0.5);
			int length = (int) Math.floor(i + 0.5);
			onum = new FilterState();
			onum.position = position;
			onum.length = length;
			Ovec[counter] = onum;
		}
		return Ovec;
	}

	/*********************************************************************
	 * Integer Fast Fourier Transform Using Radix 4 Decimation in Time Algorithm
	 ********************************************************************/

	public FilterState[] transform(FilterState[] data, int nn, int shift) {

		int powers, nstages, i, j, k, l, m, ishift, knt, nextr, jlim, nr, nbs;

		int selcossin;

		int ms[] = new int[1024];
		int indx[][] = new int[4][256];

		FilterState cntr2, cntr3;
		FilterState outputs[] = new FilterState[nn];
		FilterState data0[] = new FilterState[1024];
		FilterState cosin_sin[] = new FilterState[1024];
		FilterState pref[] = new FilterState[1024];
		FilterState cntrib[] = new FilterState[1024];
		FilterState cntr1[] = new FilterState[4];
		FilterState fsst[] = new FilterState[4];
		FilterState t = new FilterState();
		FilterState position;

		switch (nn) {
		case 16:
			nstages = 2;
			break;
		case 64:
			nstages = 3;
			break;
		case 256:
			nstages = 4;
			break;
		case 1024:
			nstages = 5;
			break;
		case 4:
			nstages = 1;
			break;
		default:
			nstages = 0;
			break;
		}

		selcossin = SignalTables.largePowers[nstages - 1];

		// Each stage's products are divided by 2^-shift: -15 takes off the Q15 scale of the
		// twiddles, and a positive shift scales them up.
		double divisor = Math.pow(2, -shift);

		ms[0] = 0;
		nextr = nn;

		for (i = 0; i < nstages; ++i) {

			nextr >>= 2;
			powers = SignalTables.powersOfFour[i];

			for (k = 0; k < 3; ++k)
				for (j = 0; j < powers; ++j) {
					ms[powers + j + k * powers] = ms[j] + nextr * (k + 1);
				}
		}

		for (i = 0; i < nn; ++i) {
			knt = (i * 1024) / nn;
			position = new FilterState();
			position.position = SignalTables.cosTable[knt];
			position.length = SignalTables.sinTable[knt];
			cosin_sin[i] = position;

			data0[i] = data[i];
		}

		// Step 2: Each stage
		for (jlim = 1; jlim < nstages + 1; ++jlim) {

			// Step 3: Reset Cntrib to 0
			for (i = 0; i < nn; ++i) {
				FilterState zero = new FilterState();
				zero.phase = 0;
				zero.gain = 0;
				cntrib[i] = zero;
			}

			// Step 4: Calculate nr,nbs and indx

			nr = nn / SignalTables.powersOfFour[jlim];
			nbs = SignalTables.powersOfFour[jlim - 1];

			for (i = 0; i < 4; ++i) {
				for (j = 0; j < nr; ++j) {
					indx[i][j] = j * nbs * i + 1;
				}
			}

			for (j = 1; j < nbs + 1; ++j) {

				for (k = 1; k < nr + 1; ++k) {

					// Step 7: Extract terms to form preference matrix
					for (m = 0; m < 4; ++m) {
						cntr1[m] = data0[k + m * nr + (j - 1) * nr * 4 - 1];
					}

					for (l = 0; l < 4; ++l) {

						for (i = 0; i < 4; ++i) {
							FilterState cosin_sins = new FilterState();
							cosin_sins.position = SignalTables.cosSigns[l][i];
							cosin_sins.length = SignalTables.sinSigns[l][i];
							fsst[i] = cosin_sins;
						}

						cntr2 = sumIntProducts(cntr1, fsst);
						cntr3 = cosin_sin[indx[l][k - 1] - 1];

						t = multiplyIntPoints(cntr2, cntr3);

						cntrib[k + l * nr + (j - 1) * nr * 4 - 1] = t;

					}

				}

			}

			pref = quantizePoints(cntrib, selcossin, divisor, nn);

			for (i = 0; i < nn; ++i) {
				data0[i] = pref[i];
			}

		}

		// Get final outputs
		ishift = SignalTables.powersOfTwo[nstages];

		for (i = 0; i < nn; ++i) {
			int r = (Integer) (pref[ms[i]].position / ishift);
			int im = (Integer) (pref[ms[i]].length / ishift);

			position = new FilterState();
			position.position = r;
			position.length = im;
			outputs[i] = position;
		}

		return outputs;

	}

}
