package com.galviro.note.push;

import android.os.Bundle;
import android.util.Log;

import com.alibaba.sdk.android.push.MiPushSystemNotificationActivity;

import java.util.Map;

/**
 * 小米手机点击通知栏的消息时会打开此界面
 * MiPushSystemNotificationActivity
 */

public class XiaoMiPushActivity extends MiPushSystemNotificationActivity {
    static final String TAG = "XiaoMiPushActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 回调通知打开事件。点击通知栏后会收到回调
     */
    @Override
    protected void onMiPushSysNoticeOpened(String title, String summary, Map<String, String> extraMap) {
        // Only logs the open event. No page is opened and nothing is marked read here.
        Log.d("receiver", "OnMiPushSysNoticeOpened, title: " + title + ", content: " + summary + ", extMap: " + extraMap);
    }
}
