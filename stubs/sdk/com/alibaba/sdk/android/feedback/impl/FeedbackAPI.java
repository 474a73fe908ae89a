/* Stand-in for com.alibaba.sdk.android.feedback.impl.FeedbackAPI (Aliyun user feedback), which no registry serves.
 * The feedback service is not rebuilt here: init keeps nothing and the feedback page does not open. */
package com.alibaba.sdk.android.feedback.impl;

import android.app.Application;

public final class FeedbackAPI {

    private FeedbackAPI() {
    }

    public static void init(Application application, String appKey, String appSecret) {
    }

    public static void openFeedbackActivity() {
    }
}
