/*
 * Thin wrapper over Android Base64: decode reads the default format, and encode writes one line
 * with no line breaks.
 */
package com.garratra.hearing.codec;

import android.util.Base64;

/**
 * Base64编码解码
 */
public class Base64Codec {

	public static byte[] decode(String data) {
		return Base64.decode(data, Base64.DEFAULT);
	}

	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}
}
