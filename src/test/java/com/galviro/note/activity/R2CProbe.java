package com.galviro.note.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.galviro.note.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Temporary survey: -Dlogin=mobile/pw -Dlinks="jingu://... class:Name?k=v" */
@RunWith(RobolectricTestRunner.class)
public class R2CProbe {
    @Test
    public void probe() throws Exception {
        AppRunner.pointAtServer();
        String login = System.getProperty("login");
        if (login != null && !login.isEmpty()) {
            AppRunner r = new AppRunner();
            Steps.logIn(r, login.split("/")[0], login.split("/")[1]);
        }
        for (String link : System.getProperty("links").split(" ")) {
            AppRunner runner = new AppRunner();
            try {
                Intent intent;
                if (link.startsWith("app:")) {
                    intent = null;
                } else if (link.startsWith("class:")) {
                    String[] parts = link.substring(6).split("\\?");
                    intent = new Intent(RuntimeEnvironment.getApplication(), Class.forName("com.galviro.note.activity." + parts[0]));
                    if (parts.length > 1) for (String kv : parts[1].split("&")) intent.putExtra(kv.split("=")[0], kv.split("=")[1]);
                } else {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("jingu://com.galviro.note/action?scheme=" + link));
                }
                if (link.startsWith("app:")) {
                    com.galviro.note.action.ActionManager.getInstance().openScheme(RuntimeEnvironment.getApplication(), link.substring(4));
                } else {
                    runner.start(intent);
                }
                runner.runUntil(null, Long.getLong("ms", 3000));
            } catch (Throwable t) {
                System.out.println("PROBE " + link + " !! " + t);
                t.printStackTrace(System.out);
            }
            for (Activity a : runner.seen()) System.out.println("PROBE " + link + " " + AppRunner.describe(a));
        }
    }
}
