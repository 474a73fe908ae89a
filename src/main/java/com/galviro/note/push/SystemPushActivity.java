package com.galviro.note.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.sdk.android.push.AndroidPopupActivity;
import com.galviro.note.account.PushNotificationDao;
import com.galviro.note.action.ActionManager;
import com.galviro.note.action.ActivityStack;
import com.galviro.note.activity.MainActivity;
import com.galviro.note.activity.MessageActivity;
import com.galviro.note.util.DebugLog;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * 当用户点击通知栏的消息时会打开此界面
 * AndroidPopupActivity
 */

public class SystemPushActivity extends AndroidPopupActivity {
    private static final String TAG = "SystemPushActivity";
    private PushNotificationDao pushStore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The top activity is read before super.onCreate. When the stack has none, MainActivity is
        // started beneath the page opened below.
        Activity top = ActivityStack.getInstance().getTopActivity();
        super.onCreate(savedInstanceState);
        if (top == null) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 当用户点击通知时会回调此函数
     */
    @Override
    protected void onSysNoticeOpened(String title, String summary, Map<String, String> extraMap) {
        // A null or empty map opens nothing, and the activity just finishes.
        if (extraMap != null) {
            DebugLog.logError(TAG, title);
            DebugLog.logError(TAG, summary);
            Iterator<String> iterator = extraMap.keySet().iterator();

            while (iterator.hasNext()) {
                String key = iterator.next();
                DebugLog.logError(TAG, "key=" + key + ",value=" + extraMap.get(key));
            }

            JSONObject jsonObject = new JSONObject(extraMap);
            DebugLog.logError(TAG, "extraJson=" + jsonObject.toString());
            if (jsonObject.length() == 0) {
                finish();
                return;
            }

            String push_type = jsonObject.optString("push_type");
            String action = jsonObject.optString("action");

            if (pushStore == null) {
                pushStore = new PushNotificationDao(this);
            }
            // push_type must be an integer string. A missing key gives "", and parseInt throws.
            // The push is marked read before navigation.
            pushStore.addReadMsg(action, Integer.parseInt(push_type));

            if (action == null) {
                finish();
                return;
            }

            // Routing matches AppPushReceiver.onNotificationClickedWithNoAction: subscribe opens
            // tab 1 and all_message tab 0. "trade" actions go via openScheme, and others are
            // resolved with an optional page title.
            if (action.equals("jingu://subscribe")) {
                Intent intent = new Intent(this, MessageActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("message_index", 1);
                ActionManager.getInstance().launchIntent(SystemPushActivity.this, intent);
            } else if (action.equals("jingu://all_message")) {
                Intent intent = new Intent(this, MessageActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("message_index", 0);
                ActionManager.getInstance().launchIntent(SystemPushActivity.this, intent);
            } else {
                if (action.trim().length() != 0) {
                    if (!action.contains("trade")) {
                        Intent actionIntent = ActionManager.getInstance().resolveIntent(this, action);
                        String title_ = null;
                        if (push_type != null && AppPushReceiver.PushTypes.pushTypeTitles.containsKey(push_type)) {
                            title_ = AppPushReceiver.PushTypes.pushTypeTitles.get(push_type);
                        }
                        if (actionIntent != null) {
                            if (title_ != null && !title_.isEmpty()) {
                                actionIntent.putExtra("title", title_);
                            }
                            ActionManager.getInstance().launchIntent(SystemPushActivity.this, actionIntent);
                        }
                    } else {
                        ActionManager.getInstance().openScheme(SystemPushActivity.this, action);
                    }
                }
            }
        }
        // This screen shows no UI of its own and finishes after routing.
        finish();
    }
}
