package com.zalravel.tzt.android.widget.storage.config;

import java.util.Map;

/**
 * The sections of the settings file tzt_SystermSetting_kh.ini. getValue reads a key of the system settings
 * (type 0) or of the page addresses (type 1); a missing key gives "".
 */
public class SystemSettings {
	public Map<String, String> systemSetting;
	public Map<String, String> hrefUrl;
	public Map<String, String> stockTradeMenu;
	public Map<String, String> fundTradeMenu;
	public Map<String, String> rzrqTradeMenu;
	public Map<String, String> futuresMenu;
	public Map<String, String> otherMenu;
	public Map<String, String> moreMenu;
	public Map<String, String> gridOrList;
	public Map<String, String> trendOrTech;

	public String getValue(String key, int type) {
		Map<String, String> section = type == 1 ? hrefUrl : systemSetting;
		String value = section == null ? null : section.get(key);
		return value == null ? "" : value;
	}

	public String getString(String key, int type) {
		return getValue(key, type);
	}
}
