/*
 * Encrypts and decrypts strings with AES/CBC/PKCS7Padding, carrying the ciphertext as Base64 text.
 * Both methods derive the key through buildKey and use the same fixed IV, so text decrypts only
 * with the password that encrypted it. encrypt catches every crypto failure, prints it and returns
 * the fallback result.
 */
package com.garratra.hearing.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS7Padding 加解密工具，密文以 Base64 编码
 */
public class AesCipher {

	public static String encrypt(String unfinishedText, String password) throws NullPointerException {
		final String result = "";

		// An empty password or empty text is rejected with a NullPointerException whose message
		// names what is missing.
		if (password.length() == 0 || password == null) {
			throw new NullPointerException("Please give Password");
		}
		if (unfinishedText.length() == 0 || unfinishedText == null) {
			throw new NullPointerException("Please give text");
		}

		try {

			Key key1 = buildKey(password);

			byte[] unfinishedTextBytes = unfinishedText.getBytes("UTF8");

			// decrypt builds an identical 16-byte IV; CBC recovers the first block only when both
			// sides use the same IV.
			byte[] initiationVector = new byte[16];

			Arrays.fill(initiationVector, (byte) 0);

			AlgorithmParameterSpec finalValue = new IvParameterSpec(
					initiationVector);

			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");

			// key1 为密钥，finalValue 为初始化向量
			cipher.init(Cipher.ENCRYPT_MODE, key1, finalValue);

			// Base64.DEFAULT wraps lines and ends with a newline; decrypt decodes with the same
			// flag.
			String response = Base64.encodeToString(
					cipher.doFinal(unfinishedTextBytes), Base64.DEFAULT);
			return response;

		} catch (InvalidKeyException ex) {
			ex.printStackTrace();
		} catch (UnsupportedEncodingException ex) {
			ex.printStackTrace();
		} catch (NoSuchAlgorithmException ex) {
			ex.printStackTrace();
		} catch (BadPaddingException ex) {
			ex.printStackTrace();
		} catch (NoSuchPaddingException ex) {
			ex.printStackTrace();
		} catch (IllegalBlockSizeException ex) {
			ex.printStackTrace();
		} catch (InvalidAlgorithmParameterException e) {
			e.printStackTrace();
		}
		return result;
	}

	public static String decrypt(String unfinishedText, String password) throws NullPointerException {
		final String result = "";
		if (password.length() == 0 || password == null) {
			throw new NullPointerException("Please give Password");
		}
		if (unfinishedText.length() == 0 || unfinishedText == null) {
			throw new NullPointerException("Please give text");
		}
		try {

			Key key1 = buildKey(password);

			byte[] initiationVector = new byte[16];

			Arrays.fill(initiationVector, (byte) 0);

			AlgorithmParameterSpec finalValue = new IvParameterSpec(
					initiationVector);
			byte[] ciphertext = Base64.decode(unfinishedText,
					Base64.DEFAULT);

			Cipher deCipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
			deCipher.init(Cipher.DECRYPT_MODE, key1, finalValue);
			byte[] plaintext = deCipher.doFinal(ciphertext);
			// new String uses the platform default charset, which on Android is UTF-8, matching
			// the getBytes call in encrypt.
			return new String(plaintext);

		} catch (InvalidKeyException ex) {
			ex.printStackTrace();
		} catch (UnsupportedEncodingException ex) {
			ex.printStackTrace();
		} catch (NoSuchAlgorithmException ex) {
			ex.printStackTrace();
		} catch (BadPaddingException ex) {
			// Padding and block-size failures, typical of a wrong password or damaged ciphertext,
			// reach the caller as IllegalArgumentException; other failures return the fallback
			// result.
			throw new IllegalArgumentException(ex);
		} catch (NoSuchPaddingException ex) {
			ex.printStackTrace();
		} catch (IllegalBlockSizeException ex) {
			throw new IllegalArgumentException(ex);
		} catch (InvalidAlgorithmParameterException e) {
			e.printStackTrace();
		}
		return result;
	}

	private static SecretKeySpec buildKey(String string)
			throws UnsupportedEncodingException {
		// Copies the UTF-8 password into a 32-byte array to form a 256-bit AES key. A 5-byte
		// password fills bytes 0–4 and leaves the rest zero; a 40-byte password keeps only its
		// first 32 bytes.
		byte[] passEncryptKey = new byte[32];

		Arrays.fill(passEncryptKey, (byte) 0);

		byte[] keyPassBytes = string.getBytes("UTF-8");

		System.arraycopy(keyPassBytes, 0, passEncryptKey, 0,
				((keyPassBytes.length < passEncryptKey.length) ? keyPassBytes.length
						: passEncryptKey.length));

		return new SecretKeySpec(passEncryptKey, "AES");
	}
}
