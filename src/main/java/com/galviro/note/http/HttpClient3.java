package com.galviro.note.http;

import android.content.Context;

import java.util.Map;

public interface HttpClient3 {
  void get(Object context, Map<String, String> params, String url, HttpCallback callback);
  void getWithTag(Object context, Map<String, String> params, String url, HttpCallback callback,
      Object tag);
  void post(Object context, Map<String, String> params, String url, HttpCallback callback);
  void postWithTag(Object context, Map<String, String> params, String url, HttpCallback callback,
      Object tag);
  void upload(Object context, Map<String, String> params, String url, HttpCallback callback);
  void init(Context context);
  String init(Context context, String key);
  void release(Context context);
  String getSetting(Context context, String key, Map<String, String> fallbacks);
  void remove(Context context, String key);
}
