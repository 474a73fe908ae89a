package com.galviro.note.http.client.cookie.store;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * 默认的 Memory 形式 CookieStore
 */
public class MemoryCookieStore implements CookieStore {
    /**
     * Static, so every instance reads and writes the same map. It is keyed by host, then by
     * cookieKey.
     */
    private static final HashMap<String, ConcurrentMap<String, Cookie>> cookies
            = new HashMap<>();
    /**
     * The filter belongs to each instance even though the map is shared by all of them.
     */
    private String domainFilter = null;

    /**
     * 限制 Cookie 的 used domain
     * 当提供 domain 时，只缓存 host 与该 domain 相互包含的请求的 Cookies
     *
     * @param domain Cookie used domain
     */
    public void setDomainFilter(String domain) {
        domainFilter = domain;
    }

    @Override
    public void saveCookies(HttpUrl url, List<Cookie> sourceCookies) {
        // Every cookie of a response is stored.
        if (url == null || sourceCookies.isEmpty()) return;
        String host = url.host();
        if (!matchesDomain(host)) return;
        synchronized (cookies) {
            for (Cookie cookie : sourceCookies) {
                String key = cookieKey(cookie);
                if (cookies.containsKey(host)) {
                    ConcurrentMap<String, Cookie> hostCookies = cookies.get(host);
                    // An existing key has its stored cookie replaced by the new one. Other keys
                    // of the host are kept.
                    hostCookies.put(key, cookie);
                } else {
                    cookies.put(host, new ConcurrentHashMap<String, Cookie>());
                    cookies.get(host).put(key, cookie);
                }
            }
        }
    }

    @Override
    public List<Cookie> getCookies(HttpUrl url) {
        // Returns null for a host never stored. A host emptied by removeCookies gives an empty
        // list instead.
        List<Cookie> cookies = null;
        String host = url.host();
        synchronized (MemoryCookieStore.cookies) {
            if (MemoryCookieStore.cookies.containsKey(host)) {
                Collection<Cookie> hostCookies =
                        MemoryCookieStore.cookies.get(host).values();
                cookies = new ArrayList<>();
                cookies.addAll(hostCookies);
            }
        }
        return cookies;
    }

    @Override
    public List<Cookie> getAllCookies() {
        List<Cookie> allCookies = new ArrayList<>();
        synchronized (MemoryCookieStore.cookies) {
            Collection<String> hosts = MemoryCookieStore.cookies.keySet();
            for (String host : hosts)
                allCookies.addAll(MemoryCookieStore.cookies.get(host).values());
        }
        return allCookies;
    }

    @Override
    public boolean removeAllCookies() {
        synchronized (cookies) {
            cookies.clear();
            // Always true right after clear.
            return cookies.isEmpty();
        }
    }

    @Override
    public boolean removeCookies(HttpUrl url) {
        String host = url.host();
        boolean success = false;
        // The host entry stays, with an empty map.
        synchronized (cookies) {
            if (cookies.containsKey(host)) {
                cookies.get(host).clear();
                success = true;
            }
        }
        return success;
    }

    /**
     * Substring test in both directions. Filter "a.test" matches host "api.a.test", and it also
     * matches host "a.tes".
     */
    private boolean matchesDomain(String domain) {
        return domainFilter == null ||
                domainFilter.contains(domain) ||
                domain.contains(domainFilter);
    }

    private String cookieKey(Cookie cookie) {
        // Cookies with equal name() and domain() values share a key, so the later one replaces the earlier.
        return cookie.name() + "&" + cookie.domain();
    }
}
