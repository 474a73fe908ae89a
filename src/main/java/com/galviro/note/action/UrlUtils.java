/*
 * Helpers that turn plain web addresses into jingu links and pull the host, path or query out of a
 * URL string. Each one catches parse errors and returns a fallback value instead.
 */
package com.galviro.note.action;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.Map;

public class UrlUtils {

    public static final String HTTP = "http";
    public static final String HTTPS = "https";

    /**
     * Any string starting with http, which includes https, is appended unencoded as the url
     * parameter of the jingu web link. null becomes the empty string, and any other string is
     * returned unchanged.
     */
    public static String toWebScheme(String url) {
        String scheme = null;
        if (url == null) {
            scheme = "";
        } else if (url.startsWith(HTTP) || url.startsWith(HTTPS)) {
            scheme = "jingu://web?url=" + url;
        } else {
            scheme = url;
        }
        return scheme;
    }
    
    /**
     * 添加含有jingu://的链接
     * @param path 路径
     * @return jingu://的链接
     */
    public static String toJinguUrl(String path) {
        String url = "jingu://" + path;
        return url;
    }
    
    /**
     * 计算链接的Host
     * 
     * @param url 链接
     * @return host
     */
    public static String getUrlHost(String url) {
        // Uses java.net.URL, so a jingu link, any protocol without a registered handler, and null
        // all fail to parse and give the empty string.
        String urlHost = "";
        try {
            String urlStr = url == null ? "" : url;
            URL mUrl = new URL(urlStr);
            urlHost = mUrl.getHost();

        } catch (MalformedURLException e) {
        }
        return urlHost;
    }

    /**
     * 计算链接的Path
     * 
     * @param url 链接
     * @return path
     */
    public static String getUrlPath(String url) {
        String urlPath = "";
        try {
            String urlStr = url == null ? "" : url;
            URL mUrl = new URL(urlStr);
            urlPath = mUrl.getPath();

        } catch (MalformedURLException e) {
        }
        return urlPath;
    }
    
    /**
     * 计算Uri 的Host
     * 
     * @param url 链接
     * @return host
     */
    public static String getUriHost(String url) {
        // Unlike getUrlHost, accepts any scheme and returns null instead of the empty string for
        // null or unparseable input.
        String uriHost = null;
        
        if (url != null) {
            try {
                URI u = URI.create(url);
                uriHost = u.getHost();
            } catch (Exception e) {
            }
        }
      
        return uriHost;
    }

    /**
     * 计算Uri 的query
     * 
     * @param url 链接
     * @return 参数表
     */
    public static Map<String, String> parseQuery(String url) {
        // Returns null for a null or unparseable url, otherwise a map that may be empty.
        // URI.getQuery decodes before the split, so here an encoded & inside a value does act as a
        // separator.
        Map<String, String> query = null;
        if (url != null) {
            try {
                query = SchemeHandler.ActivityRouter.parseQuery(URI.create(url).getQuery());
            } catch (Exception e) {

            }
        }

        return query;
    }
}
