package com.galviro.note.util;

import android.app.Activity;

/**
 * Tells the app's share links ("share://...", opened in the share pop-up) from other links.
 */
public class ShareUtil {

	private static final String SHARE_SCHEME = "share://";

	public ShareUtil(Activity activity) {
	}

	public boolean isShareUrl(String url) {
		return url != null && url.startsWith(SHARE_SCHEME);
	}
}
