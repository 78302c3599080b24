/*
 * Hashes a string's UTF-8 bytes with MD5 for password fields and cache file names.
 */
package com.tormerex.utils;

import java.security.MessageDigest;

public class MD5 {
	//32 位小写 MD5
	public static String Md5(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// b & 0xff gives 0–255, e.g. byte -1 becomes 255, printed "ff"; %02x pads small
				// values, e.g. 10 becomes "0a".
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// Wrapped unchecked so callers need no try block.
			throw new RuntimeException(e);
		}
	}
}
