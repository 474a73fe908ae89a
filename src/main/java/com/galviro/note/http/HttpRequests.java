/*
 * Wraps one shared Apache HttpClient for GET, form POST and multipart upload calls, each offered
 * at three levels: an entity method that runs the call, a stream method that unwraps gzip when the
 * response declares it, and a string method that reads that stream as UTF-8 and trims it. The GET
 * and POST entity methods hand back a body only for status 200, while the upload path returns any
 * body. The client is built lazily under a lock and reused until resetClient drops it. Cookies
 * held by the client can be filtered by domain, copied into an in-memory list and written to
 * private preferences while the user is logged in. Most failures are printed and become null
 * results rather than exceptions.
 */
package com.galviro.note.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.alibaba.sdk.android.oss.common.utils.IOUtils;
import com.google.gson.Gson;
import com.galviro.note.account.UserManager;
import com.galviro.note.util.DebugLog;
import com.galviro.note.util.JsonUtil;

import java.io.File;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.ConnectionPoolTimeoutException;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.json.JSONObject;

final class HttpRequests {
    private static final String clientTag = "DefaultRequestClient";
    /**
     * Shared client; volatile so the unsynchronized fast-path read in getClient sees a fully built
     * instance once another thread has published it under lock.
     */
    private static volatile DefaultHttpClient httpClient = null;
    /**
     * Cookies matching the URL last passed to syncCookies; a copy-on-write list, so readers such
     * as getCookie can iterate it without failing while syncCookies clears and refills it.
     */
    private static final List<Cookie> cookieJar = new CopyOnWriteArrayList<Cookie>();
    /**
     * Preference file where saveCookies stores each cookie as JSON under the cookie's name.
     */
    private static final String cookieCacheName = "cache_cookie_user";
    private static final String charset = "UTF-8";
    /**
     * Guards creation and reset of httpClient and the cookie sync and save steps.
     */
    private static final Object lock = new Object();

    private HttpRequests() {
    };

    /**
     * Double-checked creation: the volatile field is read once into a local so the null test and
     * the return use the same instance even if resetClient runs meanwhile, and only callers that
     * find no client take the lock. The context argument plays no part in building the client.
     */
    public static HttpClient getClient(final Context context) {
        DefaultHttpClient client = httpClient;
        if (client != null) {
            return client;
        }

        synchronized (lock) {
            if (httpClient == null) {
                HttpParams params = new BasicHttpParams();
                HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
                HttpProtocolParams.setContentCharset(params, charset);
                // With expect-continue on, requests carrying a body send "Expect: 100-continue"
                // and wait for the server's go-ahead before sending the body.
                HttpProtocolParams.setUseExpectContinue(params, true);

                // Longest wait, in ms, to lease a pooled connection (10 s); going past it throws
                // ConnectionPoolTimeoutException, which the request methods catch.
                ConnManagerParams.setTimeout(params, 10 * 1000);
                // Per-route allowance of 1000 is above the total cap of 100 set next, so 100 is
                // the working limit even when every request goes to one host.
                ConnManagerParams.setMaxConnectionsPerRoute(params, new ConnPerRouteBean(1000));
                ConnManagerParams.setMaxTotalConnections(params, 100);

                // Set the timeout in milliseconds until a connection is established.
                int timeoutConnection = 20 * 1000;
                HttpConnectionParams.setConnectionTimeout(params, timeoutConnection);
                // Set the default socket timeout (SO_TIMEOUT)
                // in milliseconds which is the timeout for waiting for data.
                int timeoutSocket = 20 * 1000;
                HttpConnectionParams.setSoTimeout(params, timeoutSocket);

                // Only plain http on 80 and https on 443 are registered; other schemes have no
                // socket factory in this registry.
                SchemeRegistry schemeRegistry = new SchemeRegistry();
                schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
                schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

                // A thread-safe pool is needed because the one client is shared by every caller on
                // every thread.
                ClientConnectionManager cm = new ThreadSafeClientConnManager(params, schemeRegistry);

                httpClient = new DefaultHttpClient(cm, params);
            }
            return httpClient;
        }
    }

    /**
     * The next getClient call builds a new client with a new connection pool and an empty cookie
     * store; callers already holding the old instance keep using it.
     */
    public static void resetClient() {
        synchronized (lock) {
            httpClient = null;
        }
    }

    /**
     * Runs a GET and returns the response entity only for status 200; a null URL, any other
     * status, a network error or any other exception yields null. The caller owns the returned
     * entity, and its pooled connection goes back to the pool only once the content is fully read
     * or closed.
     */
    protected static HttpEntity getRequestEntity(final Context context, String requestUrl) {
        HttpResponse response = null;
        HttpEntity entity = null;
        DebugLog.logError(clientTag, "this get request url = " + requestUrl);
        if (requestUrl != null) {
            try {
                // Percent-encodes ^, {, } and spaces, which the HttpGet constructor rejects as
                // illegal URI characters; for example "a b{1}" becomes "a%20b%7b1%7d". Everything
                // else passes through unchanged, so the rest of the URL must already be encoded.
                requestUrl = requestUrl.replaceAll("\\^", "%5e");
                requestUrl = requestUrl.replaceAll("\\{", "%7b");
                requestUrl = requestUrl.replaceAll("\\}", "%7d");
                requestUrl = requestUrl.replaceAll(" ", "%20");
                HttpGet get = new HttpGet(requestUrl);
                get.setHeader("User-Agent", userAgent(context));
                get.setHeader("Connection", "Keep-Alive");
                // Offers gzip; getRequestStream undoes it when the server's reply says gzip.
                get.addHeader("Accept-Encoding", "gzip");

                try {
                    HttpClient client = getClient(context);
                    DebugLog.logDebug("client", "client string " + client.toString());
                    response = client.execute(get);
                    int status = response.getStatusLine().getStatusCode();
                    // On a non-200 status the body is drained so the connection is released, then
                    // the exception thrown is caught below and the method returns null.
                    if (status == 200) {
                        entity = response.getEntity();
                    } else {
                        HttpEntity failed = response.getEntity();
                        if (failed != null) {
                            failed.consumeContent();
                        }
                        throw new RuntimeException("the http request failed");
                    }
                }  catch (UnknownHostException e) {
                    e.printStackTrace();
                } catch (SocketTimeoutException e) {
                    e.printStackTrace();
                } catch (ConnectionPoolTimeoutException e) {
                    e.printStackTrace();
                } catch (ConnectTimeoutException e) {
                    e.printStackTrace();
                }catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return entity;
    }

    /**
     * Returns the InputStream, this is useful if you need to convert
     * HttpResponse to other type.
     */
    public static InputStream getRequestStream(final Context context,
                                               String requestUrl) {
        HttpEntity entity = null;
        InputStream inputStream = null;
        try {
            entity = getRequestEntity(context, requestUrl);
            if (entity != null) {
                inputStream = entity.getContent();
            }

            // Wraps in GZIPInputStream only when Content-Encoding is exactly "gzip"; other
            // encodings are returned as raw bytes. The GZIPInputStream constructor reads the gzip
            // header at once, so a body that isn't valid gzip throws IOException at this point.
            if (entity != null && entity.getContentEncoding() != null && entity.getContentEncoding().getValue() != null) {
                if ("gzip".equals(entity.getContentEncoding().getValue())) {
                    inputStream = new GZIPInputStream(inputStream);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return inputStream;
    }

    /**
     * Reads the whole body as UTF-8, trims surrounding whitespace, and closes the stream in
     * finally, which also frees the pooled connection. Returns null when the request failed; a
     * read error inside readString gives an empty string instead.
     */
    public static String getRequestString(final Context context, final String requestUrl) {
        String result = null;
        InputStream stream = null;
        try {
            stream = getRequestStream(context, requestUrl);
            if (stream != null) {
                result = readString(stream).trim();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception e) {
                }
            }

        }
        return result;
    }

    /**
     * Sends the pairs as a URL-encoded UTF-8 form and returns the response entity only for status
     * 200, otherwise null. A null list throws inside the outer try and also yields null.
     */
    protected static HttpEntity postEntity(final Context context,
                                           String requestUrl, List<NameValuePair> nameValuePairs) {
        HttpEntity entity = null;
        try {
            List<NameValuePair> formparams = new ArrayList<NameValuePair>();
            JSONObject jsonObject = new JSONObject();
            StringBuilder bodyStringBuilder = new StringBuilder();
            for (int i = 0; i < nameValuePairs.size(); i++) {
                NameValuePair nameValuePair = nameValuePairs.get(i);
                jsonObject.put(nameValuePair.getName(),  nameValuePair.getValue());
                formparams.add(nameValuePair);
                // Builds an unencoded copy of the form for the log line, adding '&' only between
                // pairs: (a,1),(b,2) give "a=1&b=2".
                bodyStringBuilder.append(nameValuePair.getName()).append("=")
                        .append(nameValuePair.getValue());
                if(i < nameValuePairs.size()-1) {
                    bodyStringBuilder.append("&");
                }
            }
            DebugLog.logError(clientTag, "this post request url = " + requestUrl + " body = " + bodyStringBuilder.toString());
            HttpPost post = new HttpPost(requestUrl);
            post.setHeader("User-Agent", userAgent(context));
            post.setHeader("Connection", "Keep-Alive");
            post.addHeader("Accept-Encoding", "gzip");
            post.addHeader("Content-Type", "application/x-www-form-urlencoded");
            // UrlEncodedFormEntity percent-encodes names and values in UTF-8, so unlike the log
            // string the sent body is escaped.
            UrlEncodedFormEntity urlEntity = new UrlEncodedFormEntity(
                    formparams, charset);
            post.setEntity(urlEntity);

            try {
                HttpResponse response = getClient(context).execute(post);
                int status = response.getStatusLine().getStatusCode();
                // Same status rule as the GET path: anything but 200 drains the body and is turned
                // into a null result by the catches below.
                if (status == 200) {
                    entity = response.getEntity();
                } else {
                    HttpEntity failed = response.getEntity();
                    if (failed != null) {
                        failed.consumeContent();
                    }
                    throw new RuntimeException("the http request failed");
                }
            } catch (UnknownHostException e) {
                e.printStackTrace();
            } catch (SocketTimeoutException e) {
                e.printStackTrace();
            } catch (ConnectionPoolTimeoutException e) {
                e.printStackTrace();
            } catch (ConnectTimeoutException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return entity;

    }

    /**
     * Returns null before any network call when the URL is null, empty or whitespace-only, or
     * params is null; an empty map still posts an empty form. Entries become pairs in the map's
     * iteration order, and a null key or value makes toString throw a NullPointerException that
     * this method does not catch.
     */
    public static InputStream postStream(final Context context,
                                         String requestUrl, Map<String, String> params) {

        InputStream inputStream = null;
        try {
            if (requestUrl == null || "".equals(requestUrl)
                    || params == null || requestUrl.trim().length() <= 0) {
                return null;
            }

            List<NameValuePair> postParams = new ArrayList<NameValuePair>();
            if (params != null && params.size() > 0) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    Object key = entry.getKey();
                    Object value = entry.getValue();

                    postParams.add(new BasicNameValuePair(key.toString(), value
                            .toString()));
                }
            }

            HttpEntity entity = postEntity(context, requestUrl, postParams);
            if (entity != null) {
                inputStream = entity.getContent();
            }

            // Same gzip handling as getRequestStream.
            if (entity != null && entity.getContentEncoding() != null && entity.getContentEncoding().getValue() != null) {
                if ("gzip".equals(entity.getContentEncoding().getValue())) {
                    inputStream = new GZIPInputStream(inputStream);
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
            // On a read or gzip-header failure the stream is dropped and null is returned.
            inputStream = null;
        }
        return inputStream;
    }

    /**
     * Same read, trim and close steps as getRequestString, applied to the form POST; null when
     * postStream gave no stream or reading threw.
     */
    public static String postString(final Context context, String requestUrl, Map<String, String> params) {


        InputStream inputStream = null;
        String result = null;

        try {
            inputStream = postStream(context, requestUrl, params);

            if (inputStream != null) {
                result = readString(inputStream).trim();

            }


        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e2) {
                }
            }
        }

        return result;

    }

    /**
     * Posts the file under the field file_field, plus each params entry as a UTF-8 text part, in
     * one multipart body whose bytes are reported to listener while it is written. Unlike the GET
     * and form-POST paths, the entity is returned for any status code and no Accept-Encoding
     * header is sent; null comes back only when an exception was thrown.
     */
    public static HttpEntity uploadEntity(final Context context,
                                          String requestUrl, String file_field, File file,
                                          Map<String, String> params, ProgressListener listener) {

        HttpEntity entity = null;
        try {
            HttpPost post = new HttpPost(requestUrl);
            post.setHeader("User-Agent", userAgent(context));

            ProgressMultipartEntity multipartEntity = new ProgressMultipartEntity(listener);

            // FileBody keeps only the File reference; the file is opened and read when the entity
            // is written during execute.
            FileBody fileBody = new FileBody(file);
            multipartEntity.addPart(file_field, fileBody);

            if (params != null) {
                for (Map.Entry<String,String> entry : params.entrySet()) {
                    // An explicit UTF-8 charset keeps non-ASCII parameter values intact in the
                    // text parts.
                    StringBody value = new StringBody(entry.getValue(), Charset.forName(charset));
                    multipartEntity.addPart(entry.getKey(), value);
                }
            }

            post.setEntity(multipartEntity);
            // The listener's onProgress runs on this calling thread, synchronously inside execute,
            // as body bytes go out.
            HttpResponse response = getClient(context).execute(post);
            entity = response.getEntity();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return entity;
    }

    public static InputStream uploadStream(final Context context,
                                           String requestUrl, String file_field, File file,
                                           Map<String, String> params, ProgressListener listener) {

        InputStream inputStream = null;
        try {
            InputStream stream = null;
            HttpEntity entity = uploadEntity(context,requestUrl, file_field, file, params, listener);
            if (entity != null) {
                stream = entity.getContent();
            }

            // Unwraps gzip only for an exact "gzip" Content-Encoding; every other case passes the
            // raw content stream through unchanged.
            if (entity != null && entity.getContentEncoding() != null && entity.getContentEncoding().getValue() != null) {
                if ("gzip".equals(entity.getContentEncoding().getValue())) {
                    inputStream = new GZIPInputStream(stream);
                } else {
                    inputStream = stream;
                }
            } else {
                inputStream = stream;
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return inputStream;
    }

    /**
     * Returns the trimmed UTF-8 response text of the upload, or null when no entity came back or
     * an exception was thrown.
     */
    public static String uploadString(final Context context,
                                      String requestUrl, String file_field, File file,
                                      Map<String, String> params, ProgressListener listener) {

        String result = null;

        InputStream inputStream = null;

        try {
            inputStream = uploadStream(context, requestUrl, file_field, file, params,
                    listener);

            if (inputStream != null) {
                result = readString(inputStream).trim();

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;

    }


    /**
     * Passes writes straight to the wrapped stream and reports the running total, not the delta,
     * after each one. The array overload is overridden as well because FilterOutputStream's own
     * version writes one byte at a time through write(int); here a block goes out in one call and
     * is counted once. Writing 4096 bytes then 100 reports 4096, then 4196.
     */
    public static class CountingOutputStream extends FilterOutputStream {
        private final ProgressListener listener;
        /**
         * Cumulative count since construction; writeTo makes a new wrapper per call, so each send
         * of the entity starts again from 0.
         */
        private long transferred;

        public CountingOutputStream(final OutputStream out, final ProgressListener listener) {
            super(out);
            this.listener = listener;
            this.transferred = 0;
        }

        @Override
        public void write(byte[] b, int off, int len) throws IOException {
            out.write(b, off, len);
            this.transferred += len;
            if (listener != null) {
                listener.onProgress(this.transferred);
            }
        }

        @Override
        public void write(int b) throws IOException {
            out.write(b);
            this.transferred++;
            if (listener != null) {
                listener.onProgress(this.transferred);
            }
        }
    }
    /**
     * Multipart entity that sends its serialized body through CountingOutputStream, so listener
     * counts every byte written, boundaries and part headers included, not only file bytes; a null
     * listener just disables reporting.
     */
    public static class ProgressMultipartEntity extends MultipartEntity {

        private final ProgressListener listener;

        public ProgressMultipartEntity(final ProgressListener listener) {
            super();
            this.listener = listener;
        }

        public ProgressMultipartEntity(final HttpMultipartMode mode, final ProgressListener listener) {
            super(mode);
            this.listener = listener;
        }

        public ProgressMultipartEntity(HttpMultipartMode mode, final String boundary, final Charset charset, final ProgressListener listener) {
            super(mode, boundary, charset);
            this.listener = listener;
        }


        @Override
        public void writeTo(OutputStream outstream) throws IOException {
            // The counter is attached at write time, so the count for a repeated write of the same
            // entity starts over from zero.
            super.writeTo(new CountingOutputStream(outstream, this.listener));
        }

    }

    /**
     * Receives the total number of body bytes written so far, called on the thread that is
     * executing the request.
     */
    public interface ProgressListener {
        void onProgress(long progress);
    }


    /**
     * Reads the stream to its end as UTF-8 through the OSS SDK helper; on IOException the error is
     * printed and an empty string is returned, so a failed read looks the same as an empty body to
     * callers.
     */
    public static String readString(InputStream inputStream) {

        String result = "";

        try {
            result = IOUtils.readStreamAsString(inputStream, charset);
        } catch (IOException e) {
            e.printStackTrace();
        }


        return result;
    }



    /**
     * cookies 本地缓存
     */
    private static CookieStore loadCookies(final Context context, final CookieStore cookieStore) {
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences(cookieCacheName, Context.MODE_PRIVATE);
            Map<String, ?> all = preferences.getAll();
            if (all != null) {
                Set<String> keys = all.keySet();
                Gson gson = new Gson();
                for (Iterator<String> iterator = keys.iterator(); iterator
                        .hasNext();) {
                    String key = iterator.next();
                    String json = (String) all.get(key);
                    if (json != null) {
                        BasicClientCookie cookie = gson.fromJson(json, BasicClientCookie.class);
                        cookieStore.addCookie(cookie);
                    }
                }
            }
        }
        return cookieStore;
    }

    /**
     * Replaces cookieJar with those client cookies whose domain occurs as a substring of url, then
     * persists them through saveCookies. Does nothing until a client exists or when url is null. A
     * cookie for domain "a.b" matches any url containing the text "a.b". saveCookies takes the
     * same lock again, which Java monitors allow.
     */
    public static void syncCookies(final Context context, final String url) {
        if (httpClient != null && url != null) {
            synchronized (lock) {
                try {
                    DefaultHttpClient defaultHttpClient = httpClient;
                    CookieStore cookieStore = defaultHttpClient
                            .getCookieStore();

                    List<Cookie> clientCookies = cookieStore.getCookies();

                    HttpRequests.cookieJar.clear();
                    for (Cookie cookie : clientCookies) {
                        if (url.contains(cookie.getDomain())) {
                            HttpRequests.cookieJar.add(cookie);
                        }
                    }
                    saveCookies(context, cookieJar);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * With a null context nothing happens. When the user isn't logged in the whole cookie file is
     * wiped instead. Otherwise each cookie is stored as JSON under its name, so cookies sharing a
     * name overwrite each other and entries from earlier saves that are absent from this list
     * stay; commit writes synchronously.
     */
    private static void saveCookies(final Context context, final List<Cookie> cookies) {
        synchronized (lock) {
            if (context != null) {
                if (!UserManager.getInstance().isLogin(context)) {
                    clearCookies(context);
                } else {
                    SharedPreferences preferences = context.getSharedPreferences(cookieCacheName, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    Gson gson = JsonUtil.getGson();
                    for (Iterator<Cookie> iterator = cookies.iterator(); iterator.hasNext();) {
                        Cookie cookie = iterator.next();
                        String value = gson.toJson(cookie);
                        editor.putString(cookie.getName(), value);
                    }
                    editor.commit();
                }
            }
        }
    }

    @SuppressWarnings("unused")
    private static boolean hasCookieFor(final Context context, final String url) {
        if (url != null) {
            StringBuffer buffer = new StringBuffer();
            for (Cookie cookie : cookieJar) {
                if (url.contains(cookie.getDomain())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 清除
     */
    protected static void clearCookies(final Context context) {
        // Removes every persisted cookie; the client's in-memory cookie store and cookieJar are
        // left as they are. Needs a non-null context.
        SharedPreferences preferences = context.getSharedPreferences(
                cookieCacheName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear().commit();
    }

    /**
     * Get cookie for url
     */
    @Deprecated
    public static Cookie getCookie(final String url) {
        // Looks only in cookieJar, so the answer reflects the last syncCookies call: the first
        // cookie whose domain is a substring of url, or null when none matches or url is null.
        if (url != null) {
            for (int i = 0; i < cookieJar.size(); i++) {
                Cookie cookie = cookieJar.get(i);
                if (url.contains(cookie.getDomain())) {
                    return cookie;
                }
            }
        }
        return null;
    }

    /**
     * 获取url域名下的cookie
     */
    public static List<Cookie> getCookies(final Context context, final String url) {
        // Unlike getCookie, this reads the client's live cookie store, creating the client if
        // needed, and returns every cookie whose domain is a substring of url. Null only for a
        // null url; after an error the list holds whatever was matched before it.
        if (url == null) {
            return null;
        }

        List<Cookie> cookies = new ArrayList<Cookie>();
        try {
            DefaultHttpClient client = (DefaultHttpClient) getClient(context);

            CookieStore cookieStore = client.getCookieStore();
            if (cookieStore != null && cookieStore.getCookies() != null) {
                List<Cookie> cookieCache = cookieStore.getCookies();

                for (int i = 0; i < cookieCache.size(); i++) {
                    Cookie cookie = cookieCache.get(i);
                    if (url.contains(cookie.getDomain())) {
                        cookies.add(cookie);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.logError(clientTag, e.getMessage());
        }
        return cookies;
    }

    /**
     * Returns HTTP User-Agent used for all HTTP requests.
     */
    private static String userAgent(final Context context) {
        // Yields "android/<OS release> <package>/<versionName>"; the version part is empty when
        // the package lookup fails.
        StringBuilder buffer = new StringBuilder();
        buffer.append("android/").append(Build.VERSION.RELEASE).append(" ");
        buffer.append(context.getPackageName()).append("/")
                .append(getVersionName(context));
        return buffer.toString();
    }

    public static String getVersionName(final Context context) {
        String version = "";
        PackageInfo pi;

        try {
            // Looks up this app's own installed package; any failure is printed and leaves the
            // empty default.
            pi = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            version = pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return version;
    }

    public static void printSearchUrl(final String[] args) {
        // Posts a fixed two-field search form through postString and prints "url = " followed by
        // the returned text.
        Map<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("type",  "question");
        requestParams.put("keywords",  "阿里巴巴");
        String url = HttpRequests.postString(null, "http://203.0.113.14/api/search.do", requestParams);
        System.out.print("url = " + url);
    }
}
