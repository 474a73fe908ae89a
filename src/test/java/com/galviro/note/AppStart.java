package com.galviro.note;

import android.content.Intent;
import android.net.Uri;

import com.galviro.note.activity.GuideActivity;
import com.galviro.note.activity.MainActivity;
import com.galviro.note.activity.StartTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README): runs the app from its launcher, or from the deep link given as
 * -Dlink=jingu://com.galviro.note/action?scheme=..., against the replacement server, for
 * -Dseconds of app time (default 15), and prints each screen that opens with the texts it shows. On
 * a first run it pages through the guide and taps its button, as a user does.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void run() {
        System.out.println("API server: " + AppRunner.server().baseUrl());
        AppRunner.pointAtServer();
        AppRunner runner = new AppRunner().printing(true);
        String link = System.getProperty("link");
        runner.start(link == null || link.isEmpty() ? null : new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        System.out.println(AppRunner.describe(runner.current() != null ? runner.current() : runner.seen().get(0)));
        long millis = Long.getLong("seconds", 15) * 1000;
        // A first run stops at the guide: the user pages to its end and taps its button.
        if (runner.runUntil(() -> runner.current() instanceof GuideActivity, millis)) {
            StartTest.leaveGuide(runner, (GuideActivity) runner.current());
        }
        runner.runUntil(null, millis);
        if (runner.current() != null) {
            System.out.println(AppRunner.describe(runner.current()));
        }
        // The main screen's other tabs, each as it shows the server's data.
        if (runner.current() instanceof MainActivity) {
            MainActivity main = (MainActivity) runner.current();
            for (int tab = 1; tab < 5; tab++) {
                main.tabhost.setCurrentTab(tab);
                runner.runUntil(null, 3000);
                System.out.println("tab " + tab + ": " + AppRunner.describe(main));
            }
        }
    }
}
