/* Stand-in for com.alibaba.sdk.android.push.CommonCallback of the Aliyun push SDK (no registry serves it): the result
 * of a push-service call. Written for this project from the app's calls. */
package com.alibaba.sdk.android.push;

public interface CommonCallback {
    void onSuccess(String response);

    void onFailed(String errorCode, String errorMessage);
}
