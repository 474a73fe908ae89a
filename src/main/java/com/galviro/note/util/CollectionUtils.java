/*
 * Compares two collections as multisets: each is reduced to a map from element toString text to
 * occurrence count, and the maps are compared.
 */
package com.galviro.note.util;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class CollectionUtils {

	private static final Integer ONE = 1;

	/**
	 * 
	 * @param a
	 * @param b
	 * @return 相互包含，比较不重复元素的一致性
	 */
	public static boolean haveSameElements(Collection a, Collection b) {
		boolean ret = false;

		// Equal sizes, equal numbers of distinct keys and matching counts for every aMap key
		// together mean bMap has no extra keys; e.g. [a,a,b] vs [a,b,b] fails on a (2 vs 1).
		if (a.size() == b.size()) {
			Map<Object, Integer> aMap = countElements(a);
			Map<Object, Integer> bMap = countElements(b);
			if (aMap.size() == bMap.size()) {

				for (Object key : aMap.keySet()) {
					if (getCount(key, aMap) != getCount(key, bMap)) {
						return false;
					}
				}
				return true;
			}
		}

		return ret;
	}

	public static Map countElements(Collection col) {
		Map ret = new HashMap();
		for (Object o : col) {
			// Keying by toString merges distinct objects with equal text; a null element throws
			// here.
			Integer cnt = (Integer) ret.get(o.toString());
			String key = o.toString();
			if (cnt == null) {
				ret.put(key, ONE);
			} else {
				ret.put(key, cnt + 1);
			}
		}
		return ret;
	}

	private static int getCount(Object key, Map map) {
		Integer cnt = (Integer) map.get(key);
		return cnt != null ? cnt : 0;
	}

}
