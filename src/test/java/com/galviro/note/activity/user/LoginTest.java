/*
 * Drives the login screens end to end against the replacement server. loginScreen starts the
 * login-type screen and taps its phone option to reach LoginActivity; login fills the mobile and
 * password fields and presses the button; register goes through the check-mobile and code screens,
 * reading the SMS code the server recorded for the number. Because none of these helpers wait for
 * the server's answer, each test then waits on the screen finishing or on a toast, and checks what
 * UserManager holds afterwards.
 */
package com.galviro.note.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.galviro.note.AppRunner;
import com.galviro.note.R;
import com.galviro.note.account.UserManager;
import com.galviro.note.account2.UserApi;
import com.galviro.note.account2.UserApiTest;
import com.galviro.note.activity.recommendbigcast.RecommendBigCastAfterRegisterActivity;
import com.galviro.note.activity.setting.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Login from the app's login screens against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own runner and its own
     * record of the activities it has seen.
     */
    private final AppRunner runner = new AppRunner();

    @Before
    public void setUp() {
        // Runs before every test and before any screen starts, so each request the screens below
        // make goes to the replacement server.
        AppRunner.pointAtServer();
    }

    private LoginActivity loginScreen() {
        // Starts the login-type screen directly rather than going through a scheme, so the test
        // does not depend on how the app reaches it.
        Activity type = runner.start(new Intent(RuntimeEnvironment.getApplication(), LoginTypeActivity.class));
        type.findViewById(R.id.phone_text).performClick();
        // Gives up after UserApiTest.WAIT. Callers use the returned screen straight away, so a
        // login screen that never opens stops the test here.
        return runner.waitFor(LoginActivity.class, UserApiTest.WAIT);
    }

    private void login(LoginActivity screen, String mobile, String password) {
        ((EditText) screen.findViewById(R.id.user_name)).setText(mobile);
        ((EditText) screen.findViewById(R.id.password)).setText(password);
        // Only presses the button; the server's reply comes later, which is why every caller waits
        // afterwards.
        screen.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void storedUserLogsInAndTheUserCenterShowsThem() {
        LoginActivity screen = loginScreen();
        // Relies on the server already holding this number with this password. The wrong-password
        // test below uses the same number with a different password.
        login(screen, "13800000001", "123456");
        Context app = RuntimeEnvironment.getApplication();
        // runUntil returns whether the condition held in time. The login screen finishing is the
        // sign that the login went through.
        assertTrue(runner.runUntil(screen::isFinishing, UserApiTest.WAIT));
        // The name the server keeps for the account is what UserManager now holds under
        // "user_name".
        assertEquals("张三", UserManager.getInstance().getValue(app, "user_name"));

        // The settings screen serves as the user centre; it fills in the name only after its own
        // request returns.
        Activity center = runner.start(new Intent(app, SettingActivity.class));
        runner.runUntil(() -> AppRunner.texts(center.getWindow().getDecorView()).contains("张三"), UserApiTest.WAIT);
        // Checked again because the runUntil result above is not asserted.
        assertTrue(AppRunner.texts(center.getWindow().getDecorView()).contains("张三"));
    }

    /** From the login screen's link: phone, the SMS code and a password register and log the user in. */
    private Activity register(String mobile, String password, boolean forgotten) {
        // forgotten picks the forgotten-password link instead of the register button; both paths
        // lead to the same two screens.
        loginScreen().findViewById(forgotten ? R.id.tv_forget_password : R.id.btn_register).performClick();
        CheckMobileActivity check = runner.waitFor(CheckMobileActivity.class, 1000);
        ((EditText) check.findViewById(R.id.et_phonenumber)).setText(mobile);
        check.findViewById(R.id.btn_register).performClick();
        InputVerifyCodeOrPswActivity codeScreen = runner.waitFor(InputVerifyCodeOrPswActivity.class, UserApiTest.WAIT);
        // The code screen's request may not have reached the server yet, and sentCode gives null
        // until it has. Reading it earlier would type null into the field.
        runner.runUntil(() -> AppRunner.server().sentCode(mobile) != null, UserApiTest.WAIT);
        ((EditText) codeScreen.findViewById(R.id.et_valicode)).setText(AppRunner.server().sentCode(mobile));
        ((EditText) codeScreen.findViewById(R.id.et_pwd)).setText(password);
        codeScreen.findViewById(R.id.btn_register).performClick();
        runner.runUntil(codeScreen::isFinishing, UserApiTest.WAIT);
        // Returns whatever screen is in front once the code screen closes. After registering that
        // is the expert recommendation screen; after a reset it is the login-type screen.
        return runner.current();
    }

    @Test
    public void registerWithTheSmsCodeLogsInAndRecommendsExperts() {
        // Each test registers its own number, so the two tests never act on the same account.
        Activity next = register("13700000031", "pass31", false);
        assertTrue(next instanceof RecommendBigCastAfterRegisterActivity);
        assertEquals("13700000031", UserManager.getInstance().getValue(next, "mobile"));
        assertTrue(runner.runUntil(() -> AppRunner.texts(next.getWindow().getDecorView()).contains("王立明"), UserApiTest.WAIT));
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() {
        // The account must exist first. Clearing the local session then makes the reset run as a
        // logged-out user.
        UserApiTest.registerAndLogin(runner, "13700000032", "pass32");
        UserApi.clearLocalSession(RuntimeEnvironment.getApplication());
        assertTrue(register("13700000032", "pass32new", true) instanceof LoginTypeActivity);
        // The toast confirms that the server accepted the new password.
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        LoginActivity screen = loginScreen();
        login(screen, "13700000032", "pass32new");
        assertTrue(runner.runUntil(screen::isFinishing, UserApiTest.WAIT));
        // The new password works, and UserManager holds the mobile number again.
        assertEquals("13700000032", UserManager.getInstance().getValue(screen, "mobile"));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        LoginActivity screen = loginScreen();
        login(screen, "13800000001", "654321");
        runner.runUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()), UserApiTest.WAIT);
        // Checked again because the wait above is not asserted.
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        // A refused login leaves the screen open and nobody logged in.
        assertTrue(!screen.isFinishing() && !UserManager.getInstance().isLogin(screen));
    }
}
