package com.galviro.note.util;

import java.io.Serializable;
import java.util.Map;

/**
 * Carries a string map as one Serializable extra.
 */
public class SerializableMap implements Serializable {

	private Map<String, String> map;

	public Map<String, String> getMap() {
		return map;
	}

	public void setMap(Map<String, String> map) {
		this.map = map;
	}
}
