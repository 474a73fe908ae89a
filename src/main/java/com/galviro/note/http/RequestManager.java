package com.galviro.note.http;

import android.content.Context;
import android.os.Looper;

import java.util.Map;

/**
 * Facade over a lazily created HttpClient2. getInstance and provider creation are not
 * synchronized, and the request methods enforce the main thread.
 */
public final class RequestManager {

	private static RequestManager instance;

	private HttpClient3 provider;

	public static RequestManager getInstance() {
		if (instance == null) {
			instance = new RequestManager();
		}
		return instance;
	}
	
	private RequestManager() {
	}

	/**
	 * Request methods pass true and throw off the main thread. The cookie, session and URL helpers
	 * pass false, so worker threads can call them, as SerialCallback.reauth does.
	 */
	private void ensureProvider(boolean checkMainThread) {
		if (checkMainThread) {
			checkMainThread();
		}
		if (provider == null) {
			provider = new HttpClient2();
		}
	}

	private void checkMainThread() {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			Throwable t = new Throwable("Create provider methods must be called on the same thread.");
			throw new RuntimeException(t);
		}
	}

	/**
	 * @param target
	 *            target object
	 * @param data
	 *            http parameter
	 * @param url
	 *            url
	 * @param callback
	 *            HttpCallback
	 */
	public void get(Object target, Map<String, String> data, String url, HttpCallback callback) {
		ensureProvider(true);
		provider.get(target, data, url, callback);
	}

	/**
	 * @param target
	 *            target object
	 * @param data
	 *            http parameter
	 * @param url
	 *            url
	 * @param callback
	 *            HttpCallback
	 */
	public void post(Object target, Map<String, String> data, String url, HttpCallback callback) {
		ensureProvider(true);
		provider.post(target, data, url, callback);
	}

	/**
	 * @param target
	 *            target object
	 * @param data
	 *            http parameter
	 * @param url
	 *            url
	 * @param callback
	 *            HttpCallback
	 */
	public void request(Object target, Map<String, String> data, String url,
			HttpCallback callback) {
		ensureProvider(true);
		provider.postPlain(target, data, url, callback);
	}

	/**
	 * @param target
	 *            target object
	 * @param data
	 *            http parameter
	 * @param url
	 *            url
	 * @param callback
	 *            HttpCallback
	 * @param tag
	 *            data tag
	 */
	public void getTagged(Object target, Map<String, String> data, String url,
			HttpCallback callback, Object tag) {
		ensureProvider(true);
		provider.getTagged(target, data, url, callback, tag);
	}

	/**
	 * @param target
	 *            target object
	 * @param data
	 *            http parameter
	 * @param url
	 *            url
	 * @param callback
	 *            HttpCallback
	 * @param tag
	 *            data tag
	 */
	public void postTagged(Object target, Map<String, String> data, String url,
			HttpCallback callback, Object tag) {
		ensureProvider(true);
		provider.postTagged(target, data, url, callback, tag);
	}

	public String getCookieHeader(Context context, String url) {
		ensureProvider(false);
		return provider.getCookieHeader(context, url);
	}

	public void clearSession(Context context) {
		ensureProvider(false);
		provider.clearSession(context);
	}

	public void logout(Context context) {
		ensureProvider(false);
		provider.logout(context);
	}

	public void syncCookies(Context context, String url) {
		ensureProvider(false);
		provider.syncCookies(context, url);
	}

	/**
	 * 获取带参数的url
	 */
	public String buildUrl(Context context, String url, Map<String, String> data) {
		ensureProvider(false);
		return provider.buildUrl(context, url, data);
	}


}
