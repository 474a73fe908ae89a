package com.galviro.note.activity.market;

import android.app.Activity;
import android.content.Intent;

import com.galviro.note.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Temporary probe (not to keep). */
@RunWith(RobolectricTestRunner.class)
public class R2MarketProbe {
    static void walk(android.view.View v, String path) {
        if (v.getParent() instanceof android.widget.LinearLayout && v.getLayoutParams() instanceof android.widget.RelativeLayout.LayoutParams)
            System.out.println("BAD " + path + " " + v + " tag=" + v.getTag());
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) walk(((android.view.ViewGroup) v).getChildAt(i), path + "/" + v.getClass().getSimpleName());
    }

    @Test
    public void probe() throws Exception {
        AppRunner.pointAtServer();
        AppRunner r0 = new AppRunner();
        SeedUser.login(r0, "13800000001", "123456");
        for (String name : System.getProperty("screens").split(" ")) {
            AppRunner runner = new AppRunner();
            StringBuilder sb = new StringBuilder("SCREEN " + name + " ->");
            try {
                runner.start(new Intent(RuntimeEnvironment.getApplication(), Class.forName(name)));
                runner.runUntil(null, 2000);
                for (Activity a : runner.seen()) sb.append(' ').append(a.getClass().getSimpleName());
                if (runner.current() != null) sb.append(" | ").append(AppRunner.describe(runner.current()));
            } catch (Throwable t) {
                for (Activity a : runner.seen()) sb.append(' ').append(a.getClass().getSimpleName());
                Throwable c = t; while (c.getCause() != null) c = c.getCause();
                sb.append(" !! ").append(t).append(" // ").append(c);
                t.printStackTrace();
                try {
                    Activity a = org.robolectric.Robolectric.buildActivity((Class<? extends Activity>) Class.forName(name)).create().get();
                    walk(a.getWindow().getDecorView(), "");
                } catch (Throwable t2) { t2.printStackTrace(); }
            }
            System.out.println(sb.toString().replace('\n', ' '));
        }
    }
}
