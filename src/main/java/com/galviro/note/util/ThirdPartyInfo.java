package com.galviro.note.util;

import java.io.Serializable;
import java.util.Map;

/**
 * The third-party login data that the fast register screens hand on as the "third_register" extra.
 */
public class ThirdPartyInfo implements Serializable {

	private Map<String, String> data;

	public Map<String, String> getData() {
		return data;
	}

	public void setData(Map<String, String> data) {
		this.data = data;
	}
}
