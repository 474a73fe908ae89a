package com.galviro.note.account2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.galviro.note.AppRunner;
import com.galviro.note.R;
import com.galviro.note.activity.MainActivity;
import com.galviro.note.init.InitManager;
import com.galviro.note.init.Initializer;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Update dialogs follow the version of the init data that the server publishes. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdaterTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final AppRunner runner = new AppRunner();

    @Before
    public void setUp() {
        AppRunner.pointAtServer();
    }

    /** The server publishes a release, and the app learns of it as it does when it comes back to the front. */
    private void release(int versionCode, int lowestCode, String versionNo) {
        AppRunner.server().release(versionCode, lowestCode, versionNo);
        boolean[] done = {false};
        InitManager.getInstance().fetchRemote(app, (valid, entity) -> done[0] = true);
        runner.runUntil(() -> done[0], UserApiTest.WAIT);
    }

    @After
    public void tearDown() {
        release(58, 50, "3.7");
    }

    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? "" : AppRunner.texts(dialog.getWindow().getDecorView()).toString();
    }

    @Test
    public void aForcedReleaseStopsTheStartWithItsDialogAndDownloadsFromItsUrl() {
        release(60, 59, "3.9");
        Activity splash = runner.start(null);
        runner.runUntil(() -> !dialogText().isEmpty(), 5000);
        assertEquals("[更新, 当前版本过低，需要升级到最新版本后才能继续使用。 修复已知问题, OK]", dialogText());
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        // The release file is not on the server: the download fails, and the app stays open.
        runner.runUntil(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
        assertTrue(!splash.isFinishing() && runner.seen().size() == 1);
    }

    @Test
    public void anOptionalReleaseCanBeDeclinedWhileAForcedOneClosesTheAppWhenDismissed() {
        release(59, 50, "3.8");
        Activity main = runner.start(new Intent(app, MainActivity.class));
        runner.runUntil(() -> dialogText().contains("更新"), 5000);
        assertEquals("[更新, 修复已知问题, Cancel, OK]", dialogText());
        ShadowDialog.getLatestDialog().findViewById(R.id.negative).performClick();
        runner.runUntil(null, 500);
        assertTrue(dialogText().isEmpty() && !main.isFinishing());
        release(60, 59, "3.9");
        Activity splash = runner.start(null);
        runner.runUntil(() -> dialogText().contains("当前版本过低"), 5000);
        ShadowDialog.getLatestDialog().cancel();
        runner.runUntil(null, 200);
        assertTrue(splash.isFinishing() && main.isFinishing());
    }

    @Test
    public void theInstalledVersionAgainstTheReleasedOnesPicksForcedOptionalOrNone() throws Exception {
        assertEquals(Initializer.RESULT_FORCE_UPDATE, check("{\"version_code\":60,\"lowest_code\":59}"));
        assertEquals(Initializer.RESULT_OPTIONAL_UPDATE, check("{\"version_code\":59,\"lowest_code\":58}"));
        assertEquals(Initializer.RESULT_UP_TO_DATE, check("{\"version_code\":58,\"lowest_code\":50}"));
        assertEquals(Initializer.RESULT_INVALID, check("3.9"));
    }

    /** The update check on init data whose version section is this. */
    private int check(String version) throws Exception {
        JSONObject init = new JSONObject(AppRunner.server().initData()).put("version", version);
        return Initializer.checkVersion(app, Initializer.parseEntity(app, init.toString()));
    }
}
