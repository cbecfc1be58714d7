/*
 * Static helpers that format a millisecond duration as minutes and seconds and shorten text with
 * an ellipsis.
 */
package com.garratra.hearing.util;

/**
 * 文本格式化类
 *
 */
public class TextFormatter {
    
	/**
	 * 将毫秒格式化为[mm:ss]的字符串
	 *
	 * @param duration 毫秒数
	 */
	public static String formatDuration(int duration) {
		// Integer division drops partial seconds: 125500 ms gives 125 s, so "02:05"; minutes do
		// not wrap, so 3600000 gives "60:00".
		int totalSecond = duration / 1000;
		int second = totalSecond % 60;
		int minute = totalSecond / 60;
		return (minute >= 10 ? minute : "0" + minute) + ":"
				+ (second >= 10 ? second : "0" + second);
	}

    /**
     * 字符串截断，并在结尾添加省略号
     *
     * @param text 原始字符串
     * @param endIndex 截断结束位置
     */
    public static String truncate(String text, int endIndex) {
        // Clamps endIndex to the length; "..." is added only when text was cut, e.g. "abcdef" with
        // 3 gives "abc...".
        endIndex = text.length() < endIndex ? text.length() : endIndex;
        String truncated = text.substring(0, endIndex);
        if(endIndex < text.length()) {
            truncated += "...";
        }
        return truncated;
    }
}
