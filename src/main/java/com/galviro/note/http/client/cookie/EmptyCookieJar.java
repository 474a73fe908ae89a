package com.galviro.note.http.client.cookie;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

import java.util.List;

/**
 * Adapter of CookieJar who provide empty content
 */

public class EmptyCookieJar implements CookieJar {

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        // ignore this cookies.
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        // Returns null rather than an empty list, so callers must accept null.
        return null;
    }
}
