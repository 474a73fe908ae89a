package com.galviro.note.account2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.galviro.note.AppRunner;
import com.galviro.note.account.UserManager;
import com.galviro.note.activity.market.SeedUser;
import com.galviro.note.activity.user.LoginTypeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The account rules the jobs rest on, through the app's UserApi and HTTP layer. */
@RunWith(RobolectricTestRunner.class)
public class UserApiTest {

    /**
     * App time to wait for the server's answer: the wait ends when it arrives, and the request threads
     * may first have to finish the refresh loops of screens an earlier test left open.
     */
    public static final long WAIT = 300_000;

    private final AppRunner runner = new AppRunner();
    private final Context app = RuntimeEnvironment.getApplication();
    /** What the last call answered: "ok", "ok:<mobile>" or the failure message. */
    private String result;

    @Before
    public void setUp() {
        AppRunner.pointAtServer();
    }

    private String await() {
        runner.runUntil(() -> result != null, WAIT);
        String answer = result;
        result = null;
        return answer;
    }

    private final UserApi.LoginCallback login = new UserApi.LoginCallback() {
        public void onLoginSuccess() {
            result = "ok";
        }

        public void onLoginFailed(String message) {
            result = message;
        }
    };

    private final UserApi.RegisterCallback register = new UserApi.RegisterCallback() {
        public void onRegisterSuccess(String mobile, String pwd) {
            result = "ok:" + mobile;
        }

        public void onRegisterFailed(String message) {
            result = message;
        }
    };

    private String sendCode(String mobile) {
        UserApi.sendRegisterCode(app, mobile, new UserApi.SendCodeCallback() {
            public void onSendCodeSuccess() {
                result = "ok";
            }

            public void onSendCodeFailed(String message) {
                result = message;
            }
        });
        assertEquals("ok", await());
        return AppRunner.server().sentCode(mobile);
    }

    /** Registers and logs in a new user through UserApi, as the registration screen does. */
    public static void registerAndLogin(AppRunner runner, String mobile, String password) {
        UserApiTest test = new UserApiTest();
        UserApi.register(test.app, mobile, password, test.sendCode(mobile), test.register);
        assertEquals("ok:" + mobile, test.await());
        SeedUser.login(runner, mobile, password);
    }

    @Test
    public void loginChecksMobileAndPassword() {
        UserApi.loginByMobile(app, "13800000001", "wrong1", login);
        assertEquals("用户名或密码错误", await());
        UserApi.loginByMobile(app, "13711112222", "123456", login);
        assertEquals("用户不存在", await());
        assertFalse(UserManager.getInstance().isLogin(app));
    }

    @Test
    public void registerNeedsTheFreshCodeSentToAFreeMobile() {
        String mobile = "13700000021";
        String code = sendCode(mobile);
        UserApi.register(app, mobile, "pass21", code.equals("000000") ? "111111" : "000000", register);
        assertEquals("验证码错误", await());
        AppRunner.server().expireCodes();
        UserApi.register(app, mobile, "pass21", code, register);
        assertEquals("验证码已过期", await());
        UserApi.register(app, mobile, "pass21", sendCode(mobile), register);
        assertEquals("ok:" + mobile, await());
        UserApi.register(app, "13800000001", "pass21", sendCode("13800000001"), register);
        assertEquals("该手机号已注册", await());
    }

    @Test
    public void lostSessionReLogsInByTokenAndARevokedTokenLogsOut() throws Exception {
        String mobile = "13700000022";
        registerAndLogin(runner, mobile, "pass22");
        boolean[] detail = new boolean[2];
        UserApi.UserDetailCallback callback = ok -> {
            detail[0] = true;
            detail[1] = ok;
        };
        // errcode 100: the session timed out; the HTTP layer logs in again by token and retries.
        AppRunner.server().expireSessions();
        UserApi.fetchUserDetail(app, callback);
        runner.runUntil(() -> detail[0], WAIT);
        assertTrue(detail[1] && UserManager.getInstance().isLogin(app));

        // 103: the password was reset elsewhere, which revokes the token; the app logs out.
        resetElsewhere(mobile, "pass22b");
        detail[0] = false;
        UserApi.fetchUserDetail(app, callback);
        runner.runUntil(() -> detail[0], WAIT);
        assertFalse(detail[1] || UserManager.getInstance().isLogin(app));
        assertTrue(runner.current() instanceof LoginTypeActivity);
    }

    /** Another device resets the user's password with a code sent to the mobile. */
    private static void resetElsewhere(String mobile, String password) throws Exception {
        post("/api/phone/sendCode.do", "mobile=" + mobile);
        post("/api/user/forgetPassword.do", "mobile=" + mobile + "&password=" + password + "&code="
                + AppRunner.server().sentCode(mobile));
    }

    private static void post(String path, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(AppRunner.server().baseUrl() + path).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, connection.getResponseCode());
        connection.getInputStream().close();
    }
}
