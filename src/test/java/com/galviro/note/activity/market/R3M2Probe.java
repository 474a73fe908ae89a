package com.galviro.note.activity.market;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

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
    public void run() throws Exception {
        AppRunner.pointAtServer();
        AppRunner runner = new AppRunner().printing(true);
        ActionManager.getInstance().openScheme(RuntimeEnvironment.getApplication(), System.getProperty("link"));
        runner.runUntil(null, Long.getLong("seconds", 5) * 1000);
        if (runner.current() != null) System.out.println(AppRunner.describe(runner.current()));
        String tabs = System.getProperty("tabs", "");
        for (String tab : tabs.split(",")) {
            if (tab.isEmpty()) continue;
            Activity a = runner.current();
            Thread.sleep(150);
            View v = a.getWindow().getDecorView().findViewWithTag(tab);
            System.out.println("click " + tab + " -> " + v);
            if (v != null) v.performClick();
            runner.runUntil(null, 5000);
            System.out.println(AppRunner.describe(runner.current()));
        }
    }
}
