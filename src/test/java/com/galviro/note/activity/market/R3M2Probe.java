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
            for (android.widget.ListView l : lists(a.getWindow().getDecorView())) {
                android.widget.ListAdapter ad = l.getAdapter();
                for (int i = 0; ad != null && i < ad.getCount(); i++) {
                    System.out.println("  row " + i + ": " + AppRunner.texts(ad.getView(i, null, l)));
                }
            }
        }
    }

    @Test
    public void f10() throws Exception {
        if (System.getProperty("f10") == null) return;
        AppRunner.pointAtServer();
        AppRunner runner = new AppRunner().printing(true);
        for (int type = 0; type < 4; type++) {
            runner.start(new Intent(RuntimeEnvironment.getApplication(), F10DetailsActivity.class).putExtra("type", type)
                    .putExtra("code", System.getProperty("f10")).putExtra("title", "t" + type));
            runner.runUntil(null, 5000);
            System.out.println(AppRunner.describe(runner.current()));
        }
        for (Intent i : new Intent[] {new Intent(RuntimeEnvironment.getApplication(), com.galviro.note.activity.NewsActivity.class).putExtra("type", "news").putExtra("id", "5").putExtra("code", "600519").putExtra("title", "新闻"),
                new Intent(RuntimeEnvironment.getApplication(), com.galviro.note.activity.NewsActivity.class).putExtra("content_type", 1).putExtra("code", "600519").putExtra("title", "重大事项")}) {
            runner.start(i);
            runner.runUntil(null, 3000);
            System.out.println(AppRunner.describe(runner.current()));
            android.webkit.WebView w = runner.current().findViewById(com.galviro.note.R.id.web_view);
            System.out.println("web: " + org.robolectric.Shadows.shadowOf(w).getLastLoadDataWithBaseURL().data);
        }
    }

    static java.util.List<android.widget.ListView> lists(View v) {
        java.util.List<android.widget.ListView> out = new java.util.ArrayList<>();
        if (v instanceof android.widget.ListView) out.add((android.widget.ListView) v);
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) out.addAll(lists(((android.view.ViewGroup) v).getChildAt(i)));
        return out;
    }
}
