/*
 * Encrypts text with AES in CBC mode under a key and IV fixed at construction. encryptCodeString
 * builds a new Cipher on each call, encrypts the UTF-8 bytes of the input and returns the
 * ciphertext as single-line Base64.
 */
package com.android.dsstartstrong.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding 加密，结果为 Base64 文本
 */
public class AES {

	/** 与服务器约定的密钥 */
	public static final String AESKEY = "Qd4Pml7Gcbxn2Rak";
	/** 与服务器约定的向量 */
	public static final String AesPublicKey = "8Ds1Start6Strong";

	private SecretKeySpec keySpec;
	private IvParameterSpec ivSpec;

	public AES(String key, String iv) {
		// getBytes uses the platform default charset. AES needs a 16, 24 or 32 byte key and a 16
		// byte IV; other lengths make cipher.init throw, which encryptCodeString wraps in
		// IllegalStateException.
		keySpec = new SecretKeySpec(key.getBytes(), "AES");
		ivSpec = new IvParameterSpec(iv.getBytes());
	}

	public String encryptCodeString(String text) {
		try {
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
			return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
