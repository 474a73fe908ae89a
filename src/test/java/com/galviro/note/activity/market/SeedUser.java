package com.galviro.note.activity.market;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.galviro.note.AppRunner;
import com.galviro.note.account2.UserApi;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** Logs a seed user in through the app's UserApi, and reads what the server holds for them. */
public final class SeedUser {

    private SeedUser() {
    }

    public static void login(AppRunner runner, String mobile, String password) {
        Context app = RuntimeEnvironment.getApplication();
        UserApi.clearLocalSession(app);
        String[] result = new String[1];
        UserApi.loginByMobile(app, mobile, password, new UserApi.LoginCallback() {
            public void onLoginSuccess() {
                result[0] = "ok";
            }

            public void onLoginFailed(String message) {
                result[0] = message;
            }
        });
        await(runner, () -> result[0] != null);
        assertEquals("ok", result[0]);
    }

    /**
     * Lets the app run until the condition holds or 20 s of real time have passed: the server
     * answers on other threads, which may take longer than the app time that runUntil counts.
     */
    public static boolean await(AppRunner runner, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!runner.runUntil(condition, 1000)) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
        }
        return true;
    }

    /** The server's record of the user with that id. */
    public static JSONObject record(long id) throws Exception {
        return new JSONObject(AppRunner.server().record("users", id));
    }
}
