/*
 * Uses the version_code in the cached init data as the sign that a fetch happened: the test server
 * is given a new release, and any later fetch shows up as a higher cached number. The test moves
 * one MainActivity through its lifecycle, with AppRunner.inFront set to null only between pause
 * and stop when the user leaves. tearDown releases version 58 and fetches again, so the cache ends
 * at 58 whatever the test left.
 */
package com.galviro.note.init;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.galviro.note.AppRunner;
import com.galviro.note.account2.UserApiTest;
import com.galviro.note.activity.MainActivity;
import com.galviro.note.activity.MessageActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Back in front after the background, the app fetches its init data again; between its own screens it does not. */
@RunWith(RobolectricTestRunner.class)
public class InitReceiverTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final AppRunner runner = new AppRunner();

    /**
     * Reads and parses the cache on every call, so it reflects the latest write.
     */
    private int cachedVersion() {
        return Initializer.parseEntity(app, Initializer.readCache(app)).toVersion().version_code;
    }

    @After
    public void tearDown() {
        AppRunner.server().release(58, 50, "3.7");
        InitManager.getInstance().fetchRemote(app, (valid, entity) -> { });
        // Waits up to UserApiTest.WAIT for the reset fetch to land.
        runner.runUntil(() -> cachedVersion() == 58, UserApiTest.WAIT);
    }

    @Test
    public void theFirstResumeAfterTheBackgroundFetchesTheInitDataAgain() {
        AppRunner.pointAtServer();
        AppRunner.server().release(59, 50, "3.8");
        AppRunner.inFront(MainActivity.class);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Setting up Main is what triggers the fetch that brings the cache to 59.
        runner.runUntil(() -> cachedVersion() == 59, UserApiTest.WAIT);
        assertEquals(59, cachedVersion());
        // Version 60 is now on the server, so any further fetch would change the cached number.
        AppRunner.server().release(60, 50, "3.9");
        // Another screen of the app comes over Main and goes again.
        main.pause().stop();
        Robolectric.buildActivity(MessageActivity.class).setup().pause().stop().destroy();
        main.restart().resume();
        // A null condition just runs the app for 2000 ms, giving any fetch time to land before the
        // check that the cache is still 59.
        runner.runUntil(null, 2000);
        assertEquals(59, cachedVersion());
        // The user leaves the app and comes back.
        main.pause();
        AppRunner.inFront(null);
        main.stop();
        runner.runUntil(null, 100);
        AppRunner.inFront(MainActivity.class);
        main.restart().resume();
        runner.runUntil(() -> cachedVersion() == 60, UserApiTest.WAIT);
        assertEquals(60, cachedVersion());
        main.pause().stop().destroy();
    }
}
