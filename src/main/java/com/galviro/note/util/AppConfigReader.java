package com.galviro.note.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.galviro.note.init.InitEntity;

/**
 * The customer-service contact ("qq", "phone") from the init data.
 */
public class AppConfigReader {

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("contact_us", Context.MODE_PRIVATE);
	}

	public static void saveContact(Context context, InitEntity.Contact contact) {
		if (contact != null) {
			prefs(context).edit().putString("qq", contact.qq).putString("phone", contact.phone).apply();
		}
	}

	public static String read(Context context, String key) {
		return prefs(context).getString(key, "");
	}
}
