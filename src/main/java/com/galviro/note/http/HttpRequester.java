package com.galviro.note.http;

import android.content.Context;

import java.util.Map;

public interface HttpRequester {
  void requestGetAsync(Object context, Map<String, String> params, String url, HttpCallback callback);
  void requestGetAsync(Object context, Map<String, String> params, String url, HttpCallback callback,
      Object tag);
  void requestAsync(Object context, Map<String, String> params, String url, HttpCallback callback);
  void requestAsync(Object context, Map<String, String> params, String url, HttpCallback callback,
      Object tag);
  void requestPlainAsync(Object context, Map<String, String> params, String url, HttpCallback callback);
  void initialize(Context context);
  String requestUrl(Context context, String key);
  void reset(Context context);
  String requestWithToken(Context context, String key, Map<String, String> fallbacks);
  void sendRequest(Context context, String key);
}
