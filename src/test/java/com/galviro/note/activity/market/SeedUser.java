package com.galviro.note.activity.market;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.galviro.note.AppRunner;
import com.galviro.note.account2.UserApi;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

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
        runner.runUntil(() -> result[0] != null, 10000);
        assertEquals("ok", result[0]);
    }

    /** The server's record of the user with that id. */
    public static JSONObject record(long id) throws Exception {
        return new JSONObject(AppRunner.server().record("users", id));
    }
}
