/*
 * Signs text with SHA1withRSA: the Base64 PKCS8 private key is decoded with Base64Codec, the UTF-8
 * bytes of the content are signed, and the signature is returned Base64-encoded.
 */
package com.garratra.hearing.codec;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class RsaSigner {

	private static final String CHARSET = "UTF-8";

	/**
	 * 密钥算法
	 */
	private static final String KEY_ALGORITHM = "RSA";

	/**
	 * RSA签名算法
	 */
	private static final String SIGN_ALGORITHM = "SHA1WithRSA";

	/**
	 * RSA签名
     *
	 * @param content
	 *            待签名数据
	 * @param privateKey
	 *            Base64编码的PKCS8私钥
	 * @return 签名值，失败时为null
	 */
	public static String sign(String content, String privateKey) {
		// Stays null when any step throws, for example on a malformed key, so callers must check
		// for null.
		String signature = null;
		try {
			PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(
					Base64Codec.decode(privateKey));
			KeyFactory keyf = KeyFactory.getInstance(KEY_ALGORITHM);
			PrivateKey priKey = keyf.generatePrivate(priPKCS8);

			Signature subject = Signature.getInstance(SIGN_ALGORITHM);
			subject.initSign(priKey);
			subject.update(content.getBytes(CHARSET));
			signature = Base64Codec.encode(subject.sign());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return signature;
	}
}
