/*
 * Hashes a string's UTF-8 bytes with MD5 and returns 32 lowercase hex characters, two per digest
 * byte.
 */
package com.app.base;

import java.security.MessageDigest;

/**
 * 密码加密：md5 返回 UTF-8 文本的 MD5 摘要，小写十六进制.
 */
public class MD5Pass {

	public String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// b & 0xff turns a negative byte such as -1 into 255, so it prints as ff with no
				// sign.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
