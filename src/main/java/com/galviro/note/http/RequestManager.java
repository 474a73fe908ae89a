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
	 * @param object
	 *            target object
	 * @param data
	 *            http parameter
	 * @param url
	 *            url
	 * @param callback
	 *            HttpCallback
	 */
	public void get(Object object, Map<String, String> data, String url, HttpCallback callback) {
		ensureProvider(true);
		provider.get(object, data, url, callback);
	}

	/**
	 * @param object
	 *            target object
	 * @param data
	 *            http parameter
	 * @param url
	 *            url
	 * @param callback
	 *            HttpCallback
	 */
	public void post(Object object, Map<String, String> data, String url, HttpCallback callback) {
		// post sends through provider.upload, while request uses provider.post.
		ensureProvider(true);
		provider.upload(object, data, url, callback);
	}

	/**
	 * @param object
	 *            target object
	 * @param data
	 *            http parameter
	 * @param url
	 *            url
	 * @param callback
	 *            HttpCallback
	 */
	public void request(Object object, Map<String, String> data, String url,
			HttpCallback callback) {
		ensureProvider(true);
		provider.post(object, data, url, callback);
	}

	/**
	 * @param object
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
	public void getTagged(Object object, Map<String, String> data, String url,
			HttpCallback callback, Object tag) {
		ensureProvider(true);
		// getTagged sends through postWithTag, and postTagged through getWithTag.
		provider.postWithTag(object, data, url, callback, tag);
	}

	/**
	 * @param object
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
	public void postTagged(Object object, Map<String, String> data, String url,
			HttpCallback callback, Object tag) {
		ensureProvider(true);
		provider.getWithTag(object, data, url, callback, tag);
	}

	public String getCookieHeader(Context context, String url) {
		ensureProvider(false);
		return provider.init(context, url);
	}

	/**
	 * clearSession calls provider.init, and logout calls provider.release.
	 */
	public void clearSession(Context object) {
		ensureProvider(false);
		provider.init(object);
	}

	public void logout(Context object) {
		ensureProvider(false);
		provider.release(object);
	}

	public void clearCookies(Context object, String url) {
		ensureProvider(false);
		provider.remove(object, url);
	}

	/**
	 * 获取带参数的url
	 */
	public String buildUrl(Context object, String url, Map<String, String> data) {
		ensureProvider(false);
		return provider.getSetting(object, url, data);
	}


}
