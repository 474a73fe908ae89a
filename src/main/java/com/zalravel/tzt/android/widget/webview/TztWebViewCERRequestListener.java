package com.zalravel.tzt.android.widget.webview;

import java.util.Map;

/**
 * Certificate actions asked by the pages: request the certificate (10053), create the certificate request (10052).
 */
public interface TztWebViewCERRequestListener {
	void onRequestCER(int action, String params, Map<String, String> map);

	void onCreateP10(int action, String params, Map<String, String> map);
}
