/*
 * Parses and edits the query part of URL strings. The text between the first and second '?' is
 * split on '&' and then on the first '=' into a map, from which single values are read, removed or
 * replaced, and the URL is rebuilt from the part before '?'. getValueByUrl scans the raw string
 * instead and accepts a key only when it starts the string or follows '?' or '&'. All public
 * methods are static, and values are neither URL-decoded nor encoded.
 */
package cn.com.zalronix.www.fcscsdklib.util;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 地址解析
 */
public class RequestParameterPaserHelper {
    private static RequestParameterPaserHelper mInstanse;

    private RequestParameterPaserHelper() {

    }

    /*
        * 以?为分界线获取 ？之前的地址
        *  host.example/main?a=1&b=2
        * @return host.example/main
        */
    private static String getUrlPre(String cUrl) {
        String cUrlParameterValue = null;
        cUrl = cUrl.trim();
        String[] parts = cUrl.split("[?]");
        // Returns null when the URL has no '?', because split then yields a single part.
        if ((cUrl.length() > 0) && (parts.length > 1) && (parts[0] != null)) {
            cUrlParameterValue = parts[0];
        }
        return cUrlParameterValue;
    }

    /*
     * 以?为分界线获取后面的内容
     * host.example/main?a=1&b=2
     * @return a=1&b=2
     */
    private static String getUrlParameterStr(String cUrl) {
        String cUrlParameterValue = null;
        cUrl = cUrl.trim();
        String[] parts = cUrl.split("[?]");
        // Example: "host.example/main?a=1&b=2" gives "a=1&b=2". Any text after a second '?' is not
        // returned, and "x?" gives null because split drops trailing empty strings.
        if ((cUrl.length() > 1) && (parts.length > 1) && (parts[1] != null)) {
            cUrlParameterValue = parts[1];
        }
        return cUrlParameterValue;
    }

    /*
   * 把地址中的参数转换为hashMap
   */
    public static Map<String, String> getUrlParameter(String cUrl) {
        Map<String, String> mapRequest = new HashMap<String, String>();
        String urlParameterStr = getUrlParameterStr(cUrl);
        if (urlParameterStr != null) {
            String[] arrSplit = urlParameterStr.split("[&]");
            for (String strSplit : arrSplit) {
                // The limit of 2 keeps later '=' characters in the value, so "t=a=b" maps t to
                // "a=b". A bare "flag" maps to an empty string, empty pieces from "&&" are
                // skipped, and a repeated key keeps its last value.
                String[] arrSplitEqual = strSplit.split("[=]", 2);
                //解析出键值
                if (arrSplitEqual.length > 1) {
                    mapRequest.put(arrSplitEqual[0], arrSplitEqual[1]);
                } else {
                    if (!"".equals(arrSplitEqual[0])) {
                        mapRequest.put(arrSplitEqual[0], "");
                    }
                }
            }
        }
        return mapRequest;
    }

  /*
   * 获取单个参数的值
   */

    public static String getParameterValue(String cUrl, String parameter) {
        String parameterValue = null;
        if (getUrlParameterStr(cUrl) != null) {
            // contains is only a substring pre-check. The exact key match comes from the map, so a
            // query holding "ab=1" still gives null for "a".
            if (getUrlParameterStr(cUrl).contains(parameter)) {
                parameterValue = getUrlParameter(cUrl).get(parameter);
            }
        }
        return parameterValue;
    }

    public static String removeParameter(String cUrl, String parameter) {
        String url = cUrl;
        String query = "";
        String urlPre = getUrlPre(cUrl);
        Map<String, String> paragram = getUrlParameter(url);
        if (paragram.containsKey(parameter)) {
            paragram.remove(parameter);
            // The rebuilt query follows HashMap iteration order, so the remaining parameters may
            // come back reordered. A bare key comes back as "key=". The constructor argument is
            // only an initial capacity.
            StringBuilder strBuilder = new StringBuilder(paragram.size());
            Set<String> keySet = paragram.keySet();
            for (String key : keySet) {
                String perPara = "&" + key + "=" + paragram.get(key);
                strBuilder.append(perPara);
            }
            // The leading '&' becomes '?'. Removing a from "h?a=1" leaves no parameters, so the
            // result is just "h" with no '?'.
            query = strBuilder.indexOf("&") != -1 ? strBuilder.replace(0, 1, "?").toString() : strBuilder.toString();
            url = urlPre + query;
        }
        return url;
    }

    public static String replaceOrAppendParameter(String cUrl, String parameter, String value) {
        String url = cUrl;
        if (getParameterValue(url, parameter) != null) {
            url = removeParameter(url, parameter);
        }
        // Any existing value is removed first, so the new pair is appended. For example, setting a
        // to 3 in "h?a=1&b=2" gives "h?b=2&a=3".
        if (url.contains("?")) {
            url += "&" + parameter + "=" + value;
        } else {
            url += "?" + parameter + "=" + value;
        }
        return url;
    }

    /**
     * @param url       要查找的url
     * @param parameter 要查找的参数名
     * @return 参数值
     */
    public static String getValueByUrl(String url, String parameter) {
        String value = "";
        if (!TextUtils.isEmpty(url) && indexOfParameter(url, parameter + "=") >= 0) {
            int baseLength = (parameter + "=").length();
            // Example: in "h?xa=1&a=2" with key "a=", the match inside "xa=" at 3 is skipped, the
            // next match is at 7, and the value starts at 9, giving "2". An absent key returns an
            // empty string.
            int baseLocation = baseLength + indexOfParameter(url, parameter + "=");
            String newStr = url.substring(baseLocation, url.length());
            int ampIndex = newStr.indexOf("&");
            int valueEndLocation = ampIndex < 0 ? newStr.length() : ampIndex;
            value = newStr.substring(0, valueEndLocation);
        }
        return value;
    }

    private static int indexOfParameter(String url, String key) {
        int index = url.indexOf(key);
        // A match at index 0 is accepted without a separator, and -1 ends the loop when no further
        // occurrence exists.
        while (index > 0 && url.charAt(index - 1) != '?' && url.charAt(index - 1) != '&') {
            index = url.indexOf(key, index + 1);
        }
        return index;
    }
}
