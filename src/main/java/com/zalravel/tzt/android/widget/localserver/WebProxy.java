package com.zalravel.tzt.android.widget.localserver;

import android.webkit.WebView;

/**
 * Points the web views' HTTP traffic at a proxy (the local server); an empty host removes it.
 */
public class WebProxy {

	public static void setProxy(WebView webView, String host, int port) {
		if (host == null || host.length() == 0) {
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		} else {
			System.setProperty("http.proxyHost", host);
			System.setProperty("http.proxyPort", Integer.toString(port));
		}
	}
}
