package com.galviro.note.http.client.cookie;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

import com.galviro.note.http.client.cookie.store.CookieStore;

import java.util.List;

/**
 * 保存来自应答的 Cookie，并在请求时提供 Cookie
 */
public class CookieJarAdapter implements CookieJar {
    /**
     * All saving and lookup is delegated to store. This class keeps no cookies of its own.
     */
    private CookieStore store;

    public CookieJarAdapter(CookieStore store) {
        this.store = store;
    }

    /**
     * Saves {@code cookies} from an HTTP response to the store.
     */
    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        store.saveCookies(url, cookies);
    }

    /**
     * Returns cookies to put in an HTTP request.
     */
    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        return store.getCookies(url);
    }
}
