package com.galviro.note.http;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v4.app.Fragment;

import com.galviro.note.NoteApplication;

import java.util.Map;

/**
 * 默认的HTTP请求实现，支持子线程回调主线程。
 */
public class DefaultHttpRequester implements HttpClient3 {

    final Handler handler = new Handler();

    @Override
    public void postWithTag(Object object, Map<String, String> params, String url, HttpCallback callback, Object extra) {
        PostWithExtraTask task = new PostWithExtraTask(this, object, url, params, callback, extra);
        RequestExecutor.getInstance().execute3(task);
    }

    @Override
    public void getWithTag(Object object, Map<String, String> params, String url, HttpCallback callback, Object extra) {
        PostTask task = new PostTask(this, object, url, params, callback, extra);
        RequestExecutor.getInstance().execute3(task);
    }

    @Override
    public void post(Object object, Map<String, String> params, String url, HttpCallback callback) {
        GetTask task = new GetTask(this, object, url, params, callback);
        RequestExecutor.getInstance().execute3(task);
    }

    @Override
    public void get(Object object, Map<String, String> params, String url, HttpCallback callback) {
        postWithTag(object, params, url, callback, null);
    }

    @Override
    public void upload(Object object, Map<String, String> params, String url, HttpCallback callback) {
        getWithTag(object, params, url, callback, null);
    }

    @Override
    public String init(Context context, String url) {
        return RequestWrapper.getCookieHeader(context, url);
    }

    @Override
    public void init(Context context) {
        RequestWrapper.clearSession(context);
    }

    @Override
    public void remove(Context context, String url) {
        RequestWrapper.clearCookies(context, url);
    }

    @Override
    public void release(Context context) {
        RequestWrapper.reset();
    }

    @Override
    public String getSetting(Context context, String accessToken, Map<String, String> params) {
        return RequestWrapper.buildSignedUrl(context, accessToken, params);
    }

    /**
     * 检测Object是否符合要求，不附合要求的Object调用requestWrapper会出现异常
     *
     * @param object 可以是Context或者Fragment
     */
    Context toContext(Object object) {
        Context context;
        if (object == null) {
            throw new NullPointerException("Please don't send me a null object.");
        } else if (object instanceof Context) {
            context = (Context) object;
        } else if (object instanceof Fragment) {
            Activity activity = ((Fragment) object).getActivity();
            if (activity != null) {
                context = activity;
            } else {
                context = NoteApplication.getInstance();
            }
        } else {
            Throwable throwable = new Throwable("Unknown object,you can try to send a context.");
            throw new RuntimeException(throwable);
        }
        return context;
    }
}
