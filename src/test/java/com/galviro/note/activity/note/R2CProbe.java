package com.galviro.note.activity.note;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.galviro.note.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class R2CProbe {
    @Test
    public void probe() {
        AppRunner.pointAtServer();
        AppRunner runner = new AppRunner();
        runner.start(new Intent(Intent.ACTION_VIEW, Uri.parse("jingu://com.galviro.note/action?scheme=" + System.getProperty("link"))));
        runner.runUntil(null, Long.getLong("ms", 3000));
        for (Activity a : runner.seen()) System.out.println("SEEN " + AppRunner.describe(a));
        System.out.println("PARAMS " + AppRunner.server().lastParams("/api/noteInterface/detail.do"));
        Activity a = runner.current();
        android.view.View v = a.findViewById(com.galviro.note.R.id.text_teachername);
        System.out.println("NAME " + (v == null ? null : ((android.widget.TextView) v).getText() + " shown=" + v.isShown() + " w=" + v.getWidth()));
        for (android.view.View p = v; p != null; p = p.getParent() instanceof android.view.View ? (android.view.View) p.getParent() : null)
            System.out.println("  UP " + p.getClass().getSimpleName() + " id=" + p.getId() + " vis=" + p.getVisibility() + " h=" + p.getHeight() + " attached=" + p.isAttachedToWindow());
        android.widget.ListView lv = (android.widget.ListView) a.findViewById(android.R.id.list);
        System.out.println("LIST " + lv + " " + (lv == null ? 0 : lv.getChildCount()));
    }
}
