/*
 * Wraps one OkHttpClient for GET requests built by RequestBuilder. The blocking get returns the
 * body text or null on an IOException; the callback get enqueues the call with a ResponseCallback,
 * which routes failures through notifyError to callbackPoster as an ErrorRunnable. ClientConfig
 * supplies the cookie jar and connect timeout applied when the client is built.
 */
package com.galviro.note.http.client;

import okhttp3.Call;
import okhttp3.CookieJar;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import com.galviro.note.http.client.callback.ErrorCallback;
import com.galviro.note.http.client.executor.TaskExecutor;
import com.galviro.note.http.task.RequestBuilder;
import com.galviro.note.http.task.RequestTag;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Process-wide single instance. The client is rebuilt each time getInstance applies its settings,
 * and ensureClient rebuilds only when okClient is null.
 */
public class HttpClient {
    private OkHttpClient okClient;
    /**
     * Executor that runs ErrorRunnables; it defaults to TaskExecutor.getInstance() and can be
     * swapped with setCallbackPoster.
     */
    private TaskExecutor callbackPoster;
    private ClientConfig settings;

    /**
     * volatile lets the double-checked lock in ensureInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile HttpClient instance;

    private HttpClient() {
        callbackPoster = TaskExecutor.getInstance();
        buildClient();
    }

    private void buildClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // With no settings the client uses OkHttp's defaults, with no cookie jar and OkHttp's own
        // connect timeout.
        if (settings == null) {
            okClient = builder.build();
            return;
        }
        if (settings.cookieJar != null) {
            builder.cookieJar(settings.cookieJar);
        }
        // Seconds; zero or negative leaves OkHttp's default, and the ClientConfig default of 20
        // gives a 20-second connect timeout.
        if (settings.timeout > 0) {
            builder.connectTimeout(settings.timeout, TimeUnit.SECONDS);
        }
        okClient = builder.build();
    }

    public static HttpClient getInstance(ClientConfig config) {
        ensureInstance().applySettings(config);
        return instance;
    }

    public static HttpClient getInstance() {
        // Applying null settings rebuilds the client without the cookie jar and timeout of any
        // earlier getInstance(config) call.
        ensureInstance().applySettings(null);
        return instance;
    }

    private static HttpClient ensureInstance() {
        if (instance == null) {
            synchronized (HttpClient.class) {
                if (instance == null) {
                    instance = new HttpClient();
                }
            }
        }
        return instance;
    }

    private void applySettings(ClientConfig config) {
        settings = config;
        buildClient();
    }

    public void setCallbackPoster(TaskExecutor poster) {
        callbackPoster = poster;
    }

    public String get(String url) {
        return get(url, null);
    }

    public String get(String url, Map<String, String> params) {
        Request request = new RequestBuilder.Builder()
                .url(url)
                .params(params)
                .tag(RequestTag.class)
                .build()
                .toRequest();
        ensureClient();
        try {
            Call call = okClient.newCall(request);
            // execute blocks the calling thread until the response arrives and string() reads the
            // whole body; an IOException is printed and null is returned.
            return call.execute().body().string();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void get(String url, Map<String, String> params, ErrorCallback callback) {
        Request request = new RequestBuilder.Builder()
                .url(url)
                .params(params)
                .tag(RequestTag.class)
                .callback(callback)
                .build()
                .toRequest();
        ensureClient();
        Call call = okClient.newCall(request);
        // The call runs on OkHttp's dispatcher threads; failures reach notifyError with this
        // callback, responses reach handleResponse.
        call.enqueue(new ResponseCallback(this, callback));
    }

    void handleResponse(Call call, Response response) {

    }

    void notifyError(Call call, IOException e, ErrorCallback callback) {
        callbackPoster.execute(new ErrorRunnable(this, callback, e));
    }

    private void ensureClient() {
        if (okClient == null) buildClient();
    }

    public static final class ClientConfig {
        /**
         * Default connect timeout in seconds, applied by buildClient when positive.
         */
        long timeout = 20;
        CookieJar cookieJar;

        public ClientConfig setCookieJar(CookieJar cookieJar) {
            this.cookieJar = cookieJar;
            return this;
        }

        public ClientConfig setTimeout(long timeout) {
            this.timeout = timeout;
            return this;
        }
    }
}
