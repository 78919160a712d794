/*
 * Computes a file's MD5 digest as lowercase hex.
 */
package com.milelio.shunyuweiker.tools;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class Util {

	/**
	 * 文件的MD5值（小写十六进制），读取失败时返回null
	 */
	public static String getFileMD5(String path) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			InputStream in = new FileInputStream(path);
			byte[] buffer = new byte[1024];
			int length;
			// Reads in 1024-byte chunks, so the whole file never has to sit in memory at once.
			while ((length = in.read(buffer)) != -1) {
				digest.update(buffer, 0, length);
			}
			in.close();
			StringBuilder sb = new StringBuilder();
			for (byte b : digest.digest()) {
				// %02x keeps leading zeros, so each of the 16 digest bytes gives two characters
				// and the result is 32 characters long.
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
