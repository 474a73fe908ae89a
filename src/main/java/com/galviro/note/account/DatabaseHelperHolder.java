/*
 * Shares one OrmLite DatabaseHelper across callers by reference counting: acquire() fetches it
 * from OpenHelperManager when the count is zero or no helper is held, then increments the count,
 * and release() decrements it and hands the helper back at zero. getInstance, acquire and release
 * lock the same static string, and callers must pair each acquire with a release.
 */
package com.galviro.note.account;

import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.galviro.note.sql.DatabaseHelper;

public class DatabaseHelperHolder {

	private Context context;

	private DatabaseHelper helper;

	int refCount = 0;

	private static DatabaseHelperHolder instance;

	private static final String syncKey = "SYNC_KEY";

	public static DatabaseHelperHolder getInstance(Context context) {
		synchronized (syncKey) {
			if (instance == null) {
				instance = new DatabaseHelperHolder(context);
			} else {
				// Each call replaces the stored Context, so later acquire() calls use the most
				// recent one passed in.
				instance.context = context;
			}
		}
		return instance;
	}

	private DatabaseHelperHolder(Context context) {
		super();
		this.context = context;
	}

	public void acquire() {
		synchronized (syncKey) {
			if (refCount == 0 || helper == null) {
				helper = OpenHelperManager.getHelper(context, DatabaseHelper.class);
			}
			refCount++;
		}
	}

	public void release() {
		synchronized (syncKey) {
			// Each release decrements the count. The helper is freed when the count reaches 0.
			if (refCount > 0) {
				refCount--;
			}
			if (refCount == 0 && helper != null) {
				OpenHelperManager.releaseHelper();
				helper = null;
			}
		}
	}

	public DatabaseHelper getHelper() {
		return helper;
	}
}
