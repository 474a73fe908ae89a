/*
 * Sends synchronous API requests and builds signed URLs, resolving every path through LinkCache.
 * Signed requests add platform, timestamp, version and device id plus an MD5 sign over the sorted
 * pairs, and they return the raw response string. A SerialCallback checks signed POST and GET
 * replies, and when it reports an expired session while the user is still logged in, the request
 * is sent once more. Cookie and session helpers pass through to HttpRequests.
 */
package com.galviro.note.http;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.galviro.note.account.UserManager;
import com.galviro.note.push.PushManager;
import com.galviro.note.util.CommonUtil;

import java.io.InputStream;
import java.net.URI;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.http.cookie.Cookie;

public final class RequestWrapper {

	public static final String PARAM_PLATFORM = "platform";
	public static final String PARAM_TIMESTAMP = "timestamp";
	public static final String PARAM_VERSION = "version";
	public static final String PARAM_SIGN = "sign";
	public static final String PARAM_DEVICE_ID = "deviceId";

	private static final String LOG_TAG = "RequestWrapper";

	private static final String PLATFORM_ANDROID = "android";
	/**
	 * Prepended to the string that is hashed; it is not added to the parameters that are sent.
	 */
	private static final String SIGN_SECRET = "YOUR_SIGN_SECRET";

	private static volatile long lastResetTime = 0l;

	/**
	 * Whatever context the caller passes, only its application context reaches the signing, the
	 * response check and any re-login.
	 */
	public static String request(Context context, String path, Map<String, String> params) {
		context = context.getApplicationContext();
		return requestWithRetry(context, path, params);
	}

	static String requestWithRetry(Context context, String path, Map<String, String> params) {
		String fullPath = LinkCache.getInstance().resolve(path);
		Map<String, String> signedParams = signParams(context, params);
		String result = HttpRequests.postString(context, fullPath, signedParams);
		// The callback only inspects the response, since its callFailure records the code instead
		// of posting. The raw result is returned either way.
		SerialCallback callback = new SerialCallback();
		callback.handleResult(context, result, null, fullPath);

		// The retry reuses signedParams, so it resends the first timestamp and sign, and its
		// result is returned without another check.
		if (callback.isSessionExpired() && UserManager.getInstance().isLogin(context)) {
			String retryResult = HttpRequests.postString(context, fullPath, signedParams);
			return retryResult;
		} else {
			return result;
		}
	}

	/**
	 * Sends the parameters unsigned and skips the session check.
	 */
	public static String requestPlain(Context context, String path, Map<String, String> params) {
		context = context.getApplicationContext();
		String fullPath = LinkCache.getInstance().resolve(path);
		return HttpRequests.postString(context, fullPath, params);
	}

	public static String requestGet(Context context, String path, Map<String, String> params) {
		context = context.getApplicationContext();
		String fullPath = LinkCache.getInstance().resolve(path);
		String query = URI.create(fullPath).getQuery();
		// Joins with "?" or "&" to match any existing query: "/a" plus {x=1} gives "/a?x=1", and
		// "/a?y=2" gives "/a?y=2&x=1". Names and values are URL-encoded.
		fullPath = query == null || "".equals(query) ? fullPath + "?" + buildQuery(params)
				: fullPath + "&" + buildQuery(params);
		return requestSigned(context, fullPath);
	}

	/**
	 * Moves every query parameter into a map, signs it and rebuilds the URL as scheme, authority
	 * and path plus the signed query, so any fragment is dropped.
	 */
	private static String requestSigned(Context context, String url) {
		String fullUrl = LinkCache.getInstance().resolve(url);
		URI uri = URI.create(fullUrl);

		Map<String, String> params = parseQuery(uri.getRawQuery());
		Map<String, String> signParams = signParams(context, params);
		// If the URL cannot be rebuilt, the unsigned URL is requested as it was.
		try {
			fullUrl = new URI(uri.getScheme(), uri.getAuthority(), uri.getPath(),
					null, null) + "?" + buildQuery(signParams);
		} catch (Exception e) {
			e.printStackTrace();
		}

		String result = HttpRequests.getRequestString(context, fullUrl);
		SerialCallback callback = new SerialCallback();
		callback.handleResult(context, result, null, fullUrl);
		if (callback.isSessionExpired() && UserManager.getInstance().isLogin(context)) {
			String retryResult = HttpRequests.getRequestString(context, fullUrl);
			return retryResult;
		} else {
			return result;
		}
	}

	/**
	 * Query values already in url are kept unless data has the same key, in which case data wins.
	 * A null or empty resolved url, or any parsing error, gives null.
	 */
	public static String buildSignedUrl(Context context, String url, Map<String, String> data) {
		String fullUrl = LinkCache.getInstance().resolve(url);
		if (fullUrl == null || "".equals(fullUrl)) {
			return null;
		}

		try {
			URI uri = URI.create(fullUrl.trim());
			Map<String, String> params = parseQuery(uri.getRawQuery());
			if (data != null) {
				Set<String> keys = data.keySet();
				for (String key : keys) {
					String value = data.get(key);
					params.put(key, value);
				}
			}
			Map<String, String> signParams = signParams(context, params);
			fullUrl = new URI(uri.getScheme(), uri.getAuthority(), uri.getPath(),
					null, null) + "?" + buildQuery(signParams);
			return fullUrl;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Stream variants of request, requestGet and requestSigned that return the body without the
	 * session check.
	 */
	@Deprecated
	private static InputStream openStream(Context context, String path, Map<String, String> params) {
		String fullPath = LinkCache.getInstance().resolve(path);
		Map<String, String> signedParams = signParams(context, params);
		return HttpRequests.postStream(context, fullPath, signedParams);
	}

	@Deprecated
	private static InputStream openGetStream(Context context, String path, Map<String, String> data) {
		String fullPath = LinkCache.getInstance().resolve(path);
		String query = URI.create(fullPath).getQuery();
		fullPath = query == null || "".equals(query) ? fullPath + "?" + buildQuery(data)
				: fullPath + "&" + buildQuery(data);
		return openSignedStream(context, fullPath);
	}

	@Deprecated
	private static InputStream openSignedStream(Context context, String url) {
		String fullUrl = LinkCache.getInstance().resolve(url);
		URI uri = URI.create(fullUrl);

		Map<String, String> params = parseQuery(uri.getRawQuery());
		Map<String, String> signParams = signParams(context, params);
		try {
			fullUrl = new URI(uri.getScheme(), uri.getAuthority(), uri.getPath(),
					null, null) + "?" + buildQuery(signParams);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return HttpRequests.getRequestStream(context, fullUrl);
	}

	/**
	 * Defaults go in first, so a caller key such as version replaces its default. The hashed
	 * string is the secret, then the key and value of each pair in key order, skipping null or
	 * empty values. For params {a=1, b=""} it continues with a1, then the non-empty deviceId,
	 * platform, timestamp and version pairs, and b is sent but not hashed. sign is added only
	 * after hashing, as the uppercase MD5.
	 */
	static Map<String, String> signParams(Context context, Map<String, String> params) {
		Comparator<String> c = new KeyComparator();
		TreeMap<String, String> paramsTreeMap = new TreeMap<String, String>(c);

		paramsTreeMap.put(PARAM_PLATFORM, PLATFORM_ANDROID);
		paramsTreeMap.put(PARAM_TIMESTAMP, "" + System.currentTimeMillis());
		paramsTreeMap.put(PARAM_VERSION, getVersionName(context));
		paramsTreeMap.put(PARAM_DEVICE_ID, PushManager.getDeviceId());
		if (params != null) {
			Set<String> keys = params.keySet();
			for (String key : keys) {
				String value = params.get(key);
				paramsTreeMap.put(key, value);
			}
		}
		Iterator<String> iter = paramsTreeMap.keySet().iterator();
		StringBuilder builder = new StringBuilder();
		builder.append(SIGN_SECRET);
		while (iter.hasNext()) {
			String key = iter.next();
			String value = paramsTreeMap.get(key);
			if (value == null || value.equals("")) {
				continue;
			}
			builder.append(key);
			builder.append(value);
		}
		paramsTreeMap.put(PARAM_SIGN, CommonUtil.md5(builder.toString()).toUpperCase());
		return paramsTreeMap;
	}

	private static Map<String, String> parseQuery(String query) {
		Map<String, String> params = new HashMap<String, String>();
		if (query == null) {
			return params;
		}

		// Items without exactly one "=" are dropped, for example "flag" and "a=b=c". Names and
		// values are URL-decoded.
		String[] items = query.split("&");
		for (String item : items) {
			// The -1 limit keeps empty trailing parts, so "a=" gives key a with an empty value; an
			// empty query yields no entries.
			String[] parts = item.split("=", -1);
			if (parts.length == 2) {
				String key = CommonUtil.urlDecode(parts[0], "UTF-8");
				String value = CommonUtil.urlDecode(parts[1], "UTF-8");
				params.put(key, value);
			}
		}
		return params;
	}

	/**
	 * Joins URL-encoded pairs in the map's own order, so a TreeMap from signParams gives sorted
	 * keys. Null or empty data gives "".
	 */
	private static String buildQuery(Map<String, String> data) {
		StringBuilder builder = new StringBuilder();
		if (data != null) {
			Set<String> keys = data.keySet();
			for (String key : keys) {
				String value = data.get(key);
				builder.append(CommonUtil.urlEncode(key, "UTF-8")).append("=")
						.append(CommonUtil.urlEncode(value, "UTF-8")).append("&");
			}
			// Drops the trailing "&", so {a=1,b=2} gives "a=1&b=2".
			if (builder.length() > 2) {
				builder = new StringBuilder(builder.substring(0, builder.length() - 1));
			}
		}
		return builder.toString();
	}

	/**
	 * Returns "" when the package lookup fails, and signParams then leaves version out of the
	 * hash.
	 */
	private static String getVersionName(Context context) {
		String versionName = "";
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionName = info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionName;
	}

	public static void reset() {
		HttpRequests.resetClient();
		lastResetTime = 0l;
	}

	/**
	 * Appends params in map order without URL-encoding. Null or empty params leave the URL ending
	 * in "?"; otherwise the final "&" is removed.
	 */
	private static String appendQuery(String url, Map<String, String> params) {
		StringBuilder paramsBuilder = new StringBuilder(url);
		paramsBuilder.append("?");
		if (params != null && params.size() > 0) {
			Set<Map.Entry<String, String>> entry = params.entrySet();
			Iterator<Map.Entry<String, String>> iterator = entry.iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, String> item = iterator.next();
				Object key = item.getKey();
				Object value = item.getValue();
				paramsBuilder.append(key).append("=");
				paramsBuilder.append(value).append("&");
			}
			if (paramsBuilder.length() > 0) {
				return paramsBuilder.deleteCharAt(paramsBuilder.length() - 1).toString();
			}
		}
		return paramsBuilder.toString();
	}

	/**
	 * Skips cookies with an empty name or value, so two cookies give "a=1;b=2;" with the last
	 * semicolon kept. Null cookies give "".
	 */
	public static String getCookieHeader(Context context, String url) {
		List<Cookie> cookies = HttpRequests.getCookies(context, url);
		String cookieHeader = "";
		if (cookies != null) {
			StringBuffer sb = new StringBuffer();
			for (Cookie cookie : cookies) {
				String cookieName = cookie.getName();
				String cookieValue = cookie.getValue();
				if (!TextUtils.isEmpty(cookieName) && !TextUtils.isEmpty(cookieValue)) {
					sb.append(cookieName).append("=");
					sb.append(cookieValue).append(";");
				}
			}
			cookieHeader = sb.toString().trim();
		}
		return cookieHeader;
	}

	public static String readStream(InputStream src) {
		return HttpRequests.readString(src);
	}

	public static void clearSession(Context context) {
		HttpRequests.clearCookies(context);
	}

	/**
	 * Resolves the URL first, so cookies are synced for the same full address that requests use.
	 */
	public static void syncCookies(Context context, String url) {
		String resolvedUrl = LinkCache.getInstance().resolve(url);
		HttpRequests.syncCookies(context, resolvedUrl);
	}
}
