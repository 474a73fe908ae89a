/*
 * Inspects a synchronous response on the calling thread so RequestWrapper can tell whether a
 * request hit an expired session. handleResult checks sessionStatus and may renew the session,
 * then runs the normal onResult parsing, whose failures are recorded rather than posted. reauth
 * renews the session with a blocking login request.
 */
package com.galviro.note.http;

import android.content.Context;

import com.galviro.note.account.PushNotificationDao;
import com.galviro.note.account.UserManager;
import com.galviro.note.account2.ConfirmingPayHelper;
import com.galviro.note.account2.UserApi;
import com.galviro.note.activity.WebAppActivity;
import com.galviro.note.util.AnalyticsHelper;
import com.galviro.note.util.DebugLog;

import java.util.Map;

import org.json.JSONObject;

class SerialCallback extends HttpCallback {

	private static final String TAG = "SerialCallback";
	/**
	 * Starts at -1; once it is RESP_CODE_AUTH it is kept, so later failures for the same response
	 * cannot clear the expired flag.
	 */
	private int errorCode = -1;

	public boolean isSessionExpired() {
		return errorCode == HttpCallback.RESP_CODE_AUTH;
	}

	@Override
	void callFailure(int status, int errCode, String message, String data) {
		if (errorCode != HttpCallback.RESP_CODE_AUTH) {
			errorCode = errCode;
		}
	}

	/**
	 * A sessionStatus of 0 (also the default for a non-numeric value) on a URL under the content prefix,
	 * other than the logout path, marks a logged-in session expired and re-logs in before normal
	 * parsing.
	 */
	protected void handleResult(Object target, String response, Object tag, String url) {
		try {
			Context context = ofContext(target);
			if (response != null) {
				JSONObject json = new JSONObject(response);
				if (url != null && json.has("sessionStatus")) {
					if (!url.contains("/api/user/logout.do")) {
						int status = json.optInt("sessionStatus", 0);
						if (status == 0) {
							String prefixUrl = LinkCache.getInstance().getPrefixUrl(LinkCache.TYPE_CONTENT);
							if (url.contains(prefixUrl)) {
								if (context != null) {
									boolean isLogin = UserManager.getInstance().isLogin(context);
									if (isLogin) {
										// Set before onResult runs, so isSessionExpired holds even
										// when the envelope's errcode is not 100.
										errorCode = 100;
										reauth(context);
									}
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs even if the check above threw.
		super.onResult(target, response, tag);
	}


	/**
	 * Sends freshly signed auth params to the login path and waits for the reply. Success syncs
	 * cookies for that URL and refreshes the analytics account. Any other envelope clears login,
	 * payment confirmation, session, web cookies, push messages and analytics. A null or
	 * unreadable reply changes nothing.
	 */
	@Override
	protected void reauth(Context context) {
		final Map<String, String> params = RequestWrapper.signParams(context,
				UserApi.buildAuthParams(context));

		String result = null;
		String url = UserApi.getLoginByAuthPath(context);
		url = LinkCache.getInstance().resolve(url);
		result = HttpRequests.postString(context, url, params);

		try {
			JSONObject jobj = new JSONObject(result);
			int code = Integer.parseInt(jobj.getString("errcode"));
			int status = Integer.parseInt(jobj.getString("status"));
			if (code == 0 && status == 1) {
				RequestManager.getInstance().syncCookies(context, url);
				AnalyticsHelper.updateUserAccountFromStore(context);

			} else {
				UserManager.getInstance().logout(context);
				ConfirmingPayHelper.clearConfirmed(context);
				RequestManager.getInstance().clearSession(context);
				new WebAppActivity.WebAppManager(context).clearCookies();
				new PushNotificationDao(context).deleteAllMsgs();
				AnalyticsHelper.clearUserAccount();
				RequestManager.getInstance().logout(context);
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
		DebugLog.logError(TAG, "result = " + result);
	}

}
