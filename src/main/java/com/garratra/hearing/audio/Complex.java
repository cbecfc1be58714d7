/*
 * Plain holder for one complex value in both integer and floating-point form, with no behaviour.
 */
package com.garratra.hearing.audio;

/**
 * 复数: intRe/intIm 为整数实部/虚部，re/im 为浮点实部/虚部
 */
public class Complex {
	int intRe;
	int intIm;
	double re;
	double im;
}
