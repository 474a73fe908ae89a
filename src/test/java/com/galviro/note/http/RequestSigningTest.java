/*
 * Checks that a signed POST and a signed GET through RequestManager reach the test server with the
 * caller's params, the fixed params and a matching sign. send makes one request, runs the app
 * until its HttpCallback records an answer, and returns the params that the server last saw on the
 * question-list endpoint. sign then recomputes the expected value from those received params, so
 * each check compares the app's sign with a second calculation over exactly what arrived.
 */
package com.galviro.note.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.galviro.note.AppRunner;
import com.galviro.note.push.PushManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/** What the server receives from the app's signed POST and GET requests. */
@RunWith(RobolectricTestRunner.class)
public class RequestSigningTest {

    @Test
    public void requestsCarryTheFixedParamsAndASignOverSortedNonEmptyValues() throws Exception {
        AppRunner.pointAtServer();
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, String> params = new HashMap<>();
        params.put("page_no", "1");
        params.put("Zone", "sh"); // upper case sorts before every lower-case key
        params.put("keyword", "");
        params.put("title", "沪深300 & 创业板"); // a space and an "&", as search text may hold

        Map<String, String> post = send(activity, params, true);
        assertEquals("sh", post.get("Zone"));
        assertEquals("", post.get("keyword")); // sent, but left out of the sign
        assertEquals("android", post.get("platform"));
        // The version param must equal the versionName that the package manager reports for the
        // app's own package.
        assertEquals(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName, post.get("version"));
        assertEquals(PushManager.getDeviceId(), post.get("deviceId"));
        // The timestamp is parsed as epoch milliseconds and must lie within 60 000 ms of the
        // test's clock.
        assertTrue(Math.abs(System.currentTimeMillis() - Long.parseLong(post.get("timestamp"))) < 60_000);
        assertEquals(sign(post), post.get("sign"));

        // A GET signs its query again; an empty value is sent, but left out of the sign.
        Map<String, String> get = send(activity, params, false);
        assertEquals("sh", get.get("Zone"));
        assertEquals("", get.get("keyword"));
        assertEquals("沪深300 & 创业板", get.get("title"));
        assertEquals(sign(get), get.get("sign"));
    }

    private static Map<String, String> send(Activity activity, Map<String, String> params, boolean post) {
        // A one-element array is used because the anonymous callback can only capture effectively
        // final locals; null means no answer yet, which is the condition runUntil polls.
        final String[] answer = {null};
        HttpCallback<String> callback = new HttpCallback<String>(String.class) {
            @Override
            public void onSuccess(String result) {
                answer[0] = "ok";
            }

            @Override
            public void onFailure(int status, int errCode, String message, String data) {
                // A failure is turned into "errCode message", so the assert below shows the
                // server's reason instead of a bare mismatch.
                answer[0] = errCode + " " + message;
            }
        };
        if (post) {
            RequestManager.getInstance().post(activity, params, ApiEndpoints.questionList, callback);
        } else {
            RequestManager.getInstance().get(activity, params, ApiEndpoints.questionList, callback);
        }
        // The wait is capped at 10 000 ms; on timeout answer stays null and the next assert fails.
        new AppRunner().runUntil(() -> answer[0] != null, 10_000);
        assertEquals("ok", answer[0]);
        // Returns what the server received, not the map passed in, so the added fixed params and
        // the sign can be checked.
        return AppRunner.server().lastParams(ApiEndpoints.questionList);
    }

    /** MD5 of the secret and each non-empty key and value in key order, in upper case. */
    private static String sign(Map<String, String> received) throws Exception {
        StringBuilder text = new StringBuilder("YOUR_SIGN_SECRET");
        // TreeMap orders keys by String.compareTo, which compares UTF-16 code units, so "Zone" (Z
        // is 0x5A) comes before "deviceId", "keyword" and every other lower-case key.
        for (Map.Entry<String, String> e : new TreeMap<>(received).entrySet()) {
            // The sign entry itself is skipped, and so is every empty value: keyword "" is sent
            // but contributes nothing.
            if (!e.getKey().equals("sign") && !e.getValue().isEmpty()) {
                text.append(e.getKey()).append(e.getValue());
            }
        }
        // The text is hashed as UTF-8 bytes, which matters for the Chinese title.
        byte[] md5 = MessageDigest.getInstance("MD5").digest(text.toString().getBytes("UTF-8"));
        // BigInteger with signum 1 reads the digest as positive, and %032X pads it to 32
        // upper-case hex digits, so a digest with a leading zero byte keeps its leading zeros.
        return String.format("%032X", new BigInteger(1, md5));
    }
}
