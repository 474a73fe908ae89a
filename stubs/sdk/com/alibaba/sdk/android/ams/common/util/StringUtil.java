/* Stand-in for com.alibaba.sdk.android.ams.common.util.StringUtil of the Aliyun SDKs (no registry serves it). */
package com.alibaba.sdk.android.ams.common.util;

public final class StringUtil {

    private StringUtil() {
    }

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
