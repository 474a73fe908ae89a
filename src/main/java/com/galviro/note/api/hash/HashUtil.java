package com.galviro.note.api.hash;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Content hash for cache keys and change checks (CacheUtils): the MD5 of the bytes as 32 lower-case
 * hex digits.
 */
public class HashUtil {

	public static String hash(byte[] data) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(data);
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
