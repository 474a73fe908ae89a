package com.galviro.note;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README): runs the app from its launcher, or from the deep link given as
 * -Dlink=jingu://com.galviro.note/action?scheme=..., against the replacement server, for
 * -Dseconds of app time (default 15), and prints each screen that opens with the texts it shows.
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
        runner.runUntil(null, Long.getLong("seconds", 15) * 1000);
        if (runner.current() != null) {
            System.out.println(AppRunner.describe(runner.current()));
        }
    }
}
