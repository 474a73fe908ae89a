/*
 * The video activity's startStateQuery passes this as the callback for its status request, so that
 * request's answer only reaches the log and never changes the activity's fields or views.
 */
package com.zalravel.videochat.android.app;

import TelneTia.CallBackInterface;
import TelneTia.HS2013;
import TelneTia.NameValue;

import android.util.Log;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Logs the name of every field of a status answer. Errors are ignored.
 */
class DataLogCallback implements CallBackInterface {
	final TztAnyChatVideoActivity activity;

	DataLogCallback(TztAnyChatVideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void OnError(Object sender,
			HS2013 request, String error) {
	}

	@Override
	public void OnAns(Object sender,
			HS2013 request, HS2013 answer) {
		Map<String, NameValue> map = answer.mHS2013;
		Iterator<Entry<String,NameValue>> iter = map.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String,NameValue> entry = iter.next();
			NameValue item=entry.getValue();
			// Log.e writes these lines at error level even though nothing failed; String.valueOf
			// prints a null Name as the text null.
			Log.e("DealData", String.valueOf(item.Name));
		}
	}
}
