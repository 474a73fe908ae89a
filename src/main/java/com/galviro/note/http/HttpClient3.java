/*
 * Declares a contract for GET and POST requests that report back through an HttpCallback, plus
 * Context-based session, cookie and URL operations; every behaviour is left to implementations.
 */
package com.galviro.note.http;

import android.content.Context;

import java.util.Map;

public interface HttpClient3 {
  void get(Object target, Map<String, String> params, String url, HttpCallback callback);
  /**
   * Differs from the untagged variants only by the extra Object tag parameter.
   */
  void postTagged(Object target, Map<String, String> params, String url, HttpCallback callback,
      Object tag);
  void postPlain(Object target, Map<String, String> params, String url, HttpCallback callback);
  void getTagged(Object target, Map<String, String> params, String url, HttpCallback callback,
      Object tag);
  void post(Object target, Map<String, String> params, String url, HttpCallback callback);
  void clearSession(Context context);
  String getCookieHeader(Context context, String url);
  void logout(Context context);
  /**
   * Returns a String built from url and params; the format is up to each implementation.
   */
  String buildUrl(Context context, String url, Map<String, String> params);
  void syncCookies(Context context, String url);
}
