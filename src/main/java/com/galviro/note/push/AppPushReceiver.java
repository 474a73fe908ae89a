package com.galviro.note.push;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.sdk.android.ams.common.securitybox.SecurityBoxService;
import com.alibaba.sdk.android.ams.common.securitybox.SecurityBoxServiceFactory;
import com.alibaba.sdk.android.ams.common.util.StringUtil;
import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.common.util.JSONUtils;
import com.alibaba.sdk.android.push.impl.DoNotDisturb;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.alibaba.sdk.android.push.notification.NotificationModel;
import com.alibaba.sdk.android.push.notification.NotificationHelper;
import com.galviro.note.account.PushNotificationDao;
import com.galviro.note.action.ActionManager;
import com.galviro.note.activity.MessageActivity;
import com.galviro.note.activity.setting.MessageSettingActivity;
import com.galviro.note.entity.PushDialog;
import com.galviro.note.util.CommonUtil;
import com.galviro.note.util.DebugLog;

import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives push messages from the push SDK. Type 1 becomes a system notification, batched for two
 * seconds. Type 2 is rebroadcast to PushDialogReceiver as an in-app dialog.
 */
public class AppPushReceiver extends MessageReceiver {

    public static final String LOG_TAG = "receiver";

    PushNotificationDao pushStore;
    /**
     * Static, so every receiver instance shares them. The queue and flag are filled here and reset
     * by DelayedNotifyTask.
     */
    static AtomicBoolean flushScheduled = new AtomicBoolean(false);
    static LinkedList<NotificationModel> pendingNotifications = new LinkedList<NotificationModel>();
    /**
     * Main-looper handler, so the delayed flush runs on the main thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    NotificationHelper notificationBuilder = new NotificationHelper();
    /**
     * Runs read/unread bookkeeping off the calling thread.
     */
    private ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * 处理收到的推送消息
     */
    @Override
    public void onHandleCall(Context context, Intent intent) {
        String id;
        String body;
        String taskId;
        String extData;
        try {
            DebugLog.logDebug(LOG_TAG, "handle message");
            id = intent.getStringExtra("id");
            DebugLog.logDebug(LOG_TAG, "messageId:" + id);
            // Messages without an id are dropped before anything else is read.
            if (StringUtil.isEmpty(id)) {
                DebugLog.logError(LOG_TAG, "Null messageId!");
                return;
            }
            body = intent.getStringExtra("body");
            taskId = intent.getStringExtra("task_id");
            extData = intent.getStringExtra("extData");
            DebugLog.logInfo(LOG_TAG, "[AMS]msg receive:" + body);
            if (StringUtil.isEmpty(body)) {
                DebugLog.logError(LOG_TAG, "json body is Empty!");
                return;
            }
            // When the body isn't valid JSON, bodyJson stays null. The type lookup below then
            // throws and is caught, so the message is dropped as a wrong type.
            Map<String, String> bodyJson = null;
            try {
                bodyJson = JSONUtils.toMap(new JSONObject(body));
            } catch (JSONException e1) {
            }

            int type;
            // "type" must be an integer string. A missing or non-numeric value ends handling here.
            try {
                type = Integer.parseInt(bodyJson.get("type"));
            } catch (Throwable e1) {
                DebugLog.logError(LOG_TAG, "Wrong message Type Define!" + e1.getMessage());
                return;
            }

            // Inside the do-not-disturb window, the message is discarded before anything is shown or
            // recorded.
            if (DoNotDisturb.getInstance().isActive()) {
                DebugLog.logDebug(LOG_TAG, "[AMS]Push received in DoNotDisturb time window, ignored.");
                return;
            }
            // task_id and extData are copied into the map so they reach the model built below.
            bodyJson.put("task_id", taskId);
            bodyJson.put("extData", extData);

            SecurityBoxService sbs = SecurityBoxServiceFactory.getSecurityBoxService();
            switch (type) {
                case 1:
                    try {
                        NotificationModel model = NotificationHelper.toNotification(context, bodyJson, sbs.getAppKey(), id);
                        if (model != null) {
                            // A model not marked to show in front is not built as a notification while
                            // the app is in front. It only goes to the in-app callback.
                            if (!model.isShowInForeground() && NotificationHelper.isAppInForeground(context)) {
                                DebugLog.logInfo(LOG_TAG, "do not build notification when app in foreground");
                                onNotificationReceivedInApp(context, model.getTitle(), model.getSummary(), model.getExtras(),
                                        model.getOpenType(), model.getOpenActivity(), model.getOpenUrl());
                            } else if (!isPushAllowed(context, model.getExtras())) {
                                Log.v("MPS:MessageReceiver", "do not build notification when app refuse message");
                                onNotificationReceivedInApp(context, model.getTitle(), model.getSummary(), model.getExtras(),
                                        model.getOpenType(), model.getOpenActivity(), model.getOpenUrl());
                            } else {
                                // The count is raised only for notifications that pass both checks
                                // above.
                                PushManager.incrementPushCount(context, model.getExtras().get("push_type"));
                                if ("2".equals(model.getExtras().get("push_type"))) {
                                    notificationBuilder.showNotification(context, model);
                                    onNotification(context, model.getTitle(), model.getSummary(), model.getExtras());
                                } else {
                                    // The model is queued, and only one flush is posted, 2000 ms
                                    // later. Every notification arriving before the flush runs
                                    // joins that batch.
                                    pendingNotifications.add(model);
                                    if (!flushScheduled.get()) {
                                        flushScheduled.set(true);
                                        mainHandler.postDelayed(new DelayedNotifyTask(this, context), 2000);
                                    }
                                }
                            }
                        }
                    } catch (RuntimeException ex) {
                        // A failure building one notification is logged and ends handling of this
                        // message only.
                        Log.v("MPS:MessageReceiver", "Notify message error:", ex);
                    }
                    break;
                case 2:
                    String appKey = sbs.getAppKey();
                    CPushMessage message = null;
                    try {
                        message = NotificationHelper.toMessage(bodyJson, appKey, id);
                        if (message != null) {
                            try {
                                // A failure in getMpsDeviceId is logged, and onMessage still runs.
                                sbs.getMpsDeviceId();
                            } catch (Throwable t) {
                                DebugLog.logError(LOG_TAG, "ut log error", t);
                            }
                            onMessage(context, message);
                        }
                    } catch (Throwable ex) {

                    }
                    break;
                default:
                    Log.v("MPS:MessageReceiver", "Wrong message Type Define!");
                    break;
            }
        } catch (Throwable ex) {
            Log.v("MPS:MessageReceiver", "onHandleCallException", ex);
        }
    }

    /**
     * Returns the user's push switch. As a side effect, a type "2" push with an action is stored
     * as unread in the background.
     */
    private boolean isPushAllowed(Context context, Map<String, String> extras) {
        String push_type = extras.get("push_type");
        boolean state = MessageSettingActivity.PushSetting.getPushEnabled1(context);

        if (pushStore == null) {
            pushStore = new PushNotificationDao(context);
        }

        try {
            String action = extras.get("action");
            if (action != null) {
                if ("2".equals(push_type) || "2".equals(push_type)) {
                    recordPushAction(context, action, push_type);
                }
            }

        } catch (Exception ex) {
        }
        return state;
    }

    /**
     * Only logs. It is called after notificationBuilder.a has been given the model.
     */
    @Override
    public void onNotification(Context context, String title, String summary,
                               Map<String, String> extraMap) {
        Log.i(LOG_TAG, "收到一条推送通知 ： " + title);

    }

    @Override
    protected void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl) {
        Log.i(LOG_TAG, "onNotificationReceivedInApp" + " ： " + " : " + title + " : " + summary + "  " + extraMap + " : " + openType + " : " + openActivity + " : " + openUrl);
    }

    @Override
    public void onNotificationOpened(Context context, String title, String summary, String extraMap) {
        Log.i(LOG_TAG, "onNotificationOpened" + " ： " + " : " + title + " : " + summary + " : " + extraMap);
    }

    @Override
    public void onMessage(Context context, CPushMessage cPushMessage) {
        try {
            showPushDialog(context, cPushMessage);
        } catch (Exception ex) {
            Log.i(LOG_TAG, ex.toString());
        }
    }

    @Override
    public void onNotificationRemoved(Context context, String messageId) {
        Log.i(LOG_TAG, "onNotificationRemoved" + " ： " + messageId);
    }

    /**
     * Copies the message into a PushDialog and broadcasts it. PushDialogReceiver decides whether
     * to show, delay or cache it.
     */
    private void showPushDialog(Context context, CPushMessage cPushMessage) {
        PushDialog pushDialog = new PushDialog();
        pushDialog.messageId = cPushMessage.getMessageId();
        pushDialog.appId = cPushMessage.getAppId();
        pushDialog.content = cPushMessage.getContent();
        pushDialog.title = cPushMessage.getTitle();
        pushDialog.traceInfo = cPushMessage.getTraceInfo();

        Intent intent = new Intent();
        intent.putExtra(PushDialogReceiver.EXTRA_ENTITY_KEY, pushDialog);
        intent.setAction(PushDialogReceiver.ACTION_DIALOG_MESSAGE);
        context.sendBroadcast(intent);
    }

    /**
     * 推送类型对应的页面标题
     */
    public static class PushTypes {
        private static final int TYPE_1 = 1;
        private static final int TYPE_2 = 2;
        private static final int TYPE_4 = 4;
        private static final int TYPE_5 = 5;
        private static final int TYPE_6 = 6;
        private static final int TYPE_7 = 7;
        private static final int TYPE_8 = 8;
        /**
         * Page titles keyed by push_type string, filled in PushTitleMap.
         */
        public static final Map<String, String> pushTypeTitles = new PushTitleMap();
    }

    /**
     * 点击没有action的通知时，按附加信息中的action打开对应界面
     */
    @Override
    protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extra) {
        // A null extra does nothing. An empty JSON object skips both recording and navigation.
        if (extra != null) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(extra);
                if (jsonObject.length() != 0) {
                    String pushType = jsonObject.optString("push_type");
                    String action = jsonObject.optString("action");

                    // Marks the push read in the background. Blank actions are not recorded.
                    recordPushType(context, action, pushType);

                    if (action != null) {
                        if (action.equals("jingu://subscribe")) {
                            Intent intent = new Intent(context, MessageActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("message_index", 1);
                            ActionManager.getInstance().launchIntent(context, intent);
                        } else if (action.equals("jingu://all_message")) {
                            Intent intent = new Intent(context, MessageActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("message_index", 0);
                            ActionManager.getInstance().launchIntent(context, intent);
                        } else {
                            // Blank actions open nothing. Actions containing "trade" go to
                            // openScheme. Others are resolved to an intent and get a page title
                            // when pushTypeTitles has a non-empty one.
                            if (action.trim().length() != 0) {
                                if (!action.contains("trade")) {
                                    Intent actionIntent = ActionManager.getInstance().resolveIntent(context, action);
                                    String title_ = null;
                                    if (pushType != null && PushTypes.pushTypeTitles.containsKey(pushType)) {
                                        title_ = PushTypes.pushTypeTitles.get(pushType);
                                    }
                                    // A null intent opens nothing.
                                    if (actionIntent != null) {
                                        if (title_ != null && !title_.isEmpty()) {
                                            actionIntent.putExtra("title", title_);
                                        }
                                        ActionManager.getInstance().launchIntent(context, actionIntent);
                                    }
                                } else {
                                    ActionManager.getInstance().openScheme(context, action);
                                }
                            }
                        }
                    }
                }
            } catch (JSONException ex) {
                // Malformed extra JSON is printed, and the click opens nothing.
                ex.printStackTrace();
            }
        }
    }

    /**
     * 记录点击哪种推送
     */
    private void recordPushType(Context context, final String action, final String pushType) {
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        // Blank actions are not recorded.
        if (!CommonUtil.isBlank(action)) {
            executor.execute(new PushTypeRecordTask(this, context, action, pushType));
        }
    }

    /**
     * 记录收到的推送，标记为未读
     */
    private void recordPushAction(Context context, final String action, final String pushType) {
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        // Blank actions are not recorded.
        if (!CommonUtil.isBlank(action)) {
            executor.execute(new PushActionRecordTask(this, context, action, pushType));
        }
    }
}
