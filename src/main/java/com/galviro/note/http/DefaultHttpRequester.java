/*
 * Implements HttpClient3 by wrapping each request in a Runnable run on RequestExecutor and handing
 * the response to the HttpCallback through handler. getTagged and get run PostWithExtraTask, which
 * calls RequestWrapper.requestGet. postTagged and post run PostTask, which calls
 * RequestWrapper.request. postPlain runs GetTask, which calls RequestWrapper.requestPlain and
 * returns no extra. Cookie, session, logout and URL-building calls go straight to RequestWrapper
 * static methods.
 */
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

    /**
     * Bound to the Looper of the thread that constructs this requester, and every callback runs
     * there, so callbacks reach the main thread only when the requester is built on it.
     */
    final Handler handler = new Handler();

    @Override
    public void getTagged(Object target, Map<String, String> params, String url, HttpCallback callback, Object tag) {
        // tag comes back as the third argument of onResult; get passes null here.
        PostWithExtraTask task = new PostWithExtraTask(this, target, url, params, callback, tag);
        RequestExecutor.getInstance().execute(task);
    }

    @Override
    public void postTagged(Object target, Map<String, String> params, String url, HttpCallback callback, Object tag) {
        PostTask task = new PostTask(this, target, url, params, callback, tag);
        RequestExecutor.getInstance().execute(task);
    }

    @Override
    public void postPlain(Object target, Map<String, String> params, String url, HttpCallback callback) {
        GetTask task = new GetTask(this, target, url, params, callback);
        RequestExecutor.getInstance().execute(task);
    }

    @Override
    public void get(Object target, Map<String, String> params, String url, HttpCallback callback) {
        getTagged(target, params, url, callback, null);
    }

    @Override
    public void post(Object target, Map<String, String> params, String url, HttpCallback callback) {
        postTagged(target, params, url, callback, null);
    }

    @Override
    public String getCookieHeader(Context context, String url) {
        return RequestWrapper.getCookieHeader(context, url);
    }

    @Override
    public void clearSession(Context context) {
        RequestWrapper.clearSession(context);
    }

    @Override
    public void syncCookies(Context context, String url) {
        RequestWrapper.syncCookies(context, url);
    }

    @Override
    public void logout(Context context) {
        // context is not read; only RequestWrapper.reset runs.
        RequestWrapper.reset();
    }

    @Override
    public String buildUrl(Context context, String url, Map<String, String> params) {
        return RequestWrapper.buildSignedUrl(context, url, params);
    }

    /**
     * 检测Object是否符合要求，不附合要求的Object调用requestWrapper会出现异常
     *
     * @param object 可以是Context或者Fragment
     */
    Context toContext(Object object) {
        // Called on the executor thread inside each task's run, so these exceptions are thrown
        // there, not in the caller of get or post. A Fragment is resolved at run time: to its
        // Activity, or to the application instance if it is no longer attached.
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
