package com.zalravel.tzt.android.widget.webview;

import java.util.Map;

/**
 * Local data and certificate values that the local server puts into the pages' requests.
 */
public interface TztWebViewRequestListener {
	String getSignature(String original, String certType);

	String getLocalData(String type);

	Map<String, String> getSignatureAddParam(String certType);

	String getCertSN(String certType);

	String getCertDN(String certType);

	String getPubKey(String certType);
}
