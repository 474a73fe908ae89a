package com.galviro.note.http;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.WebView;

import org.apache.http.cookie.Cookie;

import java.util.List;

/**
 * The client RequestManager creates, plus the blocking helpers that older screens call on their
 * own threads.
 */
public class HttpClient2 extends DefaultHttpRequester {

    /**
     * Plain GET through the shared client; returns null on a network error or a non-200 reply.
     */
    public static String get(Context context, String url) {
        return HttpRequests.getRequestString(context, LinkCache.getInstance().resolve(url));
    }

    /**
     * Drops the shared client; the next request builds a new one.
     */
    public static void close() {
        HttpRequests.resetClient();
    }

    /**
     * Hands the client's cookies for url to the WebView before it loads url.
     */
    public static void prepareWebView(Context context, String url, WebView webView) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        List<Cookie> cookies = HttpRequests.getCookies(context, url);
        if (cookies != null) {
            for (Cookie cookie : cookies) {
                cookieManager.setCookie(url, cookie.getName() + "=" + cookie.getValue());
            }
        }
    }
}
