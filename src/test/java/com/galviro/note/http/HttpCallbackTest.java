/*
 * Feeds hand-built reply strings to HttpCallback.onResult through a Recorder, which keeps whatever
 * its one callback gave. The main looper is idled after each reply so callbacks posted there have
 * run. The first test covers how errcode, status and the data's type pick the callback. The second
 * sends a real request through RequestManager while logged out, then checks the local logout on
 * errcode 103.
 */
package com.galviro.note.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.galviro.note.AppRunner;
import com.galviro.note.R;
import com.galviro.note.account.UserManager;
import com.galviro.note.activity.user.LoginTypeActivity;
import com.galviro.note.entity.Bigcast;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.List;

/** The reply envelope {errcode, status, errmessage, data}: which callback it gives, with what. */
@RunWith(RobolectricTestRunner.class)
public class HttpCallbackTest {

    /** Keeps what the one callback of a reply gave. */
    static class Recorder<T> extends HttpCallback<T> {
        /**
         * Stays null until a callback runs; the closed-screen check relies on this.
         */
        Object got;

        Recorder(Class<T> cls) {
            super(cls);
        }

        @Override
        public void onSuccess() {
            // Records a fixed marker for the callback that carries no data. The first assert
            // expects it when the class is null.
            got = "success";
        }

        @Override
        public void onSuccess(T result) {
            got = result;
        }

        @Override
        public void onSuccess(List<T> results) {
            got = results;
        }

        @Override
        public void onFailure(int status, int errCode, String message, String data) {
            // Folds the failure into "status errCode message" so that one string comparison checks
            // all three; data is not kept.
            got = status + " " + errCode + " " + message;
        }
    }

    private static String envelope(Object code, Object status, String data) {
        // code and status are Objects so tests can pass bare numbers or quoted strings; errmessage
        // is always "msg".
        return "{\"errcode\":" + code + ",\"status\":" + status + ",\"errmessage\":\"msg\",\"data\":" + data + "}";
    }

    private static <T> Object reply(Object target, Class<T> cls, String response) {
        Recorder<T> recorder = new Recorder<>(cls);
        // The third argument is passed as null in every call here.
        recorder.onResult(target, response, null);
        // Idling runs any callback that onResult posted to the main looper before got is read.
        shadowOf(Looper.getMainLooper()).idle();
        return recorder.got;
    }

    @Test
    public void codeAndStatusDecideAndDataIsConvertedByClass() {
        Application app = RuntimeEnvironment.getApplication();
        // With a null class, errcode 0 and status 1 give the no-argument onSuccess.
        assertEquals("success", reply(app, null, envelope(0, 1, "\"\"")));
        // Quoted "0" and "1" count like numbers, and data "42" is converted to the Integer 42.
        assertEquals(42, reply(app, Integer.class, envelope("\"0\"", "\"1\"", "\"42\"")));
        // Status 0 fails even with errcode 0, and the envelope's message is passed on as it
        // stands.
        assertEquals("0 0 msg", reply(app, String.class, envelope(0, 0, "\"x\"")));
        // errcode 101 fails even with status 1.
        assertEquals("1 101 msg", reply(app, String.class, envelope(101, 1, "\"x\"")));
        // For errcode -2 the envelope's message is replaced by the app's request_due_error text.
        assertEquals("0 -2 " + app.getString(R.string.request_due_error), reply(app, String.class, envelope(-2, 0, "\"\"")));

        assertEquals(1, ((JSONObject) reply(app, JSONObject.class, envelope(0, 1, "{\"a\":1}"))).optInt("a"));
        assertEquals("王五", ((Bigcast) reply(app, Bigcast.class, envelope(0, 1, "{\"user_name\":\"王五\"}"))).user_name);
        @SuppressWarnings("unchecked")
        List<Bigcast> list = (List<Bigcast>) reply(app, Bigcast.class,
                envelope(0, 1, "[{\"user_name\":\"a\"},5,{\"user_name\":\"b\"}]"));
        // From [obj, 5, obj] come two Bigcasts, and the second holds "b".
        assertEquals(2, list.size()); // the element that is no object is dropped
        assertEquals("b", list.get(1).user_name);

        // "1.5" cannot become an Integer, so a success envelope still ends in failure 1 0 with
        // request_wrap_error.
        assertEquals("1 0 " + app.getString(R.string.request_wrap_error), reply(app, Integer.class, envelope(0, 1, "\"1.5\"")));
        // A reply that is not JSON fails with -1 and request_server_error; a null reply, on the
        // next line, fails with -1 and request_network_error.
        assertEquals("0 -1 " + app.getString(R.string.request_server_error), reply(app, String.class, "<html>502</html>"));
        assertEquals("0 -1 " + app.getString(R.string.request_network_error), reply(app, String.class, null));

        // A reply for a screen that is gone calls nothing.
        ActivityController<Activity> closed = Robolectric.buildActivity(Activity.class).setup();
        // Destroys the activity so that it is gone when the reply arrives.
        closed.pause().stop().destroy();
        assertNull(reply(closed.get(), null, envelope(0, 1, "\"\"")));
    }

    @Test
    public void loggedOutCallsOpenLoginAndInvalidLoginLogsOut() {
        AppRunner.pointAtServer();
        Application app = RuntimeEnvironment.getApplication();
        // Logs out first so the coin query goes out without a user.
        UserManager.getInstance().logout(app);
        AppRunner runner = new AppRunner();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // Logged out, a call that needs a user (errcode 100) opens the login screen.
        Recorder<String> coins = new Recorder<>(String.class);
        RequestManager.getInstance().post(activity, new HashMap<>(), ApiEndpoints.queryCoin, coins);
        // A real round trip to the server, so the wait is up to 10 s.
        runner.runUntil(() -> coins.got != null, 10_000);
        assertTrue(String.valueOf(coins.got).startsWith("0 100 "));
        assertTrue(runner.seen().stream().anyMatch(a -> a instanceof LoginTypeActivity));

        // errcode 103: the login is no longer valid, and the local account goes.
        assertEquals("0 103 msg", reply(activity, String.class, envelope(103, 0, "\"\"")));
        // After errcode 103, UserManager reports nobody logged in.
        assertFalse(UserManager.getInstance().isLogin(app));
    }
}
