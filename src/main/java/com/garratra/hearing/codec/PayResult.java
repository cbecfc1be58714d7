/*
 * Parses a raw payment result by splitting it on ';' and taking, for each known key, the text
 * between its '={' and the last '}' of that part.
 */
package com.garratra.hearing.codec;

/**
 * 支付宝支付结果，解析形如 resultStatus={9000};memo={...};result={...} 的字符串
 */
public class PayResult {
	/** 9000 支付成功，8000 支付结果确认中，其他为支付失败 */
	public String resultStatus;
	public String result;
	public String memo;

	public PayResult(String rawResult) {
		for (String resultParam : rawResult.split(";")) {
			// resultStatus must be tested before result, because "resultStatus" also starts with
			// "result".
			if (resultParam.startsWith("resultStatus")) {
				resultStatus = getValue(resultParam, "resultStatus");
			} else if (resultParam.startsWith("result")) {
				result = getValue(resultParam, "result");
			} else if (resultParam.startsWith("memo")) {
				memo = getValue(resultParam, "memo");
			}
		}
	}

	private String getValue(String content, String key) {
		String prefix = key + "={";
		// Example: for "memo={ok}" the start is 6 and the last '}' is at 8, giving "ok".
		return content.substring(content.indexOf(prefix) + prefix.length(), content.lastIndexOf("}"));
	}

	@Override
	public String toString() {
		return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
	}
}
