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
import com.galviro.note.push.PushTest;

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

/** The floating window that its settings screen turns on: a bubble over the app that opens the experts' notes. */
@RunWith(RobolectricTestRunner.class)
public class FloatWindowServiceTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final AppRunner runner = new AppRunner();

    private ServiceController<FloatWindowService> service;

    /** The views that the service put on the screen through its window manager. */
    private List<View> windows() {
        return ((ShadowWindowManagerImpl) Shadow.extract(service.get().getSystemService(WindowManager.class))).getViews();
    }

    @Test
    public void theSettingStartsTheBubbleWhoseTapListsTheExpertsNotes() {
        AppRunner.pointAtServer();
        PushTest.front(FloatWinSetAct.class);
        FloatWinSetAct settings = (FloatWinSetAct) runner.start(new Intent(app, FloatWinSetAct.class));
        settings.findViewById(R.id.open_float).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        service = Robolectric.buildService(FloatWindowService.class, started)
                .create().startCommand(0, 1);
        runner.runUntil(null, 1000);
        System.out.println("WINDOWS " + windows());
        for (View v : windows()) System.out.println(AppRunner.texts(v) + " " + v.getVisibility());
        View bubble = windows().get(windows().size() - 1);
        bubble.performClick();
        runner.runUntil(null, 2000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("DIALOG " + AppRunner.texts(dialog.getWindow().getDecorView()));
        ListView list = (ListView) dialog.findViewById(R.id.list);
        System.out.println("LIST " + list.getAdapter().getCount() + " " + (list.getAdapter().getCount() > 0 ? list.getAdapter().getItem(0) : "") + " " + AppRunner.server().lastParams("/api/noteInterface/index.do"));
        settings.findViewById(R.id.close_float).performClick();
        System.out.println("STOPPED " + shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService());
        service.destroy();
        System.out.println("WINDOWS " + windows());
    }
}
