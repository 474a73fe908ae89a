package com.galviro.note.probe;

import com.galviro.note.AppRunner;
import com.galviro.note.account2.UserApi;
import com.galviro.note.action.ActionManager;
import com.galviro.note.activity.Steps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Temporary probe (R3-CONTENT2): opens -Dprobe.link in-app after logging in -Dprobe.user. */
@RunWith(RobolectricTestRunner.class)
public class R3C2Probe {
    @Test
    public void run() {
        if (Boolean.getBoolean("probe.log")) org.robolectric.shadows.ShadowLog.stream = System.out;
        AppRunner.pointAtServer();
        UserApi.clearLocalSession(RuntimeEnvironment.getApplication());
        AppRunner runner = new AppRunner().printing(true);
        Steps.started(runner);
        String user = System.getProperty("probe.user", "");
        if (!user.isEmpty()) {
            Steps.logIn(runner, user.split("/")[0], user.split("/")[1]);
        }
        for (String link : System.getProperty("probe.link").split(",")) {
            System.out.println("### " + link);
            ActionManager.getInstance().openScheme(RuntimeEnvironment.getApplication(), link);
            runner.runUntil(null, Long.getLong("probe.ms", 4000));
            if (runner.current() != null) System.out.println("### NOW " + AppRunner.describe(runner.current()));
            System.out.println("### dialog " + Steps.dialogText());
                        if (runner.current() instanceof android.support.v4.app.FragmentActivity) {
                System.out.println("### FRAGS " + ((android.support.v4.app.FragmentActivity) runner.current()).getSupportFragmentManager().getFragments());
            }
            try {
                java.lang.reflect.Field f = stubserver.ApiServer.class.getDeclaredField("received");
                f.setAccessible(true);
                java.lang.reflect.Field r = stubserver.ApiServer.class.getDeclaredField("routes");
                r.setAccessible(true);
                java.util.Map<?, ?> rec = (java.util.Map<?, ?>) f.get(AppRunner.server());
                java.util.Map<?, ?> routes = (java.util.Map<?, ?>) r.get(AppRunner.server());
                for (Object k : new java.util.ArrayList<>(rec.keySet())) {
                    System.out.println("### PATH " + (routes.containsKey(k) ? "" : "UNKNOWN ") + k + " " + rec.get(k));
                }
                rec.clear();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }
}
