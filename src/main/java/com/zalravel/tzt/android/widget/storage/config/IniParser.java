package com.zalravel.tzt.android.widget.storage.config;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Reads an ini text: "[section]" lines start a section, "key=value" lines fill it; lines starting with ';' or '#'
 * are comments. Section and key names are looked up without regard to case.
 */
public class IniParser {
	private final Map<String, Map<String, String>> sections = new HashMap<String, Map<String, String>>();

	public IniParser(byte[] data, int offset, int length, String charsetName) throws UnsupportedEncodingException {
		Map<String, String> section = null;
		for (String line : new String(data, offset, length, charsetName).split("\r?\n")) {
			line = line.trim();
			if (line.startsWith("[") && line.endsWith("]")) {
				section = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
				sections.put(line.substring(1, line.length() - 1).trim().toLowerCase(), section);
			} else if (section != null && line.indexOf('=') > 0 && !line.startsWith(";") && !line.startsWith("#")) {
				int eq = line.indexOf('=');
				section.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
			}
		}
	}

	/** The keys and values of a section, empty when it is missing. */
	public Map<String, String> getSection(String name) {
		Map<String, String> section = sections.get(name.toLowerCase());
		return section != null ? section : new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
	}
}
