/*
 * Computes digests through a fresh MD5 MessageDigest per call and renders them as 32 lower-case
 * hex characters.
 */
package com.zenlador.videointerview.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as lower-case hex.
 */
public class Md5Util {

	public static String md5(String text) {
		MessageDigest digest = newDigest();
		// The text is encoded as UTF-8 first, so non-ASCII text hashes the same on every device.
		return toHex(digest.digest(text.getBytes(StandardCharsets.UTF_8)));
	}

	/**
	 * Null when the file can't be read.
	 */
	public static String md5OfFile(File file) {
		MessageDigest digest = newDigest();
		try {
			InputStream in = new FileInputStream(file);
			// The file is read in 8 KB chunks, so large videos are never held in memory whole.
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				digest.update(buffer, 0, n);
			}
			in.close();
			return toHex(digest.digest());
		} catch (IOException e) {
			return null;
		}
	}

	private static MessageDigest newDigest() {
		try {
			return MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			// Java platforms must support MD5, so this is not expected to happen.
			throw new IllegalStateException(e);
		}
	}

	private static String toHex(byte[] bytes) {
		StringBuilder hex = new StringBuilder();
		for (byte b : bytes) {
			// Masking with 0xff stops sign extension: byte -1 becomes 255 and prints as "ff", not
			// "ffffffff".
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}
}
