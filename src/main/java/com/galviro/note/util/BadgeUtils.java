package com.galviro.note.util;

/**
 * Stand-in for the launcher's unread badge on the app icon, which belongs to the device's
 * launcher and is not rebuilt here: clearing it on logout has nothing to clear.
 */
public class BadgeUtils {

	public static void clearBadge() {
	}
}
