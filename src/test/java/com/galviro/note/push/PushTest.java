/*
 * Drives the app's push receiver with MessageReceiver.ACTION_RECEIVE broadcasts built by push,
 * whose bodies come from notice (type 1) or message (type 2). Outcomes are read from several
 * places: notifications from the shadow NotificationManager, shown dialogs from the
 * ShowPushDialogActivity instances that the runner has seen, waiting messages from the
 * "push_dialog_pool" shared preferences, and push rows from the local database. AppRunner.inFront
 * sets which screen the test treats as in front, null meaning the app is in the background, and
 * the tests switch it before each push.
 */
package com.galviro.note.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.galviro.note.AppRunner;
import com.galviro.note.account.DatabaseHelperHolder;
import com.galviro.note.account2.UserApi;
import com.galviro.note.account2.UserApiTest;
import com.galviro.note.action.ActionManager;
import com.galviro.note.activity.MessageActivity;
import com.galviro.note.activity.SplashActivity;
import com.galviro.note.activity.Steps;
import com.galviro.note.activity.living.LiveAudioActivity;
import com.galviro.note.activity.note.NoteDetailsActivity;
import com.galviro.note.activity.setting.MessageSettingActivity;
import com.galviro.note.entity.PushNotificationMsg;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Pushes reach the app as the push channel delivers them: a broadcast to the manifest's receiver. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final AppRunner runner = new AppRunner();
    /**
     * A counter that gives each broadcast a distinct "msg-N" id.
     */
    private static int lastId;

    @Before
    public void setUp() {
        AppRunner.pointAtServer();
    }

    /** A push as the channel delivers it, of a push task that the server knows by its id (or none). */
    private void push(String body, String task) {
        // setPackage limits delivery to the app's own receivers; a null task still adds the
        // task_id extra, with a null value.
        app.sendBroadcast(new Intent(MessageReceiver.ACTION_RECEIVE).setPackage(app.getPackageName())
                .putExtra("id", "msg-" + (++lastId)).putExtra("body", body).putExtra("task_id", task));
    }

    /** A notification (type 1) of a push type whose tap opens the action. */
    private static JSONObject notice(String pushType, String action, String title) throws Exception {
        // The summary is the title plus "!", which is why a notification reads "title/title!"
        // through describe.
        return new JSONObject().put("type", "1").put("push_type", pushType).put("action", action).put("title", title)
                .put("summary", title + "!");
    }

    /** A message for the app (type 2), shown as a dialog. */
    private static String message(String title, String content) throws Exception {
        return new JSONObject().put("type", "2").put("title", title).put("content", content).toString();
    }

    private List<Notification> shown() {
        return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    private static String describe(Notification n) {
        // Content title and content text joined by "/".
        return shadowOf(n).getContentTitle() + "/" + shadowOf(n).getContentText();
    }

    private long dialogs() {
        // Counts dialog screens among every activity the runner has seen, so it only grows during
        // a test.
        return runner.seen().stream().filter(a -> a instanceof ShowPushDialogActivity).count();
    }

    @Test
    public void subscriptionPushesBecomeOneNotificationThatOpensTheSubscriptions() throws Exception {
        AppRunner.inFront(null);
        for (int i = 1; i <= 3; i++) {
            push(notice("3", "jingu://note?id=" + i, "t" + i).toString(), null);
        }
        // After 1500 ms none of the three is shown yet: the pushes are held rather than notified
        // one by one.
        runner.runUntil(null, 1500);
        assertEquals(0, shown().size());
        // Within the next 1000 ms the held pushes appear, and there is exactly one notification
        // for all three.
        runner.runUntil(() -> shown().size() > 0, 1000);
        assertEquals(1, shown().size());
        assertEquals("投顾说/您有3条订阅消息", describe(shown().get(0)));
        shown().get(0).contentIntent.send();
        MessageActivity messages = runner.waitFor(MessageActivity.class, 3000);
        // Tapping the summary opens MessageActivity on index 1.
        assertEquals(1, messages.getIntent().getIntExtra(MessageActivity.MESSAGE_INDEX, -1));
    }

    @Test
    public void messagesThatCameInTheBackgroundShowOnTheNextScreenUnlessExpired() throws Exception {
        AppRunner.inFront(null);
        push(message("精选笔记", "银行股的估值修复还会继续吗？"), "2");
        push(message("系统通知", "五一假期休市安排"), "1");
        // Both messages are stored in the pool while the app is in the background, and no dialog
        // opens yet.
        runner.runUntil(() -> app.getSharedPreferences("push_dialog_pool", 0).getAll().size() == 2, UserApiTest.WAIT);
        assertEquals(0, dialogs());
        AppRunner.inFront(MessageActivity.class);
        runner.start(new Intent(app, MessageActivity.class));
        // Only the task-2 message is shown on the next screen; after another second the task-1
        // message has still not produced a second dialog.
        runner.waitFor(ShowPushDialogActivity.class, 3000);
        assertEquals("[精选笔记, 银行股的估值修复还会继续吗？, 确定]", Steps.dialogText());
        runner.runUntil(null, 1000);
        assertEquals(1, dialogs());
    }

    @Test
    public void aNotificationOfTheVendorChannelMarksItsPushReadAndOpensItsPage() throws Exception {
        AppRunner.inFront(null);
        // Push type 6 names SystemPushActivity as the activity to open.
        push(notice("6", "jingu://note?id=4", "财报").put("activity", SystemPushActivity.class.getName()).toString(), null);
        runner.runUntil(() -> shown().size() == 1, 3000);
        shown().get(0).contentIntent.send();
        NoteDetailsActivity note = runner.waitFor(NoteDetailsActivity.class, 3000);
        // The id is compared through String.valueOf, so it passes whether the extra is stored as a
        // string or a number.
        assertEquals("4", String.valueOf(note.getIntent().getExtras().get("id")));
        assertEquals("消息解读", note.getIntent().getStringExtra("title"));
        DatabaseHelperHolder holder = DatabaseHelperHolder.getInstance(app);
        // acquire is paired with release in finally, so the holder is released even when the
        // assert fails.
        holder.acquire();
        try {
            List<PushNotificationMsg> rows = holder.getHelper().getPushNotificationMsgDao().queryForEq("action", "jingu://note?id=4");
            // Only the newest row for that action is checked, since earlier runs may leave rows
            // with the same action; it must be marked read and have type 6.
            assertTrue(rows.size() > 0 && rows.get(rows.size() - 1).read && rows.get(rows.size() - 1).type == 6);
        } finally {
            holder.release();
        }
    }

    @Test
    public void theDeviceThatThePushServiceRegisteredGoesWithTheLogin() {
        String[] result = {null};
        UserApi.loginByMobile(app, "13800000001", "123456", new UserApi.LoginCallback() {
            public void onLoginSuccess() {
                result[0] = "ok";
            }

            public void onLoginFailed(String message) {
                result[0] = message;
            }
        });
        runner.runUntil(() -> result[0] != null, UserApiTest.WAIT);
        assertEquals("ok", result[0]);
        // The device id that the push service stored under "ams_device" must be non-empty and sent
        // as deviceToken in the login request.
        String device = app.getSharedPreferences("ams_device", 0).getString("device_id", null);
        assertTrue(device != null && !device.isEmpty());
        assertEquals(device, AppRunner.server().lastParams("/api/user/loginByMobile.do").get("deviceToken"));
    }

    @Test
    public void aBatchIsGroupedByPushTypeAndLeavesOutTheLiveRoomOnScreen() throws Exception {
        AppRunner.inFront(null);
        push(notice("1", "jingu://note?id=1", "a").toString(), null);
        push(notice("1", "jingu://note?id=2", "b").toString(), null);
        push(notice("3", "jingu://note?id=3", "c").toString(), null);
        // Two pushes of type 1 and one of type 3 give two notifications, not three.
        runner.runUntil(() -> shown().size() == 2, 2500);
        Set<String> texts = new HashSet<>();
        for (Notification n : shown()) {
            // Each entry joins the text with whether the tap intent's extraMap contains
            // "all_message"; getSavedIntent reads the intent wrapped in the PendingIntent.
            texts.add(describe(n) + " " + shadowOf(n.contentIntent).getSavedIntent().getStringExtra("extraMap")
                    .contains("all_message"));
        }
        // The two type-1 pushes become one summary that opens all messages; the single type-3 push
        // is shown as itself.
        assertEquals(new HashSet<>(java.util.Arrays.asList("投顾说/您有2条推送消息 true", "c/c! false")), texts);
        // In the live room that a push is about, its notification is left out; one about another page is not.
        AppRunner.inFront(LiveAudioActivity.class);
        runner.start(ActionManager.getInstance().resolveIntent(app, "jingu://liveAudio?roomid=1"));
        runner.waitFor(LiveAudioActivity.class, 3000);
        push(notice("5", "jingu://liveAudio?roomid=1", "live").put("show_in_foreground", "1").toString(), null);
        runner.runUntil(null, 2500);
        // The live push about room 1 adds nothing while that room's screen is open.
        assertEquals(2, shown().size());
        push(notice("5", "jingu://note?id=1", "note").put("show_in_foreground", "1").toString(), null);
        runner.runUntil(null, 2500);
        // A push about a note page, sent with the same screen open, is shown as the third
        // notification.
        assertEquals(3, shown().size());
        assertEquals("note/note!", describe(shown().get(2)));
    }

    @Test
    public void pushesAreDroppedInQuietHoursWhenSwitchedOffOrMalformedAndInFront() throws Exception {
        AppRunner.inFront(null);
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // The quiet window spans from the current hour to the next, wrapping through % 24, so at
        // hour 23 it is 23:00 to 0:00.
        PushManager.setDoNotDisturb(hour, 0, (hour + 1) % 24, 0, null);
        try {
            push(notice("1", "jingu://note?id=1", "quiet").toString(), null);
        } finally {
            // The window is cleared in finally so that later pushes are not held back by it.
            PushManager.setDoNotDisturb(0, 0, 0, 0, null);
        }
        MessageSettingActivity.PushSetting.setPushEnabled1(app, false);
        push(notice("1", "jingu://note?id=1", "off").toString(), null);
        MessageSettingActivity.PushSetting.setPushEnabled1(app, true);
        // This broadcast carries no "id" extra.
        app.sendBroadcast(new Intent(MessageReceiver.ACTION_RECEIVE).setPackage(app.getPackageName())
                .putExtra("body", notice("1", "jingu://note?id=1", "no id").toString()));
        // The type is overwritten with "x", a value that is neither 1 nor 2.
        push(notice("1", "jingu://note?id=1", "bad type").put("type", "x").toString(), null);
        AppRunner.inFront(MessageActivity.class);
        push(notice("1", "jingu://note?id=1", "in front").toString(), null);
        runner.runUntil(null, 2500);
        // None of the five pushes above yields a notification within 2500 ms.
        assertEquals(0, shown().size());
        AppRunner.inFront(null);
        // The same kind of push, sent in the background with pushes enabled, is shown, so the
        // drops above came from their conditions.
        push(notice("1", "jingu://note?id=1", "shown").toString(), null);
        runner.runUntil(() -> shown().size() > 0, 2500);
        assertEquals("shown/shown!", describe(shown().get(0)));
    }

    @Test
    public void aMessageShowsAtOnceOnAScreenButWaitsOverTheSplash() throws Exception {
        AppRunner.inFront(MessageActivity.class);
        push(message("精选笔记", "现在"), "2");
        // With a normal screen in front, the message opens its dialog at once rather than going
        // into the pool.
        runner.waitFor(ShowPushDialogActivity.class, 3000);
        assertEquals("[精选笔记, 现在, 确定]", Steps.dialogText());
        // Over the splash screen it waits; a task the server does not know gives it three hours.
        AppRunner.inFront(SplashActivity.class);
        push(message("公告", "稍后"), "99");
        // Over the splash screen the message goes into the pool, and the dialog count stays at 1.
        runner.runUntil(() -> app.getSharedPreferences("push_dialog_pool", 0).getAll().size() == 1, UserApiTest.WAIT);
        assertEquals(1, dialogs());
        AppRunner.inFront(MessageActivity.class);
        runner.start(new Intent(app, MessageActivity.class));
        // Opening a normal screen shows the pooled message as a second dialog.
        runner.runUntil(() -> dialogs() == 2, 3000);
        assertEquals("[公告, 稍后, 确定]", Steps.dialogText());
    }
}
