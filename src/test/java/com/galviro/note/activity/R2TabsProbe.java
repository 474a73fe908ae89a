package com.galviro.note.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.galviro.note.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class R2TabsProbe {
    static void lists(View v, String indent) {
        if (v instanceof ListView) {
            ListView lv = (ListView) v;
            ListAdapter a = lv.getAdapter();
            System.out.println(indent + "LIST " + lv.getId() + " shown=" + lv.isShown() + " count=" + (a == null ? -1 : a.getCount()));
            if (a != null) for (int i = 0; i < a.getCount(); i++) {
                try {
                    View item = a.getView(i, null, lv);
                    System.out.println(indent + "  [" + i + "] " + AppRunner.texts(item));
                } catch (Exception e) { System.out.println(indent + "  [" + i + "] " + e); }
            }
        } else if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) lists(g.getChildAt(i), indent);
        }
    }
    @Test
    public void run() {
        AppRunner.pointAtServer();
        System.out.println("CLOCK " + System.currentTimeMillis() + " " + android.os.SystemClock.uptimeMillis());
        com.galviro.note.account2.UserApi.clearLocalSession(RuntimeEnvironment.getApplication());
        final boolean[] done = {false};
        com.galviro.note.account2.UserApi.loginByMobile(RuntimeEnvironment.getApplication(), "13800000001", "123456", new com.galviro.note.account2.UserApi.LoginCallback() {
            public void onLoginSuccess() { done[0] = true; }
            public void onLoginFailed(String m) { System.out.println("LOGIN FAILED " + m); done[0] = true; }
        });
        AppRunner runner = new AppRunner().printing(true);
        runner.runUntil(() -> done[0], 10000);
        Activity a = runner.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        runner.runUntil(null, 3000);
        MainActivity m = (MainActivity) a;
        int[] order = {0, 1, 2, 3, 4};
        for (int i : order) {
            m.tabhost.setCurrentTab(i);
            runner.runUntil(null, 3000);
            System.out.println("TAB " + i + ": " + AppRunner.describe(m));
            lists(m.tabhost.getFragmentAt(i).getView(), "   ");
        }
        View mv = m.tabhost.getFragmentAt(4).getView();
        java.util.List<com.galviro.note.entity.stock.Fmstock> fl = com.galviro.note.NoteApplication.getInstance().getStockList();
        System.out.println("STOCKS " + fl.size() + " " + (fl.isEmpty() ? "" : fl.get(3).getCode() + "/" + fl.get(3).getType()));
        for (com.galviro.note.entity.SelfStock ss : new com.galviro.note.account.SelfStockDao(m).listStocksAscending(com.galviro.note.account.UserManager.getInstance().getUserId(m)))
            System.out.println("SELF " + ss.getStock_code());
        mv.findViewById(com.galviro.note.R.id.tv_message).performClick();
        runner.runUntil(null, 3000);
        System.out.println("MSG: " + AppRunner.describe(m));
        lists(mv, "   ");
        mv.findViewById(com.galviro.note.R.id.tv_market).performClick();
        runner.runUntil(null, 3000);
        System.out.println("MARKET: " + AppRunner.describe(m));
        lists(mv, "   ");
        System.out.println("CURRENT " + AppRunner.describe(runner.current()));
    }
}
