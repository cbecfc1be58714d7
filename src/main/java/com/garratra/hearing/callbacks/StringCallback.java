/*
 * Single-method callback that hands a chosen string value back to its caller.
 */
package com.garratra.hearing.callbacks;

/**
 * 选择结果回调
 */
public interface StringCallback {

	void onResult(String value);
}
