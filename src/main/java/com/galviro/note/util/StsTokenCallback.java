/*
 * Handles the reply carrying temporary storage credentials. It reads accessKeyId, accessKeySecret
 * and stsToken from the JSON, caches them on the uploader, rebuilds its client, then tells the
 * wrapped callback. Any HTTP or parsing failure reaches that callback as onFailure with zeros and
 * nulls.
 */
package com.galviro.note.util;

import org.json.JSONObject;

import com.galviro.note.http.HttpCallback;

class StsTokenCallback extends HttpCallback{
	
	final OssUploader uploader;
	final HttpCallback callback;
	
	
	StsTokenCallback(OssUploader uploader, Class clazz, HttpCallback callback) {
		super(clazz);
		this.uploader = uploader;
		this.callback = callback;
	}



	@Override
	public void onSuccess(Object data) {
		parseCredentials((JSONObject) data);
	}
	
	public void parseCredentials(JSONObject data){
		super.onSuccess(data);
		// A missing key makes getString throw, which lands in the catch and reports failure
		// instead of success.
		try {
			String accessKeyId = data.getString("accessKeyId");
			String accessKeySecret = data.getString("accessKeySecret");
			String stsToken = data.getString("stsToken");
			// Caching comes first so the client is built after the new credentials are stored.
			uploader.cacheToken(accessKeyId, accessKeySecret, stsToken);
			uploader.initClient();
			if(callback != null){
				callback.onSuccess();
			}
		} catch (Exception e) {
			if(callback != null){
				callback.onFailure(0, 0, null, null);
			}
		}
	}
	
	@Override
	public void onFailure(int status, int errCode, String message, String data) {
		super.onFailure(status, errCode, message, data);
		if(callback != null){
			callback.onFailure(0, 0, null, null);
		}
	}

}
