package com.galviro.note.http.client.cookie.store;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import java.util.List;

/**
 * getCookies may return null, as MemoryCookieStore does for a host it has never stored.
 */
public interface CookieStore {

    /**
     * 保存 Cookies
     *
     * @param cookies 要保存的 Cookie
     */
    void saveCookies(HttpUrl url, List<Cookie> cookies);

    /**
     * 根据 Url 返回最合适的 Cookies
     *
     * @param url url
     * @return Cookies
     */
    List<Cookie> getCookies(HttpUrl url);

    /**
     * 返回当前缓存在本地的 Cookie
     */
    List<Cookie> getAllCookies();

    /**
     * 移除该链接相关的全部 Cookie
     *
     * @param url url
     * @return 成功返回 {@code true}
     */
    boolean removeCookies(HttpUrl url);

    /**
     * Clears cookies for every host. MemoryCookieStore returns whether the store is empty
     * afterwards.
     */
    boolean removeAllCookies();
}
