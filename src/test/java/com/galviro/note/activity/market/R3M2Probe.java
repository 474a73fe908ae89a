package com.galviro.note.activity.market;

import com.galviro.note.AppRunner;
import com.galviro.note.action.ActionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Scratch probe (R3-MARKET2): opens a scheme and prints the screens. Deleted before the report. */
@RunWith(RobolectricTestRunner.class)
public class R3M2Probe {
    @Test
    public void run() {
        AppRunner.pointAtServer();
        AppRunner runner = new AppRunner().printing(true);
        ActionManager.getInstance().openScheme(RuntimeEnvironment.getApplication(), System.getProperty("link"));
        runner.runUntil(null, Long.getLong("seconds", 5) * 1000);
        if (runner.current() != null) System.out.println(AppRunner.describe(runner.current()));
    }
}
