/*
 * Orders keys by case-sensitive String.compareTo, so uppercase letters sort first; a null key
 * throws.
 */
package com.galviro.note.http;

import java.util.Comparator;

final class KeyComparator implements Comparator<String> {

	@Override
	public int compare(String lhs, String rhs) {
		return compareKeys(lhs, rhs);
	}

	public int compareKeys(String lhs, String rhs) {
		return lhs.compareTo(rhs);
	}
}
