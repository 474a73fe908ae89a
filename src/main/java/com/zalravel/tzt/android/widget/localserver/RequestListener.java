package com.zalravel.tzt.android.widget.localserver;

import TelneTia.HS2013;
import TelneTia.Request;

/**
 * Sees every request the local server sends for a page before it goes out, and its answer.
 */
public interface RequestListener {
	void onRequest(Request req);

	void onResponse(Request req, HS2013 res);
}
