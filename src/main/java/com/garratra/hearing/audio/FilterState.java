package com.garratra.hearing.audio;

/**
 * 复数: position/length 为整数实部/虚部，phase/gain 为浮点实部/虚部
 */
public class FilterState {
	int position;
	int length;
	double phase;
	double gain;
}
