/*
 * Turns the floating window on from FloatWinSetAct, runs the started FloatWindowService by hand,
 * and checks the bubble it adds to the window manager. Tapping the bubble opens a dialog whose
 * list is filled from the test server; the test waits for items, then checks the header, the last
 * text and one note title. Closing from the settings screen records a stop of the service, and
 * destroying the service removes the bubble.
 */
package com.galviro.note.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import com.galviro.note.AppRunner;
import com.galviro.note.R;
import com.galviro.note.account2.UserApiTest;
import com.galviro.note.activity.setting.FloatWinSetAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

/** The floating window that its settings screen turns on: a bubble whose tap lists the experts' notes. */
@RunWith(RobolectricTestRunner.class)
public class FloatWindowServiceTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final AppRunner runner = new AppRunner();

    /** The views that the service put on the screen. */
    private static List<View> windows(FloatWindowService service) {
        // Reads the views added through the service's own WindowManager; the cast requires its
        // shadow to be ShadowWindowManagerImpl.
        return ((ShadowWindowManagerImpl) Shadow.extract(service.getSystemService(WindowManager.class))).getViews();
    }

    @Test
    public void theSettingStartsTheBubbleWhoseTapListsTheExpertsNotes() {
        AppRunner.pointAtServer();
        AppRunner.inFront(FloatWinSetAct.class);
        FloatWinSetAct settings = (FloatWinSetAct) runner.start(new Intent(app, FloatWinSetAct.class));
        settings.findViewById(R.id.open_float).performClick();
        // Android creates the service that the screen started.
        ServiceController<FloatWindowService> controller = Robolectric.buildService(FloatWindowService.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1);
        FloatWindowService service = controller.get();
        // Runs the app for 500 ms so work posted during start runs before the windows are read.
        runner.runUntil(null, 500);
        // The most recently added view is taken as the bubble.
        View bubble = windows(service).get(windows(service).size() - 1);
        assertTrue(bubble.findViewById(R.id.values) != null);
        assertEquals(View.VISIBLE, bubble.getVisibility());
        bubble.performClick();
        // The latest dialog is the one that the bubble's tap opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView notes = (ListView) dialog.findViewById(R.id.list);
        runner.runUntil(() -> notes.getCount() > 0, UserApiTest.WAIT);
        // The texts are collected from the dialog's whole decor view, so the first and last
        // entries are its header and its bottom button.
        List<String> texts = AppRunner.texts(dialog.getWindow().getDecorView());
        assertEquals("大咖", texts.get(0));
        assertEquals("进入应用", texts.get(texts.size() - 1));
        boolean listed = false;
        for (int i = 0; i < notes.getCount(); i++) {
            // Items are compared with String.equals, so the adapter's items must be the title
            // strings themselves.
            listed |= "五月操作计划".equals(notes.getItemAtPosition(i));
        }
        assertTrue(listed);
        settings.findViewById(R.id.close_float).performClick();
        assertEquals(FloatWindowService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        // Destroying through the controller runs the service's onDestroy, after which the bubble
        // must be gone from the window manager.
        controller.destroy();
        assertTrue(!windows(service).contains(bubble));
    }
}
