/*
 * Checks the app's update decision in two ways. The first test starts the app with an installed
 * version below the lowest one allowed and drives the forced update dialog through a download that
 * fails. The second needs no screen: it builds init data with its version section replaced, parses
 * it with Initializer.parseEntity and passes the result to Initializer.checkVersion. pointAtServer
 * runs before each test, so both read the server's data.
 */
package com.galviro.note.account2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;

import com.galviro.note.AppRunner;
import com.galviro.note.R;
import com.galviro.note.activity.Steps;
import com.galviro.note.init.Initializer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Update dialogs follow the version of the init data against the installed one (58, lowest allowed 50). */
@RunWith(RobolectricTestRunner.class)
public class AppUpdaterTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final AppRunner runner = new AppRunner();

    @Before
    public void setUp() {
        AppRunner.pointAtServer();
    }

    @Test
    public void anInstallBelowTheLowestVersionStopsAtTheForcedDialogAndDownloadsTheRelease() {
        // Setting versionCode to 49 puts the install one below the lowest allowed code of 50. It
        // must be set before runner.start, because the decision is made while the app starts.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 49;
        Activity splash = runner.start(null);
        runner.runUntil(() -> !Steps.dialogText().isEmpty(), 5000);
        // Steps.dialogText gives the shown dialog's texts as a bracketed list, and an empty string
        // while no dialog shows, which the wait above relies on.
        assertEquals("[更新, 当前版本过低，需要升级到最新版本后才能继续使用。 修复已知问题, OK]", Steps.dialogText());
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        // The release file is not on the server: the download fails, and the app stays where it was.
        runner.runUntil(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
        // The splash screen is not finishing and it is still the only screen seen, so the failed
        // download leaves the user at the update step.
        assertTrue(!splash.isFinishing() && runner.seen().size() == 1);
    }

    @Test
    public void theInstalledVersionAgainstTheReleasedOnesPicksForcedOptionalOrNone() throws Exception {
        // Worked against the installed 58: a lowest code of 59 is above 58, so the update is
        // forced. Version 59 with lowest 58 is newer but not required, so it is optional. 58 and
        // 58 means up to date. A version section that is a bare string instead of an object is
        // invalid.
        assertEquals(Initializer.RESULT_FORCE_UPDATE, check("{\"version_code\":60,\"lowest_code\":59}"));
        assertEquals(Initializer.RESULT_OPTIONAL_UPDATE, check("{\"version_code\":59,\"lowest_code\":58}"));
        assertEquals(Initializer.RESULT_UP_TO_DATE, check("{\"version_code\":58,\"lowest_code\":58}"));
        assertEquals(Initializer.RESULT_INVALID, check("3.9"));
    }

    /** The update check on init data whose version section is this. */
    private int check(String version) throws Exception {
        // This starts from the server's whole init data, so every other section parses as the app
        // receives it, and only "version" is replaced. Because put is given a String, "3.9" is
        // stored as a string value, not as an object.
        JSONObject init = new JSONObject(AppRunner.server().initData()).put("version", version);
        return Initializer.checkVersion(app, Initializer.parseEntity(app, init.toString()));
    }
}
