package com.galviro.note;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galviro.note.account2.UserApi;
import com.galviro.note.http.LinkCache;
import com.galviro.note.util.CacheUtils;
import com.galviro.note.util.OssUploader;
import com.galviro.note.util.PreferenceUtil;
import com.galviro.note.init.InitEntity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.ApiServer;

/**
 * Runs the app under Robolectric the way Android would: the replacement API server is started,
 * the app's settings (the init URL and the cached init data whose linkPrefixs name the server) point
 * at it, activities are started from intents, and every activity the app starts is created in turn.
 */
public final class AppRunner {

    private static ApiServer server;

    /** The API server, started once per JVM and shared by all tests. */
    public static synchronized ApiServer server() {
        if (server == null) {
            try {
                server = ApiServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    /** Points the app at the server: the init-URL setting and the cached init data. */
    public static void pointAtServer() {
        Context app = RuntimeEnvironment.getApplication();
        // What earlier tests left open is closed, as leaving the app does, so that their refresh loops
        // give the request threads back and their database helpers are released.
        for (ActivityController<? extends Activity> c : STARTED) {
            if (c.get().getApplication() != app && !c.get().isDestroyed()) {
                try {
                    c.pause().stop();
                } catch (RuntimeException e) {
                    // already paused
                }
                try {
                    c.destroy();
                } catch (RuntimeException e) {
                    // its test's looper is gone
                }
            }
        }
        STARTED.clear();
        // Their refresh loops (BaseFragment's RefreshTimer) sleep on the request threads for seconds of
        // real time; woken, the stopped ones end at once and the threads serve this test's requests.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("RequestWorker")) {
                thread.interrupt();
            }
        }
        // A new process reads the default preferences afresh; the app's data holds no login.
        PreferenceUtil.init(app);
        UserApi.clearLocalSession(app);
        ApiServer s = server();
        app.getSharedPreferences("com.galviro.HttpUrlcache", Context.MODE_PRIVATE).edit()
                .putString("init", s.baseUrl() + "/api/silent/init.do").commit();
        // The object storage (util/OssUploader's settings) that pictures and recordings go to.
        CacheUtils.putConfigString(app, OssUploader.ENDPOINT_KEY, s.baseUrl());
        CacheUtils.putConfigString(app, OssUploader.BUCKET_KEY, "app-files");
        try (FileOutputStream out = new FileOutputStream(new File(app.getFilesDir(), "initdataname"))) {
            out.write(s.initData().getBytes("UTF-8"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // The link prefixes the app keeps from its last start (LinkCache), for screens started directly.
        linkTo(s.baseUrl());
    }

    /** Points the app's requests (the link prefixes LinkCache keeps) at the given address. */
    public static void linkTo(String base) {
        InitEntity.LinkPrefix prefix = new InitEntity.LinkPrefix();
        prefix.contentPrefix = prefix.stockPrefix = prefix.sharePrefix = base;
        LinkCache.getInstance().reload(prefix);
    }

    /** Every activity the runners created, for pointAtServer to close what a test left open. */
    private static final List<ActivityController<? extends Activity>> STARTED = new ArrayList<>();
    private final List<ActivityController<? extends Activity>> open = new ArrayList<>();
    private final List<Activity> seen = new ArrayList<>();
    private boolean print;

    public AppRunner printing(boolean print) {
        this.print = print;
        return this;
    }

    /** Starts the activity the intent resolves to (the launcher when null). */
    public Activity start(Intent intent) {
        Context app = RuntimeEnvironment.getApplication();
        if (intent == null) {
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        }
        return launch(intent);
    }

    @SuppressWarnings("unchecked")
    private Activity launch(Intent intent) {
        Context app = RuntimeEnvironment.getApplication();
        String name;
        if (intent.getComponent() != null) {
            name = intent.getComponent().getClassName();
        } else {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info == null) {
                return null;
            }
            name = info.activityInfo.name;
        }
        Class<? extends Activity> cls;
        try {
            cls = (Class<? extends Activity>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            return null;
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
        open.add(controller);
        STARTED.add(controller);
        controller.setup();
        Activity activity = controller.get();
        resumed = activity;
        seen.add(activity);
        return activity;
    }

    /** Closes every activity still open, newest first, as leaving the app does. */
    public void close() {
        for (int i = open.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = open.get(i);
            c.get().finish();
            if (i == open.size() - 1) {
                c.pause().stop();
            }
            c.destroy();
        }
        open.clear();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The newest activity still open. */
    public Activity current() {
        for (int i = open.size() - 1; i >= 0; i--) {
            Activity a = open.get(i).get();
            if (!a.isFinishing()) {
                return a;
            }
        }
        return null;
    }

    /** Every activity created so far, in order. */
    public List<Activity> seen() {
        return seen;
    }

    /**
     * Lets the app run: the main looper's clock moves on in steps of 100 ms while the server answers
     * on other threads; activities the app starts are created, finished ones destroyed. Stops when
     * the condition holds (true) or after the given app time (false).
     */
    public boolean runUntil(BooleanSupplier condition, long millis) {
        for (long t = 0; t <= millis; t += 100) {
            step();
            if (condition != null && condition.getAsBoolean()) {
                return true;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            sleep(5);
        }
        // A slow machine: answers still on their way get up to a tenth of the time in real time,
        // with the app's clock standing still.
        long until = System.nanoTime() + Math.min(millis / 10, 15_000) * 1_000_000L;
        do {
            step();
            if (condition != null && condition.getAsBoolean()) {
                return true;
            }
            sleep(20);
        } while (System.nanoTime() < until);
        return false;
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void step() {
        shadowOf(Looper.getMainLooper()).idle();
        closeFinished();
        Intent next;
        while ((next = nextToCreate()) != null) {
            Activity top = current();
            ActivityController<? extends Activity> reused = reused(next);
            for (ActivityController<? extends Activity> c : new ArrayList<>(open)) {
                if (c.get().isFinishing()) {
                    c.pause().stop().destroy();
                    open.remove(c);
                } else if (c != reused) {
                    c.pause().stop();
                }
            }
            if (reused != null) {
                if (reused.get() == top) {
                    reused.pause().newIntent(next).resume();
                } else {
                    reused.newIntent(next).restart().resume();
                }
                resumed = reused.get();
                shadowOf(Looper.getMainLooper()).idle();
                continue;
            }
            Activity a = launch(next);
            Integer code = requestCodes.remove(next);
            if (a != null && top != null && code != null && code >= 0) {
                results.put(a, new Request(top, next));
            }
            if (print && a != null) {
                System.out.println(describe(a));
            }
            shadowOf(Looper.getMainLooper()).idle();
            closeFinished();
        }
    }

    /** An activity started for a result: who asked, with what intent. */
    private static final class Request {
        final Activity caller;
        final Intent intent;

        Request(Activity caller, Intent intent) {
            this.caller = caller;
            this.intent = intent;
        }
    }

    private final Map<Activity, Request> results = new IdentityHashMap<>();
    private final Map<Intent, Integer> requestCodes = new IdentityHashMap<>();
    private Activity resumed;

    /**
     * Destroys the activities that finished, hands each one's result to the activity that started
     * it for one, and brings the activity now on top back (restart, result, resume) as Android does.
     */
    private void closeFinished() {
        List<Request> answered = new ArrayList<>();
        List<Activity> finished = new ArrayList<>();
        for (ActivityController<? extends Activity> c : new ArrayList<>(open)) {
            Activity a = c.get();
            if (a.isFinishing()) {
                c.pause().stop().destroy();
                open.remove(c);
                finished.add(a);
            }
        }
        ActivityController<? extends Activity> top = open.isEmpty() ? null : open.get(open.size() - 1);
        boolean back = top != null && top.get() != resumed && !finished.isEmpty();
        if (back) {
            top.restart();
        }
        for (Activity a : finished) {
            Request request = results.remove(a);
            if (request != null && !request.caller.isFinishing()) {
                shadowOf(request.caller).receiveResult(request.intent, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
            }
        }
        if (back) {
            top.resume();
            resumed = top.get();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * The open activity that takes the intent instead of a new one, as Android does for a
     * singleTask activity (the ones above it finish) or a singleTop one on top.
     */
    private ActivityController<? extends Activity> reused(Intent intent) {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        ResolveInfo resolved = intent.getComponent() == null ? pm.resolveActivity(intent, 0) : null;
        ActivityInfo info;
        try {
            info = resolved != null ? resolved.activityInfo
                    : intent.getComponent() == null ? null : pm.getActivityInfo(intent.getComponent(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            info = null;
        }
        int mode = info == null ? -1 : info.launchMode;
        for (int i = open.size() - 1; i >= 0 && (mode == ActivityInfo.LAUNCH_SINGLE_TASK
                || mode == ActivityInfo.LAUNCH_SINGLE_TOP); i--) {
            Activity a = open.get(i).get();
            if (a.isFinishing()) {
                continue;
            }
            if (a.getClass().getName().equals(info.name)) {
                for (int j = i + 1; j < open.size(); j++) {
                    open.get(j).get().finish();
                }
                return open.get(i);
            }
            if (mode == ActivityInfo.LAUNCH_SINGLE_TOP) {
                break;
            }
        }
        return null;
    }

    private final List<Intent> below = new ArrayList<>();

    /**
     * The activity to create next. Robolectric hands started intents back newest first; of several
     * started at once (startActivities), Android creates the top one and the ones below it only
     * when they come back to the top.
     */
    private Intent nextToCreate() {
        Intent top = nextStarted();
        Intent under;
        while (top != null && (under = nextStarted()) != null) {
            below.add(under);
        }
        if (top == null && current() == null && !below.isEmpty()) {
            top = below.remove(0);
        }
        return top;
    }

    /** The newest started intent; its request code (from the list Robolectric keeps beside it) is noted. */
    private Intent nextStarted() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Any activity's shadow reads the one list the instrumentation keeps.
        ShadowActivity.IntentForResult forResult = seen.isEmpty() ? null
                : shadowOf(seen.get(0)).getNextStartedActivityForResult();
        if (intent != null && forResult != null && forResult.intent == intent) {
            requestCodes.put(intent, forResult.requestCode);
        }
        return intent;
    }

    /** Waits until an activity of the class is open. */
    public <T extends Activity> T waitFor(Class<T> cls, long millis) {
        runUntil(() -> newest(cls) != null, millis);
        return newest(cls);
    }

    /** The newest open activity of the class, or null. */
    private <T extends Activity> T newest(Class<T> cls) {
        for (int i = open.size() - 1; i >= 0; i--) {
            Activity a = open.get(i).get();
            if (cls.isInstance(a) && !a.isFinishing()) {
                return cls.cast(a);
            }
        }
        return null;
    }

    /** The screen's name and the texts it shows, one line. */
    public static String describe(Activity activity) {
        StringBuilder sb = new StringBuilder("== ").append(activity.getClass().getSimpleName()).append(": ");
        for (String t : texts(activity.getWindow().getDecorView())) {
            sb.append('[').append(t).append("] ");
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getOwnerActivity() == activity) {
            sb.append("dialog: ");
            for (String t : texts(dialog.getWindow().getDecorView())) {
                sb.append('[').append(t).append("] ");
            }
        }
        return sb.toString().trim();
    }

    /** The texts of the visible TextViews under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /**
     * What Android reports of the app, which Robolectric does not track: its process in front with the
     * activity on top, or (null) in the background.
     */
    public static void inFront(Class<? extends Activity> top) {
        Context app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(),
                android.os.Process.myPid(), null);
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
}
