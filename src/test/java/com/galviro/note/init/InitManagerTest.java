/*
 * Deletes the cached init file, asks InitManager to fetch the init data, and waits until the
 * callback reports it valid. It then parses the rewritten cache through Initializer and expects
 * its content link prefix to equal the test server's base URL, which shows the fetch both used
 * that server and wrote the cache.
 */
package com.galviro.note.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.galviro.note.AppRunner;
import com.galviro.note.account2.UserApiTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The init data comes from the URL of the "init" setting, and its link prefixes name that server. */
@RunWith(RobolectricTestRunner.class)
public class InitManagerTest {

    @Test
    public void initDataIsFetchedFromTheSettingsUrlAndCached() {
        AppRunner.pointAtServer();
        Context app = RuntimeEnvironment.getApplication();
        File cache = new File(app.getFilesDir(), "initdataname");
        // assertTrue on delete requires the cache file to exist before the test starts; the test
        // fails if it is absent.
        assertTrue(cache.delete());
        boolean[] valid = {false};
        InitManager.getInstance().fetchRemote(app, (ok, entity) -> valid[0] = ok);
        new AppRunner().runUntil(() -> valid[0], UserApiTest.WAIT);
        assertTrue(valid[0]);
        assertEquals(AppRunner.server().baseUrl(),
                Initializer.parseEntity(app, Initializer.readCache(app)).toLinkPrefix().contentPrefix);
    }
}
