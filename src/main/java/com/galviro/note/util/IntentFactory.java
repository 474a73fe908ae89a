package com.galviro.note.util;

import android.content.Context;
import android.content.Intent;

import com.galviro.note.action.ActionManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds and starts screen intents. A screen opened for a route (such as the login screen on the
 * way to "ask/list=me") keeps that route until reset.
 */
public class IntentFactory {

	private static String pendingRoute;

	public static Intent createIntent(Context context, Class<?> target, String route, Map<String, String> params) {
		pendingRoute = route;
		Intent intent = new Intent(context, target);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("route", route);
		intent.putExtra("params", new HashMap<String, String>(params));
		return intent;
	}

	public static void startIntent(Context context, Intent intent, boolean extract) {
		ActionManager.getInstance().launch(context, intent, extract);
	}

	public static void reset() {
		pendingRoute = null;
	}
}
