/* Stand-in for com.alibaba.sdk.android.push.MiPushSystemNotificationActivity of the Aliyun push SDK (no registry
 * serves it): opened from a Xiaomi-channel notification; hands the intent's title, summary and extraMap (JSON) to
 * onMiPushSysNoticeOpened. */
package com.alibaba.sdk.android.push;

import android.app.Activity;
import android.os.Bundle;

import java.util.Map;

public abstract class MiPushSystemNotificationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onMiPushSysNoticeOpened(getIntent().getStringExtra("title"), getIntent().getStringExtra("summary"),
                AndroidPopupActivity.extraMap(getIntent().getStringExtra("extraMap")));
    }

    protected abstract void onMiPushSysNoticeOpened(String title, String summary, Map<String, String> extraMap);
}
