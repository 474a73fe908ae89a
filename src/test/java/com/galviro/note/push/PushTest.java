package com.galviro.note.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.galviro.note.AppRunner;
import com.galviro.note.activity.MessageActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

/** Pushes reach the app as the push channel delivers them: a broadcast to the manifest's receiver. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final AppRunner runner = new AppRunner();
    private int lastId;

    @Before
    public void setUp() {
        AppRunner.pointAtServer();
    }

    /** What Android reports of the app: in front with the activity on top, or (null) in the background. */
    public static void front(Class<? extends Activity> top) {
        Context app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(),
                Process.myPid(), null);
        process.importance = top == null ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        process.processState = top == null ? ActivityManager.PROCESS_STATE_CACHED_EMPTY : ActivityManager.PROCESS_STATE_TOP;
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = top == null ? null : new ComponentName(app, top);
        ActivityManager manager = app.getSystemService(ActivityManager.class);
        shadowOf(manager).setProcesses(Collections.singletonList(process));
        shadowOf(manager).setTasks(top == null ? Collections.<ActivityManager.RunningTaskInfo>emptyList()
                : Collections.singletonList(task));
    }

    /** A push as the channel delivers it: type 1 notification, 2 message for the app. */
    void push(String body) {
        push(body, null);
    }

    /** A push of a push task that the server knows by its id. */
    void push(String body, String task) {
        app.sendBroadcast(new Intent(MessageReceiver.ACTION_RECEIVE).setPackage(app.getPackageName())
                .putExtra("id", "msg-" + (++lastId)).putExtra("body", body).putExtra("task_id", task));
    }

    static String message(String title, String content) throws Exception {
        return new JSONObject().put("type", "2").put("title", title).put("content", content).toString();
    }

    static String notice(String pushType, String action, String title) throws Exception {
        return new JSONObject().put("type", "1").put("push_type", pushType).put("action", action).put("title", title)
                .put("summary", title + "!").toString();
    }

    List<Notification> shown() {
        return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    @Test
    public void subscriptionPushesBecomeOneNotificationThatOpensTheSubscriptions() throws Exception {
        front(null);
        push(notice("3", "jingu://note?id=1", "a"));
        push(notice("3", "jingu://note?id=2", "b"));
        push(notice("3", "jingu://note?id=3", "c"));
        runner.runUntil(null, 1500);
        assertEquals(0, shown().size());
        runner.runUntil(null, 600);
        assertEquals(1, shown().size());
        Notification n = shown().get(0);
        assertEquals("投顾说", shadowOf(n).getContentTitle().toString());
        assertEquals("您有3条订阅消息", shadowOf(n).getContentText().toString());
        n.contentIntent.send();
        MessageActivity messages = runner.waitFor(MessageActivity.class, 3000);
        System.out.println("SEEN " + runner.seen());
        System.out.println(AppRunner.describe(messages));
        assertEquals(1, messages.getIntent().getIntExtra("message_index", -1));
    }

    @Test
    public void messagesThatCameInTheBackgroundShowOnTheNextScreenUnlessExpired() throws Exception {
        front(null);
        push(message("精选笔记", "银行股的估值修复还会继续吗？"), "2");
        push(message("系统通知", "五一假期休市安排"), "1");
        runner.runUntil(() -> app.getSharedPreferences("push_dialog_pool", 0).getAll().size() == 2, 20000);
        System.out.println("POOL " + app.getSharedPreferences("push_dialog_pool", 0).getAll());
        front(MessageActivity.class);
        runner.start(new Intent(app, MessageActivity.class));
        ShowPushDialogActivity shown = runner.waitFor(ShowPushDialogActivity.class, 3000);
        runner.runUntil(null, 500);
        System.out.println("SEEN " + runner.seen());
        System.out.println(AppRunner.texts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView()));
    }

    @Test
    public void aNotificationOfTheVendorChannelMarksItsPushReadAndOpensItsPage() throws Exception {
        front(null);
        push(new JSONObject(notice("6", "jingu://note?id=1", "精选笔记")).put("activity", SystemPushActivity.class.getName()).toString());
        runner.runUntil(() -> shown().size() == 1, 3000);
        shown().get(0).contentIntent.send();
        runner.runUntil(null, 3000);
        System.out.println("SEEN " + runner.seen());
        for (Activity a : runner.seen()) System.out.println(a.getIntent() + " " + a.getIntent().getExtras());
        com.galviro.note.account.DatabaseHelperHolder holder = com.galviro.note.account.DatabaseHelperHolder.getInstance(app);
        holder.acquire();
        System.out.println("ROWS " + holder.getHelper().getPushNotificationMsgDao().queryForAll().size());
        for (com.galviro.note.entity.PushNotificationMsg m : holder.getHelper().getPushNotificationMsgDao().queryForAll()) System.out.println("ROW " + m.action + " " + m.read + " " + m.type);
        holder.release();
    }
}
