/*
 * Starts a payment. It builds a quoted key=value order string from the amount and order number,
 * signs it with RsaSigner and appends the URL-encoded signature and sign type. PayRunnable then
 * runs on a new thread, so pay returns at once, and the result arrives later through the public
 * handler.
 */
package com.garratra.hearing.codec;

import android.app.Activity;
import android.os.Handler;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 支付宝支付: 生成订单信息并签名，在新线程中调用支付，结果以 what = 1 发给handler
 */
public class DataRequester {

	/**
	 * 商户的合作者身份、收款账号和RSA私钥(Base64编码的PKCS8)。代码中没有给出，
	 * 私钥为空时签名失败，订单不带签名发出，支付不会成功
	 */
	private static final String PARTNER = "";
	private static final String SELLER = "";
	private static final String RSA_PRIVATE = "";

	public Handler handler;

	public DataRequester(Handler handler) {
		this.handler = handler;
	}

	/**
	 * 支付
	 *
	 * @param amount 金额(元)
	 * @param countNum 订单号
	 */
	public void pay(Activity activity, String amount, String countNum) {
		String orderInfo = getOrderInfo(amount, countNum);
		String payInfo = orderInfo;
		String sign = RsaSigner.sign(orderInfo, RSA_PRIVATE);
		if (sign != null) {
			try {
				// The signature is URL-encoded and then quoted like the other fields; if encoding
				// throws, payInfo stays the unsigned order string.
				payInfo = orderInfo + "&sign=\"" + URLEncoder.encode(sign, "UTF-8") + "\"&sign_type=\"RSA\"";
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		new Thread(new PayRunnable(this, activity, payInfo)).start();
	}

	/**
	 * 订单信息
	 */
	private String getOrderInfo(String amount, String countNum) {
		// Each field is key="value" joined by &, and amount and countNum are inserted as given, so
		// they must not contain a double quote or &.
		String orderInfo = "partner=\"" + PARTNER + "\"";
		orderInfo += "&seller_id=\"" + SELLER + "\"";
		orderInfo += "&out_trade_no=\"" + countNum + "\"";
		orderInfo += "&subject=\"账户充值\"";
		orderInfo += "&body=\"账户充值" + amount + "元\"";
		orderInfo += "&total_fee=\"" + amount + "\"";
		orderInfo += "&service=\"mobile.securitypay.pay\"";
		orderInfo += "&payment_type=\"1\"";
		orderInfo += "&_input_charset=\"utf-8\"";
		return orderInfo;
	}
}
