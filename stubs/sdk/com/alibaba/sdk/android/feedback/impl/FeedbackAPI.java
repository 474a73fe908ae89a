/* Stand-in for com.alibaba.sdk.android.feedback.impl.FeedbackAPI (Aliyun user feedback), which no registry serves.
 * The feedback service is not rebuilt here: init keeps the application, and the feedback page is the app's own
 * feedback screen (FeedBackActivity), which sends the text to the app's server. */
package com.alibaba.sdk.android.feedback.impl;

import android.app.Application;
import android.content.Intent;

import com.galviro.note.activity.setting.FeedBackActivity;

public final class FeedbackAPI {

    private static Application sApplication;

    private FeedbackAPI() {
    }

    public static void init(Application application, String appKey, String appSecret) {
        sApplication = application;
    }

    public static void openFeedbackActivity() {
        sApplication.startActivity(new Intent(sApplication, FeedBackActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
