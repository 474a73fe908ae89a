package com.galviro.note.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;

import com.galviro.note.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RouteProbe {
    @Test
    public void probe() {
        AppRunner.pointAtServer();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo("com.galviro.note").applicationInfo.flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        String[] links = System.getProperty("links").split(" ");
        for (String link : links) {
            AppRunner runner = new AppRunner();
            StringBuilder sb = new StringBuilder("ROUTE " + link + " ->");
            try {
                runner.start(new Intent(Intent.ACTION_VIEW, Uri.parse("jingu://com.galviro.note/action?scheme=" + link)));
                runner.runUntil(null, 1500);
                for (Activity a : runner.seen()) sb.append(' ').append(a.getClass().getSimpleName());
                if (runner.current() != null) sb.append(" | ").append(AppRunner.describe(runner.current()));
            } catch (Throwable t) {
                for (Activity a : runner.seen()) sb.append(' ').append(a.getClass().getSimpleName());
                sb.append(" !! ").append(t);
                Throwable c = t; while (c.getCause() != null) c = c.getCause();
                sb.append(" // ").append(c);
                t.printStackTrace();
            }
            System.out.println(sb.toString().replace('\n', ' '));
            runner.close();
        }
    }
}
