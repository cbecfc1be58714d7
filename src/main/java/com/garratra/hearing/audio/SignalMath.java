/*
 * Complex arithmetic, 3-element vector helpers, dB conversion and an integer radix-4 FFT. Each
 * Complex carries double re/im and int intRe/intIm. The floating helpers use only re/im, and the
 * int-point helpers use only intRe/intIm. Within each stage, transform chains them: int sign
 * products summed in int, a twiddle product computed in double, then quantizePoints scales and
 * rounds back to int for the next stage.
 */
package com.garratra.hearing.audio;

public class SignalMath {

	double PI = Math.PI;

	double magnitude(Complex cmplxx) {
		return (Math.sqrt(Math.pow(cmplxx.re, 2) + Math.pow(cmplxx.im, 2)));
	}

	Complex add(Complex cmplx1, Complex cmplx2) {
		Complex cmplx = new Complex();
		cmplx.re = (cmplx1.re + cmplx2.re);
		cmplx.im = (cmplx1.im + cmplx2.im);
		return cmplx;
	}

	Complex subtract(Complex cmplx1, Complex cmplx2) {
		Complex cmplx = new Complex();
		cmplx.re = (cmplx1.re - cmplx2.re);
		cmplx.im = (cmplx1.im - cmplx2.im);
		return cmplx;
	}

	Complex multiply(Complex cmplx1, Complex cmplx2) {
		Complex cmplx = new Complex();
		cmplx.re = ((cmplx1.re * cmplx2.re) - (cmplx1.im * cmplx2.im));
		cmplx.im = ((cmplx1.re * cmplx2.im) + (cmplx1.im * cmplx2.re));
		return cmplx;
	}

	Complex scale(Complex cmplx1, int x) {
		Complex cmplx = new Complex();
		cmplx.re = (cmplx1.re * x);
		cmplx.im = (cmplx1.im * x);
		return cmplx;
	}

	/**
	 * Maps the angle into [0, 2π) instead of atan2's (-π, π]: (1, -1) gives -π/4 + 2π = 7π/4. A
	 * zero real part takes the axis values directly, and 0 + 0i yields 0.
	 */
	double phase(Complex cmplx) {
		double x = 0.0;
		if (cmplx.re == 0) {
			if (cmplx.im > 0) {
				x = PI / 2;
			} else {
				if (cmplx.im < 0) {
					x = 3 * PI / 2;
				}
			}
		} else {
			x = (cmplx.im < 0) ? (Math.atan2(cmplx.im, cmplx.re) + PI * 2)
					: Math.atan2(cmplx.im, cmplx.re);
		}
		return x;
	}

	void addVectors(double Avec[], double Bvec[], double Cvec[]) {
		int counter;
		// nmax = 3
		for (counter = 0; counter < 3; ++counter)
			Cvec[counter] = Avec[counter] + Bvec[counter];
	}

	/**
	 * VecR must not be Vec itself, since VecR[0] is written before the later rows read Vec[0].
	 */
	void multiplyMatrixVector(double Amat[][], double Vec[], double VecR[]) {
		int counter;
		// nmax = 3
		for (counter = 0; counter < 3; ++counter)
			VecR[counter] = Amat[counter][0] * Vec[0] + Amat[counter][1]
					* Vec[1] + Amat[counter][2] * Vec[2];
	}

	/**
	 * vecB is used as two rows of two: Cvec[0] = A0·B0 + A1·B1 and Cvec[1] = A0·B2 + A1·B3. Both
	 * Cvec slots must be non-null on entry, and both are then replaced by new objects.
	 */
	void multiplyPairsInto(Complex Avec[], Complex vecB[],
			Complex Cvec[]) {
		Cvec[0].re = 0;
		Cvec[0].re = 0;
		Cvec[1].im = 0;
		Cvec[1].im = 0;

		Cvec[0] = add(multiply(Avec[0], vecB[0]), multiply(Avec[1], vecB[1]));
		Cvec[1] = add(multiply(Avec[0], vecB[2]), multiply(Avec[1], vecB[3]));
	}

	void multiplyPairsSum(Complex Avec[], Complex vecB[],
			Complex Zvec) {

		Zvec.re = 0;
		Zvec.im = 0;

		Complex sum = add(multiply(Avec[0], vecB[0]), multiply(Avec[1], vecB[1]));
		Zvec.re = sum.re;
		Zvec.im = sum.im;

	}

	void multiplyFourPairs(Complex Avec[], Complex vecB[],
			Complex Zvec) {

		Zvec.re = 0;
		Zvec.im = 0;

		Complex sum = add(
				add(multiply(Avec[0], vecB[0]), multiply(Avec[1], vecB[1])),
				add(multiply(Avec[2], vecB[2]), multiply(Avec[3], vecB[3])));
		Zvec.re = sum.re;
		Zvec.im = sum.im;

	}

	double dbToPower(double dberr) {
		// 3 dB gives 10^0.3 ≈ 1.995; powerToDb inverts this, and zero power gives negative
		// infinity.
		return Math.pow(10.0, 0.1 * dberr);
	}

	double powerToDb(double powerr) {
		return 10.0 * Math.log10(powerr);
	}

	Complex multiplyIntPoints(Complex I1, Complex I2) {
		Complex I = new Complex();
		// Casting the first factor makes each product a double, so results beyond int range do not
		// wrap as int products would. The result is in re/im and needs quantizePoints to become
		// int again.
		I.re = (double) I1.intRe * I2.intRe - (double) I1.intIm * I2.intIm;
		I.im = (double) I1.intRe * I2.intIm + (double) I1.intIm * I2.intRe;
		return I;
	}

	Complex addIntPoints(Complex I1, Complex I2) {
		Complex I = new Complex();
		I.intRe = I1.intRe + I2.intRe;
		I.intIm = I1.intIm + I2.intIm;
		return I;
	}

	Complex sumIntProducts(Complex Avec[], Complex vecB[]) {

		Complex Zvec = new Complex();

		Zvec.intRe = 0;
		Zvec.intIm = 0;

		// Inputs are read from intRe/intIm, so the data passed to transform must carry its samples
		// there; these sums stay in int.
		Zvec = addIntPoints(addIntPoints(multiplyIntPair(Avec[0], vecB[0]),
				multiplyIntPair(Avec[1], vecB[1])),
				addIntPoints(multiplyIntPair(Avec[2], vecB[2]),
						multiplyIntPair(Avec[3], vecB[3])));
		return Zvec;

	}

	Complex multiplyIntPair(Complex I1, Complex I2) {
		Complex I = new Complex();
		I.intRe = I1.intRe * I2.intRe - I1.intIm * I2.intIm;
		I.intIm = I1.intRe * I2.intIm + I1.intIm * I2.intRe;
		return I;
	}

	Complex[] quantizePoints(Complex Ivec[], int iscale, double ishift,
			int n) {
		int counter;
		Complex onum;
		Complex Ovec[] = new Complex[n];
		for (counter = 0; counter < n; ++counter) {
			double r = Ivec[counter].re / ishift;
			double i = Ivec[counter].im / ishift;
			// floor(x + 0.5) rounds halves upward: with a divisor of 32768, 98304 becomes 3 and
			// -49152 (-1.5) becomes -1.
			int re = (int) Math.floor(r + 0.5);
			int im = (int) Math.floor(i + 0.5);
			onum = new Complex();
			onum.intRe = re;
			onum.intIm = im;
			Ovec[counter] = onum;
		}
		return Ovec;
	}

	/*********************************************************************
	 * Integer Fast Fourier Transform Using Radix 4 Decimation in Time Algorithm
	 ********************************************************************/

	public Complex[] transform(Complex[] data, int nn, int shift) {

		int powers, nstages, i, j, k, l, m, ishift, knt, nextr, jlim, nr, nbs;

		int selcossin;

		int ms[] = new int[1024];
		int indx[][] = new int[4][256];

		Complex cntr2, cntr3;
		Complex outputs[] = new Complex[nn];
		Complex data0[] = new Complex[1024];
		Complex cosin_sin[] = new Complex[1024];
		Complex pref[] = new Complex[1024];
		Complex cntrib[] = new Complex[1024];
		Complex cntr1[] = new Complex[4];
		Complex fsst[] = new Complex[4];
		Complex t = new Complex();
		Complex point;

		// Only sizes 4, 16, 64, 256 and 1024 are accepted; any other nn leaves nstages at 0, and
		// the table lookup below then throws ArrayIndexOutOfBoundsException. data must hold at
		// least nn points.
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

		// ms maps output positions to pref slots. Each pass quarters nextr (4, then 1, for nn =
		// 16) and appends three copies of the entries built so far, offset by nextr, 2·nextr and
		// 3·nextr.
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
			// Takes every (1024/nn)-th table entry as twiddle i, e.g. every 16th entry for nn =
			// 64.
			knt = (i * 1024) / nn;
			point = new Complex();
			point.intRe = SignalTables.cosTable[knt];
			point.intIm = SignalTables.sinTable[knt];
			cosin_sin[i] = point;

			data0[i] = data[i];
		}

		// Step 2: Each stage
		for (jlim = 1; jlim < nstages + 1; ++jlim) {

			// Step 3: Reset Cntrib to 0
			for (i = 0; i < nn; ++i) {
				Complex zero = new Complex();
				zero.re = 0;
				zero.im = 0;
				cntrib[i] = zero;
			}

			// Step 4: Calculate nr,nbs and indx

			nr = nn / SignalTables.powersOfFour[jlim];
			nbs = SignalTables.powersOfFour[jlim - 1];

			// Offsets are stored 1-based: output l of butterfly k uses twiddle (k-1)·nbs·l, so
			// output 0 always gets twiddle 0.
			for (i = 0; i < 4; ++i) {
				for (j = 0; j < nr; ++j) {
					indx[i][j] = j * nbs * i + 1;
				}
			}

			for (j = 1; j < nbs + 1; ++j) {

				for (k = 1; k < nr + 1; ++k) {

					// Step 7: Extract terms to form preference matrix
					for (m = 0; m < 4; ++m) {
						// The four inputs of butterfly k in group j lie nr apart, starting at
						// (j-1)·4·nr + k-1; its outputs go back to those same positions in cntrib.
						cntr1[m] = data0[k + m * nr + (j - 1) * nr * 4 - 1];
					}

					for (l = 0; l < 4; ++l) {

						for (i = 0; i < 4; ++i) {
							Complex cosin_sins = new Complex();
							cosin_sins.intRe = SignalTables.cosSigns[l][i];
							cosin_sins.intIm = SignalTables.sinSigns[l][i];
							fsst[i] = cosin_sins;
						}

						cntr2 = sumIntProducts(cntr1, fsst);
						cntr3 = cosin_sin[indx[l][k - 1] - 1];

						t = multiplyIntPoints(cntr2, cntr3);

						cntrib[k + l * nr + (j - 1) * nr * 4 - 1] = t;

					}

				}

			}

			// Each stage must end in int points again, because the next stage's sumIntProducts
			// reads only intRe/intIm.
			pref = quantizePoints(cntrib, selcossin, divisor, nn);

			for (i = 0; i < nn; ++i) {
				data0[i] = pref[i];
			}

		}

		// Get final outputs
		ishift = SignalTables.powersOfTwo[nstages];

		for (i = 0; i < nn; ++i) {
			// Results are read through ms, and integer division by powersOfTwo[nstages] truncates
			// toward zero.
			int r = pref[ms[i]].intRe / ishift;
			int im = pref[ms[i]].intIm / ishift;

			point = new Complex();
			point.intRe = r;
			point.intIm = im;
			outputs[i] = point;
		}

		return outputs;

	}

}
