/*
 * Percent-encodes only characters in U+4E00–U+9FA5 as UTF-8 bytes and copies every other character
 * unchanged, so "a中" becomes "a%E4%B8%AD".
 */
package com.garratra.hearing.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Pattern;

public class UnicodeUrlEncoder {
	private static final String TAG = "StringToUTF8Util";

	public static String encodeChinese(String str) {
		StringBuffer sb = new StringBuffer();
		try {
			for (int i = 0; i < str.length(); i++) {
				// Works one UTF-16 unit at a time; the halves of a surrogate pair fail the range
				// test and pass through unchanged.
				String testStr = str.substring(i, i + 1);
				boolean isChinese = Pattern.matches("[\u4E00-\u9fa5]", testStr);
				if (isChinese) {
					String s = URLEncoder.encode(new String(testStr), "UTF-8");
					sb.append(s);
				} else {
					sb.append(testStr);
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

}
