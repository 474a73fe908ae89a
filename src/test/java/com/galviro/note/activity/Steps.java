package com.galviro.note.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.galviro.note.AppRunner;
import com.galviro.note.R;
import com.galviro.note.action.ActionManager;
import com.galviro.note.init.InitManager;
import com.galviro.note.activity.user.LoginActivity;
import com.galviro.note.activity.user.LoginTypeActivity;
import com.galviro.note.http.RequestManager;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** What a user does on the content screens: log in behind the gate, open links, look, tap, pay. */
public final class Steps {

    private Steps() {
    }

    /** The start-up's init data (config, storage keys), applied as the splash screen applies it. */
    public static void started(AppRunner runner) {
        boolean[] applied = {false};
        InitManager.getInstance().fetchRemote(RuntimeEnvironment.getApplication(), (valid, entity) -> applied[0] = valid);
        if (!runner.runUntil(() -> applied[0], 5000)) {
            throw new AssertionError("init data not applied");
        }
    }

    /** On the login screen the gate opened: mobile login with the password; waits until it closes. */
    public static void logInThrough(AppRunner runner, String mobile, String password) {
        Activity type = runner.waitFor(LoginTypeActivity.class, 2000);
        type.findViewById(R.id.phone_text).performClick();
        LoginActivity login = runner.waitFor(LoginActivity.class, 2000);
        ((EditText) login.findViewById(R.id.user_name)).setText(mobile);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        runner.runUntil(() -> !(runner.current() instanceof LoginActivity || runner.current() instanceof LoginTypeActivity), 10000);
    }

    /** Opens the login screen and logs in. */
    public static void logIn(AppRunner runner, String mobile, String password) {
        runner.start(new Intent(RuntimeEnvironment.getApplication(), LoginTypeActivity.class));
        logInThrough(runner, mobile, password);
    }

    /** Opens a jingu:// link from outside, through the app's deep-link entry. */
    public static <T extends Activity> T openLink(AppRunner runner, String link, Class<T> screen) {
        runner.start(new Intent(Intent.ACTION_VIEW, Uri.parse("jingu://com.galviro.note/action?scheme=" + link)));
        return runner.waitFor(screen, 3000);
    }

    /** Opens a jingu:// link from inside the app (a tapped banner, button or item), through its router. */
    public static <T extends Activity> T openInApp(AppRunner runner, String link, Class<T> screen) {
        ActionManager.getInstance().openScheme(RuntimeEnvironment.getApplication(), link);
        return runner.waitFor(screen, 3000);
    }

    /** The texts the screen shows. */
    public static List<String> texts(Activity screen) {
        return AppRunner.texts(screen.getWindow().getDecorView());
    }

    public static boolean shows(Activity screen, String text) {
        return texts(screen).contains(text);
    }

    /** The first shown text view under the view whose text is the given one, or null. */
    public static View withText(View view, String text) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The view that takes a tap on the text: the first shown text view with it, or the nearest view above it, that listens for clicks. */
    public static View clickable(View view, String text) {
        for (View up = withText(view, text); up != null; up = up.getParent() instanceof View ? (View) up.getParent() : null) {
            if (up.hasOnClickListeners()) {
                return up;
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = clickable(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The texts of the dialog on top, or "" when none shows. */
    public static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? "" : AppRunner.texts(dialog.getWindow().getDecorView()).toString();
    }

    /** Taps the text view showing the text under the view. */
    public static void tapText(View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                tapText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    /** Taps the row that shows the text, in whichever list under the view holds it, scrolled into view. */
    public static boolean tapRow(AppRunner runner, View view, String text) {
        if (view instanceof android.widget.ListView) {
            android.widget.ListView list = (android.widget.ListView) view;
            for (int position = 0; position < list.getCount(); position++) {
                list.setSelection(position);
                runner.runUntil(null, 0);
                View row = list.getChildAt(position - list.getFirstVisiblePosition());
                if (row != null && AppRunner.texts(row).contains(text)) {
                    return list.performItemClick(row, position, list.getItemIdAtPosition(position));
                }
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (tapRow(runner, ((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    public static <T extends View> T find(View view, Class<T> cls) {
        if (cls.isInstance(view)) {
            return cls.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), cls);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The user's coins as the server stores them. */
    public static long coins(int userId) {
        try {
            return new JSONObject(AppRunner.server().record("users", userId)).getLong("coin");
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    /** The app ignores a second buy within a second of the last (on any screen): a buy waits that out. */
    public static void waitOutRepeatedBuy() {
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Taps a buy button. */
    public static void tapBuy(View button) {
        waitOutRepeatedBuy();
        button.performClick();
    }

    /** What the web view (or its page's script) fetches at the address, with the app's session. */
    public static String fetch(String url) throws Exception {
        URLConnection connection = new URL(url).openConnection();
        connection.setRequestProperty("Cookie", RequestManager.getInstance().getCookieHeader(RuntimeEnvironment.getApplication(), url));
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The page in the web view asks the pay plugin to pay, as cordova.js does through its bridge. */
    public static void callPayPlugin(WebView web, String callbackId, String args) throws Exception {
        Object bridge = shadowOf(web).getJavascriptInterface("_cordovaNative");
        Method exec = bridge.getClass().getMethod("exec", int.class, String.class, String.class, String.class, String.class);
        exec.setAccessible(true);
        exec.invoke(bridge, 0, "PluginPay", "pay", callbackId, args);
    }

    /** In the pay window that opened: picks the first way to pay (coins) and confirms. */
    public static PayChooseWindow payWithCoins(AppRunner runner) {
        return payWithCoins(runner, PayChooseWindow.class);
    }

    /** The same in a pay window of the given kind (all show the ways to pay alike). */
    public static <T extends Activity> T payWithCoins(AppRunner runner, Class<T> window) {
        T pay = runner.waitFor(window, 5000);
        pay.findViewById(R.id.content).performClick();
        pay.findViewById(R.id.okey).performClick();
        return pay;
    }
}
