package com.galviro.note.util;

import android.content.Context;

import com.galviro.note.init.InitEntity;

/**
 * The customer-service contact ("qq", "phone") from the init data, kept in the app config.
 */
public class AppConfigReader {

	public static void saveContact(Context context, InitEntity.Contact contact) {
		if (contact != null) {
			CacheUtils.putConfigString(context, "qq", contact.qq);
			CacheUtils.putConfigString(context, "phone", contact.phone);
		}
	}

	public static String read(Context context, String key) {
		return CacheUtils.getConfigString(context, key, "");
	}
}
