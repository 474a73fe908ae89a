/*
 * Holds one shared list of open screens in the order they were added and a static map from page
 * number to screen class. Every open and start variant goes through start, which launches from the
 * given screen or the newest listed one, and otherwise from the stored application context in a
 * new task. addActivity must have run at least once, or start has no context and does nothing.
 */
package com.zalravel.tzt.android.widget.storage.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The open screens of the account-opening pages, and the screen class registered for each page number (the first
 * class given for a number stays). Screens are opened with their parameters as string extras; keepCurrent false
 * closes the screen they are opened from.
 */
public class ActivityStack {
	private static ActivityStack instance;
	/**
	 * Static, so the registry is shared by every caller; all access synchronizes on the map
	 * itself.
	 */
	private static final Map<Integer, Class<?>> entries = new HashMap<Integer, Class<?>>();
	private final List<Activity> activities = new ArrayList<Activity>();
	private Context appContext;

	public static synchronized ActivityStack getInstance() {
		if (instance == null)
			instance = new ActivityStack();
		return instance;
	}

	public static Class<?> getActivityClass(Class<?> cls, int pageType) {
		synchronized (entries) {
			// The first class wins: (A, 3) and then (B, 3) both return A.
			if (!entries.containsKey(pageType))
				entries.put(pageType, cls);
			return entries.get(pageType);
		}
	}

	public static Class<?> createEntry(Class<?> cls, int pageType) {
		return getActivityClass(cls, pageType);
	}

	public static Class<?> makeTarget(Class<?> cls, int pageType) {
		return getActivityClass(cls, pageType);
	}

	public void addActivity(Activity activity) {
		// The application context is kept so start can still launch when no screen is listed.
		appContext = activity.getApplicationContext();
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	public void finishAll() {
		// Walks a copy, so removals made while screens finish cannot disturb the loop.
		for (Activity activity : new ArrayList<Activity>(activities))
			activity.finish();
		activities.clear();
	}

	/** Closes the screens opened after the last screen of class cls. */
	public void backTo(Class<?> cls) {
		// Walks from the newest screen down and stops at the first exact class match, which stays
		// open; when none matches, every listed screen is closed.
		for (int i = activities.size() - 1; i >= 0 && activities.get(i).getClass() != cls; i--)
			activities.remove(i).finish();
	}

	private Activity top() {
		// null when empty, which makes start fall back to the application context.
		return activities.isEmpty() ? null : activities.get(activities.size() - 1);
	}

	public void openFrom(Activity from, Class<?> target, Map<String, String> extras, boolean keepCurrent) {
		start(from, target, extras, keepCurrent, -1);
	}

	public void open(Class<?> target, Map<String, String> extras, boolean keepCurrent) {
		start(top(), target, extras, keepCurrent, -1);
	}

	public void startTarget(Class<?> target, Map<String, String> extras, boolean keepCurrent) {
		start(top(), target, extras, keepCurrent, -1);
	}

	public void startActivity(Class<?> target, Map<String, String> extras, boolean keepCurrent) {
		start(top(), target, extras, keepCurrent, -1);
	}

	public void startActivity(Class<?> target, Map<String, String> extras, boolean keepCurrent, int requestCode) {
		start(top(), target, extras, keepCurrent, requestCode);
	}

	public void openActivity(Class<?> target, Map<String, String> extras, boolean keepCurrent, int requestCode) {
		start(top(), target, extras, keepCurrent, requestCode);
	}

	private void start(Activity from, Class<?> target, Map<String, String> extras, boolean keepCurrent,
			int requestCode) {
		// null only before any addActivity call.
		Context context = from != null ? from : appContext;
		if (context == null)
			return;
		Intent intent = new Intent(context, target);
		if (extras != null) {
			for (Map.Entry<String, String> e : extras.entrySet())
				intent.putExtra(e.getKey(), e.getValue());
		}
		if (from == null) {
			// Starting from a non-screen context needs NEW_TASK; keepCurrent and requestCode play
			// no part on this path.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			return;
		}
		// The variants without a code pass -1, which gives a plain start.
		if (requestCode >= 0)
			from.startActivityForResult(intent, requestCode);
		else
			from.startActivity(intent);
		// The current screen is finished after the new one has been started.
		if (!keepCurrent)
			from.finish();
	}
}
