package com.galviro.note.util;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * Pinyin initials of Chinese names, for the stock search shortcut: "平安银行" gives "PAYH".
 */
public class PinyinUtils {

	/** Each Chinese character becomes its pinyin's first letter; letters and digits stay (upper case); the rest is dropped. */
	public static String toPinyinShort(String name) {
		StringBuilder shortcut = new StringBuilder();
		for (char c : name.toCharArray()) {
			String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c);
			if (pinyin != null && pinyin.length > 0) {
				shortcut.append(pinyin[0].charAt(0));
			} else if (Character.isLetterOrDigit(c)) {
				shortcut.append(c);
			}
		}
		return shortcut.toString().toUpperCase();
	}
}
