/*
 * Encrypts and decrypts strings with triple DES in CBC mode with PKCS7 padding, using the raw
 * bytes of the key string and of the iv constant, and carries the ciphertext as Base64 text.
 * Errors in the cipher steps are printed, not thrown.
 */
package com.milelio.shunyuweiker.tools.des;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DES {
	public final static String ALGORITHM_3DES = "DESede/CBC/PKCS7Padding";

	public final static String iv = "12345678";

	public static String encryptDES(String encryptString, String encryptKey) {
		// Key and plaintext bytes come from the platform default charset, so both sides must
		// encode them the same way.
		Key deskey = new SecretKeySpec(encryptKey.getBytes(), ALGORITHM_3DES);
		byte[] bOut = null;
		try {
			Cipher cipher = Cipher.getInstance(ALGORITHM_3DES);// 请参阅“扩展 Cipher‘API 文档，了解已经定义的填充标准列表”
			IvParameterSpec ips = new IvParameterSpec(iv.getBytes());
			cipher.init(Cipher.ENCRYPT_MODE, deskey, ips);
			bOut = cipher.doFinal(encryptString.getBytes());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Base64.encode(bOut);
	}

	public static String decryptDES(String decryptString, String decryptKey) {
		// The same key string must be passed as for encryption, since the IV is the shared
		// constant.
		byte[] data = Base64.decode(decryptString);
		Key deskey = new SecretKeySpec(decryptKey.getBytes(), ALGORITHM_3DES);
		byte[] decryptedData = null;
		try {
			Cipher cipher = Cipher.getInstance(ALGORITHM_3DES);
			IvParameterSpec ips = new IvParameterSpec(iv.getBytes());
			cipher.init(Cipher.DECRYPT_MODE, deskey, ips);
			decryptedData = cipher.doFinal(data);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// null when decryption failed
		return decryptedData == null ? null : new String(decryptedData);
	}
}
