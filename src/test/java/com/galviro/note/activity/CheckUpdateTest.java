/*
 * Opens the updateversion route from inside the app while the server publishes a newer release,
 * and waits for the download dialog and the failed-download toast. tearDown puts the server's
 * release back to 58, lowest 50, version 3.7, so later tests see that release.
 */
package com.galviro.note.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.galviro.note.AppRunner;
import com.galviro.note.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The manual update check (route updateversion) against the release the server publishes. */
@RunWith(RobolectricTestRunner.class)
public class CheckUpdateTest {

    private final AppRunner runner = new AppRunner();

    @Before
    public void setUp() {
        AppRunner.pointAtServer();
    }

    @After
    public void tearDown() {
        AppRunner.server().release(58, 50, "3.7");
        Steps.started(runner);
    }

    @Test
    public void aNewerReleaseIsDownloadedAtOnce() {
        // Release 59 is above the installed 58. The wait below expects a dialog containing
        // doback_btn, and then the download failure, with no confirming step in between.
        AppRunner.server().release(59, 50, "3.8");
        Steps.openInApp(runner, "jingu://updateversion", CheckUpdateActivity.class);
        assertTrue(runner.runUntil(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.findViewById(R.id.doback_btn) != null;
        }, 5000));
        // The release file itself is not on the server.
        assertTrue(runner.runUntil(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // After the failed download, the empty text means no dialog is showing anymore.
        assertEquals("", Steps.dialogText());
    }
}
