package com.galviro.note.account2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.galviro.note.AppRunner;
import com.galviro.note.activity.SplashActivity;
import com.galviro.note.init.InitManager;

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
        System.out.println("DIALOG " + dialogText());
        System.out.println("SEEN " + runner.seen());
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(com.galviro.note.R.id.positive).performClick();
        runner.runUntil(null, 200);
        System.out.println("DIALOG2 " + dialogText());
        runner.runUntil(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()), 5000);
        System.out.println("TOAST " + ShadowToast.getTextOfLatestToast() + " " + dialogText() + " " + splash.isFinishing());
        System.out.println("SEEN " + runner.seen());
    }

    @Test
    public void probeMain() {
        release(59, 50, "3.8");
        Activity main = runner.start(new android.content.Intent(app, com.galviro.note.activity.MainActivity.class));
        runner.runUntil(() -> dialogText().contains("更新"), 5000);
        System.out.println("DIALOG " + dialogText());
        ShadowDialog.getLatestDialog().findViewById(com.galviro.note.R.id.negative).performClick();
        runner.runUntil(null, 500);
        System.out.println("AFTER " + dialogText() + " " + main.isFinishing());
        release(60, 59, "3.9");
        Activity splash = runner.start(null);
        runner.runUntil(() -> dialogText().contains("更新"), 5000);
        ShadowDialog.getLatestDialog().cancel();
        runner.runUntil(null, 500);
        System.out.println("AFTER2 " + splash.isFinishing() + " " + main.isFinishing());
    }
}
