package com.galviro.note.util;

import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Settings shared by the WebViews that show note and book content.
 */
public class WebViewConfigurer {

	public static void configure(WebView webView) {
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setDefaultTextEncodingName("UTF-8");
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);
	}
}
