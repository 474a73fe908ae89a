/*
 * Supplies signing data to the web view. getSignature hands the text to the activity's encryptPwd.
 * The certificate getters read saved values from the activity under keys built from a field name
 * and the certificate type. getLocalData and getPubKey return null.
 */
package com.zalravel.videochat.android.app;

import com.zalravel.tzt.android.widget.webview.TztWebViewRequestListener;

import java.util.HashMap;
import java.util.Map;

class WebRequestListener implements TztWebViewRequestListener {

	final MainActivity activity;

	WebRequestListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public String getSignature(String original, String tztCertType) {
		// 需要签名，将报文签名；
		String encryptPwd = "";
		encryptPwd = activity.encryptPwd(original, tztCertType);
		return encryptPwd;
	}

	@Override
	public String getLocalData(String type) {
		return null;
	}

	@Override
	public Map<String, String> getSignatureAddParam(String tztCertType) {
		// The fixed flags sign_type, jy_type and channel are sent along with the saved cert_dn,
		// cert_sn and usid for this certificate type. After a signature is made,
		// WebRequestParamResolver copies every entry into the request, replacing any parameter
		// with the same name.
		Map<String, String> tempParam = new HashMap<String, String>();
		tempParam.put("sign_type", "1");
		tempParam.put("jy_type", "1");
		tempParam.put("channel", "2");
		
		tempParam.put("cert_dn",activity.getSavedPwd(activity.buildCacheKey("cert_dn", tztCertType)));
		tempParam.put("cert_sn",activity.getSavedPwd(activity.buildCacheKey("cert_sn", tztCertType)));
		tempParam.put("usid",activity.getSavedPwd(activity.buildCacheKey("usid", tztCertType)));
		return tempParam;
	}

	@Override
	public String getCertSN(String tztCertType) {
		return activity.getSavedPwd(activity.buildCacheKey("cert_sn", tztCertType));
	}

	@Override
	public String getCertDN(String tztCertType) {
		return activity.getSavedPwd(activity.buildCacheKey("cert_dn", tztCertType));
	}

	@Override
	public String getPubKey(String tztCertType) {
		return null;
	}

}
