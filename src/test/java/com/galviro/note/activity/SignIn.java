package com.galviro.note.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.galviro.note.AppRunner;
import com.galviro.note.R;
import com.galviro.note.activity.user.LoginActivity;
import com.galviro.note.activity.user.LoginTypeActivity;

import org.robolectric.RuntimeEnvironment;

/** Logs in through the app's own login screens, as a user does behind the login gate. */
public final class SignIn {

    private SignIn() {
    }

    /** On the login screen the gate opened: mobile login with the password; waits until it closes. */
    public static void through(AppRunner runner, String mobile, String password) {
        Activity type = runner.waitFor(LoginTypeActivity.class, 2000);
        type.findViewById(R.id.phone_text).performClick();
        LoginActivity login = runner.waitFor(LoginActivity.class, 2000);
        ((EditText) login.findViewById(R.id.user_name)).setText(mobile);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        runner.runUntil(() -> !(runner.current() instanceof LoginActivity || runner.current() instanceof LoginTypeActivity), 10000);
    }

    /** Opens the login screen and logs in. */
    public static void as(AppRunner runner, String mobile, String password) {
        runner.start(new Intent(RuntimeEnvironment.getApplication(), LoginTypeActivity.class));
        through(runner, mobile, password);
    }
}
