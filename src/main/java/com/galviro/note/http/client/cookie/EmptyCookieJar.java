package com.galviro.note.http.client.cookie;

import c.ai;
import c.v;
import c.x;

import java.util.List;

/**
 * Adapter of CookieJar who provide empty content
 */

public class EmptyCookieJar implements x {

    @Override
    public void a(ai url, List<v> cookies) {
        // ignore this cookies.
    }

    @Override
    public List<v> a(ai url) {
        // Returns null rather than an empty list, so callers must accept null.
        return null;
    }
}
